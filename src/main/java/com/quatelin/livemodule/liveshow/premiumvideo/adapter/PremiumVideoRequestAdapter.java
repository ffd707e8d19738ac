/*
 * Shows a list of premium video access requests of one kind, granted or pending, fixed when the
 * adapter is built. Any item with an empty requestId becomes a description row with a clickable
 * guide link; the others become request cards. The request type goes into each holder, which then
 * picks date text, buttons and styling from it. Row taps go to the base item listener. The key,
 * reminder and favourite buttons go to OnRequestActionListener, while the anchor avatar, anchor
 * name and thumbnail open the profile or detail screens directly.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoAccessKeyItem;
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

/**
 * 功能: 用于展示PV请求列表Item的适配器
 */
public class PremiumVideoRequestAdapter extends BaseRecyclerViewAdapter<LSPremiumVideoAccessKeyItem, BaseViewHolder> {

    /**
     * getLayoutId and getViewHolder both test for this value to tell description rows from request
     * rows.
     */
    private static final int VIEW_TYPE_DESCRIPTION = 10000;

    private OnRequestActionListener listener;
    /**
     * The constructor replaces this default; if null is passed, each check against Granted fails,
     * so holders fall through to the Pending texts and buttons.
     */
    private RequestType requestType = RequestType.Granted;

    public PremiumVideoRequestAdapter(Context context, RequestType requestType) {
        super(context);
        this.requestType = requestType;
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so an item with no requestId in
        // either form is drawn as the description row.
        if(TextUtils.isEmpty(mList.get(position).requestId)) {
            return VIEW_TYPE_DESCRIPTION;
        }
        // All other rows keep the base type, which getLayoutId and getViewHolder map to the
        // request card.
        return super.getItemViewType(position);
    }

    @Override
    public int getLayoutId(int viewType) {
        if(viewType == VIEW_TYPE_DESCRIPTION) {
            return R.layout.view_premium_video_request_description;
        } else {
            return R.layout.adapter_premium_video_request_item;
        }
    }

    @Override
    public void convertViewHolder(BaseViewHolder holder, LSPremiumVideoAccessKeyItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int viewType) {
        if(viewType == VIEW_TYPE_DESCRIPTION) {
            return new DescriptionViewHolder(itemView, requestType);
        } else {
            return new RequestItemViewHolder(itemView, requestType);
        }
    }

    @Override
    public void initViewHolder(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row, including description rows, sends its tap to the base class's
                // mOnItemClickListener with the holder's current position.
                if(!ButtonUtils.isFastDoubleClick(v.getId()) && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });

        // Only request cards have these buttons, so description rows get just the row tap set
        // above.
        if(holder instanceof RequestItemViewHolder) {
            RequestItemViewHolder itemHolder = (RequestItemViewHolder) holder;
            itemHolder.viewKeyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId()) && listener != null) {
                        // The item is fetched at tap time from the holder's current position, so a
                        // recycled holder acts on the item it now shows.
                        LSPremiumVideoAccessKeyItem itemBean = getItemBean(getPosition(holder));
                        listener.onViewKeyClick(itemBean);
                    }
                }
            });

            itemHolder.reminderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId()) && listener != null) {
                        LSPremiumVideoAccessKeyItem itemBean = getItemBean(getPosition(holder));
                        listener.onSendReminderClick(itemBean);
                    }
                }
            });

            itemHolder.favoriteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId()) && listener != null) {
                        LSPremiumVideoAccessKeyItem itemBean = getItemBean(getPosition(holder));
                        listener.onFavoriteClick(itemBean);
                    }
                }
            });

            itemHolder.anchorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())) {
                        LSPremiumVideoAccessKeyItem itemBean = getItemBean(getPosition(holder));
                        if(itemBean != null){
                            // Opens the profile on its Album tab for the anchorId held in the
                            // item's nested premiumVideoInfo.
                            AnchorProfileActivity.start(mContext,mContext.getResources().getString(R.string.live_webview_anchor_profile_title), itemBean.premiumVideoInfo.anchorId,false, AnchorProfileActivity.TagType.Album);
                        }
                    }
                }
            });

            itemHolder.anchorNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())) {
                        LSPremiumVideoAccessKeyItem itemBean = getItemBean(getPosition(holder));
                        if(itemBean != null){
                            // Same target as the avatar tap, so both the avatar and the name lead
                            // to the anchor profile.
                            AnchorProfileActivity.start(mContext,mContext.getResources().getString(R.string.live_webview_anchor_profile_title), itemBean.premiumVideoInfo.anchorId, false, AnchorProfileActivity.TagType.Album);
                        }
                    }
                }
            });

            itemHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())) {
                        LSPremiumVideoAccessKeyItem itemBean = getItemBean(getPosition(holder));
                        if(itemBean != null){
                            // The thumbnail opens the video detail using the nested video and
                            // anchor ids.
                            PremiumVideoDetailActivity.start(mContext, itemBean.premiumVideoInfo.videoId, itemBean.premiumVideoInfo.anchorId);
                        }
                    }
                }
            });

        }
    }

    public void setOnRequestActionListener(OnRequestActionListener listener) {
        this.listener = listener;
    }

    /**
     * 请求列表子项操作事件监听
     */
    public interface OnRequestActionListener {

        /**
         * 查看验证码按钮事件触发
         * @param itemBean
         */
        void onViewKeyClick(LSPremiumVideoAccessKeyItem itemBean);

        /**
         * 发送提醒按钮事件触发
         * @param itemBean
         */
        void onSendReminderClick(LSPremiumVideoAccessKeyItem itemBean);

        /**
         * 收藏按钮事件触发
         * @param itemBean
         */
        void onFavoriteClick(LSPremiumVideoAccessKeyItem itemBean);
    }

    static class DescriptionViewHolder extends BaseViewHolder<LSPremiumVideoAccessKeyItem> {

        private TextView descText;
        private TextView tipsText;
        /**
         * Set from the constructor; the adapter passes its own request type.
         */
        private RequestType requestType = RequestType.Granted;

        public DescriptionViewHolder(View itemView, RequestType requestType) {
            super(itemView);
            this.requestType = requestType;
        }

        @Override
        public void setData(LSPremiumVideoAccessKeyItem data, int position) {
            // Only the intro sentence depends on the type; the guide link below is the same for
            // both lists.
            if(requestType == RequestType.Granted) {
                descText.setText(R.string.premium_video_request_granted_list_tips);
            } else {
                descText.setText(R.string.premium_video_request_pending_list_tips);
            }

            // The span string must occur inside the full string, since indexOf returns -1 when it
            // is missing and setSpan then throws. For example, full "Tap here to learn" and span
            // "here" give the range 4 to 8.
            String fullText = context.getResources().getString(R.string.premium_video_request_click_guide_full);
            String spanText = context.getResources().getString(R.string.premium_video_request_click_guide_span);
            SpannableString spannable = new SpannableString(fullText);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    context.startActivity(
                            WebViewActivity.createIntent(context,
                                    context.getResources().getString(R.string.live_webview_pv_how_it_work_title),
                                    WebViewActivity.UrlIntent.PV_How_it_work,
                                    null,true));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);

                    // Draws the linked part in the link colour with an underline, on top of the
                    // default link drawing from super.
                    ds.setColor(ContextCompat.getColor(context, R.color.color_1E9EFB));
                    ds.setUnderlineText(true);
                }

            }, fullText.indexOf(spanText), fullText.indexOf(spanText) + spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tipsText.setText(spannable);
            // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan, so
            // the link would do nothing.
            tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bindItemView(View parentView) {
            descText = f(R.id.tvDesc);
            tipsText = f(R.id.tvClickTips);
        }
    }

    /**
     * 请求子项ViewHolder
     */
    static class RequestItemViewHolder extends BaseViewHolder<LSPremiumVideoAccessKeyItem> {

        private TextView dateText;
        private ImageView newImage;
        private SimpleDraweeView thumbImage;
        private TextView durationText;
        private TextView titleText;
        private ImageView favoriteImage;
        private AnchorImageView anchorImage;
        private TextView anchorNameText;
        private ButtonRaised reminderButton;
        private ButtonRaised viewKeyButton;

        private RequestType requestType = RequestType.Granted;

        public RequestItemViewHolder(View itemView, RequestType requestType) {
            super(itemView);
            this.requestType = requestType;
        }

        @Override
        public void bindItemView(View parentView) {
            dateText = f(R.id.tvDate);
            newImage = f(R.id.ivNew);
            thumbImage = f(R.id.ivVideoThumb);
            durationText = f(R.id.tvDuration);
            titleText = f(R.id.tvVideoTitle);
            favoriteImage = f(R.id.ivFavorite);
            anchorImage = f(R.id.civAnchor);
            anchorNameText = f(R.id.tvAnchorName);
            reminderButton = f(R.id.btnSendReminder);
            viewKeyButton = f(R.id.btnViewKey);
        }

        @Override
        public void setData(LSPremiumVideoAccessKeyItem data, int position) {
            if(requestType == RequestType.Granted) {
                // validTime and lastSendTime are seconds; multiplying by 1000L gives milliseconds
                // as a long, so large second counts do not overflow an int.
                dateText.setText(context.getResources().getString(R.string.premium_video_request_expiry_date, DateUtil.getYearDateString(data.validTime * 1000L)));
            }else {
                dateText.setText(context.getResources().getString(R.string.premium_video_request_last_request, DateUtil.getYearDateString(data.lastSendTime * 1000L)));
            }

            // 3dp in pixels, passed as the radius for all four corners of the thumbnail.
            int cornerSize = DisplayUtil.dip2px(context, 3f);

            FrescoLoadUtil.loadUrlCenterCrop(context,
                    thumbImage, data.premiumVideoInfo.coverUrlPng,
                    DisplayUtil.dip2px(context, 100),
                    R.color.color_D8D8D8,
                    cornerSize, cornerSize,
                    cornerSize, cornerSize);

            // The duration is turned into milliseconds by TimeUtils.toMillis and then formatted by
            // NiceUtil for the overlay label.
            String durationString = NiceUtil.formatTime(TimeUtils.toMillis(data.premiumVideoInfo.duration));
            durationText.setText(durationString);
            titleText.setText(data.premiumVideoInfo.title);
            if(data.premiumVideoInfo.isInterested) {
                favoriteImage.setImageResource(R.drawable.ic_premium_video_favorite);
            } else {
                favoriteImage.setImageResource(R.drawable.ic_premium_video_unfavorite);
            }
            anchorImage.loadPhotoUrl(data.premiumVideoInfo.anchorAvatarImg);
            anchorNameText.setText(data.premiumVideoInfo.anchorNickname);

            // Granted rows show only the key button; pending rows show only the reminder button
            // and never the new badge.
            if(requestType == RequestType.Granted) {
                reminderButton.setVisibility(View.GONE);
                viewKeyButton.setVisibility(View.VISIBLE);
                // emfReadStatus true means the key was already seen: no badge and a light outline
                // button; false shows the badge and a filled button with white text.
                if(data.emfReadStatus) {
                    newImage.setVisibility(View.GONE);
                    viewKeyButton.setBackgroundResource(R.drawable.rectangle_solid_fffffd_e3e7ee_radius_18);
                    viewKeyButton.setButtonTitleColor(context.getResources().getColor(R.color.color_383838));
                } else {
                    newImage.setVisibility(View.VISIBLE);
                    viewKeyButton.setBackgroundResource(R.drawable.rectangle_solid_00a4fa_0082f5_radius_18);
                    viewKeyButton.setButtonTitleColor(context.getResources().getColor(R.color.white));
                }

            } else {
                reminderButton.setVisibility(View.VISIBLE);
                viewKeyButton.setVisibility(View.GONE);
                newImage.setVisibility(View.GONE);

                // Compares the seconds since the last reminder with limitSeconds. With currentTime
                // 1000 and lastSendTime 900, a limit of 60 gives 100 > 60, true, so the button is
                // styled as active; a limit of 100 or more gives false, so it is greyed.
                boolean notSend = data.currentTime - data.lastSendTime > data.limitSeconds;
                if(notSend) {
                    reminderButton.setBackgroundResource(R.drawable.rectangle_solid_fffffd_e3e7ee_radius_18);
                    reminderButton.setButtonTitleColor(context.getResources().getColor(R.color.color_383838));
                } else {
                    reminderButton.setBackgroundResource(R.drawable.rectangle_solid_f8f9fa_e3e7ee_radius_18);
                    reminderButton.setButtonTitleColor(context.getResources().getColor(R.color.color_999999));
                }
            }
        }
    }

    /**
     * 请求列表类别
     */
    public enum RequestType {

        /**
         * 已授权的请求列表
         */
        Granted,

        /**
         * 未处理的请求列表
         */
        Pending
    }
}
