/*
 * Shows a non-cancelable error dialog when a call fails for lack of credits. The constructor fills
 * it in once with an optional title, the anchor's photo and truncated name, and the error message.
 * The close icon, the add-credits button and the call-later text all go to one click handler. That
 * handler builds an ACTION_DISMISS message for the optional handler, starts the credit purchase
 * only for add-credits, sends the message and then dismisses the dialog.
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

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.AnchorImageView;

/**
 * A dialog appears when user instant call LS anchor
 * but occurs no credits especially
 *
 */
public class NoCreditsDialog2 extends BaseDialog implements View.OnClickListener {
    private View rootView;
    private AnchorImageView photoView;
    private TextView nameView;
    private ImageView closeView;
    private TextView errorMsgView;
    private ButtonRaised addCreditsButton;
    private TextView callLaterView;

    /**
     * Only read in onClick, where it becomes the target of the dismiss message.
     */
    private Handler handler;

    /**
     * Builds the whole view in the constructor. The handler may be null, and then no dismiss
     * message is sent.
     */
    public NoCreditsDialog2(Context context, final Handler handler, String title, String anchorName, String anchorUrl, String errMsg) {
        super(context);

        this.handler = handler;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_call_no_credits, null);

        // A null or empty title leaves the layout's own title text in place.
        if(!TextUtils.isEmpty(title)){
            ((TextView)rootView.findViewById(R.id.tv_title)).setText(title);
        }

        photoView = (AnchorImageView) rootView.findViewById(R.id.iv_photo);
        // The 40dp dimension is converted to pixels for the loader's size argument.
        photoView.loadPhotoUrl(anchorUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));

        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        nameView.setText(StringUtil.truncateName(anchorName));

        closeView = (ImageView) rootView.findViewById(R.id.img_close);
        closeView.setOnClickListener(this);
        
        errorMsgView = (TextView) rootView.findViewById(R.id.tv_error_msg);
        errorMsgView.setText(errMsg);

        addCreditsButton = (ButtonRaised) rootView.findViewById(R.id.btn_add_credits);
        addCreditsButton.setOnClickListener(this);

        callLaterView = (TextView) rootView.findViewById(R.id.tv_call_later);
        callLaterView.setOnClickListener(this);
        // The call-later text is underlined so it looks like a link; its click only closes the
        // dialog and notifies the handler.
        TextViewUtil.formatUnderLineText(callLaterView);

        setContentView(rootView);

        // Neither the back key nor an outside tap closes the dialog, so every exit goes through
        // onClick and notifies the handler when one is set.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * buy credits
     */
    public void buyCredits(){
        String url = LiveUrlBuilder.createAddCreditUrl("","B30","");
        // The add-credit URL built above is handed to UrlAccessGuard; the return value of
        // canAccessUrl is not used.
        new UrlAccessGuard(getContext()).canAccessUrl(url);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every click sends the same message, ACTION_DISMISS, to the handler on dismiss, so the handler
        // cannot tell from the message which view was pressed.
        Message message = new Message();
        message.what = ErrorDialogHelper.ACTION_DISMISS;
        if (handler != null) {
            // The target is set only when a handler exists, and sendToTarget below has the same
            // guard, because a message without a target cannot be sent.
            message.setTarget(handler);
        }

        if(id == R.id.btn_add_credits){
            // The purchase starts before the message is sent and before dismiss, while the dialog
            // is still showing.
            buyCredits();
        }else if(id == R.id.img_close){

        }

        if (handler != null) {
            message.sendToTarget();
        }
        // The dialog closes on every click, whether or not a handler was given.
        dismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
