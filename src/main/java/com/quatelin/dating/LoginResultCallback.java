/*
 * Turns the native login reply into an HttpRespObject and emits it through the DeviceIdCallback
 * that sent the request.
 */
package com.quatelin.dating;

import com.quatelin.request.OnLoginCallback;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LoginItem;

/**
 * getDeviceId之后,返回登录结果
 */
class LoginResultCallback implements OnLoginCallback {

    final DeviceIdCallback deviceIdCallback;

    LoginResultCallback(final DeviceIdCallback deviceIdCallback) {
        this.deviceIdCallback = deviceIdCallback;
    }

    @Override
    public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item) {
        // The item can be null; requestLogin checks data before reading manid.
        HttpRespObject responseObject = new HttpRespObject(isSuccess, errno, errmsg, item);
        deviceIdCallback.emitter.onNext(responseObject);
    }

}
