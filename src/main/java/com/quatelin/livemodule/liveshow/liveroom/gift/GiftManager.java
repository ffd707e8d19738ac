package com.quatelin.livemodule.liveshow.liveroom.gift;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetGiftDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetGiftListCallback;
import com.quatelin.livemodule.httprequest.item.GiftItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部礼物资料缓存: every gift the site has, by id, loaded once with GetAllGiftList and completed
 * with single gift details.
 */
public class GiftManager {

    private static final String TAG = GiftManager.class.getSimpleName();

    private static GiftManager gInstance;

    private final Map<String, GiftItem> giftsById = new HashMap<>();
    private final List<OnGetGiftListCallback> listCallbacks = new ArrayList<>();
    private boolean allLoaded = false;
    private boolean isRequesting = false;

    public static synchronized GiftManager getInstance() {
        if (gInstance == null) {
            gInstance = new GiftManager();
        }
        return gInstance;
    }

    private GiftManager() {
    }

    /**
     * 本地缓存的礼物, null when unknown
     */
    public synchronized GiftItem getGiftById(String giftId) {
        return giftId == null ? null : giftsById.get(giftId);
    }

    private synchronized void cacheGift(GiftItem item) {
        if (item != null && item.id != null) {
            giftsById.put(item.id, item);
        }
    }

    /**
     * 获取全部礼物列表; a loaded list is answered at once, from the cache. Callers arriving while
     * the request runs share its answer.
     */
    public void getAllGiftList(OnGetGiftListCallback callback) {
        GiftItem[] cached = null;
        boolean startRequest = false;
        synchronized (this) {
            if (allLoaded) {
                cached = giftsById.values().toArray(new GiftItem[0]);
            } else {
                if (callback != null) {
                    listCallbacks.add(callback);
                }
                if (!isRequesting) {
                    isRequesting = true;
                    startRequest = true;
                }
            }
        }
        if (cached != null) {
            if (callback != null) {
                callback.onGetGiftList(true, 0, "", cached);
            }
            return;
        }
        if (!startRequest) {
            return;
        }
        LiveRequestOperator.getInstance().GetAllGiftList(new OnGetGiftListCallback() {
            @Override
            public void onGetGiftList(boolean isSuccess, int errno, String errmsg, GiftItem[] lstItem) {
                Log.d(TAG, "onGetGiftList isSuccess: %b errno: %d errmsg: %s", isSuccess, errno, errmsg);
                List<OnGetGiftListCallback> callbacks;
                synchronized (GiftManager.this) {
                    if (isSuccess && lstItem != null) {
                        for (GiftItem item : lstItem) {
                            cacheGift(item);
                        }
                        allLoaded = true;
                    }
                    isRequesting = false;
                    callbacks = new ArrayList<>(listCallbacks);
                    listCallbacks.clear();
                }
                for (OnGetGiftListCallback cb : callbacks) {
                    cb.onGetGiftList(isSuccess, errno, errmsg, lstItem);
                }
            }
        });
    }

    /**
     * 获取礼物详情: from the cache when known, else from the server (and then cached)
     */
    public void getGiftDetail(String giftId, final OnGetGiftDetailCallback callback) {
        GiftItem item = getGiftById(giftId);
        if (item != null) {
            if (callback != null) {
                callback.onGetGiftDetail(true, 0, "", item);
            }
            return;
        }
        LiveRequestOperator.getInstance().GetGiftDetail(giftId, new OnGetGiftDetailCallback() {
            @Override
            public void onGetGiftDetail(boolean isSuccess, int errno, String errmsg, GiftItem item) {
                if (isSuccess) {
                    cacheGift(item);
                }
                if (callback != null) {
                    callback.onGetGiftDetail(isSuccess, errno, errmsg, item);
                }
            }
        });
    }
}
