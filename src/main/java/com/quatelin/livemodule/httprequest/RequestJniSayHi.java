package com.quatelin.livemodule.httprequest;

/**
 * Say Hi模块JNI接口对象
 */
public class RequestJniSayHi {

    /**
     * 回复列表的筛选方式; stored and sent as ordinal(), UnRead first.
     */
    public enum SayHiListOperateType {
        UnRead,     // 未读优先
        Latest      // 最新
    }

    /**
     * 获取Say Hi素材（主题和文本）
     * @param callback
     * @return
     */
    public static native long GetSayHiResourceConfig(OnGetSayHiResourceConfigCallback callback);

    /**
     * 获取Say Hi列表
     * @param start
     * @param step
     * @param callback
     * @return
     */
    public static native long GetAllSayHiList(int start, int step, OnGetAllSayHiListCallback callback);
}
