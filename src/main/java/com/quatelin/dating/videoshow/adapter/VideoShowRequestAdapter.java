/*
 * Displays a list of video unlock requests in one of two modes, Access or Pending, which is fixed
 * when the adapter is built and passed to every holder. A row whose videoRequestId is empty is
 * shown as a description header. Every other row is a video card. Click listeners are attached
 * once per holder in initViewHolder and look up the item at click time through
 * getPosition(holder), while setData fills the views each time a row is bound. The view-key,
 * reminder and favourite buttons report to an OnRequestActionListener set from outside. The
 * avatar, name, thumbnail and contact tags open activities directly.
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
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.VSUnlockVideoItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.ButtonRaisedRectangleBgForWebSiteFilter;
import com.quatelin.view.LadyCircleImageView;
import com.xiao.nicevideoplayer.NiceUtil;

/**
 * Video Show: mail list of video show request or granted
 * a) RequestType.Pending：请求审核表，最后请求时间 (lastSendTime)
 * b) RequestType.Access：已授权表，过期时间 (codeExpireTime)
 */
public class VideoShowRequestAdapter extends BaseRecyclerViewAdapter<VSUnlockVideoItem, BaseViewHolder> {

    //adapter view type
    private static final int viewTypeDescription = 10000;


    /**
     * Selects which date field a card shows (codeExpireTime for Access, lastSendTime for Pending)
     * and which bottom button is visible. Every check in this file tests only `== Access`, so any
     * other value, null included, takes the Pending branch.
     */
    public enum RequestType{
        /**
         * 已通过审核视频的列表
         */
        Access,

        /**
         * 需要请求审核视频的列表
         */
        Pending,
    }

    /**
     * Stays null until setActionListener is called. While it is null, taps on view-key,
     * send-reminder and favourite are dropped silently.
     */
    private OnRequestActionListener actionListener;
    /**
     * The default is overwritten by the constructor, so it only holds for a holder built before
     * that assignment.
     */
    private RequestType requestType = RequestType.Access;


    public VideoShowRequestAdapter(Context context, RequestType requestType) {
        super(context);
        this.requestType = requestType;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one makes the row a description
     * header of type 10000. All other rows keep the base class's type.
     */
    @Override
    public int getItemViewType(int position) {
        //没有videoRequestId的是说明项
        if (TextUtils.isEmpty(mList.get(position).videoRequestId)){
            return viewTypeDescription;
        }
        return super.getItemViewType(position);
    }


    @Override
    public void convertViewHolder(final BaseViewHolder holder, VSUnlockVideoItem itemBean, int position) {
        // Binding is handed to the holder, so the holder's own setData (description or video card)
        // is the one that runs.
        holder.setData(itemBean, position);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        // This mapping must agree with getLayoutId for the same viewType. Otherwise a holder's
        // findView calls would look up ids in the wrong layout.
        if (viewType == viewTypeDescription){
            return new DescriptionViewHolder(view, requestType);
        }
        return new VideoItemViewHolder(view, requestType);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Pairs type 10000 with the description layout, which DescriptionViewHolder reads tvDesc
        // and tvClickTips from.
        if (viewType == viewTypeDescription){
            return R.layout.view_video_show_request_description;
        }
        return R.layout.adapter_video_show_request_item;
    }

    @Override
    public void initViewHolder(final BaseViewHolder holder) {
        // Taps on the whole row are forwarded with the current adapter position.
        // ButtonUtils.isFastDoubleClick, keyed by the view id, filters out rapid repeat taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ButtonUtils.isFastDoubleClick(view.getId()) && null != mOnItemClickListener){
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });

        // Only video cards have these child views. A description holder gets just the row listener
        // above.
        if (holder instanceof VideoItemViewHolder){
            VideoItemViewHolder holderItem = (VideoItemViewHolder)holder;

            //button: view key
            holderItem.viewKeyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ButtonUtils.isFastDoubleClick(view.getId()) && null != actionListener){
                        // The item is read at click time rather than captured when the listener is
                        // made. A recycled holder bound to a different row therefore reports the
                        // item it currently shows.
                        VSUnlockVideoItem clickItem = getItemBean(getPosition(holder));
                        actionListener.onViewKeyClick(clickItem);
                    }
                }
            });

            //button: send reminder
            holderItem.sendReminderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ButtonUtils.isFastDoubleClick(view.getId()) && null != actionListener){
                        VSUnlockVideoItem clickItem = getItemBean(getPosition(holder));
                        actionListener.onSendReminderClick(clickItem);
                    }
                }
            });

            //imageview: favorite
            holderItem.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ButtonUtils.isFastDoubleClick(view.getId()) && null != actionListener){
                        VSUnlockVideoItem clickItem = getItemBean(getPosition(holder));
                        actionListener.onFavoriteClick(clickItem);
                    }
                }
            });

            //view: video anchor avatar

            holderItem.anchorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar and the name both open the anchor's detail screen for womanId. If
                    // no item is found at the position, the tap does nothing.
                    if (!ButtonUtils.isFastDoubleClick(v.getId())){
                        final VSUnlockVideoItem clickItem = getItemBean(getPosition(holder));
                        if (null != clickItem){
                            LadyDetailActivity.launch(mContext, clickItem.womanId, true, false);
                        }
                    }
                }
            });

            // view: video anchor name
            holderItem.anchorNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())){
                        final VSUnlockVideoItem clickItem = getItemBean(getPosition(holder));
                        if (null != clickItem){
                            LadyDetailActivity.launch(mContext, clickItem.womanId, true, false);
                        }
                    }
                }
            });

            //imageview: video thumb
            holderItem.thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ButtonUtils.isFastDoubleClick(view.getId())){
                        VSUnlockVideoItem clickItem = getItemBean(getPosition(holder));
                        if (null != clickItem){
                            // The thumbnail opens the video detail screen for this item's videoId
                            // and womanId.
                            VideoShowDetailActivity.launch(mContext, clickItem.videoId, clickItem.womanId);
                        }
                    }
                }
            });

            // The mail, chat and cam tags open mail editing, live chat or a cam call for womanId.
            // They skip the fast-double-click filter that the other controls use. Which of them
            // can be tapped depends on the visibility set in setData.
            holderItem.mailTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final VSUnlockVideoItem clickItem = getItemBean(getPosition(holder));
                    // The empty strings fill the last three arguments of the mail-edit launch, and
                    // the reply type is DEFAULT.
                    EMFEditActivity.launchEMFEditActivity(mContext, clickItem.womanId, RequestJniEMF.ReplyType.DEFAULT, "", "", "");
                }
            });

            holderItem.chatTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final VSUnlockVideoItem clickItem = getItemBean(getPosition(holder));
                    ChatActivity.launchChatActivity(mContext, clickItem.womanId, clickItem.firstName, clickItem.photoURL);
                }
            });

            holderItem.camTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final VSUnlockVideoItem clickItem = getItemBean(getPosition(holder));
                    AnswerCallActivity.startIfAllowed(mContext, clickItem.womanId, clickItem.firstName);
                }
            });
        }
    }

    /**
     * 外部Listener设置
     * @param listener
     */
    public void setActionListener(OnRequestActionListener listener){
        // Replaces any earlier listener. Passing null turns the three action callbacks back off.
        this.actionListener = listener;
    }

    /**
     * 动作监听接口
     */
    public interface OnRequestActionListener{

        /**
         * View key 事件
         */
        void onViewKeyClick(VSUnlockVideoItem item);

        /**
         * Send reminder 事件
         */
        void onSendReminderClick(VSUnlockVideoItem item);

        /**
         * 标记喜爱事件
         */
        void onFavoriteClick(VSUnlockVideoItem item);
    }

    /**
     * Header row. It shows the tip that matches the mode, then a sentence with a clickable part
     * that opens the how-it-works page.
     */
    static class DescriptionViewHolder extends BaseViewHolder<VSUnlockVideoItem>{

        private RequestType requestType = RequestType.Access;
        private TextView descText;
        private TextView clickTipsText;

        public DescriptionViewHolder(View itemView, RequestType requestType) {
            super(itemView);
            this.requestType = requestType;
        }

        @Override
        public void setData(VSUnlockVideoItem itemBean, final int position) {
            // Access uses the granted-list tip, and any other mode uses the pending-list tip.
            if (requestType == RequestType.Access){
                descText.setText(R.string.video_show_request_granted_list_tips);
            }
            else{
                descText.setText(R.string.video_show_request_pending_list_tips);
            }

            // desc is the full sentence and spanText is the part inside it that becomes a link.
            String desc = context.getResources().getString(R.string.premium_video_request_click_guide_full);
            String spanText = context.getResources().getString(R.string.premium_video_request_click_guide_span);
            SpannableString spanString = new SpannableString(desc);
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    VideoShowUtil.openHowItWorks(context);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link colour is read from the current website config each time the span
                    // is drawn, so it follows the site in use at draw time.
                    ds.setColor(ContextCompat.getColor(context, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                    ds.setUnderlineText(true);
                }
            };
            // The span covers the first occurrence of spanText in desc. For example, desc "Tap
            // here to learn" with spanText "here" gives start 4 and end 8. If spanText does not
            // occur, indexOf returns -1 and setSpan rejects the range, so both strings must keep
            // that containment.
            spanString.setSpan(span, desc.indexOf(spanText), desc.indexOf(spanText) + spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickTipsText.setText(spanString);
            // Without LinkMovementMethod, touches on the TextView never reach the ClickableSpan.
            clickTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bindItemView(View itemView) {
            // setData writes to these two views, so the ids must exist in
            // view_video_show_request_description.
            descText = findView(R.id.tvDesc);
            clickTipsText = findView(R.id.tvClickTips);
        }
    }

    /**
     * view holder
     */
    static class VideoItemViewHolder extends BaseViewHolder<VSUnlockVideoItem> {

        /**
         * Copied from the adapter and decides the date label and button set for this card.
         */
        private RequestType requestType = RequestType.Access;

        //View by id
        private TextView dateText; //日期：a)最后请求时间；b)过期时间
        private ImageView newTag; //new标记
        private SimpleDraweeView thumbView; //video缩率图
        private TextView durationText; //时间
        private TextView titleText; //video标题
        private ImageView favoriteIcon; //お気に入り
        private LadyCircleImageView anchorAvatar; //video 主播头像
        private TextView anchorNameText; //video 主播名称
        private ButtonRaisedQN sendReminderButton; //发送提醒按钮
        private ButtonRaisedQN viewKeyButton; //查看View按钮

        private ImageView mailTag;
        private ImageView chatTag;
        private ImageView camTag;
        private ImageView phoneTag;

        public VideoItemViewHolder(View itemView, RequestType requestType) {
            super(itemView);
            this.requestType = requestType;
        }

        /**
         * Every view that setData or the adapter's listeners touch is looked up here. A missing id
         * leaves its field null, and the first use of that field fails.
         */
        @Override
        public void bindItemView(View itemView) {
            //findView By id
            dateText = findView(R.id.tvDate);
            newTag = findView(R.id.ivNew);
            thumbView = findView(R.id.ivVideoThumb);
            durationText = findView(R.id.tvDuration);
            titleText = findView(R.id.tvVideoTitle);
            favoriteIcon = findView(R.id.ivFavorite);
            anchorAvatar = findView(R.id.civAnchor);
            anchorNameText = findView(R.id.tvAnchorName);
            sendReminderButton = findView(R.id.btnSendReminder);
            viewKeyButton = findView(R.id.btnViewKey);
            chatTag = findView(R.id.img_chat_tag);
            camTag = findView(R.id.img_cam_tag);
            mailTag = findView(R.id.img_mail_tag);
            phoneTag = findView(R.id.img_phone_tag);
        }

        @Override
        public void setData(VSUnlockVideoItem itemBean, int position) {
            // Access shows codeExpireTime as an expiry date, and Pending shows lastSendTime as the
            // last request date. Both are formatted with FORMAT_SHOW_MONTH_YEAR_DATE at the offset
            // returned by TimeUtils.getZeroOffset.
            if (this.requestType == RequestType.Access){
                //format the date text
                String strDate = TimeUtils.formatTime(DateUtil.FORMAT_SHOW_MONTH_YEAR_DATE, TimeUtils.getZeroOffset(), itemBean.codeExpireTime);
                dateText.setText(context.getResources().getString(R.string.video_show_request_expiry_date, strDate));
            }
            else{
                //format the date text
                String strDate = TimeUtils.formatTime(DateUtil.FORMAT_SHOW_MONTH_YEAR_DATE, TimeUtils.getZeroOffset(), itemBean.lastSendTime);
                dateText.setText(context.getResources().getString(R.string.video_show_request_last_request, strDate));
            }

            //thumb url
            //fresco load
            int thumCornerRadius = DisplayUtil.dip2px(context, 3);
            // The thumbnail loads at a 100dp target size, with a D8D8D8 placeholder colour and 3dp
            // rounded corners.
            FrescoLoadUtil.loadUrl(context, thumbView, itemBean.thumbURL, DisplayUtil.dip2px(context, 100), R.color.color_D8D8D8, thumCornerRadius);

            //video playing time
            long duration = TimeUtils.toMillis(itemBean.time);
            String time = NiceUtil.formatTime(duration);
            durationText.setText(time);

            //title
            titleText.setText(itemBean.title);

            //imageview: video favorite
            if (itemBean.isInterested){//收藏
                // The filled icon marks an item the user is interested in, and the outline icon
                // marks one they are not.
                favoriteIcon.setImageResource(R.drawable.ic_vs_fav);
            }else{//未收藏
                favoriteIcon.setImageResource(R.drawable.ic_vs_unfav);
            }

            //video anchor photo
            anchorAvatar.loadPhotoUrl(itemBean.photoURL);

            //video anchor name
            anchorNameText.setText(itemBean.firstName);

            //status tag
            if (itemBean.isCamStatus){
                //cam
                camTag.setVisibility(View.VISIBLE);
                chatTag.setVisibility(View.VISIBLE);
                mailTag.setVisibility(View.GONE);
                phoneTag.setVisibility(View.GONE);
            }
            else if (itemBean.isOnlineStatus){
                //livechat
                camTag.setVisibility(View.GONE);
                chatTag.setVisibility(View.VISIBLE);
                mailTag.setVisibility(View.VISIBLE);
                phoneTag.setVisibility(View.GONE);
            }
            else{
                //mail
                camTag.setVisibility(View.GONE);
                chatTag.setVisibility(View.GONE);
                mailTag.setVisibility(View.VISIBLE);
                phoneTag.setVisibility(View.GONE);
            }

            //按钮逻辑
            if (this.requestType == RequestType.Access){
                sendReminderButton.setVisibility(View.GONE);
                viewKeyButton.setVisibility(View.VISIBLE);

                //new标记(是否已读)
                if (itemBean.isEmfRead){//已读
                    newTag.setVisibility(View.GONE);

                    //底部按钮背景色
                    viewKeyButton.setBackgroundResource(R.drawable.rectangle_solid_fffffd_e5e9ef_radius_4);
                    //按钮文本颜色
                    viewKeyButton.setButtonTitleColor(context.getResources().getColor(R.color.color_383838));
                }
                else{//未读
                    newTag.setVisibility(View.VISIBLE);

                    //底部按钮背景色
                    viewKeyButton.setBgResFilter(new ButtonRaisedRectangleBgForWebSiteFilter());
                    //按钮文本颜色
                    viewKeyButton.setButtonTitleColor(context.getResources().getColor(R.color.white));
                }
            }
            else{
                // In Pending mode only the send-reminder button is shown, and the "new" badge is
                // always hidden. VideoShowUtil.isUnlockExpired picks the style: an expired item
                // gets the light background with 383838 text, and any other item gets the f8f8f8
                // background with 999999 text. Only the look changes, and the click listener from
                // initViewHolder stays attached in both cases.
                sendReminderButton.setVisibility(View.VISIBLE);
                viewKeyButton.setVisibility(View.GONE);
                newTag.setVisibility(View.GONE);

                //判断enable or disable 灰色
                if (VideoShowUtil.isUnlockExpired(itemBean)){
                    //底部按钮背景色
                    sendReminderButton.setBackgroundResource(R.drawable.rectangle_solid_fffffd_e5e9ef_radius_4);
                    //按钮文本颜色
                    sendReminderButton.setButtonTitleColor(context.getResources().getColor(R.color.color_383838));
                }
                else{
                    //底部按钮背景色
                    sendReminderButton.setBackgroundResource(R.drawable.rectangle_solid_f8f8f8_f5f2f2_radius_4);
                    //按钮文本颜色
                    sendReminderButton.setButtonTitleColor(context.getResources().getColor(R.color.color_999999));
                }
            }
        }
    }
}
