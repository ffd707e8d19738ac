/*
 * Caches gift type lists per gift room type and runs at most one network request for them at a
 * time. getGiftTypeList either joins the running request's callback list or, for a different room
 * type, parks the callback in waitingCallbacks. The operator's answer is posted to a main-looper
 * Handler, which stores successful results under the room type's ordinal and then calls
 * notifyCallbacks. notifyCallbacks invokes and clears the current callbacks, then starts the next
 * waiting room type, if any. The callbacks list also serves as the lock for both callback
 * collections.
 */
package com.quatelin.livemodule.liveshow.liveroom.gift;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetGiftTypeListCallback;
import com.quatelin.livemodule.httprequest.RequestJniLiveShow;
import com.quatelin.livemodule.httprequest.item.GiftTypeItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:礼物类型信息缓存管理
 */

public class GiftTypeCache {
    /**
     * Created lazily by getInstance; the public constructor still allows separate instances with
     * their own cache.
     */
    private static GiftTypeCache instance;
    /**
     * True from the moment a request is started until its response reaches notifyCallbacks;
     * clearCache also resets it.
     */
    private boolean isRequesting = false;
    private static final int MSG_WHAT_GIFT_TYPE_LIST = 1;
    //关系（Public/Private）->礼物类型列表
    @SuppressLint("UseSparseArrays")
    private Map<Integer, List<GiftTypeItem>> giftItemsByType = new HashMap<>();
    /**
     * Callbacks for the request currently running, all for requestingType.
     */
    private List<OnGetGiftTypeListCallback> callbacks = new ArrayList<OnGetGiftTypeListCallback>();
    private RequestJniLiveShow.GiftRoomType requestingType;
    //其他关系的回调，等待当前请求结束后再请求
    private Map<RequestJniLiveShow.GiftRoomType, List<OnGetGiftTypeListCallback>> waitingCallbacks = new HashMap<>();

    /**
     * 构造函数
     */
    public GiftTypeCache() {

    }

    /**
     * Null callbacks are dropped so that notification never has to call a null entry.
     */
    private void addCallback(OnGetGiftTypeListCallback callback) {
        synchronized (callbacks) {
            if (callback != null && callbacks != null) {
                callbacks.add(callback);
            }
        }
    }

    /**
     * Runs on the main thread via responseHandler, so every callback is invoked there, on success
     * or failure. On failure items may be null and the cache is left as it was.
     */
    private void notifyCallbacks(boolean isSuccess, int errCode, String errMsg, GiftTypeItem[] items) {
        isRequesting = false;
        synchronized (callbacks) {
            if (this.callbacks != null) {
                for (OnGetGiftTypeListCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onGetGiftTypeList(isSuccess, errCode, errMsg, items);
                    }
                }
                // Each callback is called once per request and then forgotten; a caller wanting a
                // later result must register again.
                callbacks.clear();
            }
            if (!isRequesting && !waitingCallbacks.isEmpty()) {
                // HashMap key order decides which waiting room type is served next, not the order
                // in which those callers arrived.
                RequestJniLiveShow.GiftRoomType nextType = waitingCallbacks.keySet().iterator().next();
                callbacks.addAll(waitingCallbacks.remove(nextType));
                isRequesting = true;
                requestingType = nextType;
                requestGiftTypeList(nextType);
            }
        }
    }

    /**
     * The key is the room type's ordinal, matching the lookup in getCachedGiftTypeList. An
     * existing list is reused and emptied in place, so a successful empty response leaves an empty
     * list for a known type and no entry for a new one.
     */
    private void cacheGiftTypeItems(GiftTypeItem[] packageGiftItems, int type) {
        List<GiftTypeItem> items = giftItemsByType.get(type);
        if (items == null) {
            items = new ArrayList<GiftTypeItem>();
        }
        items.clear();

        if (packageGiftItems != null && packageGiftItems.length > 0) {
            for (GiftTypeItem item : packageGiftItems) {
                if (item != null) {
                    items.add(item);
                }
            }

            giftItemsByType.put(type, items);
        }
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static GiftTypeCache getInstance() {
        if (instance == null) {
            instance = new GiftTypeCache();
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    private Handler responseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is always the HttpResult built in requestGiftTypeList, and arg1 carries the
            // room type's ordinal.
            HttpResult response = (HttpResult) msg.obj;
            switch (msg.what) {
                case MSG_WHAT_GIFT_TYPE_LIST: {
                    GiftTypeItem[] items = (GiftTypeItem[]) response.data;
                    int type = msg.arg1;
                    // Failed or null responses skip caching but still fall through, so waiting
                    // callers get their answer and the queue moves on.
                    if (response.isSuccess && items != null) {
                        cacheGiftTypeItems(items, type);
                    }

                    notifyCallbacks(response.isSuccess, response.errCode, response.errMsg, items);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * The operator callback may arrive off the main thread, so the result is packed into a Message
     * instead of being handled here.
     */
    private void requestGiftTypeList(final RequestJniLiveShow.GiftRoomType giftRoomType) {
        //public or private
        LiveRequestOperator.getInstance().GetGiftTypeList(giftRoomType, new OnGetGiftTypeListCallback() {
            @Override
            public void onGetGiftTypeList(boolean isSuccess, int errCode, String errMsg, GiftTypeItem[] items) {
                //主线程中处理消息
                HttpResult httpResult = new HttpResult(isSuccess, errCode, errMsg, items);
                Message msg = Message.obtain();
                msg.what = MSG_WHAT_GIFT_TYPE_LIST;
                msg.obj = httpResult;
                msg.arg1 = giftRoomType.ordinal();
                responseHandler.sendMessage(msg);
            }
        });
    }


    /**
     * 转换成对应的Gift type
     *
     * @param imRoomInItem
     * @return
     */
    public RequestJniLiveShow.GiftRoomType toGiftRoomType(IMRoomInItem imRoomInItem) {
        // Example: PaidPublicRoom gives Public, AdvancedPrivateRoom gives Private, and a null item
        // or unlisted room type gives Unknown.
        RequestJniLiveShow.GiftRoomType type = RequestJniLiveShow.GiftRoomType.Unknown;
        if (imRoomInItem != null && imRoomInItem.roomType != null) {
            switch (imRoomInItem.roomType) {
                case FreePublicRoom:
                case PaidPublicRoom: {
                    type = RequestJniLiveShow.GiftRoomType.Public;
                }
                break;
                case NormalPrivateRoom:
                case AdvancedPrivateRoom: {
                    type = RequestJniLiveShow.GiftRoomType.Private;
                }
                break;
                default: {
                }
                break;
            }
        }

        return type;
    }

    /**
     * 获取礼物分类信息
     *
     * @param callback
     */
    public void getGiftTypeList(RequestJniLiveShow.GiftRoomType giftRoomType, OnGetGiftTypeListCallback callback) {
        // Example: while a Public request runs, a call for Private is parked under Private and
        // returns, whereas another call for Public falls through and joins the running request.
        synchronized (callbacks) {
            if (isRequesting && giftRoomType != requestingType) {
                List<OnGetGiftTypeListCallback> waiting = waitingCallbacks.get(giftRoomType);
                if (waiting == null) {
                    waiting = new ArrayList<OnGetGiftTypeListCallback>();
                    waitingCallbacks.put(giftRoomType, waiting);
                }
                if (callback != null) {
                    waiting.add(callback);
                }
                return;
            }
        }
        if (callback != null) {
            addCallback(callback);
        }

        // Only one request runs at a time. Callers arriving meanwhile for the same type are queued
        // and get the result of the request already running; other types wait for it to finish.
        if (!isRequesting) {

            isRequesting = true;
            requestingType = giftRoomType;
            requestGiftTypeList(giftRoomType);
        }
    }

    /**
     * 获取某种关系对应的礼物分类列表
     *
     * @return
     */
    public List<GiftTypeItem> getCachedGiftTypeList(RequestJniLiveShow.GiftRoomType giftRoomType) {
        // Returns the same list object held in the cache, or null when nothing has been stored for
        // that type.
        List<GiftTypeItem> items = null;
        if (giftRoomType != null) {
            items = giftItemsByType.get(giftRoomType.ordinal());
        }
        return items;
    }

    /**
     * 是否有符合的礼物类型
     *
     * @param typeid
     * @return
     */
    public boolean containsTypeId(String typeid, String[] typeIds) {
        boolean isExsit = false;

        // An empty typeid or an empty array yields false. Example: "3" against {"1", "3"} matches
        // on the second entry.
        if (!TextUtils.isEmpty(typeid) && typeIds != null && typeIds.length > 0) {
            for (String typeTemp : typeIds) {
                if (typeid.equals(typeTemp)) {
                    isExsit = true;
                    break;
                }
            }
        }

        return isExsit;
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        synchronized (giftItemsByType) {
            giftItemsByType.clear();
        }

        // Dropped callbacks, running or waiting, are never called.
        synchronized (callbacks) {
            callbacks.clear();
            waitingCallbacks.clear();
        }

        isRequesting = false;

        // Discards responses already posted but not yet handled; a response that reaches the
        // operator callback later still posts a new message.
        responseHandler.removeCallbacksAndMessages(null);
    }
}
