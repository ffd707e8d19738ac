package com.quatelin.livemodule.liveshow.liveroom.gift;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetPackageGiftListCallback;
import com.quatelin.livemodule.httprequest.OnGetSendableGiftListCallback;
import com.quatelin.livemodule.httprequest.item.PackageGiftItem;
import com.quatelin.livemodule.httprequest.item.SendableGiftItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间礼物: the gifts that may be sent in one room (with their free/promo flags and types) and the
 * man's backpack gifts.
 */
public class RoomGiftManager {

    private static final String TAG = RoomGiftManager.class.getSimpleName();

    /**
     * 加载结果回调 (on the request's thread)
     */
    public interface OnRoomGiftLoadListener {
        void onLoaded(boolean isSuccess);
    }

    private final IMRoomInItem roomInItem;
    private final Map<String, SendableGiftItem> sendableGifts = new LinkedHashMap<>();
    private final List<PackageGiftItem> packageItems = new ArrayList<>();

    public RoomGiftManager(IMRoomInItem roomInItem) {
        this.roomInItem = roomInItem;
    }

    public IMRoomInItem getRoomInItem() {
        return roomInItem;
    }

    /**
     * 加载直播间可发送礼物列表
     */
    public void loadSendableGifts(final OnRoomGiftLoadListener listener) {
        String roomId = roomInItem != null ? roomInItem.roomId : "";
        LiveRequestOperator.getInstance().GetSendableGiftList(roomId, new OnGetSendableGiftListCallback() {
            @Override
            public void onGetSendableGiftList(boolean isSuccess, int errno, String errmsg, SendableGiftItem[] lstItem) {
                Log.d(TAG, "onGetSendableGiftList isSuccess: %b errno: %d errmsg: %s", isSuccess, errno, errmsg);
                if (isSuccess) {
                    synchronized (RoomGiftManager.this) {
                        sendableGifts.clear();
                        if (lstItem != null) {
                            for (SendableGiftItem item : lstItem) {
                                if (item != null && item.giftId != null) {
                                    sendableGifts.put(item.giftId, item);
                                }
                            }
                        }
                    }
                }
                if (listener != null) {
                    listener.onLoaded(isSuccess);
                }
            }
        });
    }

    /**
     * 加载背包礼物列表
     */
    public void loadPackageGifts(final OnRoomGiftLoadListener listener) {
        LiveRequestOperator.getInstance().GetPackageGiftList(new OnGetPackageGiftListCallback() {
            @Override
            public void onGetPackageGiftList(boolean isSuccess, int errno, String errmsg, PackageGiftItem[] lstItem, int total) {
                Log.d(TAG, "onGetPackageGiftList isSuccess: %b errno: %d total: %d", isSuccess, errno, total);
                if (isSuccess) {
                    synchronized (RoomGiftManager.this) {
                        packageItems.clear();
                        if (lstItem != null) {
                            for (PackageGiftItem item : lstItem) {
                                if (item != null) {
                                    packageItems.add(item);
                                }
                            }
                        }
                    }
                }
                if (listener != null) {
                    listener.onLoaded(isSuccess);
                }
            }
        });
    }

    /**
     * 直播间可发送的礼物(按服务器顺序)
     */
    public synchronized List<SendableGiftItem> getSendableGifts() {
        return new ArrayList<>(sendableGifts.values());
    }

    public synchronized SendableGiftItem getSendableGiftItem(String giftId) {
        return giftId == null ? null : sendableGifts.get(giftId);
    }

    /**
     * 礼物是否可在本直播间发送
     */
    public synchronized boolean isGiftSendable(String giftId) {
        return getSendableGiftItem(giftId) != null;
    }

    /**
     * 背包礼物; the items themselves, so a stock change shows in every list
     */
    public synchronized List<PackageGiftItem> getPackageItems() {
        return new ArrayList<>(packageItems);
    }

    public synchronized PackageGiftItem getPackageGiftItem(String giftId) {
        if (giftId != null) {
            for (PackageGiftItem item : packageItems) {
                if (giftId.equals(item.giftId)) {
                    return item;
                }
            }
        }
        return null;
    }
}
