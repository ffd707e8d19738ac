package com.quatelin.livemodule.liveshow.liveroom.gift;

import android.os.Handler;
import android.os.Looper;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.OnGetGiftListCallback;
import com.quatelin.livemodule.httprequest.OnGetGiftTypeListCallback;
import com.quatelin.livemodule.httprequest.item.GiftItem;
import com.quatelin.livemodule.httprequest.item.GiftTypeItem;
import com.quatelin.livemodule.httprequest.item.PackageGiftItem;
import com.quatelin.livemodule.httprequest.item.SendableGiftItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物弹窗数据加载: loads the gift details, the room's sendable gifts, the backpack and the gift
 * types one after the other, then gives the dialog the tabs to show. The page layouts read their
 * gifts from here.
 */
public class GiftListLoader {

    private static final String TAG = GiftListLoader.class.getSimpleName();

    /**
     * 加载完成回调(主线程)
     */
    public interface GiftListCallback {
        /**
         * @param success        every list loaded
         * @param giftTypeList   the tabs to show
         * @param hasPackageItems the backpack holds gifts
         * @param tabCurPosition the tab to open first
         */
        void onGiftListLoaded(boolean success, List<GiftTypeItem> giftTypeList, boolean hasPackageItems, int tabCurPosition);
    }

    private final RoomGiftManager roomGiftManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GiftListLoader(RoomGiftManager roomGiftManager) {
        this.roomGiftManager = roomGiftManager;
    }

    public void load(final GiftListCallback callback) {
        GiftManager.getInstance().getAllGiftList(new OnGetGiftListCallback() {
            @Override
            public void onGetGiftList(final boolean giftsOk, int errno, String errmsg, GiftItem[] lstItem) {
                roomGiftManager.loadSendableGifts(new RoomGiftManager.OnRoomGiftLoadListener() {
                    @Override
                    public void onLoaded(final boolean sendableOk) {
                        roomGiftManager.loadPackageGifts(new RoomGiftManager.OnRoomGiftLoadListener() {
                            @Override
                            public void onLoaded(final boolean packageOk) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadTypes(giftsOk && sendableOk && packageOk, callback);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * GiftTypeCache answers on the main thread.
     */
    private void loadTypes(final boolean listsOk, final GiftListCallback callback) {
        GiftTypeCache cache = GiftTypeCache.getInstance();
        cache.getGiftTypeList(cache.toGiftRoomType(roomGiftManager.getRoomInItem()), new OnGetGiftTypeListCallback() {
            @Override
            public void onGetGiftTypeList(boolean isSuccess, int errno, String errmsg, GiftTypeItem[] lstItem) {
                Log.d(TAG, "onGetGiftTypeList isSuccess: %b errno: %d errmsg: %s", isSuccess, errno, errmsg);
                boolean hasPackageItems = !getPackageGifts().isEmpty();
                List<GiftTypeItem> types = new ArrayList<>();
                int tabCurPosition = 0;
                if (lstItem != null) {
                    for (GiftTypeItem type : lstItem) {
                        if (type == null) {
                            continue;
                        }
                        if (GiftTypeItem.isFreeGiftType(type)) {
                            // The backpack tab opens first when it holds gifts.
                            if (hasPackageItems) {
                                tabCurPosition = types.size();
                            }
                            types.add(type);
                        } else if (!getGiftsOfType(type).isEmpty()) {
                            types.add(type);
                        }
                    }
                }
                if (callback != null) {
                    callback.onGiftListLoaded(listsOk && isSuccess, types, hasPackageItems, tabCurPosition);
                }
            }
        });
    }

    /**
     * 某分类下本直播间可见的礼物
     */
    public List<GiftItem> getGiftsOfType(GiftTypeItem type) {
        List<GiftItem> gifts = new ArrayList<>();
        if (type == null) {
            return gifts;
        }
        GiftTypeCache cache = GiftTypeCache.getInstance();
        for (SendableGiftItem sendable : roomGiftManager.getSendableGifts()) {
            if (!sendable.isVisible || !cache.containsTypeId(type.typeId, sendable.typeIdList)) {
                continue;
            }
            GiftItem gift = GiftManager.getInstance().getGiftById(sendable.giftId);
            if (gift != null) {
                gifts.add(gift);
            }
        }
        return gifts;
    }

    /**
     * 背包中资料已知的礼物
     */
    public List<PackageGiftItem> getPackageGifts() {
        List<PackageGiftItem> items = new ArrayList<>();
        for (PackageGiftItem item : roomGiftManager.getPackageItems()) {
            if (GiftManager.getInstance().getGiftById(item.giftId) != null) {
                items.add(item);
            }
        }
        return items;
    }
}
