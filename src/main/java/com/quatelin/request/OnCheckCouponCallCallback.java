package com.quatelin.request;

import com.quatelin.request.item.Coupon;

/**
 * 优惠券检测结果回调接口
 *
 */
public interface OnCheckCouponCallCallback {

    /**
     * 回调接口
     * @param sessionId 传给接口的参数
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误信息
     * @param item 检测成功结果
     */
    void OnCheckCoupon(long sessionId, boolean isSuccess, String errno, String errmsg, Coupon item);
}
