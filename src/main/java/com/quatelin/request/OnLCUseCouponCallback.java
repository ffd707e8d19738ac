package com.quatelin.request;

/**
 * Returns both coupon_id and coupon_name together with the request tag.
 */
public interface OnLCUseCouponCallback {
    /**
     * 回调函数
     * @param tag 发送优惠券使用时的标识符
     * @param isSuccess 是否成功
     * @param errno 错误码
     * @param errmsg 错误提示
     * @param coupon_id 使用优惠券id
     * @param coupon_name 使用优惠券名字
     */
    void OnLCUseCoupon(long tag, boolean isSuccess, String errno, String errmsg, String coupon_id, String coupon_name);
}
