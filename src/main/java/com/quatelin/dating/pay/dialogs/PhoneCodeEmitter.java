/*
 * Starts a send-code request when subscribed: it asks DeviceIdManager for the device id and hands
 * the emitter to SendCodeDeviceCallback, which sends the request and forwards the result. The
 * dialog and the typed number are held here for that callback to read.
 */
package com.quatelin.dating.pay.dialogs;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.request.item.HttpRespObject;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class PhoneCodeEmitter implements ObservableOnSubscribe<HttpRespObject> {
    final PayPhoneVerifyDialog dialog;
    final String phoneNumber;

    PhoneCodeEmitter(final PayPhoneVerifyDialog dialog, final String phoneNumber) {
        this.dialog = dialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
        //获取唯一设备ID
        DeviceIdManager.getInstance().getUniqueDeviceId(new SendCodeDeviceCallback(this, emitter));
    }
}
