/*
 * Tells the user a call to an anchor could not get through and offers to redial, chat or write
 * mail. The constructor fills the view from the given strings. It then starts an asynchronous
 * user-info lookup whose result, delivered on the main thread, shows or hides the chat row
 * depending on whether the anchor is online. Each click can report an action code to the caller's
 * Handler before dismissing: redial asks CallController to confirm the call and reports
 * ACTION_CALL, and the other controls report ACTION_DISMISS. Back presses and outside touches are
 * ignored, so these controls are the only way out.
 */
package com.quatelin.livemodule.liveshow.call.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.call.CallController;
import com.quatelin.livemodule.liveshow.livechat.LiveChatTalkActivity;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.AnchorImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 主播电话无法接通错误提示Dialog
 */

public class AnchorNoReachDialog extends BaseDialog implements View.OnClickListener {

    private AnchorImageView photoView;
    private TextView nameView;
    private ImageView closeView;
    private TextView msgView;
    private TextView errorCodeView;
    private ButtonRaised callButton;
    private TextView tipsView;
    private LinearLayout messageLayout;
    private LinearLayout mailLayout;
    /**
     * Optional receiver of ACTION_CALL or ACTION_DISMISS; when null, clicks only dismiss the
     * dialog.
     */
    private Handler handler;

    //data
    private String anchorId;
    /**
     * Name and photo URL are kept with the id because the chat shortcut passes all three on.
     */
    private String anchorName;
    private String anchorUrl;


    /**
     * title is optional: when it is null or empty, the layout's own title text stays. errorCode is
     * shown after an Error: prefix, and a null code prints as the text null through Java string
     * concatenation.
     */
    public AnchorNoReachDialog(final Context context, Handler handler,String title, String anchorId, String anchorName, String anchorUrl, String errorMsg, String errorCode) {
        super(context);
        this.handler = handler;
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.anchorUrl = anchorUrl;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_anchor_no_reach, null);
        //Title
        if(!TextUtils.isEmpty(title)){
            TextView titleView = rootView.findViewById(R.id.tv_title);
            titleView.setText(title);
        }
        //lady photo
        photoView = (AnchorImageView)rootView.findViewById(R.id.iv_photo);
        // The photo is requested at the size of the dimen_size_40dp resource, converted to pixels
        // for the current display.
        photoView.loadPhotoUrl(anchorUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));
        //lady name
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        nameView.setText(StringUtil.truncateName(anchorName));
        //关闭
        closeView = (ImageView)rootView.findViewById(R.id.img_close);
        closeView.setOnClickListener(this);
        //消息
        msgView = (TextView) rootView.findViewById(R.id.tv_error_msg);
        msgView.setText(errorMsg);
        //错误码
        errorCodeView = (TextView) rootView.findViewById(R.id.tv_error_error_code);
        errorCodeView.setText("Error:" + errorCode);
        //callButton
        callButton = (ButtonRaised)rootView.findViewById(R.id.btn_call_ag);
        callButton.setOnClickListener(this);
        //messageLayout
        messageLayout = (LinearLayout)rootView.findViewById(R.id.llMessage);
        messageLayout.setOnClickListener(this);
        //Mail
        mailLayout =(LinearLayout)rootView.findViewById(R.id.llMail);
        mailLayout.setOnClickListener(this);
        tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
        // The tip formats the full anchor name into the string resource, unlike the name label
        // above, which is truncated.
        tipsView.setText(context.getString(R.string.instant_call_error_tips1, anchorName));
        this.setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Started last, so the message layout has already been found before a lookup result can
        // change its visibility.
        checkOnlineStatus(anchorId);
    }

    /**
     * Wraps the callback-style GetUserInfo request in an Observable so the result can be moved to
     * the main thread before views are touched. Only a successful response emits. On failure
     * nothing is emitted, and the message layout keeps whatever visibility the layout file gave
     * it.
     */
    private void checkOnlineStatus(final String anchorId){
        //如果主播在线，显示消息按钮
        Observable.create(new ObservableOnSubscribe<UserInfoItem>() {
            @Override
            public void subscribe(final ObservableEmitter<UserInfoItem> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
                    @Override
                    public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, final UserInfoItem userItem) {
                        if (isSuccess) {
                            emitter.onNext(userItem);
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserInfoItem>() {
            @Override
            public void accept(UserInfoItem userInfoItem) throws Exception {
                // isOnline chooses between VISIBLE and GONE, so an offline anchor's chat row takes
                // no space.
                if (userInfoItem.isOnline){
                    messageLayout.setVisibility(View.VISIBLE);
                }else{
                    messageLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The action code starts as ACTION_DISMISS and only the redial branch overwrites it. The
        // target is attached only when a handler exists, because sendToTarget needs one.
        Message message = new Message();
        message.what = ErrorDialogHelper.ACTION_DISMISS;
        if(null != handler){
            message.setTarget(handler);
        }

        // Redial asks CallController to confirm the call, then switches the code to ACTION_CALL so
        // the receiver can tell a retry from a plain close.
        if (viewId == R.id.btn_call_ag) {
            //重播
            CallController.getInstance().confirmCall();
            message.what = ErrorDialogHelper.ACTION_CALL;
        } else if (viewId == R.id.llMessage) {
            //跳转到聊天
            LiveChatTalkActivity.start(getContext(), anchorId, anchorName, anchorUrl);
        }  else if (viewId == R.id.llMail) {
            //跳转到写信
            MailReplyActivity.startWithAnchor(getContext(),anchorId);
        }

        // When a handler is given, sent with dismiss() so the handler receives this message and the
        // dismiss listener stays; chat and mail still report ACTION_DISMISS.
        if(null != handler){
            message.sendToTarget();
        }
        // Every click, including the close icon, ends here, so the dialog never stays open after a
        // choice.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
