/*
 * Feeds a RecyclerView list of unlocked premium videos, where an item with an empty watchedId is
 * drawn as a description header instead of a video row. getItemViewType picks the row type from
 * watchedId, and getLayoutId and getViewHolder map that type to a matching layout and holder.
 * convertViewHolder then hands each item to that holder's setData. initViewHolder wires click
 * handlers that look up the item by the holder's position at click time, not when the handler is
 * attached. View and favourite taps go to an UnlockedItemListener set through setListener, while
 * avatar, name and thumbnail taps open other screens directly.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoRecentlyWatchedItem;
import com.quatelin.livemodule.liveshow.WebViewActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoDetailActivity;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.AnchorImageView;
import com.xiao.nicevideoplayer.NiceUtil;

public class PremiumVideoUnlockedAdapter extends BaseRecyclerViewAdapter<LSPremiumVideoRecentlyWatchedItem,BaseViewHolder> {

    /**
     * Row type for the description header. getLayoutId and getViewHolder both compare against it,
     * so it must differ from any type the base class returns for ordinary items.
     */
    private static final int DESCRIPTION_VIEW_TYPE = 10000;

    /**
     * Receives view and favourite taps from video rows. It may stay null, and then those taps do
     * nothing.
     */
    private UnlockedItemListener listener;

    public PremiumVideoUnlockedAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty is true for both null and "", so an item with either kind of watchedId
        // becomes the header row. The item at position itself must not be null.
        if(TextUtils.isEmpty(mList.get(position).watchedId)){
            return DESCRIPTION_VIEW_TYPE;
        }else{
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any type other than the header type gets the video row layout, so the ids looked up in
        // VideoViewHolder.bindItemView must exist in that layout.
        if(viewType == DESCRIPTION_VIEW_TYPE){
            return R.layout.view_premium_video_request_description;
        }else{
            return R.layout.adapter_premium_video_request_item;
        }
    }

    @Override
    public void convertViewHolder(BaseViewHolder holder, LSPremiumVideoRecentlyWatchedItem data, int position) {
        // Binding differs by holder class: a video row fills its views from the item, and the
        // header writes fixed text.
        holder.setData(data,position);
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int viewType) {
        // Uses the same test as getLayoutId, so each holder is built on the layout whose view ids
        // it expects.
        if(viewType == DESCRIPTION_VIEW_TYPE){
            return new DescriptionViewHolder(itemView);
        }else{
            return new VideoViewHolder(itemView);
        }
    }

    @Override
    public void initViewHolder(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ButtonUtils reports as a fast repeat for this view id are dropped. The
                // same guard is used on every handler below.
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    if (mOnItemClickListener != null) {
                        // The position is read when the tap happens, so a recycled holder reports
                        // the item it currently shows.
                        int position = getPosition(holder);
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            }
        });

        // Only video rows have the extra buttons. A header row gets the whole-row click alone.
        if(holder instanceof VideoViewHolder) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;

            viewHolder.viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        if (listener != null) {
                            int position = getPosition(holder);
                            LSPremiumVideoRecentlyWatchedItem itemBean = getItemBean(position);
                            // The choice of what to do on view is left to the listener; the
                            // adapter only supplies the tapped item.
                            listener.onViewVideoClick(itemBean);
                        }
                    }
                }
            });

            viewHolder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        if (listener != null) {
                            int position = getPosition(holder);
                            LSPremiumVideoRecentlyWatchedItem itemBean = getItemBean(position);
                            // The adapter does not change isInterested here. The icon only changes
                            // after the data is updated and the row is bound again.
                            listener.onFavoriteClick(itemBean);
                        }
                    }
                }
            });

            viewHolder.anchorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        int position = getPosition(holder);
                        LSPremiumVideoRecentlyWatchedItem itemBean = getItemBean(position);
                        // The null check covers a position that no longer maps to an item.
                        // premiumVideoInfo is still read without a check and must be present.
                        if (itemBean != null) {
                            AnchorProfileActivity.start(mContext,
                                    mContext.getResources().getString(R.string.live_webview_anchor_profile_title),
                                    itemBean.premiumVideoInfo.anchorId, false,
                                    AnchorProfileActivity.TagType.Album);
                        }
                    }
                }
            });

            // The name opens the same anchor profile screen, with the Album tag, as the avatar
            // does.
            viewHolder.anchorNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        int position = getPosition(holder);
                        LSPremiumVideoRecentlyWatchedItem itemBean = getItemBean(position);
                        if (itemBean != null) {
                            AnchorProfileActivity.start(mContext,
                                    mContext.getResources().getString(R.string.live_webview_anchor_profile_title),
                                    itemBean.premiumVideoInfo.anchorId, false,
                                    AnchorProfileActivity.TagType.Album);
                        }
                    }
                }
            });

            viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        int position = getPosition(holder);
                        LSPremiumVideoRecentlyWatchedItem itemBean = getItemBean(position);
                        if (itemBean != null) {
                            // The thumbnail opens the detail screen itself rather than going
                            // through the listener, passing both the video and the anchor id.
                            PremiumVideoDetailActivity.start(mContext,
                                    itemBean.premiumVideoInfo.videoId,
                                    itemBean.premiumVideoInfo.anchorId);
                        }
                    }
                }
            });
        }
    }

    /**
     * Handlers read the field at click time, so the listener can be set or replaced after rows
     * already exist.
     */
    public void setListener(UnlockedItemListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the views of one video row. bindItemView looks them up once, and setData fills them
     * from the item's premiumVideoInfo on every bind.
     */
    static class VideoViewHolder extends BaseViewHolder<LSPremiumVideoRecentlyWatchedItem> {

        private TextView dateText;
        private ImageView newIcon;
        private SimpleDraweeView thumbView;
        private TextView durationText;
        private TextView titleText;
        private ImageView favoriteIcon;
        private AnchorImageView anchorAvatar;
        private TextView anchorNameText;
        private ButtonRaised viewButton;

        public VideoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
            dateText = findView(R.id.tvDate);
            newIcon = findView(R.id.ivNew);
            thumbView = findView(R.id.ivVideoThumb);
            durationText = findView(R.id.tvDuration);
            titleText = findView(R.id.tvVideoTitle);
            favoriteIcon = findView(R.id.ivFavorite);
            anchorAvatar = findView(R.id.civAnchor);
            anchorNameText = findView(R.id.tvAnchorName);
            viewButton = findView(R.id.btnViewVideo);
        }

        @Override
        public void setData(LSPremiumVideoRecentlyWatchedItem data, int position) {
            // addTime is in seconds and is widened to long before it is multiplied by 1000. For
            // example, 1,700,000,000 × 1000 would overflow int.
            String fullDateText = context.getResources().getString(R.string.premium_video_request_date_unlocked,
                    DateUtil.getYearDateString(((long)data.addTime) * 1000));
            dateText.setText(fullDateText);

            // The "new" badge is never shown in this list.
            newIcon.setVisibility(View.GONE);

            // All four corners get a 3dp radius. 100dp is passed to the loader as the load size,
            // together with a placeholder colour resource.
            int radius = DisplayUtil.dip2px(context, 3);
            FrescoLoadUtil.loadUrlCenterCrop(context, thumbView, data.premiumVideoInfo.coverUrlPng,
                    DisplayUtil.dip2px(context, 100), R.color.color_D8D8D8,
                    radius, radius, radius, radius);

            //duration
            long durationMills = TimeUtils.toMillis(data.premiumVideoInfo.duration);
            // The duration goes through TimeUtils.toMillis first, because NiceUtil.formatTime
            // takes milliseconds.
            String durationStr = NiceUtil.formatTime(durationMills);
            durationText.setText(durationStr);

            titleText.setText(data.premiumVideoInfo.title);

            // Both branches set an icon, so a reused holder never keeps the previous item's state.
            if(data.premiumVideoInfo.isInterested){
                favoriteIcon.setImageResource(R.drawable.ic_premium_video_favorite);
            }else {
                favoriteIcon.setImageResource(R.drawable.ic_premium_video_unfavorite);
            }

            anchorAvatar.loadPhotoUrl(data.premiumVideoInfo.anchorAvatarImg);

            anchorNameText.setText(data.premiumVideoInfo.anchorNickname);

            // The view button is made visible on every bind, whatever state a reused holder was
            // left in.
            viewButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows fixed header text. The bound item and its position are not read.
     */
    static class DescriptionViewHolder extends BaseViewHolder<LSPremiumVideoRecentlyWatchedItem> {

        private TextView descText;

        private TextView clickTipsText;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(LSPremiumVideoRecentlyWatchedItem data, int position) {
            descText.setText(R.string.premium_video_request_unlocked_list_tips);

            // The link text must occur inside the full text, because the span range is found by
            // searching for it.
            String fullText = context.getResources().getString(R.string.premium_video_request_click_guide_full);
            String clickSpan = context.getResources().getString(R.string.premium_video_request_click_guide_span);

            SpannableString spannableString = new SpannableString(fullText);
            // Only the first occurrence is linked. If the link text is missing, indexOf gives -1
            // and setSpan rejects the range.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens the web view on the "how it works" page, with its title taken from
                    // resources.
                    context.startActivity(WebViewActivity.createIntent(context,
                            context.getResources().getString(R.string.live_webview_pv_how_it_work_title),
                            WebViewActivity.UrlIntent.PV_How_it_work,null,true));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the linked part in the link colour and underlined, on top of the
                    // default link drawing done by super.
                    ds.setColor(ContextCompat.getColor(context, R.color.color_1E9EFB));
                    ds.setUnderlineText(true);
                }
            }, fullText.indexOf(clickSpan), fullText.indexOf(clickSpan) + clickSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            clickTipsText.setText(spannableString);
            // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan, so
            // the link would look styled but do nothing.
            clickTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bindItemView(View itemView) {
            descText = findView(R.id.tvDesc);
            clickTipsText = findView(R.id.tvClickTips);
        }
    }

    /**
     * Callbacks for the two video-row actions the adapter does not handle itself. Each one
     * receives the tapped item.
     */
    public interface UnlockedItemListener{
        void onViewVideoClick(LSPremiumVideoRecentlyWatchedItem item);
        void onFavoriteClick(LSPremiumVideoRecentlyWatchedItem item);
    }

}
