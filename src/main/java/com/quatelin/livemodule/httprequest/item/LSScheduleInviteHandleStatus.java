package com.quatelin.livemodule.httprequest.item;

/**
 * Constructors map incoming ints by ordinal, so a constant added anywhere but the end shifts every
 * mapping.
 */
public enum LSScheduleInviteHandleStatus {
    Unknow,
    Pending,  //待处理
    Confirmed,//已接受
    Canceled, //取消
    Expired,  //过期
    Completed,//完成
    Declined, //拒绝
    Missed,   //错过

}
