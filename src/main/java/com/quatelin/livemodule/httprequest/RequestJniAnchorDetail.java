package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSReportType;

/**
 * 主播资料页JNI接口对象
 */
public class RequestJniAnchorDetail {

    /**
     * 获取主播相册
     * @param anchorId
     * @param start
     * @param step
     * @param callback
     * @return
     */
    public static native long GetAnchorAlbumList(String anchorId, int start, int step, OnGetAnchorAlbumListCallback callback);

    /**
     * 获取主播兴趣爱好
     * @param anchorId
     * @param callback
     * @return
     */
    public static native long GetInterestList(String anchorId, OnGetInterestListCallback callback);

    /**
     * 检查主播折扣
     * @param anchorId
     * @param callback
     * @return
     */
    public static native long CheckDiscount(String anchorId, OnCheckDiscountCallback callback);

    /**
     * 举报主播
     * @param userId 举报人ID
     * @param anchorId 主播ID
     * @param reportType 举报类型
     * @param callback
     * @return
     */
    public static long MemberReport(String userId, String anchorId, LSReportType reportType, OnRequestCallback callback){
        return MemberReport(userId, anchorId, reportType.ordinal(), callback);
    }
    private static native long MemberReport(String userId, String anchorId, int reportType, OnRequestCallback callback);
}
