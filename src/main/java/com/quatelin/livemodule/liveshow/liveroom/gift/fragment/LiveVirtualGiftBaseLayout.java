package com.quatelin.livemodule.liveshow.liveroom.gift.fragment;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.GiftTypeItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.liveroom.gift.GiftListLoader;
import com.quatelin.livemodule.liveshow.liveroom.gift.RoomGiftManager;
import com.quatelin.livemodule.liveshow.liveroom.gift.dialog.GiftDialogHelper;
import com.quatelin.livemodule.utils.LiveRoomUtil;

/**
 * 礼物弹窗的一页: the gifts of one gift type. The page reads its gifts from the dialog's loader
 * and reports taps through the VirtualGiftListListener.
 */
public abstract class LiveVirtualGiftBaseLayout extends FrameLayout {

    /**
     * 页面事件
     */
    public interface VirtualGiftListListener {
        /**
         * 需要重新加载礼物数据
         */
        void onRefreshRequested();

        /**
         * 选中礼物
         * @param isPackageGift 背包礼物
         * @param level 礼物的等级限制
         */
        void onGiftSelected(boolean isPackageGift, GiftTypeItem type, String giftId, int level);
    }

    protected final GiftDialogHelper giftDialogHelper;
    protected final RoomGiftManager roomGiftManager;
    protected final GiftListLoader giftListLoader;
    protected final GiftTypeItem giftType;
    protected final IMRoomInItem.IMLiveRoomType roomType;
    protected VirtualGiftListListener listListener;

    public LiveVirtualGiftBaseLayout(Context context, GiftDialogHelper giftDialogHelper, RoomGiftManager roomGiftManager,
                                     GiftListLoader giftListLoader, GiftTypeItem giftType, IMRoomInItem.IMLiveRoomType roomType) {
        super(context);
        this.giftDialogHelper = giftDialogHelper;
        this.roomGiftManager = roomGiftManager;
        this.giftListLoader = giftListLoader;
        this.giftType = giftType;
        this.roomType = roomType;
    }

    public void setOnVirtualGiftListListener(VirtualGiftListListener listener) {
        this.listListener = listener;
    }

    /**
     * 刷新本页礼物
     */
    public abstract void refreshGiftList();

    /**
     * 公开直播间的礼物项配色
     */
    public static void updateViewsByRoomType(Context context, IMRoomInItem.IMLiveRoomType roomType, TextView creditsText, ImageView iconBg) {
        if (LiveRoomUtil.isPublicLiveRoom(roomType)) {
            creditsText.setTextColor(ContextCompat.getColor(context, R.color.virtual_gift_dialog_tab_select_color_public));
            iconBg.setBackgroundColor(ContextCompat.getColor(context, R.color.virtual_gift_dialog_bg_color_public));
        }
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
