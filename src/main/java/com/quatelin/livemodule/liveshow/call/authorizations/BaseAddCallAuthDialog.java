/*
 * Shared shell for the add-call-authorization dialogs: it builds a centered dialog from a common
 * frame layout, inflates a subclass's body layout into that frame, and wires the close icon.
 * Subclasses call requestAddAuth with an anchor ID. That method runs AddCallMeAuthorizationChecker
 * and routes its three outcomes: authorized opens the authorization edit screen, handled dismisses
 * the dialog, and error goes back to the subclass through showError.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public abstract class BaseAddCallAuthDialog extends BaseCommonDialog {

    protected BaseAddCallAuthDialog(Context context) {
        super(context, R.layout.dialog_base_add_call_auth);
    }

    /**
     * Layout resource for the dialog's body; initView inflates it into the fl_body frame.
     */
    abstract int getLayoutId();

    /**
     * 发起添加授权请求
     * @param anchorId 主播ID
     */
    protected void requestAddAuth(String anchorId) {
        AddCallMeAuthorizationChecker checker = new AddCallMeAuthorizationChecker(mContext);
        checker.checkAddCallMeAuthorization(anchorId, new AddCallMeAuthorizationChecker.AuthorizationCallback() {
            // On success the edit screen is launched with only the anchor ID, the other three
            // arguments are empty strings, and this dialog is left open.
            @Override
            public void onAuthorized(String anchorId) {
                // 去授权页面
                LadyCallMeEditActivity.launchWithAnchor(mContext, anchorId, "", "", "");
            }

            @Override
            public void onHandled(HttpLccErrType errCode) {
                // For the handled outcome the error code is ignored and the dialog simply closes.
                dismiss();
            }

            @Override
            public void onError(HttpLccErrType errCode, String errMsg) {
                // Error display is left to the subclass, which decides between inline text and a
                // toast.
                showError(errCode, errMsg);
            }
        });
    }

    abstract void showError(HttpLccErrType errCode, String errMsg) ;

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams p) {
        p.gravity = Gravity.CENTER;
        p.width = getDialogNormalWidth();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        setDialogParams(p);

        // Passes false to setDialogCancelable; the close icon wired in initView gives the explicit
        // way out.
        setDialogCancelable(false);
    }

    @Override
    public void initView(View view) {
        FrameLayout flContent = (FrameLayout) view.findViewById(R.id.fl_body);
        // The body is attached directly into flContent because a root is given, so subclasses can
        // find its views from the same root view after calling super.
        LayoutInflater.from(mContext).inflate(getLayoutId(), flContent);
        ImageView closeImg = (ImageView) view.findViewById(R.id.img_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
