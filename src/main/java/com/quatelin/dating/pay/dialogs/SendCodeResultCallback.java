/*
 * Last step of the send-code chain: wraps the server's success flag, error number and message in
 * an HttpRespObject and emits it to the dialog's subscriber. Only onNext is called, so the stream
 * never completes.
 */
package com.quatelin.dating.pay.dialogs;

import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.item.HttpRespObject;

class SendCodeResultCallback implements OnRequestCallback {
    final SendCodeDeviceCallback deviceCallback;

    SendCodeResultCallback(final SendCodeDeviceCallback deviceCallback) {
        this.deviceCallback = deviceCallback;
    }

    @Override
    public void OnRequest(boolean isSuccess, String errno,
                          String errmsg) {
        HttpRespObject response =
                new HttpRespObject(isSuccess, errno, errmsg, null);
        //返回回调
        deviceCallback.emitter.onNext(response);
    }
}
