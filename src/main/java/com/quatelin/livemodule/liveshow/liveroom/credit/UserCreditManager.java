package com.quatelin.livemodule.liveshow.liveroom.credit;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;

/**
 * 用户信用点: the balance last known, set from the room's entry data and the balance notices, and
 * refreshed from the server on request.
 */
public class UserCreditManager {

    private static final String TAG = UserCreditManager.class.getSimpleName();

    private static UserCreditManager gInstance;

    private double credit = 0;

    public static synchronized UserCreditManager getInstance() {
        if (gInstance == null) {
            gInstance = new UserCreditManager();
        }
        return gInstance;
    }

    private UserCreditManager() {
    }

    public synchronized double getCredit() {
        return credit;
    }

    public synchronized void setCredit(double credit) {
        Log.d(TAG, "setCredit: %f", credit);
        this.credit = credit;
    }

    /**
     * 从服务器刷新余额
     */
    public void refreshCredit() {
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(boolean isSuccess, int errno, String errmsg, LSLeftCreditItem item) {
                if (isSuccess && item != null) {
                    setCredit(item.balance);
                }
            }
        });
    }
}
