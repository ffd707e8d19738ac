/*
 * Asks the server, through LiveRequestOperator, whether the user may add a call-me authorization
 * for an anchor, and turns the answer into a success callback, a dialog plus a handled callback,
 * or an error callback. checkAddCallMeAuthorization wraps the request callback in an RxJava
 * Observable that emits one HttpResult and then completes. observeOn moves the result handling to
 * the Android main thread, where dialogs are built with the Context held from construction. Three
 * error codes each get their own dialog, and any other failure goes to onError with the server's
 * message.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnCheckAddCallMeAuthorizationCallback;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.liveshow.call.dialog2.AnchorNoAuthMailDialog;
import com.quatelin.livemodule.liveshow.call.dialog2.CallAuthAlreadyDialog;
import com.quatelin.livemodule.liveshow.call.dialog2.NoCreditsDialog;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class AddCallMeAuthorizationChecker {

    /**
     * Pairs the reference number and anchor name from the request callback so that both can travel
     * in the single data slot of an HttpResult.
     */
    class AuthorizationResult{
        String refNo;
        String anchorName;
        public AuthorizationResult(String refNo, String anchorName) {
            this.refNo = refNo;
            this.anchorName = anchorName;
        }
    }

    /**
     * Kept from construction and used to build each dialog that the result handling shows.
     */
    private Context context;
    public AddCallMeAuthorizationChecker(Context context){
        this.context = context;
    }

    /**
     * Starts one asynchronous check for anchorId, and each call sends its own request. No
     * subscribeOn is set, so the request starts on the calling thread, while the outcome reaches
     * callback on the main thread. The callback may be null: dialogs still appear, but nothing is
     * notified.
     */
    public void checkAddCallMeAuthorization(final String anchorId, final AuthorizationCallback callback){

        Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                // The request's callback builds the result object, emits it and completes, so each
                // subscription yields exactly one HttpResult.
                LiveRequestOperator.getInstance()
                        .CheckAddCallMeAuthorization(
                                anchorId,
                                new OnCheckAddCallMeAuthorizationCallback() {
                                    @Override
                                    public void onCheckAddCallMeAuthorization(boolean isSuccess, int errCode, String errMsg, String refNo, String anchorName) {
                                        // refNo and anchorName are wrapped even on failure,
                                        // because the already-authorized branch below reads refNo
                                        // from this object.
                                        AuthorizationResult result = new AuthorizationResult(refNo, anchorName);
                                        HttpResult httpResult = new HttpResult(isSuccess, errCode, errMsg, result);
                                        emitter.onNext(httpResult);
                                        emitter.onComplete();
                                    }
                                }
                        );
            }
        }).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<HttpResult>() {
                @Override
                public void accept(HttpResult httpResult) throws Exception {
                    // On success, onAuthorized receives the anchorId passed in, not a value from
                    // the response.
                    if(httpResult.isSuccess){
                        // 检查权限成功
                        if(callback != null){
                            callback.onAuthorized(anchorId);
                        }
                    }else{
                        // Converts the numeric errCode into an enum so the branches can compare
                        // against constants. Any code that matches none of the three handled
                        // constants falls through to onError.
                        HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(httpResult.errCode);
                        if(errType == HttpLccErrType.HTTP_LCC_ERR_CALLME_HAS_ADD_ANCHOR_AUTHORIZATION){
                            // When data is null, this branch shows no dialog and calls no
                            // callback, so the check ends without any notification.
                            if(httpResult.data != null){
                                // 主播已授权
                                AuthorizationResult result = (AuthorizationResult) httpResult.data;
                                // The dialog receives the server message, the anchor id and the
                                // reference number from the response.
                                new CallAuthAlreadyDialog(
                                        context,
                                        httpResult.errMsg,
                                        anchorId,
                                        result.refNo
                                ).show();
                                if(callback != null){
                                    callback.onHandled(errType);
                                }
                            }
                        }else if(errType == HttpLccErrType.HTTP_LCC_ERR_CALLME_ANCHOR_NO_PRIV){
                            // 主播无权限
                            new AnchorNoAuthMailDialog(
                                    context,
                                    httpResult.errMsg,
                                    anchorId
                            ).show();
                            if(callback != null){
                                callback.onHandled(errType);
                            }
                        }else if(errType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT){
                            // 余额不足
                            new NoCreditsDialog(
                                    context
                            ).show();
                            if(callback != null){
                                callback.onHandled(errType);
                            }
                        }else{
                            // Unhandled codes pass the raw server message along, so the caller
                            // decides how to present it.
                            if(callback != null){
                                callback.onError(errType, httpResult.errMsg);
                            }
                        }
                    }
                }
            });
    }

    /**
     * Each finished check calls at most one of these methods, always on the main thread:
     * onAuthorized on success, onHandled after a dialog for a known error, and onError otherwise.
     */
    public interface AuthorizationCallback{
        // 权限检查成功
        void onAuthorized(String anchorId);
        // 检查失败已处理
        void onHandled(HttpLccErrType errType);
        // 检查失败未处理
        void onError(HttpLccErrType errType, String errMsg);
    }
}
