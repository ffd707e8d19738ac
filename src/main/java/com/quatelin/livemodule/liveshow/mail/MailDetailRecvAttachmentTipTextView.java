/*
 * Renders a one-line tip for a received mail's photo or video attachment: either a free-photo
 * label or a paid label carrying two prices taken from a ConfigItem. Callers set the attachment
 * type first and then call setData, which builds the string for that type and hands it to
 * setHighlightedText together with the part to restyle. setFreePhotoTip is a separate path that
 * colours the whole text blue, restyles the "(Free)" suffix and wraps the leading bullet in a
 * vertical-align span.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.textView.TextViewVerticalAlignTextSpan;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.DisplayUtil;

/**
 * 收件箱-邮件详情-用于显示图片及视频附件的tip
 */
public class MailDetailRecvAttachmentTipTextView extends AppCompatTextView {

    /**
     * Selects which branch setData builds; PHOTO_FREE is the only value that does not read prices
     * from the ConfigItem.
     */
    public enum AttachmentType {
        PHOTO_FREE,
        PHOTO_PRIVATE,
        VIDEO_PRIVATE,
    }

    /**
     * U+25CF, a filled circle, used only as the leading marker in setFreePhotoTip.
     */
    private static final String BULLET = "\u25CF";
    /**
     * Appended after the photo label and then found again by indexOf to place spans, so the label
     * text itself must not contain this string.
     */
    private static final String FREE_LABEL = "(Free)";

    /**
     * Stays null until setAttachmentType is called, and setData switches on it.
     */
    private AttachmentType attachmentType;

    public MailDetailRecvAttachmentTipTextView(Context context) {
        this(context, null);
    }

    public MailDetailRecvAttachmentTipTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailDetailRecvAttachmentTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    /**
     * Colours the first occurrence of highlight grey and sets it to size pixels;
     * AbsoluteSizeSpan(int) takes pixels, so callers pass values converted from sp. The highlight
     * must occur in text, because a missing one gives indexOf -1 and an invalid span range. For a
     * five-character label plus " (Free)", start is 6 and end is 12.
     */
    private void setHighlightedText(String text, String highlight, int size) {
        SpannableString spannableString = new SpannableString(text);
        int start = text.indexOf(highlight);
        int end = start + highlight.length();
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_999999)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                new AbsoluteSizeSpan(size),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        setText(spannableString);
    }

    /**
     * The base text colour is blue, and only the "(Free)" suffix is overridden with the darker
     * colour, so the bullet and label stay blue.
     */
    public void setFreePhotoTip() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.blue_color));
        String text = BULLET + " " + getContext().getString(R.string.mail_photo) + " " + FREE_LABEL;
        SpannableString spannableString = new SpannableString(text);
        int start = text.indexOf(FREE_LABEL);
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_383838)),
                start,
                start + FREE_LABEL.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // The bullet is at index 0 because the string starts with it; the span covers exactly that
        // one character.
        start = text.indexOf(BULLET);
        TextViewVerticalAlignTextSpan baseVerticalSpan = new TextViewVerticalAlignTextSpan(16);
        spannableString.setSpan(
                baseVerticalSpan,
                start,
                start + BULLET.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        setText(spannableString);
    }

    /**
     * Must be called before setData.
     */
    public void setAttachmentType(AttachmentType attachmentType) {
        this.attachmentType = attachmentType;
    }

    /**
     * Switching on a null attachmentType throws NullPointerException, so the type must be set
     * first. The private branches dereference configItem.mailTariff and its buy-base objects, so
     * configItem must be non-null for them; PHOTO_FREE ignores it.
     */
    public void setData(ConfigItem configItem) {
        switch (attachmentType) {
            case PHOTO_FREE:
                String freePhotoLabel = getContext().getString(R.string.mail_photo) + " " + FREE_LABEL;
                // Only "(Free)" is greyed and sized to 14sp; the label before it keeps the view's
                // own style.
                setHighlightedText(freePhotoLabel, FREE_LABEL, DisplayUtil.sp2px(getContext(), 14));
                break;
            case PHOTO_PRIVATE:
                // Formats the photo stamp price and credit price, in that order, into the tip
                // string; formatCoinValueNoZero turns each double into display text.
                String privatePhotoLabelContent = getContext().getString(
                        R.string.mail_private_photo_tip,
                        ApplicationSettingUtil.formatCoinValueNoZero(
                                configItem.mailTariff.mailPhotoBuyBase.stampPrice
                        ),
                        ApplicationSettingUtil.formatCoinValueNoZero(
                                configItem.mailTariff.mailPhotoBuyBase.creditPrice
                        )
                );
                String privatePhotoLabel = getContext().getString(R.string.mail_private_photo) + " " + privatePhotoLabelContent;
                // The whole price tip is greyed and set to 12sp, while the label before it keeps
                // the default style.
                setHighlightedText(privatePhotoLabel, privatePhotoLabelContent, DisplayUtil.sp2px(getContext(), 12));
                break;
            case VIDEO_PRIVATE:
                // Same layout as the private-photo case, but the prices come from
                // mailVideoBuyBase.
                String privateVideoContent = getContext().getString(
                        R.string.mail_private_video_tip,
                        ApplicationSettingUtil.formatCoinValueNoZero(
                                configItem.mailTariff.mailVideoBuyBase.stampPrice
                        ),
                        ApplicationSettingUtil.formatCoinValueNoZero(
                                configItem.mailTariff.mailVideoBuyBase.creditPrice
                        )
                );
                String privateVideo = getContext().getString(R.string.mail_private_video) + " " + privateVideoContent;
                setHighlightedText(privateVideo, privateVideoContent, DisplayUtil.sp2px(getContext(), 12));
                break;
        }
    }

}
