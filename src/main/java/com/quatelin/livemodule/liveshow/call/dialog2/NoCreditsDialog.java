/*
 * Tells the user they have no credits and offers to add some. The message comes from a string
 * resource parsed as HTML, so markup in the translation is rendered. The add-credits button builds
 * an add-credit URL and hands it to UrlAccessGuard before dismissing. The underlined cancel text
 * only dismisses, and back presses or outside touches are ignored.
 */
package com.quatelin.livemodule.liveshow.call.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.urlRouter.LiveUrlBuilder;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;

/**
 * 无余额错误提示Dialog
 */

public class NoCreditsDialog extends BaseDialog implements View.OnClickListener {
    private View rootView;
    private LinearLayout bodyLayout;
    private TextView msgView;
    private ButtonRaised addCreditsButton;
    private TextView cancelView;

    /**
     * Takes no message or anchor data; the text is fixed by the string resource.
     */
    public NoCreditsDialog(final Context context) {
        super(context);

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_add_call_auth_no_credits, null);
        bodyLayout = (LinearLayout)rootView.findViewById(R.id.ll_body);

        //消息
        msgView = (TextView) rootView.findViewById(R.id.tv_error_msg);
        //国际化
        msgView.setText(Html.fromHtml(context.getString(R.string.lady_callme_edit_no_credits_error)));

        //Add Credits Button
        addCreditsButton = (ButtonRaised)rootView.findViewById(R.id.btn_add_credits);
        addCreditsButton.setOnClickListener(this);

        //Cancel
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        TextViewUtil.formatUnderLineText(cancelView); //文本带下划线


        this.setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Builds the add-credit URL with empty first and third arguments and hands it to
     * UrlAccessGuard.canAccessUrl. It does not dismiss the dialog itself; onClick does that.
     */
    public void addCredits(){
        //跳转充值
        String url = LiveUrlBuilder.createAddCreditUrl("", "B30", "");
        new UrlAccessGuard(getContext()).canAccessUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Only the add-credits button opens the top-up flow; cancel falls through to dismiss.
        if (v.getId() == R.id.btn_add_credits) {
            addCredits();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
