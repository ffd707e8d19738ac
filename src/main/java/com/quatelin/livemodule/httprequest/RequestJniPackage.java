package com.quatelin.livemodule.httprequest;

/**
 * 我的背包/消费记录JNI接口对象
 */
public class RequestJniPackage {

    /**
     * 记录按时间排序方式; sent as ordinal().
     */
    public enum LSConsumeTimeSortType {
        Recently,   // 最近的在前
        Earliest    // 最早的在前
    }

    /**
     * 获取信用点消费记录
     * @param start
     * @param step
     * @param sortType
     * @param startTime 起始日期（空为不限）
     * @param endTime 结束日期（空为不限）
     * @param callback
     * @return
     */
    public static long GetCreditHistory(int start, int step, LSConsumeTimeSortType sortType, String startTime, String endTime,
                                        OnGetConsumptionHistoryCallback callback){
        return GetCreditHistory(start, step, sortType.ordinal(), startTime, endTime, callback);
    }
    private static native long GetCreditHistory(int start, int step, int sortType, String startTime, String endTime,
                                                OnGetConsumptionHistoryCallback callback);

    /**
     * 获取LiveChat分钟数消费记录
     */
    public static long GetChatMinHistory(int start, int step, LSConsumeTimeSortType sortType, String startTime, String endTime,
                                         OnGetConsumptionHistoryCallback callback){
        return GetChatMinHistory(start, step, sortType.ordinal(), startTime, endTime, callback);
    }
    private static native long GetChatMinHistory(int start, int step, int sortType, String startTime, String endTime,
                                                 OnGetConsumptionHistoryCallback callback);

    /**
     * 获取邮票使用记录
     */
    public static long GetUsePostStampHistory(int start, int step, LSConsumeTimeSortType sortType, String startTime, String endTime,
                                              OnGetConsumptionHistoryCallback callback){
        return GetUsePostStampHistory(start, step, sortType.ordinal(), startTime, endTime, callback);
    }
    private static native long GetUsePostStampHistory(int start, int step, int sortType, String startTime, String endTime,
                                                      OnGetConsumptionHistoryCallback callback);

    /**
     * 获取背包礼物列表
     */
    public static native long GetPackageGiftList(OnGetPackageGiftListCallback callback);

    /**
     * 获取试聊券列表
     * @param start 起始
     * @param step 步长
     * @param callback
     * @return
     */
    public static native long GetChatVoucherList(int start, int step, OnGetChatVoucherListCallback callback);
}
