/*
 * Shows that a call could not start because one side is already busy, and offers to redial or keep
 * the current state. The constructor fills in the title, photo, truncated name and message. Clicks
 * on the close icon, redial or keep each send an action code to the optional Handler and then
 * dismiss. Only redial asks CallController to confirm the call and reports ACTION_CALL; the other
 * two report ACTION_DISMISS. Back presses and outside touches are ignored.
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
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.call.CallController;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.AnchorImageView;

/**
 * 双向占线（已经in call或者invite other）错误提示Dialog
 */

public class CallIsTalkingDialog extends BaseDialog implements View.OnClickListener {
    private AnchorImageView photoView;
    private TextView nameView;
    private ImageView closeView;
    private TextView msgView;
    private ButtonRaised redialButton;
    private ButtonRaised keepButton;
    /**
     * May be null, in which case clicks only dismiss and no action code is delivered.
     */
    private Handler handler;

    /**
     * A null or empty title leaves the layout's default title text in place.
     */
    public CallIsTalkingDialog(final Context context, Handler handler,String title, String anchorName, String anchorUrl, String errorMsg) {
        super(context);
        this.handler = handler;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_is_talking, null);
        //Title
        if(!TextUtils.isEmpty(title)){
            TextView titleView = rootView.findViewById(R.id.tv_title);
            titleView.setText(title);
        }
        //lady photo
        photoView = (AnchorImageView)rootView.findViewById(R.id.iv_photo);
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
        //Redial / Keep Button
        redialButton = (ButtonRaised)rootView.findViewById(R.id.btn_redial);
        redialButton.setOnClickListener(this);
        keepButton = (ButtonRaised) rootView.findViewById(R.id.btn_keep);
        keepButton.setOnClickListener(this);
        this.setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Message message = new Message();
        // Starts as ACTION_DISMISS, and only redial overwrites it. The target is attached only
        // when a handler exists, because sendToTarget needs one.
        message.what = ErrorDialogHelper.ACTION_DISMISS;
        if(null != handler){
            message.setTarget(handler);
        }

        // Redial requests the call before the code changes to ACTION_CALL, so the handler learns
        // of a retry that is already under way.
        if (viewId == R.id.btn_redial) {
            //重播
            CallController.getInstance().confirmCall();
            message.what = ErrorDialogHelper.ACTION_CALL;
        } else if (viewId == R.id.btn_keep){
            //关闭弹窗
        }
        // Sent with dismiss() so the handler, when given, receives it; the dismiss listener stays.
        if(null != handler){
            message.sendToTarget();
        }
        dismiss();
    }

    /**
     * Nothing beyond the base class; setup already happened in the constructor.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
