package com.quatelin.request;

import com.quatelin.request.item.SayHiSendInfoItem;

/**
 * 查询SayHi可用点数
 *
 */
public interface OnCheckSayHiCanSendCallback {
    /**
     * SayHi可用点数结果返回接口
     * @param isSuccess 是否成功
     * @param errCode 错误码
     * @param errMsg 错误信息
     * @param item 可用点数信息
     */
    void onCheckSayHiCanSend(boolean isSuccess, String errCode, String errMsg, SayHiSendInfoItem item);
}
