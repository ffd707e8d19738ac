/*
 * Bridges the device-id lookup to the native multi-site login. Once a device id arrives, it sends
 * the credentials held by the LoginRequestSubscriber together with app version, device model,
 * manufacturer and AppsFlyer UID. It also hands over a LoginResultCallback, which pushes the
 * outcome into the stored emitter.
 */
package com.quatelin.dating;

import android.os.Build;

import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.core.sitemanager.SiteActivationManager;
import com.quatelin.request.RequestJniAuthorization;

import io.reactivex.ObservableEmitter;

/**
 * getUniqueDeviceId之后,调用登录请求
 */
class DeviceIdCallback implements IOnGetDeviceCallback {

    final LoginRequestSubscriber subscriber;
    /**
     * Package-visible so that LoginResultCallback can reach the emitter through this object and
     * deliver the login response to the subscriber of the Observable.
     */
    final ObservableEmitter emitter;

    DeviceIdCallback(final LoginRequestSubscriber subscriber, final ObservableEmitter emitter) {

        this.subscriber = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void onGetDeviceId(String deviceId) {
        // The UID is read with the context kept by the subscriber, the same context that
        // requestLogin was called with.
        String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(subscriber.context);
        RequestJniAuthorization.Login(subscriber.account, subscriber.password, subscriber.checkCode, deviceId,
                String.valueOf(QpidApplication.versionCode),
                Build.MODEL, Build.MANUFACTURER,appsflyerId, "",
                SiteActivationManager.peekInstance().isMultiSiteEnabled(),
                new LoginResultCallback(this));
    }

}
