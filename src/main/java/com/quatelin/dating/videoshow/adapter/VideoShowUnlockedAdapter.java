/*
 * Shows a recycler list of unlocked videos where an entry with an empty videoId becomes a
 * description row and every other entry becomes a video card. The view type from getItemViewType
 * drives both getLayoutId and getViewHolder, so each row's layout and holder always match. Click
 * listeners are attached once per holder in initViewHolder, while row content is filled on each
 * bind through convertViewHolder and the holder's setData. The view-video and favorite taps go to
 * an optional OnVideoActionListener, and the other taps open screens directly.
 */
package com.quatelin.dating.videoshow.adapter;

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
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.videoshow.VideoShowDetailActivity;
import com.quatelin.dating.videoshow.util.VideoShowUtil;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.VSWatchedVideoListItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.LadyCircleImageView;
import com.xiao.nicevideoplayer.NiceUtil;

/**
 * Class: Video show unlocked request video data adapter
 */
public class VideoShowUnlockedAdapter extends BaseRecyclerViewAdapter<VSWatchedVideoListItem, BaseViewHolder> {

    /**
     * View type for the description row; getItemViewType, getLayoutId and getViewHolder all
     * compare against this same value.
     */
    private static final int TYPE_DESCRIPTION = 10000;

    /**
     * Optional receiver for view-video and favorite taps, set through setListener; while it is
     * null those taps do nothing.
     */
    private OnVideoActionListener mListener;

    public VideoShowUnlockedAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with a null or empty videoId is treated as the description row rather than a
        // video.
        if(TextUtils.isEmpty(mList.get(position).videoId)){
            return TYPE_DESCRIPTION;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void convertViewHolder(BaseViewHolder holder, final VSWatchedVideoListItem data, int position) {
        // Each holder type fills its own views, so binding only forwards the entry and its
        // position.
        holder.setData(data, position);
    }

    @Override
    public BaseViewHolder getViewHolder(View v, int viewType) {
        if(viewType == TYPE_DESCRIPTION){
            return new DescriptionViewHolder(v);
        }

        return new VideoRequestItemViewHolder(v);
    }

    @Override
    public void initViewHolder(final BaseViewHolder holder) {
        // Listeners are attached once per holder, and each one reads the item at click time
        // through getPosition(holder), so a recycled holder always acts on the entry it currently
        // shows. The isFastDoubleClick check drops repeated taps on the same view id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick(v.getId())
                        && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });

        // Only video cards have these child views; description rows get just the whole-row click.
        if(holder instanceof VideoRequestItemViewHolder){
            VideoRequestItemViewHolder viewHolder = (VideoRequestItemViewHolder) holder;
            viewHolder.viewVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ButtonUtils.isFastDoubleClick(view.getId())){
                        if(mListener != null){
                            VSWatchedVideoListItem item = getItemBean(getPosition(holder));
                            mListener.onViewVideoClick(item);
                        }
                    }
                }
            });

            viewHolder.favoriteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ButtonUtils.isFastDoubleClick(view.getId())){
                        if(mListener != null){
                            VSWatchedVideoListItem item = getItemBean(getPosition(holder));
                            mListener.onFavoriteClick(item);
                        }
                    }
                }
            });

            // Tapping the avatar or the name opens the same woman detail screen for the row's
            // womanId.
            viewHolder.anchorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ButtonUtils.isFastDoubleClick(view.getId())){
                        VSWatchedVideoListItem itemBean = getItemBean(getPosition(holder));
                        if(itemBean != null){
                            LadyDetailActivity.launch(mContext, itemBean.womanId, true, false);
                        }
                    }
                }
            });

            viewHolder.anchorNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ButtonUtils.isFastDoubleClick(view.getId())){
                        VSWatchedVideoListItem itemBean = getItemBean(getPosition(holder));
                        if(itemBean != null){
                            LadyDetailActivity.launch(mContext, itemBean.womanId, true, false);
                        }
                    }
                }
            });

            // Tapping the thumbnail opens the video detail screen for this row's videoId and
            // womanId.
            viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ButtonUtils.isFastDoubleClick(view.getId())){
                        VSWatchedVideoListItem itemBean = getItemBean(getPosition(holder));
                        if(itemBean != null){
                            VideoShowDetailActivity.launch(mContext, itemBean.videoId, itemBean.womanId);
                        }
                    }
                }
            });

            // The mail, chat and cam tags have no double-tap guard and no null check on the item,
            // unlike the listeners above.
            viewHolder.mailTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VSWatchedVideoListItem itemBean = getItemBean(getPosition(holder));
                    EMFEditActivity.launch(mContext, itemBean.womanId, RequestJniEMF.ReplyType.DEFAULT, "", "","");
                }
            });

            viewHolder.chatTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VSWatchedVideoListItem itemBean = getItemBean(getPosition(holder));
                    ChatActivity.launch(mContext, itemBean.womanId, itemBean.firstname, itemBean.photoURL);
                }
            });

            viewHolder.camTagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VSWatchedVideoListItem itemBean = getItemBean(getPosition(holder));
                    AnswerCallActivity.startIfAllowed(mContext, itemBean.womanId, itemBean.firstname);
                }
            });
        }
    }

    public void setListener(OnVideoActionListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the layout to inflate for the view type chosen in getItemViewType.
     */
    @Override
    public int getLayoutId(int viewType) {
        if(viewType == TYPE_DESCRIPTION){
            return R.layout.view_video_show_request_description;
        }
        return R.layout.adapter_video_show_request_item;
    }

    /**
     * Video card holder; bindItemView looks up the views, and setData refills every one of them on
     * each bind.
     */
    static class VideoRequestItemViewHolder extends BaseViewHolder<VSWatchedVideoListItem> {

        private TextView dateView;
        private ImageView newView;
        private SimpleDraweeView thumbView;
        private TextView durationView;
        private TextView titleView;
        private ImageView favoriteView;
        private LadyCircleImageView anchorView;
        private TextView anchorNameView;
        private ButtonRaisedQN viewVideoButton;

        private ImageView phoneTagView;
        private ImageView chatTagView;
        private ImageView camTagView;
        private ImageView mailTagView;

        public VideoRequestItemViewHolder(View item) {
            super(item);
        }

        @Override
        public void bindItemView(View item) {
            dateView = f(R.id.tvDate);
            newView = f(R.id.ivNew);
            thumbView = f(R.id.ivVideoThumb);
            durationView = f(R.id.tvDuration);
            titleView = f(R.id.tvVideoTitle);
            favoriteView = f(R.id.ivFavorite);
            anchorView = f(R.id.civAnchor);
            anchorNameView = f(R.id.tvAnchorName);
            viewVideoButton = f(R.id.btnViewVideo);

            chatTagView = f(R.id.img_chat_tag);
            camTagView = f(R.id.img_cam_tag);
            mailTagView = f(R.id.img_mail_tag);
            phoneTagView = f(R.id.img_phone_tag);
        }

        @Override
        public void setData(VSWatchedVideoListItem data, int position) {
            // The date text comes from a formatted string resource that takes viewTime1 as its
            // argument.
            dateView.setText(context.getResources().getString(R.string.video_show_request_date_unlocked, data.viewTime1));
            // Converts 3dp to pixels for the thumbnail's corner radius; the thumbnail is loaded at
            // 100dp, and a gray color resource is passed for the placeholder.
            int cornerDp = DisplayUtil.dip2px(context, 3f);
            FrescoLoadUtil.loadUrl(context, thumbView, data.thumbURL,
                    DisplayUtil.dip2px(context, 100f),
                    R.color.color_D8D8D8, cornerDp);
            // The "new" marker is hidden on every card in this list.
            newView.setVisibility(View.GONE);
            //时长00:00
            String time = NiceUtil.formatTime(TimeUtils.toMillis(data.time));
            durationView.setText(time);
            //标题
            titleView.setText(data.title);
            //收藏
            if(data.isInterested){
                favoriteView.setImageResource(R.drawable.ic_vs_fav);
            }else{
                favoriteView.setImageResource(R.drawable.ic_vs_unfav);
            }
            //主播头像 && 主播昵称
            anchorView.loadPhotoUrl(data.photoURL);
            anchorNameView.setText(data.firstname);
            // 主播在线状态
            if(data.isCamStatus){
                camTagView.setVisibility(View.VISIBLE);
                chatTagView.setVisibility(View.VISIBLE);
                mailTagView.setVisibility(View.GONE);
                phoneTagView.setVisibility(View.GONE);
            }else if(data.isOnlineStatus){
                camTagView.setVisibility(View.GONE);
                chatTagView.setVisibility(View.VISIBLE);
                mailTagView.setVisibility(View.VISIBLE);
                phoneTagView.setVisibility(View.GONE);
            }else{
                camTagView.setVisibility(View.GONE);
                chatTagView.setVisibility(View.GONE);
                mailTagView.setVisibility(View.VISIBLE);
                phoneTagView.setVisibility(View.GONE);
            }

            viewVideoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holder for the description row; its text comes from string resources, and the entry's own
     * fields are not read.
     */
    static class DescriptionViewHolder extends BaseViewHolder<VSWatchedVideoListItem>{

        private TextView descView;
        private TextView tipsView;

        public DescriptionViewHolder(View item) {
            super(item);
        }

        @Override
        public void setData(VSWatchedVideoListItem data, int position) {
            descView.setText(R.string.video_show_request_unlocked_list_tips);

            final String fullStr = context.getResources().getString(R.string.premium_video_request_click_guide_full);
            String subStr = context.getResources().getString(R.string.premium_video_request_click_guide_span);
            // Only the part of the guide text that matches subStr becomes clickable, from its
            // first occurrence to that index plus subStr's length.
            SpannableString spannableString = new SpannableString(fullStr);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    VideoShowUtil.openHowItWorks(context);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn in the current website's color and underlined, in place of
                    // the default link style.
                    ds.setColor(ContextCompat.getColor(context, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                    ds.setUnderlineText(true);
                }
            }, fullStr.indexOf(subStr), fullStr.indexOf(subStr) + subStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsView.setText(spannableString);
            // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan, so
            // the link would not open.
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bindItemView(View item) {
            descView = f(R.id.tvDesc);
            tipsView = f(R.id.tvClickTips);
        }
    }

    /**
     * Implemented by the screen hosting the list to handle the view-video and favorite actions for
     * a row.
     */
    public interface OnVideoActionListener{
        void onViewVideoClick(VSWatchedVideoListItem item);
        void onFavoriteClick(VSWatchedVideoListItem item);
    }

}
