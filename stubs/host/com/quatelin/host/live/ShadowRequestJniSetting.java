package com.quatelin.host.live;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnGetPushConfigCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnSynConfigCallback;
import com.quatelin.livemodule.httprequest.RequestJniSetting;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.MailPriceItem;
import com.quatelin.livemodule.httprequest.item.MailTariffItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for the Live request library's settings part (RequestJniSetting's natives): the push
 * toggles, kept per member, and the site's config (prices of premium video and mail) from
 * live-site.json.
 */
@Implements(value = RequestJniSetting.class)
public class ShadowRequestJniSetting {

    @Implementation
    protected static long SetPushConfig(final boolean inlivePush, final boolean receiveLoiPush, final boolean receiveAlertPush,
                                        final OnRequestCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("SetPushConfig", () -> {
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onRequest(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN);
                    return;
                }
                site.inlivePush = inlivePush;
                site.loiPush = receiveLoiPush;
                site.alertPush = receiveAlertPush;
            }
            callback.onRequest(true, LiveSite.SUCCESS, "");
        });
    }

    @Implementation
    protected static long GetPushConfig(final OnGetPushConfigCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetPushConfig", () -> {
            boolean inlive;
            boolean loi;
            boolean alert;
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetPushConfig(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, false, false, false);
                    return;
                }
                inlive = site.inlivePush;
                loi = site.loiPush;
                alert = site.alertPush;
            }
            callback.onGetPushConfig(true, LiveSite.SUCCESS, "", inlive, loi, alert);
        });
    }

    private static MailPriceItem price(double[] creditAndStamp) {
        if (creditAndStamp == null || creditAndStamp.length < 2) {
            return new MailPriceItem(0, 0);
        }
        return new MailPriceItem(creditAndStamp[0], creditAndStamp[1]);
    }

    static ConfigItem config(LiveSite site) {
        LiveSite.Config config = site.data.config;
        MailTariffItem tariff = new MailTariffItem(price(config.mailSendBase), price(config.mailReadBase),
                price(config.mailPhotoAttachBase), price(config.mailPhotoBuyBase), price(config.mailVideoBuyBase));
        return new ConfigItem(config.premiumVideoCredit, tariff);
    }

    @Implementation
    protected static long SynConfig(final OnSynConfigCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("SynConfig", () -> callback.onSynConfig(true, LiveSite.SUCCESS, "", config(site)));
    }
}
