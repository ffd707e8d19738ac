/*
 * Second step of the send-code chain: once the device id arrives, it sends the code request using
 * the dialog's verification state, number and country. SendCodeResultCallback then forwards the
 * reply to the emitter.
 */
package com.quatelin.dating.pay.dialogs;

import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.request.RequestJniAuthorization;

import io.reactivex.ObservableEmitter;

class SendCodeDeviceCallback implements IOnGetDeviceCallback {
    final PhoneCodeEmitter phoneCodeEmitter;
    final ObservableEmitter emitter;

    SendCodeDeviceCallback(final PhoneCodeEmitter phoneCodeEmitter, final ObservableEmitter emitter) {
        this.phoneCodeEmitter = phoneCodeEmitter;
        this.emitter = emitter;
    }

    @Override
    public void onGetDeviceId(String deviceId) {
        String sendTo = "";
        int country = -1;
        // A verified mobile sends an empty number and country -1. Otherwise the typed number and
        // the country's ordinal are sent, and country must be non-null, which requestSmsCode
        // checks before subscribing.
        if(!phoneCodeEmitter.dialog.isMobileVerified()){
            sendTo = phoneCodeEmitter.phoneNumber;
            country = phoneCodeEmitter.dialog.country.ordinal();
        }
        //请求接口
        RequestJniAuthorization.GetPhoneVerifyCode("", "",
                deviceId, sendTo, country,
                RequestJniAuthorization.PhoneVCodeType.OrderVerify.ordinal(),
                new SendCodeResultCallback(this));
    }
}
