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

    /**
     * 获取Response SayHi列表
     * @param start 起始
     * @param step 步长
     */
    public static native long GetResponseSayHiList(int start, int step, OnGetResponseSayHiListCallback callback);

    /**
     * 获取SayHi详情
     * @param sayHiId SayHi ID
     */
    public static native long GetSayHiDetail(String sayHiId, OnGetSayHiDetailCallback callback);

    /**
     * 发送SayHi
     * @param anchorId 主播ID
     * @param themeId 主题ID
     * @param textId 文本ID
     */
    public static native long SendSayHi(String anchorId, String themeId, String textId, OnSendSayHiCallback callback);
}
