/*
 * Reports that the user's own phone could not be reached and offers one retry. The constructor
 * fills in the title, photo, truncated name, message and an Error: line with the given code. Back
 * presses and outside touches are ignored, so the close icon and the call-again button are the
 * only exits. Each click can send an action code to the Handler before dismissing: call-again
 * first asks CallController to confirm the call and reports ACTION_CALL, while close reports
 * ACTION_DISMISS.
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
 * 男士电话无法接通错误提示Dialog
 */

public class ManNoReachDialog extends BaseDialog implements View.OnClickListener {
    private AnchorImageView photoView;
    private TextView nameView;
    private ImageView closeView;
    private TextView msgView;
    private TextView errorCodeView;
    private ButtonRaised callButton;
    /**
     * Optional; null means clicks dismiss without reporting an action.
     */
    private Handler handler;

    public ManNoReachDialog(final Context context, Handler handler, String title, String anchorName, String anchorUrl, String errorMsg, String errorCode) {
        super(context);
        this.handler = handler;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_man_no_reach, null);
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
        //错误码
        errorCodeView = (TextView) rootView.findViewById(R.id.tv_error_error_code);
        // A null errorCode is printed as the text null after the prefix.
        errorCodeView.setText("Error:" + errorCode);

        //callButton
        callButton = (ButtonRaised)rootView.findViewById(R.id.btn_call_ag);
        callButton.setOnClickListener(this);
        this.setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Message message = new Message();
        // This is the default code for the close icon and is overwritten only when call-again was
        // pressed. A target is set only for a non-null handler, because sendToTarget needs one.
        message.what = ErrorDialogHelper.ACTION_DISMISS;
        if(null != handler){
            message.setTarget(handler);
        }

        if (viewId == R.id.btn_call_ag) {
            //重播
            CallController.getInstance().confirmCall();
            message.what = ErrorDialogHelper.ACTION_CALL;
        }
        // Sent with dismiss() so the handler, when given, receives it; the dismiss listener stays.
        if(null != handler){
            message.sendToTarget();
        }
        // Dismissing after the send lets the caller's dismiss listener run on every path as well.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
