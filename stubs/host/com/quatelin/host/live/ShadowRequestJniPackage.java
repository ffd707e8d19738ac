package com.quatelin.host.live;

import com.quatelin.host.server.JniCallbacks;
import com.quatelin.livemodule.httprequest.OnGetChatVoucherListCallback;
import com.quatelin.livemodule.httprequest.OnGetConsumptionHistoryCallback;
import com.quatelin.livemodule.httprequest.OnGetPackageGiftListCallback;
import com.quatelin.livemodule.httprequest.RequestJniPackage;
import com.quatelin.livemodule.httprequest.item.LSConsumptionHistoryItem;
import com.quatelin.livemodule.httprequest.item.PackageGiftItem;
import com.quatelin.livemodule.httprequest.item.VoucherItem;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * STAND-IN for the Live request library's package part (RequestJniPackage's natives): the
 * member's backpack gifts and the credit, chat-minute and stamp histories. The member has never
 * paid for anything, so each history holds what the site recorded: nothing, filtered and paged
 * as asked.
 */
@Implements(value = RequestJniPackage.class)
public class ShadowRequestJniPackage {

    /** What the site recorded of each kind of spending; nothing grants credits, so nothing is spent. */
    private static final List<LSConsumptionHistoryItem> CREDITS = new ArrayList<>();
    private static final List<LSConsumptionHistoryItem> CHAT_MINUTES = new ArrayList<>();
    private static final List<LSConsumptionHistoryItem> STAMPS = new ArrayList<>();

    private static int day(String date, int fallback) {
        if (LiveSite.empty(date)) {
            return fallback;
        }
        try {
            return (int) (new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.trim()).getTime() / 1000L);
        } catch (ParseException e) {
            return -1;
        }
    }

    private static long history(final String request, final List<LSConsumptionHistoryItem> records, final int start,
                                final int step, final int sortType, final String startTime, final String endTime,
                                final OnGetConsumptionHistoryCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer(request, () -> {
            if (!site.isLoggedIn()) {
                callback.onGetConsumptionHistory(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null, 0);
                return;
            }
            int from = day(startTime, Integer.MIN_VALUE);
            int to = day(endTime, Integer.MAX_VALUE - LiveSite.ONE_DAY);
            if (from == -1 || to == -1 || sortType < 0 || sortType >= RequestJniPackage.LSConsumeTimeSortType.values().length) {
                callback.onGetConsumptionHistory(false, LiveSite.INPUT_ERROR, LiveSite.MSG_INPUT, null, 0);
                return;
            }
            List<LSConsumptionHistoryItem> matching = new ArrayList<>();
            synchronized (records) {
                for (LSConsumptionHistoryItem item : records) {
                    if (item.addTime >= from && item.addTime < to + LiveSite.ONE_DAY) {
                        matching.add(item);
                    }
                }
            }
            boolean recentFirst = sortType == RequestJniPackage.LSConsumeTimeSortType.Recently.ordinal();
            matching.sort((a, b) -> recentFirst ? b.addTime - a.addTime : a.addTime - b.addTime);
            List<LSConsumptionHistoryItem> page = LiveSite.page(matching, start, step);
            callback.onGetConsumptionHistory(true, LiveSite.SUCCESS, "", page.toArray(new LSConsumptionHistoryItem[0]),
                    matching.size());
        });
    }

    @Implementation
    protected static long GetCreditHistory(int start, int step, int sortType, String startTime, String endTime,
                                           OnGetConsumptionHistoryCallback callback) {
        return history("GetCreditHistory", CREDITS, start, step, sortType, startTime, endTime, callback);
    }

    @Implementation
    protected static long GetChatMinHistory(int start, int step, int sortType, String startTime, String endTime,
                                            OnGetConsumptionHistoryCallback callback) {
        return history("GetChatMinHistory", CHAT_MINUTES, start, step, sortType, startTime, endTime, callback);
    }

    @Implementation
    protected static long GetUsePostStampHistory(int start, int step, int sortType, String startTime, String endTime,
                                                 OnGetConsumptionHistoryCallback callback) {
        return history("GetUsePostStampHistory", STAMPS, start, step, sortType, startTime, endTime, callback);
    }

    @Implementation
    protected static long GetPackageGiftList(final OnGetPackageGiftListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetPackageGiftList", () -> {
            List<PackageGiftItem> items = new ArrayList<>();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetPackageGiftList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null, 0);
                    return;
                }
                int now = LiveSite.now();
                for (LiveSite.PackageGift gift : LiveSite.list(site.data.packageGifts)) {
                    int granted = now - gift.grantedDaysAgo * LiveSite.ONE_DAY;
                    int expires = granted + gift.validDays * LiveSite.ONE_DAY;
                    if (gift.num > 0 && expires > now) {
                        items.add(new PackageGiftItem(gift.giftId, gift.num, granted, granted, expires, gift.read));
                    }
                    // Listed once: the backpack's new gifts are then seen.
                    gift.read = true;
                }
            }
            callback.onGetPackageGiftList(true, LiveSite.SUCCESS, "", items.toArray(new PackageGiftItem[0]), items.size());
        });
    }

    @Implementation
    protected static long GetChatVoucherList(final int start, final int step, final OnGetChatVoucherListCallback callback) {
        final LiveSite site = LiveSite.get();
        return JniCallbacks.answer("GetChatVoucherList", () -> {
            List<VoucherItem> all = new ArrayList<>();
            synchronized (site) {
                if (!site.loggedIn) {
                    callback.onGetChatVoucherList(false, LiveSite.TOKEN_EXPIRE, LiveSite.MSG_NO_LOGIN, null, 0);
                    return;
                }
                int now = LiveSite.now();
                for (LiveSite.Voucher voucher : LiveSite.list(site.data.vouchers)) {
                    int granted = now - voucher.grantedDaysAgo * LiveSite.ONE_DAY;
                    int expires = granted + voucher.validDays * LiveSite.ONE_DAY;
                    LiveSite.Anchor anchor = site.anchor(voucher.anchorId);
                    if (expires <= now) {
                        continue;
                    }
                    all.add(new VoucherItem(voucher.id, site.url(voucher.imgPath), site.url(voucher.imgPath), voucher.desc,
                            anchor == null ? "" : anchor.id, anchor == null ? "" : anchor.nickName,
                            anchor == null ? "" : site.url(anchor.photoPath), granted, granted, expires, voucher.read,
                            voucher.minutes));
                    // Listed once: the voucher is then seen.
                    voucher.read = true;
                }
            }
            List<VoucherItem> page = LiveSite.page(all, start, step);
            callback.onGetChatVoucherList(true, LiveSite.SUCCESS, "", page.toArray(new VoucherItem[0]), all.size());
        });
    }
}
