/*
 * Shows a dialog after an email change that offers to open a mail app for the new address. The
 * constructor inflates the layout, tints the positive button with the active site's colour, and
 * sends all three clickable views to onClick. There, the positive button launches the mail app
 * with the stored address and then dismisses; the negative button and the close icon only dismiss.
 */
package com.quatelin.dating.profile.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.tool.MailAppLauncher;
import com.quatelin.view.ButtonRaisedQN;

public class ChangeMailSuccessDialog extends BaseDialog implements View.OnClickListener{
    protected Context context;
    private View rootView;
    protected TextView contentView;
    private String email;

    public ChangeMailSuccessDialog(final Context context, String email) {
        super(context);
        this.context = context;
        this.email = email;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_change_mail_success, null);
        contentView = (TextView)rootView.findViewById(R.id.tvContent);
        ButtonRaisedQN mPositiveButton = (ButtonRaisedQN)rootView.findViewById(R.id.btnPositive);
        TextView mNegativeButton = (TextView)rootView.findViewById(R.id.btnNegative);
        ImageView imgClose = (ImageView)rootView.findViewById(R.id.img_close);
        // The colour is read from the site the config manager reports as current when the dialog
        // is built, so the button matches whichever site is active at that moment.
        mPositiveButton.setButtonBackground(context.getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        mPositiveButton.setOnClickListener(this);

        mNegativeButton.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnPositive:
                // The launcher uses the context captured in the constructor, and it runs before
                // dismiss.
                new MailAppLauncher(context).launch(email);
                dismiss();
                break;
            case R.id.btnNegative:
                dismiss();
                break;
            case R.id.img_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
