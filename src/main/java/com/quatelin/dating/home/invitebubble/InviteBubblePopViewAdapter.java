/*
 * Binds BubbleMessage invitations to rows of item_invite_bubble_pop_view. The adapter reads icon
 * sizes, two text colours and a 12 dp emoji size once in its constructor. In initViewHolder it
 * hands these, with one shared AvatarTransformer, to each holder. bindItemView looks up a row's
 * views and styles the progress bar and the multicoloured site label once per holder. setData runs
 * on every bind: it fills the fields common to all messages and resets state that earlier binds
 * may have changed. A switch on messageType then picks the name row, button text, progress
 * drawable and extra decorations.
 */
package com.quatelin.dating.home.invitebubble;

import app.chat.cache.EmotionManager;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.AvatarTransformer;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.bubble.BubbleHelper;
import com.quatelin.manager.model.inviteBubble.BubbleMessageType;
import com.quatelin.manager.model.inviteBubble.BubbleMessage;
import com.quatelin.view.LadyCircleImageView;

public class InviteBubblePopViewAdapter extends BaseRecyclerViewAdapter<BubbleMessage, InviteBubblePopViewAdapter.InviteBubblePopViewHolder> {
    /**
     * Pixel sizes taken from BubbleHelper for the large and small avatars; every holder passes
     * them to loadPhotoUrl.
     */
    private int iconBigSize,iconSmallSize;
    private int colorBlack,colorOrange;
    private int emojiSize;
    private AvatarTransformer imageGetter;

    private BubbleHelper bubbleHelper;
    public InviteBubblePopViewAdapter(Context context, BubbleHelper bubbleHelper){
        super(context);
        this.bubbleHelper = bubbleHelper;
        this.iconBigSize = bubbleHelper.getIconBigSize();
        this.iconSmallSize = this.bubbleHelper.getIconSmallSize();
        colorBlack =  ContextCompat.getColor(context, R.color.live_text_color_black);
        colorOrange = ContextCompat.getColor(context, R.color.text_color_orange);

        // 12 dp converted to pixels. It is used as both size arguments of the transformer and as
        // the emoji width and height in setData.
        emojiSize = DisplayUtil.dip2px(context, 12.0F);
        // One transformer serves the whole adapter; every holder receives this same instance.
        imageGetter = new AvatarTransformer(mContext, emojiSize, emojiSize);
    }

    @Override
    public void convertViewHolder(InviteBubblePopViewHolder holder, BubbleMessage data, int position) {
        holder.setData(data, position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_invite_bubble_pop_view;
    }

    @Override
    public InviteBubblePopViewHolder getViewHolder(View view, int viewType) {
        return new InviteBubblePopViewHolder(view);
    }

    @Override
    public void initViewHolder(final InviteBubblePopViewHolder viewHolder) {
        // Runs once per created holder, not once per bind. Values pushed here therefore stay with
        // the holder across recycling, and setData never changes them.
        this.bubbleHelper.setupItemView(viewHolder.itemView);
        viewHolder.setIconSizes(iconBigSize, iconSmallSize);
        viewHolder.setColors(colorBlack, colorOrange);
        viewHolder.setImageGetter(imageGetter);
        viewHolder.setEmojiSize(emojiSize);
        // Only taps on the progress bar reach the item listener. The position is looked up through
        // getPosition at click time rather than captured when the holder is created.
        viewHolder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                }
            }
        });
    }

    public static class InviteBubblePopViewHolder extends BaseViewHolder<BubbleMessage> {

        public ProgressBar progressBar;
        private ImageView freeTagIcon,hotTagIcon, liveTagIcon,camShareIcon,siteLogoIcon;
        private TextView hangOutText, descText, liveTagText,liveNameText,qnNameText;
        private LadyCircleImageView userBigAvatar,userSmallAvatar;
        private View contentLayout,qnNameLayout, liveNameLayout;

        /**
         * Filled in by the adapter's setters. They stay 0 until those run, and setData reads
         * iconBigWH, iconSmallWH and emojiWH.
         */
        private int iconBigWH,iconSmallWH, emojiWH;
        private int colorBlack, colorOrange;
        private AvatarTransformer imageGetter;

        public InviteBubblePopViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View convertView) {
            userBigAvatar = (LadyCircleImageView) findView(R.id.item_hang_out_msg_pop_iv_user_big);
            userSmallAvatar = (LadyCircleImageView) findView(R.id.item_hang_out_msg_pop_iv_user_small);
            liveTagIcon = (ImageView) findView(R.id.item_hang_out_msg_pop_iv_live_tag);
            //qn name
            qnNameLayout = findView(R.id.item_hang_out_msg_pop_rl_user_name_qn);
            qnNameText = (TextView) findView(R.id.item_hang_out_msg_pop_tv_user_name_qn);
            camShareIcon = (ImageView) findView(R.id.item_hang_out_msg_pop_iv_user_name_qn_camshare);
            //live name
            liveNameLayout = findView(R.id.item_hang_out_msg_pop_rl_user_name_live);
            liveNameText = (TextView) findView(R.id.item_hang_out_msg_pop_tv_user_name_live);
            liveTagText = (TextView) findView(R.id.item_hang_out_msg_pop_tv_user_name_live_tag);

            descText = (TextView) findView(R.id.item_hang_out_msg_pop_tv_desc);
            //TAG
            freeTagIcon = (ImageView) findView(R.id.item_hang_out_msg_pop_iv_free_tag);
            hangOutText = (TextView)findView(R.id.item_hang_out_msg_pop_tv_hang_out);
            progressBar = (ProgressBar)findView(R.id.item_hang_out_msg_pop_pb);
            hotTagIcon = (ImageView) findView(R.id.item_hang_out_msg_pop_iv_hot_tag);
            //Site
            siteLogoIcon = (ImageView) findView(R.id.item_hang_out_msg_pop_iv_site_logo);
            //Content
            contentLayout = findView(R.id.item_hang_out_msg_pop_ll_content);
            // Must come after the lookups above, because it uses progressBar and liveTagText.
            setupProgress();
        }

        private void setupProgress() {
            // The bar's scale is 0 to 100, matching the value from BubbleHelper.getProgress. A
            // secondary progress of 100 fills the secondary track across the whole bar.
            progressBar.setMax(100);
            progressBar.setSecondaryProgress(100);
            applySiteNameSpans();
        }

        private void applySiteNameSpans() {
            // 仅需要设定一次
            SpannableString spannable = new SpannableString("From CharmLive");
            // Each key is coloured at its first occurrence. Charm covers indices 5 to 10 (end
            // exclusive), and the letters of Live each get their own colour at 10, 11, 12 and 13,
            // because none of them appears earlier in the label.
            applyColorSpan(spannable, "From CharmLive", "From", "#383838");
            applyColorSpan(spannable, "From CharmLive", "Charm", "#1772FA");
            applyColorSpan(spannable, "From CharmLive", "L", "#FF6600");
            applyColorSpan(spannable, "From CharmLive", "i", "#9B38CD");
            applyColorSpan(spannable, "From CharmLive", "v", "#669900");
            applyColorSpan(spannable, "From CharmLive", "e", "#0099FF");
            liveTagText.setText(spannable);
        }

        private void applyColorSpan(SpannableString spString, String formatString, String key, String color){
            // indexOf finds only the first match, so a key that appears twice is coloured just
            // once. The span ends at start plus the key's length, exclusive.
            int fromStartIndex = formatString.indexOf(key);
            spString.setSpan( new ForegroundColorSpan(Color.parseColor(color)), fromStartIndex, fromStartIndex + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        public void setEmojiSize(int emojiSize) {
            this.emojiWH = emojiSize;
        }

        public void setIconSizes(int iconBigSize, int iconSmallSize) {
            this.iconBigWH = iconBigSize;
            this.iconSmallWH = iconSmallSize;
        }

        public void setImageGetter(AvatarTransformer imageGetter) {
            this.imageGetter = imageGetter;
        }

        public void setColors(int colorBlack, int colorOrange) {
            this.colorBlack = colorBlack;
            this.colorOrange = colorOrange;
        }

        /**
         * Shows exactly one of the two name rows. For the QN-style row it also hides the live tag
         * and the small avatar; otherwise those two are left to the caller, and each CL case sets
         * them itself.
         */
        private void switchNameLayout(boolean isLoveNest) {
            qnNameLayout.setVisibility(isLoveNest ? View.VISIBLE : View.GONE);
            liveNameLayout.setVisibility(isLoveNest ? View.GONE : View.VISIBLE);
            if (isLoveNest) {
                liveTagIcon.setVisibility(View.GONE);
                userSmallAvatar.setVisibility(View.GONE);
            }
        }

        /**
         * Sets the live name colour to black, whatever the two flags are.
         */
        private void updateNameTextColor(boolean isLoveNest, boolean isContact) {
            //恢复默认值
            liveNameText.setTextColor(colorBlack);
        }


        private void setHotTagVisible(boolean isvisible) {
            hotTagIcon.setVisibility(isvisible?View.VISIBLE:View.GONE);
        }

        /**
         * The cast requires contentLayout to sit in a FrameLayout. true gives a 7 dp top margin
         * and false removes it.
         */
        private void setContentTopMargin(boolean others) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
            if (others) {
                layoutParams.topMargin = DisplayUtil.dip2px(context, 7.0F);
            } else {
                layoutParams.topMargin = 0;
            }

            contentLayout.setLayoutParams(layoutParams);
        }

        private void setSiteLogo(@DrawableRes int drawable) {
            siteLogoIcon.setVisibility(View.VISIBLE);
            siteLogoIcon.setImageResource(drawable);
        }

        private void setQnNameText(BubbleMessage bubbleMessage) {
            // A null message gives an empty name. anchorName X with age 25 gives "X ,25"; an age
            // of 0 or less shows the name alone.
            String name = "";
            if (bubbleMessage != null) {
                if (bubbleMessage.age > 0) {
                    name = bubbleMessage.anchorName + " ," + bubbleMessage.age;
                } else {
                    name = bubbleMessage.anchorName;
                }
            }
            qnNameText.setText(name);
        }

        /**
         * 重置气泡所有展示图
         */
        private void resetBubbleViews(){
            //重置上边距
            setContentTopMargin(false);
            //重置热门标签
            setHotTagVisible(false);
            //隐藏logo
            siteLogoIcon.setVisibility(View.GONE);
        }

        /**
         * 填充父view
         */
        private void fillParentWidth() {
            // Called at the end of every bind, so the hang-out text always spans its parent's
            // width whatever the case did.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hangOutText.getLayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            hangOutText.setLayoutParams(layoutParams);
        }

        @Override
        public void setData(BubbleMessage data, int position) {
            // CL one-on-one and hangout descriptions go through EmotionManager with emoji sized
            // emojiWH. Every other type goes through the shared AvatarTransformer.
            if (data.messageType == BubbleMessageType.CLOneOnOne
                    || data.messageType == BubbleMessageType.CLHangout) {
                descText.setText(EmotionManager.getInstance().toSpannable(context, data.inviteDescription, emojiWH, emojiWH));
            } else {
                descText.setText(imageGetter.toSpanned(data.inviteDescription));
            }
            // This is the same progress value the pop view treats as expired at zero or below,
            // shown on the bar whose max is 100.
            progressBar.setProgress(BubbleHelper.getProgress(data.firstShowTime, data.maxShowTime));
            // Reset to white on every bind, because the site-specific chat cases below recolour
            // the border and holders are recycled.
            userBigAvatar.setBorderColor(0xFFFFFFFF);
            if (!TextUtils.isEmpty(data.anchorPhotoUrl)) {
                userBigAvatar.loadPhotoUrl(data.anchorPhotoUrl, iconBigWH);
            } else {
                // Clears the image so a recycled row does not keep the previous anchor's photo.
                userBigAvatar.setImageDrawable(null);
            }
            //free tag
            if(data.messageType == BubbleMessageType.CLHangout){
                freeTagIcon.setVisibility(View.GONE);
            }else {
                freeTagIcon.setVisibility(data.isFree ? View.VISIBLE : View.GONE);
            }
            // Hidden by default; only the QNCamShare case shows it again.
            camShareIcon.setVisibility(View.GONE);
            //重置布局显示
             resetBubbleViews();
             //根据邀请消息类型解析不同数据
            switch (data.messageType) {
                // The CL cases use the live name row with the plain anchor name. They differ in
                // button text, progress drawable, and whether the live tag or the small avatar is
                // shown.
                case CLLiveChat: //live chat邀请
                    switchNameLayout(false);
                    liveNameText.setText(data.anchorName);
                    updateNameTextColor(false, data.isFriend);
                    hangOutText.setText(R.string.Chat_now);
                    progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bubble_chat_progress_bg));

                    liveTagIcon.setVisibility(View.VISIBLE);
                    userSmallAvatar.setVisibility(View.GONE);
                    break;
                case CLOneOnOne:
                    switchNameLayout(false);
                    liveNameText.setText(data.anchorName);
                    updateNameTextColor(false, data.isFriend);
                    hangOutText.setText(R.string.One_on_One);

                    progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bubble_live_oneonone_progress_bg));
                    liveTagIcon.setVisibility(View.VISIBLE);
                    userSmallAvatar.setVisibility(View.GONE);
                    break;
                case CLHangout: //hangout邀请
                    switchNameLayout(false);
                    liveNameText.setText(data.anchorName);
                    updateNameTextColor(false, data.isFriend);
                    hangOutText.setText(R.string.Hand_out);

                    progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.pb_orange_bg));
                    liveTagIcon.setVisibility(View.GONE);
                    // Hangout is the only case that shows the small avatar. The friend photo is
                    // loaded at the small icon size when its URL is not empty.
                    userSmallAvatar.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.anchorFriendPhotoUrl)) {
                        userSmallAvatar.loadPhotoUrl(data.anchorFriendPhotoUrl, iconSmallWH);
                    }
                    break;
                case QNCamShare: //qn邀请cam
                    // The QN cases switch to the QN name row, which also hides the live tag and
                    // the small avatar, and show the name with age.
                    switchNameLayout(true);
                    setQnNameText(data);
                    updateNameTextColor(true, data.isFriend);
                    camShareIcon.setVisibility(View.VISIBLE);
                    hangOutText.setText(R.string.camshare);
                    progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bubble_cam_progress_bg));
                    break;
                case QNLiveChat: //qn chat
                    switchNameLayout(true);
                    setQnNameText(data);
                    updateNameTextColor(true, data.isFriend);
                    hangOutText.setText(R.string.Chat_now);
                    progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bubble_chat_progress_bg));
                    break;
                // Both site-specific chat types share this code. Only the logo and the site whose
                // colour tints the avatar border differ, chosen by the type check below.
                case QNLiveChat_FROM_CD: //qn cd chat
                case QNLiveChat_FROM_LD: //qn ld chat
                    switchNameLayout(true);
                    setQnNameText(data);
                    updateNameTextColor(true, data.isFriend);
                    hangOutText.setText(R.string.Chat_now);
                    progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.bubble_chat_progress_bg));

                    // The extra top margin, hot tag and logo set here are undone by
                    // resetBubbleViews at the start of the next bind.
                    setContentTopMargin(true);
                    //设置热门标签图标
                    setHotTagVisible(data.shown);
                    //设置site logo
                    WebSiteConfigManager.WebSiteType webSiteType;
                    // Only these two types reach this point, so anything that is not the LD
                    // variant is treated as the CD variant.
                    if(data.messageType == BubbleMessageType.QNLiveChat_FROM_LD){
                        setSiteLogo(R.drawable.ic_bubble_logo_ld);
                        webSiteType = WebSiteConfigManager.WebSiteType.LatamDate;
                    }else{
                        setSiteLogo(R.drawable.ic_bubble_logo_cd);
                        webSiteType = WebSiteConfigManager.WebSiteType.CharmDate;
                    }
                    //设置头像框颜色
                    WebSiteBean charmDateWebSite = WebSiteConfigManager.getInstance().getWebsiteByWebType(webSiteType);
                    // The border colour comes from the colour resource of the chosen site's bean.
                    userBigAvatar.setBorderColor(ContextCompat.getColor(context, charmDateWebSite.getSiteColor()));
                    break;
                // Other types get only the common fields and the resets done before the switch.
                default:
                    break;
            }
            fillParentWidth();
        }
    }

}
