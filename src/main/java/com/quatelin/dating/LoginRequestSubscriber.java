/*
 * Starts one multi-site login attempt when its Observable is subscribed. It holds the credentials
 * and context for that attempt and asks DeviceIdManager for a device id. DeviceIdCallback then
 * reads these fields and the emitter to send the login.
 */
package com.quatelin.dating;

import android.content.Context;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.request.item.HttpRespObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 登录请求
 */
class LoginRequestSubscriber implements ObservableOnSubscribe<HttpRespObject> {

    final LoginLibrary loginLibrary;
    final Context context;
    final String account;
    final String password;
    final String checkCode;

    LoginRequestSubscriber(final LoginLibrary loginLibrary, final Context context, final String account, final String password, final String checkCode) {
        this.loginLibrary = loginLibrary;
        this.context = context;
        this.account = account;
        this.password = password;
        this.checkCode = checkCode;
    }

    @Override
    public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
        // Nothing is requested until subscription. The emitter passed on here is the only route by
        // which the HttpRespObject reaches requestLogin's consumer.
        DeviceIdManager.getInstance().getUniqueDeviceId(new DeviceIdCallback(this, emitter));
    }
}
