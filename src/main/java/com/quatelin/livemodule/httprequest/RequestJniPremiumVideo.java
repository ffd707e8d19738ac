package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.LSAccessKeyRepyType;
import com.quatelin.livemodule.httprequest.item.LSUnlockActionType;

/**
 * Static entry points for premium video requests. Every method hands its callback to native code
 * and returns the long produced there.
 */
public class RequestJniPremiumVideo {

    /**
     * 获取点播详情
     * @param videoId
     * @param callback
     * @return
     */
    public static native long GetPremiumVideoDetail(String videoId, OnGetPremiumVideoDetailCallback callback);

    /**
     * 获取所有视频列表
     * @param orderBy
     * @param pageNindex
     * @param pageSize
     * @param callback
     * @return
     */
    public static native long GetPremiumVideoList(String orderBy, int pageNindex, int pageSize, OnGetPremiumVideoListCallback callback);

    /**
     * 获取视频分类
     * @param callback
     * @return
     */
    public static native long GetPremiumVideoTypeList(OnGetPremiumVideoTypeListCallback callback);

    /**
     * 获取对应主播三个视频
     * @param anchorId
     * @param callback
     * @return
     */
    public static native long GetAnchorPremiumVideoList(String anchorId, OnGetAnchorPremiumVideoListCallback callback);

    /**
     *
     * @param pageIndex
     * @param pageSize
     * @param callback
     * @return
     */
    public static native long GetPremiumVideoRecentlyWatchedList(int pageIndex, int pageSize, OnGetPremiumVideoRecentlyWatchedListCallback callback);

    /**
     *
     * @param pageIndex
     * @param pageSize
     * @param callback
     * @return
     */
    public static native long GetInterestedPremiumVideoList(int pageIndex, int pageSize, OnGetInterestedPremiumVideoListCallback callback);

    /**
     * 向主播发点播key请求
     * @param videoId
     * @param callback
     * @return
     */
    public static native long SendPremiumVideoKeyRequest(String videoId, OnSendPremiumVideoKeyRequestCallback callback);

    /**
     * 催促主播处理视频key请求
     * @param accessKeyReqeustId
     * @param callback
     * @return
     */
    public static native long RemindeSendPremiumVideoKeyRequest(String accessKeyReqeustId, OnRemindeSendPremiumVideoKeyRequestCallback callback);

    /**
     *
     * @param typeId
     * @param pageNindex
     * @param pageSize
     * @param callback
     * @return
     */
    public static long GetPremiumVideoKeyRequestList(LSAccessKeyRepyType typeId, int pageNindex, int pageSize, OnGetPremiumVideoKeyRequestListCallback callback){
        // typeId is reduced to ordinal(), so the constant order of LSAccessKeyRepyType is what
        // native code receives. A null typeId throws before any request.
        return GetPremiumVideoKeyRequestList(typeId.ordinal(), pageNindex, pageSize, callback);
    }

    /**
     * This is protected, so the raw int form can also be called from this package and from
     * subclasses, without going through the enum.
     */
    protected static native long GetPremiumVideoKeyRequestList(int typeId, int pageNindex, int pageSize, OnGetPremiumVideoKeyRequestListCallback callback);

    /**
     * 关注/收藏点播视频(调关注时用到)
     * @param videoId
     * @param callback
     * @return
     */
    public static native long AddInterestedPremiumVideo(String videoId, OnAddInterestedPremiumVideoCallback callback);

    /**
     *删除公关收藏(调删除时用到)
     * @param videoId
     * @param callback
     * @return
     */
    public static native long DeleteInterestedPremiumVideo(String videoId, OnDeleteInterestedPremiumVideoCallback callback);

    /**
     * 获取推荐视频列表
     * @param count
     * @param callback
     * @return
     */
    public static native long RecommendPremiumVideoList(int count, OnRecommendPremiumVideoListCallback callback);

    /**
     * 解锁点播视频
     * @param unlockType
     * @param accessKeyId
     * @param videoId
     * @param callback
     * @return
     */
    public static long UnlockPremiumVideo(LSUnlockActionType unlockType, String accessKeyId, String videoId, OnUnlockPremiumVideoCallback callback){
        // unlockType travels as its LSUnlockActionType position. accessKeyId and videoId pass
        // through unchanged, nulls included.
        return UnlockPremiumVideo(unlockType.ordinal(), accessKeyId, videoId, callback);
    }
    /**
     * Same argument order as the public overload; only the first parameter's type differs.
     */
    protected static native long UnlockPremiumVideo(int unlockType, String accessKeyId, String videoId, OnUnlockPremiumVideoCallback callback);
}
