/*
 * Renders invitation bubbles as RecyclerView rows, each showing the anchor's name, the invitation
 * text, one or two avatars, an action label and a progress bar. The constructor reads the avatar
 * sizes from BubbleHelper and builds one emoji-aware text formatter that every holder shares. For
 * each new holder, initViewHolder lets BubbleHelper prepare the item view, pushes the avatar and
 * emoji sizes into the holder and forwards progress-bar clicks to the item listener.
 * convertViewHolder then calls setData, which reads those sizes, so they must be set before the
 * first bind.
 */
package com.quatelin.livemodule.liveshow.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.livechat.ChatTextFormatter;
import com.quatelin.livemodule.liveshow.personal.chatemoji.ChatEmojiParser;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.AnchorImageView;

public class HangoutMsgPopViewAdapter extends BaseRecyclerViewAdapter<BubbleMessage,HangoutMsgPopViewAdapter.HangoutMsgPopViewHolder> {

    private BubbleHelper bubbleHelper;
    private int iconBigWH;
    private int iconSmallWH;
    private int emojiWH;
    private ChatTextFormatter imageGetter;

    public HangoutMsgPopViewAdapter(Context context, BubbleHelper bubbleHelper){
        super(context);
        this.bubbleHelper = bubbleHelper;
        iconBigWH = bubbleHelper.getIconBigSize();
        iconSmallWH = this.bubbleHelper.getIconSmallSize();
        // 12 dp converted to pixels, used as both the emoji width and height for the LiveChat
        // formatter and for the Hangout emoji parser, so both message types show emoji at one
        // size.
        emojiWH = DisplayUtil.dip2px(context, 12.0F);
        imageGetter = new ChatTextFormatter(context, emojiWH, emojiWH);
    }

    @Override
    public int getLayoutId(int itemType) {
        return R.layout.item_hangout_msg_pop_view;
    }

    @Override
    public void convertViewHolder(HangoutMsgPopViewHolder holder, BubbleMessage data, int position) {
        holder.setData(data,position);
    }

    @Override
    public HangoutMsgPopViewHolder getViewHolder(View itemView,int viewType) {
        return new HangoutMsgPopViewHolder(imageGetter, itemView);
    }

    @Override
    public void initViewHolder(final HangoutMsgPopViewHolder holder) {
        bubbleHelper.initItemView(holder.itemView);
        holder.setIconSizes(iconBigWH , iconSmallWH);
        holder.setEmojiWH(emojiWH);
        // Only taps on the progress bar reach the item listener, and the holder's current adapter
        // position is looked up at click time rather than captured at bind.
        holder.progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,getPosition(holder));
                }
            }
        });
    }


    public static class HangoutMsgPopViewHolder extends BaseViewHolder<BubbleMessage>{

        // 小头像 仅在 messageType = Hangout 时候显示
        private AnchorImageView smallAvatar;
        // 大头像
        private AnchorImageView bigAvatar;
        // 用户昵称
        private TextView userName;
        // 邀请内容
        private TextView desc;
        // 邀请按钮
        public TextView hangOut;
        // 进度条
        public ProgressBar progressBar;

        private int iconBigWH;
        private int iconSmallWH;
        private int emojiWH;
        private ChatTextFormatter imageGetter;

        public HangoutMsgPopViewHolder(ChatTextFormatter imageGetter, View itemView) {
            super(itemView);
            this.imageGetter = imageGetter;
        }

        @Override
        public void setData(BubbleMessage data, int position) {
            userName.setText(data.anchorName);

            //处理进度条,假定时间为设置进度的值，最大值为进度条的最大值
            progressBar.setProgress(BubbleHelper.calculateProgress(data.firstShowTime, 3000*15));

            // Both branches set the text, label, small-avatar visibility and bar drawable, so a
            // recycled holder never keeps the other type's styling.
            if(data.messageType == BubbleMessageType.Hangout){
                desc.setText(ChatEmojiParser.getInstance().parseEmoji(context, data.invitationMsg, emojiWH, emojiWH));
                hangOut.setText(R.string.Hand_out);
                smallAvatar.setVisibility(View.VISIBLE);
                progressBar.setProgressDrawable(ContextCompat.getDrawable(context , R.drawable.pb_orange_bg));
            }else{
                desc.setText(imageGetter.format(data.invitationMsg));
                hangOut.setText(R.string.Chat_now);
                smallAvatar.setVisibility(View.GONE);
                progressBar.setProgressDrawable(ContextCompat.getDrawable(context , R.drawable.pb_green_bg));
            }

            //默认图片
            int defaultPhotoResId= R.drawable.ic_default_photo_woman_rect;
            // Both avatars are reset to the default first because holders are reused: when a URL
            // is empty, the default stays instead of the previous row's photo.
            bigAvatar.setImageResource(defaultPhotoResId);
            smallAvatar.setImageResource(defaultPhotoResId);
            //loading大头像
            if (!TextUtils.isEmpty(data.anchorPhotoUrl)){
                bigAvatar.loadPhotoUrl(data.anchorPhotoUrl,iconBigWH);
            }

            //loading小头像
            if (!TextUtils.isEmpty(data.anchorFriendPhotoUrl)){
                // For LiveChat the small avatar is hidden, but it is still loaded here whenever a
                // URL is present.
                smallAvatar.loadPhotoUrl(data.anchorFriendPhotoUrl,iconSmallWH);
            }

        }

        public void setEmojiWH(int emojiWH) {
            this.emojiWH = emojiWH;
        }

        @Override
        public void bindItemView(View itemView) {
            bigAvatar = (AnchorImageView) findView(R.id.item_hang_out_msg_pop_iv_user_big);
            smallAvatar = (AnchorImageView) findView(R.id.item_hang_out_msg_pop_iv_user_small);
            userName = (TextView) findView(R.id.item_hang_out_msg_pop_tv_user_name);
            desc = (TextView)  findView(R.id.item_hang_out_msg_pop_tv_desc);
            hangOut = (TextView) findView(R.id.item_hang_out_msg_pop_tv_hang_out);

            //进度条对象
            progressBar = (ProgressBar) findView(R.id.item_hang_out_msg_pop_pb);
            progressBar.setMax(100); //设置进度条最大值
            // Secondary progress is pinned at the max, so that layer of the drawable always spans
            // the whole bar.
            progressBar.setSecondaryProgress(100);//设置二级进度百分比
        }

        public void setIconSizes(int iconBigWH, int iconSmallWH) {
            this.iconBigWH = iconBigWH;
            this.iconSmallWH = iconSmallWH;
        }
    }
}
