package com.quatelin.host.live;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnGetDeliveryListCallback;
import com.quatelin.livemodule.httprequest.OnGetFlowerGiftDetailCallback;
import com.quatelin.livemodule.httprequest.OnGetStoreGiftListCallback;
import com.quatelin.livemodule.httprequest.RequestJniFlowerGift;
import com.quatelin.livemodule.httprequest.item.LSDeliveryItem;
import com.quatelin.livemodule.httprequest.item.LSFlowerGiftBaseInfoItem;
import com.quatelin.livemodule.httprequest.item.LSFlowerGiftItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the Live request library's flower-store part (RequestJniFlowerGift's natives): the
 * store's flowers and gifts by type from live-site.json, a gift's detail, and the member's delivery
 * orders. Orders
 * come from a paid checkout, which the member, who has no credits, cannot pass: the list holds what
 * was ordered, newest first.
 */
@Implements(value = RequestJniFlowerGift.class)
public class ShadowRequestJniFlowerGift {

    @Implementation
    protected static long GetStoreGiftList(final String anchorId, final OnGetStoreGiftListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetStoreGiftList", () -> {
            if (!site.isLoggedIn()) {
                callback.onGetStoreGiftList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                return;
            }
            if (!LiveSite.empty(anchorId) && site.anchor(anchorId) == null) {
                callback.onGetStoreGiftList(false, LiveSite.INPUT_ERROR, "The anchor does not exist.", null);
                return;
            }
            List<LSFlowerGiftBaseInfoItem> types = new ArrayList<>();
            for (LiveSite.FlowerType type : LiveSite.list(site.data.flowerTypes)) {
                List<LSFlowerGiftItem> gifts = new ArrayList<>();
                for (LiveSite.FlowerGift gift : LiveSite.list(type.gifts)) {
                    gifts.add(flowerItem(site, type.id, gift));
                }
                types.add(new LSFlowerGiftBaseInfoItem(type.id, type.name, gifts.toArray(new LSFlowerGiftItem[0])));
            }
            callback.onGetStoreGiftList(true, LiveSite.SUCCESS, "", types.toArray(new LSFlowerGiftBaseInfoItem[0]));
        });
    }

    @Implementation
    protected static long GetFlowerGiftDetail(final String giftId, final OnGetFlowerGiftDetailCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetFlowerGiftDetail", () -> {
            if (!site.isLoggedIn()) {
                callback.onGetFlowerGiftDetail(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                return;
            }
            for (LiveSite.FlowerType type : LiveSite.list(site.data.flowerTypes)) {
                for (LiveSite.FlowerGift gift : LiveSite.list(type.gifts)) {
                    if (gift.id.equals(giftId)) {
                        callback.onGetFlowerGiftDetail(true, LiveSite.SUCCESS, "", flowerItem(site, type.id, gift));
                        return;
                    }
                }
            }
            callback.onGetFlowerGiftDetail(false, LiveSite.INPUT_ERROR, "The gift does not exist.", null);
        });
    }

    static LSFlowerGiftItem flowerItem(LiveSite site, String typeId, LiveSite.FlowerGift gift) {
        return new LSFlowerGiftItem(typeId, gift.id, gift.name, site.url(gift.imgPath), gift.price, gift.weekdayPrice,
                gift.discountPrice, gift.showType, gift.isNew, gift.desc);
    }

    private static String giftName(LiveSite site, String giftId) {
        for (LiveSite.FlowerType type : LiveSite.list(site.data.flowerTypes)) {
            for (LiveSite.FlowerGift gift : LiveSite.list(type.gifts)) {
                if (gift.id.equals(giftId)) {
                    return gift.name;
                }
            }
        }
        return giftId;
    }

    @Implementation
    protected static long GetDeliveryList(final OnGetDeliveryListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetDeliveryList", () -> {
            List<LSDeliveryItem> items = new ArrayList<>();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetDeliveryList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null);
                    return;
                }
                List<LiveSite.Delivery> orders = new ArrayList<>(site.deliveries);
                orders.sort((a, b) -> b.orderDate - a.orderDate);
                for (LiveSite.Delivery order : orders) {
                    LiveSite.Anchor anchor = site.anchor(order.anchorId);
                    List<String> names = new ArrayList<>();
                    for (String giftId : LiveSite.list(order.giftIds)) {
                        names.add(giftName(site, giftId));
                    }
                    items.add(new LSDeliveryItem(order.orderNumber, order.orderDate, order.anchorId,
                            anchor == null ? "" : anchor.nickName, anchor == null ? "" : site.url(anchor.photoPath),
                            order.status, order.statusText, names.toArray(new String[0]), order.greeting,
                            order.specialRequest));
                }
            }
            callback.onGetDeliveryList(true, LiveSite.SUCCESS, "", items.toArray(new LSDeliveryItem[0]));
        });
    }
}
