/*
 * Supplies device identifiers to the device-id layer. createUniqueDeviceId asks the native request
 * layer to create an id and wraps that asynchronous reply in an Observable, so the caller's
 * callback receives it on the Android main thread. getLoaclMac skips that path and returns
 * RequestJni.GetDeviceId directly.
 */
package com.quatelin.dating;

import com.quatelin.baselibs.deviceid.IDeviceIdCompat;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.request.OnCreateDeviceIdCallback;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniOther;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Description:
 * 提供deviceId
 */
public class DeviceIdProvider implements IDeviceIdCompat {

    private static final String TAG = "com.quatelin.dating.DeviceIdProvider";

    @Override
    public void createUniqueDeviceId(IOnGetDeviceCallback callback) {
        Log.i(TAG, "createUniqueDeviceId callback: " + callback);
        // No subscribeOn is set, so CreateDeviceId is started on the thread that calls
        // createUniqueDeviceId; only the delivery of the id is moved to the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                Log.i(TAG, "createUniqueDeviceId CreateDeviceId");
                RequestJniOther.CreateDeviceId(new OnCreateDeviceIdCallback() {

                    @Override
                    public void OnCreateDeviceId(boolean isSuccess, String errno, String errmsg, String deviceid) {
                        // Only deviceid is forwarded; isSuccess, errno and errmsg are not passed
                        // on, so the caller sees the id string alone.
                        emitter.onNext(deviceid);
                    }
                });
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<String>() {
            @Override
            public void accept(String deviceId) throws Exception {
                Log.i(TAG, "createUniqueDeviceId callback deviceId: " + deviceId);
                // Runs on the main thread because of observeOn; with a null callback the id is
                // logged and dropped.
                if (callback != null) {
                    callback.onGetDeviceId(deviceId);
                }
            }
        });
    }

    @Override
    public String getLoaclMac() {
        return RequestJni.GetDeviceId();
    }
}
