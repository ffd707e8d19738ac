package com.quatelin.livemodule.liveshow.home;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetChatVoucherListCallback;
import com.quatelin.livemodule.httprequest.item.VoucherItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's free vouchers, to mark the broadcasters they can be spent on. A voucher without a
 * broadcaster is good for every one; the voucher list names no kind of room, so a voucher counts
 * for public and private rooms alike. Callbacks come on the main thread.
 */
public class VoucherManager {

    /**
     * The most vouchers asked for at once.
     */
    private static final int VOUCHER_PAGE_SIZE = 100;

    public interface VoucherCallback {
        void onVoucherUpdate(boolean isSuccess);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VoucherItem> vouchers = new ArrayList<>();
    private VoucherCallback registeredCallback;

    /**
     * Keeps the callback, which hears every later update, and asks for the vouchers.
     */
    public void registerCallback(VoucherCallback callback) {
        registeredCallback = callback;
        requestVoucherInfo(null);
    }

    /**
     * Asks the server for the vouchers; the callback (and a registered one) hears the result.
     */
    public void requestVoucherInfo(final VoucherCallback callback) {
        LiveRequestOperator.getInstance().GetChatVoucherList(0, VOUCHER_PAGE_SIZE, new OnGetChatVoucherListCallback() {
            @Override
            public void onGetChatVoucherList(final boolean isSuccess, int errno, String errmsg, final VoucherItem[] itemArray, int total) {
                if (isSuccess) {
                    synchronized (vouchers) {
                        vouchers.clear();
                        if (itemArray != null) {
                            for (VoucherItem item : itemArray) {
                                if (item != null) {
                                    vouchers.add(item);
                                }
                            }
                        }
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onVoucherUpdate(isSuccess);
                        }
                        if (registeredCallback != null) {
                            registeredCallback.onVoucherUpdate(isSuccess);
                        }
                    }
                });
            }
        });
    }

    /**
     * Whether a voucher valid now can be spent on the broadcaster.
     */
    public boolean hasFreeVoucher(String anchorId, boolean isPublic) {
        long now = System.currentTimeMillis() / 1000;
        synchronized (vouchers) {
            for (VoucherItem item : vouchers) {
                boolean valid = (item.startValidDate <= 0 || item.startValidDate <= now)
                        && (item.expDate <= 0 || now < item.expDate);
                boolean forAnchor = TextUtils.isEmpty(item.anchorId) || item.anchorId.equals(anchorId);
                if (valid && forAnchor) {
                    return true;
                }
            }
        }
        return false;
    }
}
