/*
 * Fills a row of recommended gift cells that follow the same price, "Free" and advanced-tag rules
 * as the normal gift cells, but can force every cell to one width. When a positive width is given,
 * each bind sets the cell to that width, makes its image frame a square of that side, and makes
 * the gift icon two thirds of it. The adapter gives each new holder the room gift manager, the
 * room type, and a click listener on the icon background that reports the clicked position.
 */
package com.quatelin.livemodule.liveshow.liveroom.gift.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.httprequest.item.SendableGiftItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftCoinFormatter;
import com.quatelin.livemodule.liveshow.liveroom.gift.RoomGiftManager;
import com.quatelin.livemodule.liveshow.liveroom.gift.fragment.LiveVirtualGiftBaseLayout;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

/**
 * 虚拟礼物推荐item
 */
public class LiveVirtualGiftRecommandAdapter extends BaseRecyclerViewAdapter<GiftItem, LiveVirtualGiftRecommandAdapter.RecommandViewHolder> {

    /**
     * This is the width applied to each cell. A value of zero or less keeps the sizes from the
     * layout file.
     */
    private int itemWidth = 0;
    private RoomGiftManager roomGiftManager;
    private IMRoomInItem.IMLiveRoomType liveRoomType;

    public LiveVirtualGiftRecommandAdapter(Context context, RoomGiftManager roomGiftManager, int itemWidth, IMRoomInItem.IMLiveRoomType liveRoomType) {
        super(context);
        this.itemWidth = itemWidth;
        this.roomGiftManager = roomGiftManager;
        this.liveRoomType = liveRoomType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_live_recommand_virtual_gift;
    }

    @Override
    public void convertViewHolder(RecommandViewHolder holder, GiftItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public RecommandViewHolder getViewHolder(View view, int viewType) {
        // Each holder receives the width when it is created and keeps its own copy.
        return new RecommandViewHolder(view, itemWidth);
    }

    @Override
    public void initViewHolder(final RecommandViewHolder holder) {
        // This must be set before the first bind, because setData reads the manager to decide
        // between a price and "Free".
        holder.setRoomGiftManager(roomGiftManager);
        holder.setLiveRoomType(liveRoomType);
        // The position is read when the click happens, so it stays correct after the holder is
        // reused for another row.
        holder.iconBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    static class RecommandViewHolder extends BaseViewHolder<GiftItem>{

        private ImageView iconBg, icon, tagAdvance;
        private TextView creditsText;//礼物价格
        private RoomGiftManager roomGiftManager;
        //直播间类型
        private IMRoomInItem.IMLiveRoomType liveRoomType;
        private int itemWidth = 0;

        public RecommandViewHolder(View itemView, int width) {
            super(itemView);
            this.itemWidth = width;
        }

        @Override
        public void setData(GiftItem data, int position) {
            // Sizes are reapplied on every bind. The casts expect the content to sit in the
            // RecyclerView, the image frame in a LinearLayout and the icon in a FrameLayout.
            if(itemWidth > 0){
                LinearLayout llItemContent = f(R.id.llItemContent);
                RecyclerView.LayoutParams itemContentLayoutParams = (RecyclerView.LayoutParams) llItemContent.getLayoutParams();
                itemContentLayoutParams.width = itemWidth;

                FrameLayout flImageContent = f(R.id.flImageContent);
                LinearLayout.LayoutParams imageContentLayoutParams = (LinearLayout.LayoutParams) flImageContent.getLayoutParams();
                // The image frame is square. For example, a width of 90 gives a 90 by 90 frame.
                imageContentLayoutParams.width = itemWidth;
                imageContentLayoutParams.height = itemWidth;

                FrameLayout.LayoutParams imageLayoutParam = (FrameLayout.LayoutParams) icon.getLayoutParams();
                // Integer math multiplies before dividing: a width of 90 gives a 60 pixel icon,
                // and a width of 100 gives 200 / 3 = 66.
                imageLayoutParam.width = itemWidth *2/3;
                imageLayoutParam.height = itemWidth * 2/3;
            }

            PicassoLoadUtil.loadUrl(icon, data.middleImgUrl, R.drawable.ic_default_gift);
            // A price shows only when there is no free sendable record and the credit is above
            // zero. A credit of 0, or a record marked free, shows "Free".
            SendableGiftItem sendableGift = roomGiftManager.getSendableGiftItem(data.id);
            if((sendableGift == null || !sendableGift.isFree) && data.credit > 0){
                creditsText.setText(GiftCoinFormatter.format(context, ApplicationSettingUtil.formatCoinValue(data.credit)));
            }else{
                creditsText.setText("Free");
            }
            // The tag is set in both branches so that a reused holder never keeps the previous
            // gift's tag.
            if(data.giftType == GiftItem.GiftType.Advanced){
                tagAdvance.setVisibility(View.VISIBLE);
            }else{
                tagAdvance.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindItemView(View itemView) {
            iconBg = f(R.id.item_live_virtual_gift_iv_icon_bg);
            icon = f(R.id.item_live_virtual_gift_iv_icon);
            tagAdvance = f(R.id.item_live_virtual_gift_iv_tag_advance);
            creditsText = f(R.id.item_live_virtual_gift_tv_credits);
        }
        public void setLiveRoomType(IMRoomInItem.IMLiveRoomType liveRoomType) {
            // A null type is ignored, so the stored type and the styling stay unchanged.
            if(liveRoomType == null){
                return;
            }
            this.liveRoomType = liveRoomType;
            // This needs creditsText and iconBg from bindItemView, since it restyles those two
            // views for the room type.
            LiveVirtualGiftBaseLayout.updateViewsByRoomType(context,liveRoomType,creditsText,iconBg);
        }
        /**
         * setData reads this field on every bind, so it must be set first.
         */
        public void setRoomGiftManager(RoomGiftManager roomGiftManager) {
            this.roomGiftManager = roomGiftManager;
        }
    }
}
