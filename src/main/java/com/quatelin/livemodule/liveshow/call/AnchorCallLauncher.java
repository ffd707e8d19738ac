/*
 * Fetches an anchor's user info and opens a call screen, or an error dialog, based on that
 * anchor's call privileges. startCall shows a loading dialog and wraps the callback-based
 * GetUserInfo request in an RxJava Observable. It handles the single result on the main thread,
 * where it closes the dialog and either toasts the error message or hands the user info to
 * navigateToCall. navigateToCall opens the instant-call screen when the instant privilege and
 * instant availability both hold, the scheduled-call screen for any other privileged case, and an
 * error dialog when the anchor has neither privilege.
 */
package com.quatelin.livemodule.liveshow.call;

import android.content.Context;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.AnchorInfoItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.LSAnchorPrivItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.call.dialog2.ErrorDialogBuilder;
import com.quatelin.livemodule.liveshow.call.dialog2.ErrorDialogHelper;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 获取主播信息并跳转到对应的通话页面
 */

public class AnchorCallLauncher {

    //Sington ---start
    private static AnchorCallLauncher instance;
    /**
     * Lazily creates one shared launcher; synchronized so concurrent first calls still end up with
     * a single instance, and the launcher itself keeps no per-call state.
     */
    public synchronized static AnchorCallLauncher getInstance() {
        if(instance == null) {
            instance = new AnchorCallLauncher();
        }
        return instance;
    }
    //Sington ---end


    public void startCall(final Context context, final String anchorId){
        //显示加载框
        final BuildBean dialog = DialogUIUtils.showLoading(context, "", true, false, false, false);
        // The dialog is shown before the request starts so it covers the network wait; accept
        // closes it on both the success and the failure path.
        dialog.show();

        // Observable.create adapts the callback API into one emission followed by completion; with
        // no subscribeOn, the request is issued on the thread that calls startCall.
        Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback(){
                    @Override
                    public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, final UserInfoItem userItem) {
                        HttpResult result = new HttpResult(isSuccess, errCode, errMsg, userItem);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResult>() {
            // Runs on the main thread because of observeOn, so touching dialogs, toasts and
            // activities here is allowed.
            @Override
            public void accept(HttpResult httpRespObject) throws Exception {
                // 关闭弹框
                DialogUIUtils.dismiss(dialog);
                // On success with a null user item, only the dialog is closed and nothing else
                // happens.
                if (httpRespObject.isSuccess) {
                    // The cast holds because the emitter above always wraps a UserInfoItem as the
                    // data.
                    UserInfoItem userInfo = (UserInfoItem) httpRespObject.data;
                    if(userInfo != null) {
                        navigateToCall(context, userInfo);
                    }

                } else {
                    ToastUtil.showToast(context, httpRespObject.errMsg);

                }
            }
        });
    }

    /***
     * 跳转到call页面
     */
    private void navigateToCall(Context context, UserInfoItem anchorUserInfoItem){
        // Requires anchorInfo and anchorPriv to be non-null, since both are dereferenced directly.
        AnchorInfoItem anchorInfoItem = anchorUserInfoItem.anchorInfo;
        LSAnchorPrivItem privItem = anchorInfoItem.anchorPriv;
        boolean callInstantPriv = privItem.callInstantPriv;
        //判断是否拥有权限
        if(callInstantPriv || privItem.callSchedulePriv){
            // Instant privilege without instant availability, or only the scheduled privilege,
            // falls through to the scheduled-call screen; for example instant true and available
            // false opens ScheduledCallMakeActivity.
            if( (callInstantPriv && anchorInfoItem.callInstantAvailable) ){
                //有立即通话权限且,立即通话可用
                InstantCallActivity.startInstantCall(context, anchorUserInfoItem.userId, anchorUserInfoItem.nickName, anchorUserInfoItem.photoUrl);

            }else{
                //有预约通话或者立即通话权限不可用
                ScheduledCallMakeActivity.start(context, anchorUserInfoItem.userId, anchorUserInfoItem.nickName, anchorUserInfoItem.photoUrl);
            }

        }else{
            // Neither privilege is set: shows an error dialog carrying the anchor's id, name and
            // photo, the NOPRIV_MOMENT error's ordinal as its code, and a localized message
            // containing the anchor's name.
            ErrorDialogHelper.showErrorDialog(new ErrorDialogBuilder(context)
                            .setAnchorId(anchorUserInfoItem.userId)
                            .setAnchorName(anchorUserInfoItem.nickName)
                            .setAnchorUrl(anchorUserInfoItem.photoUrl)
                            .setErrCode(HttpLccErrType.HTTP_LCC_ERR_ANCHOR_NOPRIV_MOMENT.ordinal())
                            .setErrorMsg(context.getString(R.string.instant_call_no_auth, anchorUserInfoItem.nickName))
                    , null);
        }


    }

}
