/*
 * Tells the user the call is not permitted right now and offers only a close button. The close
 * icon in the layout is hidden, and back presses and outside touches are disabled, so the close
 * button is the single exit. Clicking it sends ACTION_DISMISS to the Handler when one was given
 * and then dismisses, which also fires any dismiss listener.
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
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.AnchorImageView;

/**
 * 权限无效错误提示Dialog
 */

public class NoAuthDialog extends BaseDialog implements View.OnClickListener {
    private AnchorImageView photoView;
    private TextView nameView;
    private ImageView closeView;
    private TextView msgView;
    private ButtonRaised closeButton;
    /**
     * Optional; when null, the close button only dismisses.
     */
    private Handler handler;

    public NoAuthDialog(final Context context, Handler handler, String title, String anchorName, String anchorUrl, String errorMsg) {
        super(context);
        this.handler = handler;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_no_auth, null);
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
        // The icon is hidden rather than given a listener, leaving btn_close as the one control
        // with a listener.
        closeView.setVisibility(View.GONE);
        //消息
        msgView = (TextView) rootView.findViewById(R.id.tv_error_msg);
        msgView.setText(errorMsg);
        //Close Button
        closeButton = (ButtonRaised)rootView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        this.setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        Message message = new Message();
        // The code here is always ACTION_DISMISS, because no branch in this dialog changes it. The
        // target is set only when a handler exists.
        message.what = ErrorDialogHelper.ACTION_DISMISS;
        if(null != handler){
            message.setTarget(handler);
        }

        if (viewId == R.id.btn_close) {
            //关闭弹窗
        }
        // Sent with dismiss() so the handler, when given, receives ACTION_DISMISS.
        if(null != handler){
            message.sendToTarget();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
