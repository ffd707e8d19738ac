package com.quatelin.livemodule.liveshow.personal.tickets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.view.ButtonRaised;

/**
 * One programme of the calendar: its cover, the broadcaster, title, start time, length and price,
 * a countdown to its start and the button of the member's ticket.
 */
public class ViewHolderProgramme extends RecyclerView.ViewHolder {

    public final View contentLayout;
    public final SimpleDraweeView coverImage;
    public final SimpleDraweeView anchorAvatar;
    public final TextView anchorNameText;
    public final TextView titleText;
    public final TextView startTimeText;
    public final TextView durationText;
    public final TextView priceText;
    public final TextView countdownView;
    public final View animView;
    public final ImageView followIcon;
    public final View extraInfoLayout;
    public final ButtonRaised actionButton;

    public ViewHolderProgramme(View itemView, View contentLayout, SimpleDraweeView coverImage, SimpleDraweeView anchorAvatar,
                               TextView anchorNameText, TextView titleText, TextView startTimeText, TextView durationText,
                               TextView priceText, TextView countdownView, View animView, ImageView followIcon,
                               View extraInfoLayout, ButtonRaised actionButton) {
        super(itemView);
        this.contentLayout = contentLayout;
        this.coverImage = coverImage;
        this.anchorAvatar = anchorAvatar;
        this.anchorNameText = anchorNameText;
        this.titleText = titleText;
        this.startTimeText = startTimeText;
        this.durationText = durationText;
        this.priceText = priceText;
        this.countdownView = countdownView;
        this.animView = animView;
        this.followIcon = followIcon;
        this.extraInfoLayout = extraInfoLayout;
        this.actionButton = actionButton;
    }

    /**
     * The row's views, made in code.
     */
    public static ViewHolderProgramme create(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout coverLayout = new FrameLayout(context);
        SimpleDraweeView cover = new SimpleDraweeView(context);
        coverLayout.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (160 * density)));
        ImageView follow = new ImageView(context);
        coverLayout.addView(follow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ProgressBar anim = new ProgressBar(context);
        anim.setVisibility(View.GONE);
        coverLayout.addView(anim, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView countdown = new TextView(context);
        coverLayout.addView(countdown, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        content.addView(coverLayout);

        LinearLayout anchorLayout = new LinearLayout(context);
        anchorLayout.setGravity(Gravity.CENTER_VERTICAL);
        SimpleDraweeView avatar = new SimpleDraweeView(context);
        int avatarSize = (int) (32 * density);
        anchorLayout.addView(avatar, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        TextView anchorName = new TextView(context);
        anchorName.setPadding(padding / 2, 0, 0, 0);
        anchorLayout.addView(anchorName);
        content.addView(anchorLayout);

        TextView title = new TextView(context);
        title.setTextSize(16);
        content.addView(title);
        TextView startTime = new TextView(context);
        content.addView(startTime);

        LinearLayout extra = new LinearLayout(context);
        TextView duration = new TextView(context);
        extra.addView(duration, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView price = new TextView(context);
        extra.addView(price, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        content.addView(extra);

        ButtonRaised action = new ButtonRaised(context);
        content.addView(action, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));

        return new ViewHolderProgramme(content, content, cover, avatar, anchorName, title, startTime, duration,
                price, countdown, anim, follow, extra, action);
    }
}
