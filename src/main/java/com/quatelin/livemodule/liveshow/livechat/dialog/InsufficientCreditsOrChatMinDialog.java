/*
 * Configures the base no-money dialog after the base constructor has bound its views: it sets the
 * credits-or-chat-minutes message, hides the credits section and shows the chat-minutes purchase
 * button.
 */
package com.quatelin.livemodule.liveshow.livechat.dialog;

import android.content.Context;
import android.view.View;

import com.quatelin.livemodule.R;

public class InsufficientCreditsOrChatMinDialog extends BaseChatNoMoneyDialog {

    public InsufficientCreditsOrChatMinDialog(Context context) {
        super(context);
        errorMsgText.setText(context.getString(R.string.livechat_insufficient_credits_or_chat_min_dialog_tips));
        creditLayout.setVisibility(View.GONE);
        buyChatMinLayout.setVisibility(View.VISIBLE);
    }
}
