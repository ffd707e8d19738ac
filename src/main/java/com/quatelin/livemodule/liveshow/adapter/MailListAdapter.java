/*
 * Shows a list of letters in a RecyclerView, where each row is either a tariff-reminder row or a
 * letter row. getItemViewType marks items with an empty letterId as the tariff type. getLayoutId
 * and getViewHolder map that type to its layout and holder, and convertViewHolder hands each item
 * to the holder's setData. The MailType given to the constructor is passed into each
 * LetterViewHolder, where it decides how rows are coloured and whether the unread and reply marks
 * can show. Row clicks go through initViewHolder to the listener held by the base adapter.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LetterOrLoiListItem;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.view.AnchorImageView;

public class MailListAdapter extends BaseRecyclerViewAdapter<LetterOrLoiListItem,BaseViewHolder> {

    /**
     * Admire and Normal_In share the read/unread styling and differ only in the unread background
     * drawable, while Normal_Out skips the unread styling entirely.
     */
    public enum MailType{
        Admire,
        Normal_Out,         //发件箱
        Normal_In           //收件箱
    }

    private MailType mailType = MailType.Normal_Out;
    /**
     * View type returned for tariff rows; getLayoutId and getViewHolder both test for this same
     * value, so all three methods must agree on it.
     */
    private final static int tariffTipsViewType = 10000;

    public MailListAdapter(Context context, MailType type) {
        super(context);
        mailType = type;
    }

    @Override
    public void convertViewHolder(BaseViewHolder holder, LetterOrLoiListItem data, int position) {
        holder.setData(data,position);
    }

    /**
     * 给定位置返回条目类型，如果是置顶显示的资费提醒条目做特殊处理
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so an item with either letterId
        // becomes a tariff row; every other item falls back to the base adapter's type.
        if(TextUtils.isEmpty(mList.get(position).letterId)){
            //表示置顶的资费提醒
            return tariffTipsViewType;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getLayoutId(int viewType) {
        if(viewType == tariffTipsViewType)
        {
            return R.layout.view_mail_tariff_tips_float;
        }else {
            return R.layout.adapter_mail_item;
        }
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int viewType) {
        if(viewType == tariffTipsViewType){
            return new TariffTipsViewHolder(view);
        }else {
            return new LetterViewHolder(view, mailType);
        }
    }

    @Override
    public void initViewHolder(final BaseViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    // The position is asked for when the click happens, not captured when the
                    // listener is attached, so it reflects where the holder is at that moment.
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    /**
     * 资费提醒滑动条目
     */
    static class TariffTipsViewHolder extends BaseViewHolder<LetterOrLoiListItem>{
        private FrameLayout contentLayout;
        private TextView tariffTipsText;

        public TariffTipsViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData(LetterOrLoiListItem data, int position) {
            // letterBrief is still written into the view on every bind, even though the colours
            // set next leave it unreadable.
            tariffTipsText.setText(data.letterBrief);
            //与背景色一至以做隐藏显示处理
            tariffTipsText.setTextColor(context.getResources().getColor(R.color.transparent_full));
            contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));;
        }

        @Override
        public void bindItemView(View view) {
            // Both fields are used by setData, so this lookup has to have run before any bind.
            contentLayout = (FrameLayout) f(R.id.flContent);
            tariffTipsText = (TextView) f(R.id.tvTariffTips);
        }
    }

    /**
     * 信件普通条目
     */
    static class LetterViewHolder extends BaseViewHolder<LetterOrLoiListItem> {
        /**
         * Copy of the adapter's MailType, fixed when the holder is created and read on every bind.
         */
        private MailType mailType = MailType.Normal_Out;

        private LinearLayout itemRoot;
        private ImageView unreadIcon;
        private ImageView replyIcon;
        private AnchorImageView anchorImage;
        private TextView nameText;

        private ImageView onlineIcon;
        private ImageView favoriteIcon;
        private TextView dateText;
        private TextView descText;
        private ImageView scheduleIcon;
        private ImageView photoIcon;
        private ImageView videoIcon;
        private ImageView accessKeyIcon;

        public LetterViewHolder(View view,MailType type) {
            super(view);
            mailType = type;
        }

        @Override
        public void setData(LetterOrLoiListItem data, int position) {
            // Each flag sets visibility both ways because holders are reused across rows; setting
            // only the VISIBLE case would leave marks from an earlier row showing.
            if(data.hasReplied){
                replyIcon.setVisibility(View.VISIBLE);
            }else{
                replyIcon.setVisibility(View.GONE);
            }

            if(data.hasRead){
                unreadIcon.setVisibility(View.GONE);
            }else{
                unreadIcon.setVisibility(View.VISIBLE);
            }

            if(data.onlineStatus){
                onlineIcon.setVisibility(View.VISIBLE);
            }else{
                onlineIcon.setVisibility(View.GONE);
            }

            // oppAnchor is read without a null check here and again for the name and avatar, so
            // every letter item reaching this holder must carry one.
            if(data.oppAnchor.isFollow){
                favoriteIcon.setVisibility(View.VISIBLE);
            }else{
                favoriteIcon.setVisibility(View.GONE);
            }

            if(data.hasSchedule){
                scheduleIcon.setVisibility(View.VISIBLE);
            }else{
                scheduleIcon.setVisibility(View.GONE);
            }

            if(data.hasImg){
                photoIcon.setVisibility(View.VISIBLE);
            }else{
                photoIcon.setVisibility(View.GONE);
            }

            if(data.hasVideo){
                videoIcon.setVisibility(View.VISIBLE);
            }else{
                videoIcon.setVisibility(View.GONE);
            }

            if(data.hasAccessKey){
                accessKeyIcon.setVisibility(View.VISIBLE);
            }else{
                accessKeyIcon.setVisibility(View.GONE);
            }

            nameText.setText(data.oppAnchor.anchorNickName);
            //加载头像
            if(!TextUtils.isEmpty(data.oppAnchor.anchorAvatar)){
                anchorImage.loadPhotoUrl(data.oppAnchor.anchorAvatar,
                        context.getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));
            }else{
                // The empty-avatar case still calls the view with null instead of skipping it, so
                // the image view is updated on every bind rather than left as the previous row set
                // it.
                anchorImage.setImageURI((String) null);
            }
            descText.setText(data.letterBrief);
            // The cast comes before the multiplication, so the product is computed in long; a
            // value of 3,000,000 gives 3,000,000,000 instead of wrapping past 2,147,483,647 as int
            // arithmetic would.
            dateText.setText(DateUtil.getCurYearDateString(((long) data.letterSendTime)* 1000));

            //区分信件类型(点亮颜色不一样)
            if(mailType == MailType.Normal_Out){
                //条目背景色白色-灰色切换
                itemRoot.setBackgroundResource(R.drawable.touch_feedback_holo_light);
                //标题颜色统一383838
                nameText.setTextColor(context.getResources().getColor(R.color.color_383838));
                // These outbox lines override the earlier hasRead and hasReplied checks, so the
                // two marks never show for Normal_Out; moving them above those checks would undo
                // that.
                descText.setTextColor(context.getResources().getColor(R.color.color_383838));
                //不显示红点和已回复标识
                unreadIcon.setVisibility(View.GONE);
                replyIcon.setVisibility(View.GONE);

                //文字加粗
                nameText.setTypeface(null, Typeface.BOLD);
            }else{
                // Each branch sets colours, typeface and background together, so a recycled row
                // that moves between read and unread is fully restyled.
                if(!data.hasRead){
                    //未读，标题加粗，标题和内容颜色为383838
                    nameText.setTextColor(context.getResources().getColor(R.color.color_383838));
                    descText.setTextColor(context.getResources().getColor(R.color.color_383838));

                    //文字加粗
                    nameText.setTypeface(null, Typeface.BOLD);
                    //条目背景色蓝-白灰切换
                    if(mailType == MailType.Admire){
                        // Unread Admire rows take the red feedback drawable, and unread Normal_In
                        // rows take the blue one.
                        itemRoot.setBackgroundResource(R.drawable.touch_feedback_holo_light_red);
                    }else {
                        itemRoot.setBackgroundResource(R.drawable.touch_feedback_holo_light_blue);
                    }
                }else{
                    //已读，标题颜色8B8B8B，内容999999；背景色白色
                    nameText.setTextColor(context.getResources().getColor(R.color.color_8B8B8B));
                    descText.setTextColor(context.getResources().getColor(R.color.color_999999));
                    //条目背景色白色-灰色切换
                    itemRoot.setBackgroundResource(R.drawable.touch_feedback_holo_light);

                    //文字不加粗
                    nameText.setTypeface(null, Typeface.NORMAL);
                }
            }
        }

        @Override
        public void bindItemView(View view) {
            // Every view that setData touches is looked up here, so setData depends on this having
            // run first.
            itemRoot = (LinearLayout)f(R.id.rlItemRoot);
            unreadIcon = (ImageView)f(R.id.ivUnread);
            replyIcon = (ImageView)f(R.id.ivReply);
            anchorImage = (AnchorImageView)f(R.id.civAnchor);
            nameText = (TextView)f(R.id.tvName);

            onlineIcon = (ImageView)f(R.id.ivOnline);
            favoriteIcon = (ImageView)f(R.id.ivFavoriate);
            dateText = (TextView)f(R.id.tvDate);
            descText = (TextView)f(R.id.tvDesc);
            scheduleIcon = (ImageView)f(R.id.ivSchedule);
            photoIcon = (ImageView)f(R.id.ivPhoto);
            videoIcon = (ImageView)f(R.id.ivVideo);
            accessKeyIcon = (ImageView)f(R.id.ivAccessKey);
        }
    }


}
