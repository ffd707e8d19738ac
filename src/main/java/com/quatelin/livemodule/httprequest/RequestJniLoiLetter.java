package com.quatelin.livemodule.httprequest;

/**
 * Static bridge to native letter requests: each call hands its arguments and callback to native
 * code and returns the native long unchanged.
 */
public class RequestJniLoiLetter {

    /**
     * Native code receives ordinal(), so declaration order is the value sent: Unkonwn is 0, UnRead
     * is 2, Folow is 5. Add new tags only at the end.
     */
    public enum LetterTag{
        Unkonwn,
        All,
        UnRead,
        UnReplied,
        Replied,
        Folow,
    }

    /**
     * GetLetterBoxList sends ordinal(), so Inbox is 1 and OutBox is 2. Reordering these changes
     * which value the native side receives.
     */
    public enum LetterType{
        Unknow,
        Inbox,
        OutBox
    }

    public enum PayFeeStatus{
        UnPaid,
        Paid,
        OverTime
    }

    /**
     * Passed as ordinal() by BuyPrivatePhotoVideo and SendEmf, so Credit is 1 and Stamp is 2. Keep
     * this order fixed.
     */
    public enum LetterCommsumeType{
        Unkown,
        Credit,
        Stamp
    }

    /**
     * 获取对方发送的LoveSpace列表
     * @param tag
     * @param start
     * @param step
     * @param callback
     * @return
     */
    public static long GetLoiList(LetterTag tag,
                                  int start, int step,
                                  OnGetLoiListCallback callback){
        // A null tag throws NullPointerException here, before any native request starts.
        return GetLoiList(tag.ordinal(),
                start, step,
                callback);
    }
    protected static native long GetLoiList(int tag,
                                            int start, int step,
                                            OnGetLoiListCallback callback);

    /**
     * 获取E-Mail(信件)列表
     * @param type
     * @param tag
     * @param start
     * @param step
     * @param callback
     * @return
     */
    public static long GetLetterBoxList(LetterType type, LetterTag tag,
                                        int start, int step,
                                        OnGetLetterBoxListCallback callback){
        // Both enums go by position, type first and then tag, to match the native signature. A
        // null in either throws before the native call.
        return GetLetterBoxList(type.ordinal(), tag.ordinal(),
                start, step,
                callback);
    }
    protected static native long GetLetterBoxList(int type, int tag,
                                                  int start, int step,
                                                  OnGetLetterBoxListCallback callback);

    /**
     * 获取LoveSpace详情
     * @param loiId
     * @param callback
     * @return
     */
    public static native long GetLoiDetail(String loiId, OnGetLoiDetailCallback callback);

    /**
     * 获取E-Mail(信件)详情
     * @param letterId
     * @param callback
     * @return
     */
    public static native long GetLetterDetail(String letterId, OnGetLetterDetailCallback callback);

    /**
     * 获取发送E-Mail(信件)所需上传图片信息数据
     * @param file 图片文件路径
     * @param fileName 图片文件名
     * @param callback
     * @return
     */
    public static native long UploadLetterPhoto(String file, String fileName, OnUploadLetterPhotoCallback callback);

    /**
     * 购买私密图片或视频
     * @param letterId
     * @param resourceId
     * @param comsumeType
     * @param callback
     * @return
     */
    public static long BuyPrivatePhotoVideo(String letterId, String resourceId, LetterCommsumeType comsumeType, OnBuyPrivatePhotoVideoCallback callback){
        return BuyPrivatePhotoVideo(letterId, resourceId, comsumeType.ordinal(), callback);
    }
    protected static native long BuyPrivatePhotoVideo(String letterId, String resourceId, int comsumeType, OnBuyPrivatePhotoVideoCallback callback);

    /**
     * 发送E-Mail(信件)并显示发送状态
     * @param anchorId
     * @param loiId
     * @param emfId
     * @param content
     * @param imgList
     * @param comsumeType
     * @param livechatId
     * @param isSchedule
     * @param scheduledTimeZoneId
     * @param scheduledTime
     * @param scheduledPeriod
     * @param callback
     * @return
     */
    public static long SendEmf(String anchorId, String loiId, String emfId, String content, String[] imgList,
                               LetterCommsumeType comsumeType, String livechatId, boolean isSchedule, String scheduledTimeZoneId, String scheduledTime,
                               int scheduledPeriod, boolean isFollow, OnSendEmfCallback callback){
        // Only the payment choice is converted, to its ordinal. Every other argument, a null
        // imgList included, reaches native code as given.
        return SendEmf(anchorId, loiId, emfId, content, imgList, comsumeType.ordinal(), livechatId, isSchedule, scheduledTimeZoneId, scheduledTime,
                scheduledPeriod, isFollow, callback);

    }
    protected static native long SendEmf(String anchorId, String loiId, String emfId, String content, String[] imgList,
                                         int comsumeType, String livechatId, boolean isSchedule, String scheduledTimeZoneId, String scheduledTime,
                                         int scheduledPeriod, boolean isFollow, OnSendEmfCallback callback);

    /**
     * 查询某个信件的发送结果
     * @param emfId
     * @param callback
     * @return
     */
    public static native long GetEmfStatus(String emfId, OnGetEmfStatusCallback callback);

    /**
     * loveSpace写信时查询是否可以发信，并获取支付的已有额度
     * @param anchorId
     * @param callback
     * @return
     */
    public static native long CanSendEmf(String anchorId, OnCanSendEmfCallback callback);

    /**
     * 获取发送E-Mail(信件)所需邮费列表
     * @param imgNumber 信件所带图片数
     * @param callback 返回信用点和邮票两种价格
     * @return
     */
    public static native long GetSendMailPrice(int imgNumber, OnGetSendMailPriceCallback callback);


}
