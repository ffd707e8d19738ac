package com.quatelin.livemodule.liveshow.liveroom.gift;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.im.IMClient;
import com.quatelin.livemodule.im.IMRoomManager;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.liveroom.credit.UserCreditManager;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;

/**
 * 礼物发送: sends a gift to the current live room through IM. A gift that can be multi-clicked is
 * sent as part of a combo: a new combo gets a new id and starts at 1, an appended send goes on
 * from where the last one ended.
 */
public class GiftSender {

    private static final String TAG = GiftSender.class.getSimpleName();

    /**
     * 发送结果: whether the request went out
     */
    public interface OnSendListener {
        void onSent(boolean isSent, GiftItem giftItem);
    }

    private static GiftSender gInstance;

    private int multiClickId = 0;
    private int multiClickEnd = 0;

    public static synchronized GiftSender getInstance() {
        if (gInstance == null) {
            gInstance = new GiftSender();
        }
        return gInstance;
    }

    private GiftSender() {
    }

    /**
     * 发送普通(付费)礼物; the local balance is lowered by the price at once
     */
    public void sendNormalGift(GiftItem giftItem, boolean appendMode, int num, OnSendListener listener) {
        boolean sent = send(giftItem, false, appendMode, num);
        if (sent) {
            UserCreditManager credit = UserCreditManager.getInstance();
            credit.setCredit(Math.max(0, credit.getCredit() - giftItem.credit * num));
        }
        notify(listener, sent, giftItem);
    }

    /**
     * 发送背包礼物; nothing is sent when the stock is lower than num
     */
    public void sendPackageGift(GiftItem giftItem, boolean appendMode, int num, int packageNum, OnSendListener listener) {
        boolean sent = false;
        if (packageNum >= num) {
            sent = send(giftItem, true, appendMode, num);
        } else {
            Log.d(TAG, "sendPackageGift stock %d lower than %d", packageNum, num);
        }
        notify(listener, sent, giftItem);
    }

    private synchronized boolean send(GiftItem giftItem, boolean isBackPack, boolean appendMode, int num) {
        FullScreenLiveRoomCommonManager roomManager = FullScreenLiveRoomCommonManager.getInstance();
        IMRoomInItem roomInItem = roomManager != null ? roomManager.getRoomInItem() : null;
        if (giftItem == null || roomInItem == null || num <= 0) {
            return false;
        }
        int start = 0;
        int end = 0;
        if (giftItem.canMultiClick) {
            if (appendMode && multiClickId > 0) {
                start = multiClickEnd + 1;
            } else {
                multiClickId++;
                multiClickEnd = 0;
                start = 1;
            }
            end = start + num - 1;
        }
        int reqId = IMRoomManager.getInstance().sendGift(roomInItem.roomId, giftItem.id, giftItem.name, isBackPack, num,
                giftItem.canMultiClick, start, end, giftItem.canMultiClick ? multiClickId : 0);
        boolean sent = reqId != IMClient.IM_INVALID_REQID;
        if (sent && giftItem.canMultiClick) {
            multiClickEnd = end;
        }
        return sent;
    }

    private void notify(OnSendListener listener, boolean sent, GiftItem giftItem) {
        if (listener != null) {
            listener.onSent(sent, giftItem);
        }
    }
}
