/*
 * Shows the empty state for a premium-video request list: a description and a guide line chosen by
 * EmptyPageType, plus a recommendation block that is shown or hidden once its list has loaded. The
 * constructors inflate the layout and cache the child views. setPageType then fills the texts,
 * calls setGuideText to build the styled guide line, and starts the recommendation load. The
 * context passed to the constructor is kept so the detail screen can be opened when a recommended
 * video is tapped.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.quatelin.baselibs.view.CustomCenterImageSpan;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoListActivity;

/**
 * 付费视频请求列表的空页面
 * */
public class PremiumVideoRequestEmptyView extends FrameLayout {

    private NestedScrollView scrollView;
    private LinearLayout recommendLayout;
    private PVRecommendView recommendView;
    private TextView emptyDescView;
    private TextView guideDescView;
    /**
     * Constructor context, kept for starting the detail activity from the recommendation callback.
     */
    private Context context;

    public PremiumVideoRequestEmptyView(@NonNull Context context) {
        // Delegates so every instance is built by the two-argument constructor, which inflates the
        // content.
        this(context, null);
    }

    private void initView() {
        // Inflated without attaching so the root can be added explicitly below; the casts that
        // follow assume each id maps to the view type it is cast to.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_premium_video_request_empty, this, false);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollViewContent);
        recommendLayout = (LinearLayout) view.findViewById(R.id.llRecommand);
        recommendView = (PVRecommendView) view.findViewById(R.id.pv_commend);
        emptyDescView = (TextView) view.findViewById(R.id.tvEmptyDesc);
        guideDescView = (TextView) view.findViewById(R.id.tvGuideDesc);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
            }
        });
        addView(view);
    }

    public PremiumVideoRequestEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stored before initView, so it is already set by the time any callback runs.
        this.context = context;
        initView();
    }

    /**
     * Builds the guide text for the given page type, turning the key-marker string into an icon
     * and the link string into a tappable span.
     */
    private void setGuideText(EmptyPageType type) {
        String contentText, keyText, hrefText;
        // Any type other than Granted or Pending, null included, falls through to the Unlocked
        // wording.
        if (type == EmptyPageType.Granted) {
            contentText = getResources().getString(R.string.premium_video_request_granted_list_empty_guide);
        } else if (type == EmptyPageType.Pending) {
            contentText = getResources().getString(R.string.premium_video_request_pending_list_empty_guide);
        } else {
            contentText = getResources().getString(R.string.premium_video_request_unlocked_list_empty_guide);
        }

        keyText = getResources().getString(R.string.premium_video_request_guide_icon_key);
        hrefText = getResources().getString(R.string.premium_video_request_guide_href);

        SpannableString spannableString = new SpannableString(contentText);
        // 将关键字替换为钥匙图标
        if (contentText.contains(keyText)) {
            spannableString.setSpan(new CustomCenterImageSpan(getContext(), R.drawable.ic_mail_item_access_key), contentText.indexOf(keyText), contentText.indexOf(keyText) + keyText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (contentText.contains(hrefText)) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens the premium video list activity with the option flag set to true.
                    PremiumVideoListActivity.startWithOptions(getContext(), true);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in the fixed blue colour with an underline, on top of the
                    // default link styling.
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.color_1E9EFB));
                    ds.setUnderlineText(true);
                }
            }, contentText.indexOf(hrefText), contentText.indexOf(hrefText) + hrefText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        guideDescView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        guideDescView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fills the description and guide for the given type, then requests recommendations; each call
     * starts a new load, and the recommendation block keeps its layout visibility until onResult
     * arrives.
     */
    public void setPageType(EmptyPageType type) {
        String desc;
        if (type == EmptyPageType.Granted) {
            desc = getResources().getString(R.string.premium_video_request_granted_list_empty_desc);
        } else if (type == EmptyPageType.Pending) {
            desc = getResources().getString(R.string.premium_video_request_pending_list_empty_desc);
        } else {
            desc = getResources().getString(R.string.premium_video_request_unlocked_list_empty_desc);
        }
        emptyDescView.setText(desc);
        setGuideText(type);

        recommendView.loadRecommendList(new PVRecommendView.RecommendListener() {
            @Override
            public void onResult(boolean isHasRecommend) {
                // Toggles recommendLayout rather than the recommend view itself.
                if (isHasRecommend) {
                    recommendLayout.setVisibility(View.VISIBLE);
                } else {
                    recommendLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onVideoDetailClicked(LSPremiumVideoInfoItem lsPremiumVideoInfoItem) {
                // Uses the stored constructor context to open the detail page for the tapped
                // video's id and anchor id.
                PremiumVideoDetailActivity.start(context, lsPremiumVideoInfoItem.videoId, lsPremiumVideoInfoItem.anchorId);
            }
        });
    }

    /**
     * Selects which list the empty page describes; each value maps to its own description and
     * guide strings.
     */
    public enum EmptyPageType {
        Granted,
        Pending,
        Unlocked
    }
}
