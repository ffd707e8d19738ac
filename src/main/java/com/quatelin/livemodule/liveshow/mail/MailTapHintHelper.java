/*
 * Turns a hint message from the logged-in user's mail privileges into TextView text: the message
 * in grey, followed by a tappable icon that forwards clicks to the caller's listener. The four
 * public methods differ only in which message they pick. Each one checks the login data chain,
 * sizes the icon from the view's text size into the shared iconSize field, calls createTapSpan,
 * and enables link clicks on the view. The login item is fetched once, at construction.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.MailPrivItem;
import com.quatelin.livemodule.httprequest.item.UserPrivItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.utils.ImageSpanJ;

import org.jetbrains.annotations.NotNull;

public class MailTapHintHelper {

    private Context context;
    /**
     * May be null; in that case every apply method returns without touching the view.
     */
    private LoginItem loginItem;
    /**
     * Icon height in pixels. Each apply method writes it just before createTapSpan reads it; if it
     * is unset, the icon has zero size.
     */
    private int iconSize;

    public MailTapHintHelper(Context context) {
        this.context = context;
        loginItem = LoginManager.getInstance().getLoginItem();
    }


    @NotNull
    private SpannableString createTapSpan(String tips, final View.OnClickListener clickListener) {
        String htmlText = "<font color=\"#999999\">" + tips + "</font>";
        htmlText += "  #tap#";
        Spanned htmlSpanned = Html.fromHtml(htmlText);
        SpannableString sps = new SpannableString(htmlSpanned);

        int start = sps.toString().indexOf("#tap#");
        int end = start + "#tap#".length();
        // Forwards the tap to the caller's listener; with a null listener, the icon does nothing.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (clickListener != null) {
                    clickListener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };

        sps.setSpan(clickableSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable iconDrawable = context.getResources().getDrawable(R.drawable.ic_tap_here);
        // The icon is three times as wide as it is tall: a 40px text size gives iconSize 52 and
        // bounds of 156 by 52.
        iconDrawable.setBounds(0, 0, iconSize * 3, iconSize);
        // 2 = vertically centred alignment
        ImageSpanJ imageSpan = new ImageSpanJ(iconDrawable, 2);
        // The image span and the click span share the placeholder range, so the icon is drawn in
        // place of "#tap#" and that same range answers taps.
        sps.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sps;
    }


    public void applyQuickCoinTip(@NotNull TextView tipTextView, View.OnClickListener clickListener) {
        // Returns with the view unchanged if any link down to the send-mail image privileges is
        // null.
        if (loginItem == null || loginItem.userPriv == null || loginItem.userPriv.mailPriv == null || loginItem.userPriv.mailPriv.userSendMailImgPriv == null) {
            return;
        }

        float textSize = tipTextView.getTextSize();
        // Makes the icon 30 percent taller than the text, truncated to whole pixels.
        iconSize = (int)(textSize * 1.3);
        // A transparent highlight hides the background flash that a pressed clickable span would
        // otherwise show.
        tipTextView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        tipTextView.setText(createTapSpan(loginItem.userPriv.mailPriv.userSendMailImgPriv.quickCoinMsg, clickListener));
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same flow as applyQuickCoinTip, but shows the quick post-stamp message.
     */
    public void applyQuickPostStampTip(@NotNull TextView tipTextView, View.OnClickListener clickListener) {
        if (loginItem == null || loginItem.userPriv == null || loginItem.userPriv.mailPriv == null || loginItem.userPriv.mailPriv.userSendMailImgPriv == null) {
            return;
        }

        float textSize = tipTextView.getTextSize();
        iconSize = (int)(textSize * 1.3);
        tipTextView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        tipTextView.setText(createTapSpan(loginItem.userPriv.mailPriv.userSendMailImgPriv.quickPostStampMsg, clickListener));
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Same flow, showing the coin message.
     */
    public void applyCoinTip(@NotNull TextView tipTextView, View.OnClickListener clickListener) {
        if (loginItem == null || loginItem.userPriv == null || loginItem.userPriv.mailPriv == null || loginItem.userPriv.mailPriv.userSendMailImgPriv == null) {
            return;
        }

        float textSize = tipTextView.getTextSize();
        iconSize = (int)(textSize * 1.3);
        tipTextView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        tipTextView.setText(createTapSpan(loginItem.userPriv.mailPriv.userSendMailImgPriv.coinMsg, clickListener));
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same flow, showing the post-stamp message.
     */
    public void applyPostStampTip(@NotNull TextView tipTextView, View.OnClickListener clickListener) {
        if (loginItem == null || loginItem.userPriv == null || loginItem.userPriv.mailPriv == null || loginItem.userPriv.mailPriv.userSendMailImgPriv == null) {
            return;
        }

        float textSize = tipTextView.getTextSize();
        iconSize = (int)(textSize * 1.3);
        tipTextView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        tipTextView.setText(createTapSpan(loginItem.userPriv.mailPriv.userSendMailImgPriv.postStampMsg, clickListener));
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
