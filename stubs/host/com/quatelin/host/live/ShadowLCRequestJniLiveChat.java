package com.quatelin.host.live;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.livechathttprequest.LCRequestJniLiveChat;
import com.quatelin.livemodule.livechathttprequest.OnCheckCouponCallCallback;
import com.quatelin.livemodule.livechathttprequest.item.Coupon;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for the Live chat request library (LCRequestJniLiveChat's natives): whether the member
 * has a trial-chat coupon to use with an anchor, from the shared member account (the seeded
 * member has none).
 */
@Implements(value = LCRequestJniLiveChat.class)
public class ShadowLCRequestJniLiveChat {

    /** Minutes of chat that one trial coupon gives. */
    private static final int COUPON_MINUTES = 3;

    @Implementation
    protected static long CheckCoupon(final String userId, final int serviceType, final OnCheckCouponCallCallback callback) {
        final LiveSite site = LiveSite.get();
        final long requestId = JniCallbacks.nextRequestId();
        JniCallbacks.post("CheckCoupon", () -> {
            String errno = String.valueOf(LiveSite.SUCCESS);
            if (!site.isLoggedIn()) {
                callback.OnCheckCoupon(requestId, false, String.valueOf(LiveSite.TOKEN_EXPIRE), LiveSite.MSG_NO_LOGIN, null);
                return;
            }
            if (site.anchor(userId) == null || serviceType < 0
                    || serviceType >= LCRequestJniLiveChat.ServiceType.values().length) {
                callback.OnCheckCoupon(requestId, false, String.valueOf(LiveSite.INPUT_ERROR), LiveSite.MSG_INPUT, null);
                return;
            }
            boolean hasCoupon = site.member().getCoupons() > 0;
            Coupon coupon = new Coupon(userId, (hasCoupon ? Coupon.CouponStatus.Yes : Coupon.CouponStatus.None).ordinal(),
                    hasCoupon ? COUPON_MINUTES : 0, hasCoupon ? LiveSite.now() + 30 * LiveSite.ONE_DAY : 0);
            callback.OnCheckCoupon(requestId, true, errno, "", coupon);
        });
        return requestId;
    }
}
