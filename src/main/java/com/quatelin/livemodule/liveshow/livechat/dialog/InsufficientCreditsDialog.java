/*
 * Configures the base no-money dialog after the base constructor has bound its views: it sets the
 * insufficient-credits message, shows the credits section and hides chat minutes.
 */
package com.quatelin.livemodule.liveshow.livechat.dialog;

import android.content.Context;
import android.view.View;

import com.quatelin.livemodule.R;

public class InsufficientCreditsDialog extends BaseChatNoMoneyDialog {

    public InsufficientCreditsDialog(Context context) {
        super(context);
        errorMsgText.setText(context.getString(R.string.livechat_insufficient_credits_dialog_tips));
        creditLayout.setVisibility(View.VISIBLE);
        buyChatMinLayout.setVisibility(View.GONE);
    }
}
