/*
 * Fills a grid of gift cells. Each cell loads the gift's image, shows either a formatted coin
 * price or "Free", and shows a tag on advanced gifts. When a holder is set up in initViewHolder,
 * the adapter gives it the room gift manager and the room type, and attaches a click listener on
 * the icon background that reports the clicked position to the shared item click listener. After
 * that, every setData call asks the manager whether the bound gift is free in this room.
 */
package com.quatelin.livemodule.liveshow.liveroom.gift.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.httprequest.item.SendableGiftItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftCoinFormatter;
import com.quatelin.livemodule.liveshow.liveroom.gift.RoomGiftManager;
import com.quatelin.livemodule.liveshow.liveroom.gift.dialog.GiftDialogHelper;
import com.quatelin.livemodule.liveshow.liveroom.gift.fragment.LiveVirtualGiftBaseLayout;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.PicassoLoadUtil;
import com.quatelin.livemodule.view.RedCircleView;

/**
 * 虚拟礼物通用item
 */
public class LiveVirtualGiftNormalAdapter extends BaseRecyclerViewAdapter<GiftItem, LiveVirtualGiftNormalAdapter.NormalViewHolder> {
    //弹窗对外交互
    private GiftDialogHelper giftDialogHelper;
    /**
     * Looked up on every bind to learn whether a gift is free in this room, and handed to each
     * holder in initViewHolder.
     */
    private RoomGiftManager roomGiftManager;
    //直播间类型
    private IMRoomInItem.IMLiveRoomType liveRoomType;

    public LiveVirtualGiftNormalAdapter(Context context, GiftDialogHelper mGiftDialogHelper, RoomGiftManager roomGiftManager, IMRoomInItem.IMLiveRoomType liveRoomType) {
        super(context);
        this.giftDialogHelper = mGiftDialogHelper;
        this.roomGiftManager = roomGiftManager;
        this.liveRoomType = liveRoomType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_live_virtual_gift;
    }

    @Override
    public void convertViewHolder(NormalViewHolder holder, GiftItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public NormalViewHolder getViewHolder(View view, int viewType) {
        return new NormalViewHolder(view);
    }

    @Override
    public void initViewHolder(final NormalViewHolder holder) {
        // This must be set before the holder's first bind, because setData reads the manager on
        // every bind.
        holder.setRoomGiftManager(roomGiftManager);
        holder.setLiveRoomType(liveRoomType);
        // The position is looked up inside onClick rather than captured here, so a recycled holder
        // reports the row it currently shows.
        holder.iconBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    static class NormalViewHolder extends BaseViewHolder<GiftItem>{

        private ImageView iconBg, icon, tagAdvance, tagLock;
        private TextView creditsText;//礼物价格
        private RedCircleView redCircle;
        private RoomGiftManager roomGiftManager;
        //直播间类型
        private IMRoomInItem.IMLiveRoomType liveRoomType;

        public NormalViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(GiftItem data, int position) {
            PicassoLoadUtil.loadUrl(icon, data.middleImgUrl, R.drawable.ic_default_gift);

            // A gift shows a price only when it has no sendable record or the record is not free,
            // and its credit is above zero. With credit 50 and no record, the formatted price
            // shows. With credit 50 and isFree true, or with credit 0, the text is "Free".
            SendableGiftItem sendableGift = roomGiftManager.getSendableGiftItem(data.id);
            if((sendableGift == null || !sendableGift.isFree) && data.credit > 0){
                creditsText.setText(GiftCoinFormatter.format(context, ApplicationSettingUtil.formatCoinValue(data.credit)));
            }else{
                creditsText.setText("Free");
            }
            // Visibility is set in both branches because holders are reused and would otherwise
            // keep the tag of the previous gift.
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
            tagLock = f(R.id.item_live_virtual_gift_iv_tag_lock);
            creditsText = f(R.id.item_live_virtual_gift_tv_credits);
            redCircle = (RedCircleView) f(R.id.item_live_virtual_gift_red_circle);
            // The red circle is hidden once, when the views are found, and setData never shows it
            // again.
            redCircle.setVisibility(View.GONE);
        }
        public void setLiveRoomType(IMRoomInItem.IMLiveRoomType liveRoomType) {
            // A null type leaves both the stored type and the room styling of the price text and
            // icon background as they were.
            if(liveRoomType == null){
                return;
            }
            this.liveRoomType = liveRoomType;
            // This styles creditsText and iconBg, so the views from bindItemView must already be
            // found.
            LiveVirtualGiftBaseLayout.updateViewsByRoomType(context,liveRoomType,creditsText,iconBg);
        }

        public void setRoomGiftManager(RoomGiftManager roomGiftManager) {
            this.roomGiftManager = roomGiftManager;
        }
    }
}
