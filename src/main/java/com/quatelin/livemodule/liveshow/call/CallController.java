/*
 * Drives a call request for one anchor through a chain of network calls and reports progress to a
 * single CallEventListener. restartInstantCall sends SendInstantCall for the anchor, and on
 * success passes the returned refNo to makeCall, which issues MakeCall with the confirm flag
 * false. makeCallByRefNo starts at that second step. confirmCall repeats MakeCall with the flag
 * true, using the refNo stored from the last MakeCall callback; if the server says the instant
 * call has expired, it restarts the whole chain. Responses are handled on the main thread. The
 * static instance is replaced by each create and cleared by release.
 */
package com.quatelin.livemodule.liveshow.call;

import android.text.TextUtils;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnMakeCallCallback;
import com.quatelin.livemodule.httprequest.OnSendInstantCallCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 电话request
 */
public class CallController {

    /**
     * Target of SendInstantCall whenever the chain is restarted.
     */
    private String anchorId;
    /**
     * When null, makeCall and confirmCall return without sending anything.
     */
    private LSPhoneType phoneType;

    /**
     * Only create assigns this, so getInstance yields null before the first create and after
     * release.
     */
    private static CallController instance;
    /**
     * Holds a single listener; setting a new one replaces the old.
     */
    private CallEventListener listener;
    /**
     * Overwritten from every MakeCall callback; confirmCall needs it to be non-empty.
     */
    private String refNo;

    /**
     * The public constructor does not register the object as the static instance; only create
     * does.
     */
    public CallController(String anchorId, LSPhoneType phoneType) {
        this.anchorId = anchorId;
        this.phoneType = phoneType;

    }

    /**
     * A null phoneType returns silently, so an onCallStart already sent by makeCallByRefNo or
     * restartInstantCall gets no matching success or error.
     */
    private void makeCall(final String refNo) {
        if (phoneType == null){
            return;
        }

        Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().MakeCall(phoneType,refNo,false,new OnMakeCallCallback(){
                    @Override
                    public void onMakeCall(boolean isSuccess, int errCode, String errMsg, String refNo,String NoReachedErrCode) {
                        // Stored before emitting so that accept, and any later confirmCall, read
                        // the refNo the server returned.
                        CallController.this.refNo = refNo;
                        // The data slot carries NoReachedErrCode, which the failure path passes on
                        // as onCallError's third argument.
                        HttpResult result = new HttpResult(isSuccess, errCode, errMsg, NoReachedErrCode);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult httpRespObject) throws Exception {
                if (httpRespObject.isSuccess) {
                    if(listener != null) {
                        // Reports the stored refNo, as set by the callback, not the refNo argument
                        // of makeCall.
                        listener.onCallSuccess(refNo);
                    }

                } else {
                    if (listener != null) {
                        listener.onCallError(httpRespObject.errCode, httpRespObject.errMsg, (String) httpRespObject.data);
                    }
                }
            }
        });
    }

    /**
     * First step of the chain: the refNo it returns feeds makeCall, and on failure the listener
     * gets an empty string as the third argument.
     */
    private void sendInstantCall(final String anchorId){
        //开始请求
        Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().SendInstantCall(anchorId, new OnSendInstantCallCallback(){
                    @Override
                    public void onSendInstantCall(boolean isSuccess, int errCode, String errMsg, final String refNo) {
                        HttpResult result = new HttpResult(isSuccess, errCode, errMsg, refNo);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult httpRespObject) throws Exception {
                if (httpRespObject.isSuccess) {
                    // Chains directly into MakeCall with the refNo just received; onCallStart is
                    // not fired again here.
                    makeCall((String) httpRespObject.data);

                } else {
                    if (listener != null) {
                        listener.onCallError(httpRespObject.errCode, httpRespObject.errMsg, "");
                    }
                }
            }
        });
    }

    /**
     * Returns whatever create last stored, which may be null.
     */
    public synchronized static CallController getInstance() {
        return instance;
    }

    /**
     * Each call replaces the previous controller in the static slot; the old one keeps its
     * listener until it is released.
     */
    public static CallController create(String anchorId, LSPhoneType phoneType) {
        instance = new CallController(anchorId, phoneType);
        return instance;
    }

    /***
     * 确认支持 - 直接为 confirm通话
     */
    public void confirmCall(){
        // onCallStart fires only after the guards below, so an early return leaves the listener
        // untouched.
        if(phoneType == null){
            return;
        }

        // refNo is only set by a MakeCall callback, so confirmCall does nothing until a makeCall
        // or makeCallByRefNo round trip has finished.
        if(TextUtils.isEmpty(refNo)){
            return;
        }

        if(listener != null){
            listener.onCallStart();
        }

        Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                // Same request as makeCall but with the confirm flag set to true.
                LiveRequestOperator.getInstance().MakeCall(phoneType,refNo,true,new OnMakeCallCallback(){
                    @Override
                    public void onMakeCall(boolean isSuccess, int errCode, String errMsg, String refNo,String NoReachedErrCode) {
                        CallController.this.refNo = refNo;
                        HttpResult result = new HttpResult(isSuccess, errCode, errMsg, NoReachedErrCode);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult httpRespObject) throws Exception {
                if (httpRespObject.isSuccess) {
                    if(listener != null) {
                        listener.onCallSuccess(refNo);
                    }

                } else {
                    // Expiry is not reported as an error: restartInstantCall fires onCallStart
                    // again and redoes SendInstantCall then MakeCall, so a successful retry ends
                    // in onCallSuccess with the new refNo.
                    if (IntToEnumUtils.intToHttpErrorType(httpRespObject.errCode) == HttpLccErrType.HTTP_LCC_ERR_INSTANTCALL_HAS_EXPIRED){
                        //过期了
                        restartInstantCall();

                    }else {
                        if (listener != null) {
                            listener.onCallError(httpRespObject.errCode, httpRespObject.errMsg, (String) httpRespObject.data);
                        }
                    }
                }
            }
        });
    }

    /***
     * 重新发起 InstantCall
     */
    public void restartInstantCall(){
        if(listener != null){
            listener.onCallStart();
        }
        sendInstantCall(anchorId);
    }

    /***
     * 重新 makeCall by refNo
     */
    public void makeCallByRefNo(String refNo){
        if(listener != null){
            listener.onCallStart();
        }
        makeCall(refNo);
    }

    /***
     * 设置监听
     */
    public void setCallEventListener(CallEventListener listener){
        // Replaces any earlier listener; pending responses will report to this one.
        this.listener = listener;
    }

    /***
     * 清除回调 & 单例
     */
    public void release(){
        // Later responses still run but reach no listener once it is cleared.
        listener = null;
        // Clears the static slot only when it still holds this controller.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Clears only when the given listener is the current one, so a stale screen cannot drop a
     * newer screen's listener.
     */
    public void removeCallEventListener(CallEventListener listener){
        if(this.listener == listener){
            this.listener = null;
        }
    }

    /**
     * onCallError's third argument carries the NoReachedErrCode from MakeCall, or an empty string
     * when SendInstantCall fails.
     */
    public interface CallEventListener{
        void onCallStart();
        void onCallSuccess(String channelId);
        void onCallError(int errCode, String errMsg, String channelId);
    }
}
