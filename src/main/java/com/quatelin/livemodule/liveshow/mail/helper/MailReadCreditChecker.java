/*
 * Decides whether the user may read a mail by comparing the account balance with the configured
 * read price. startCheck needs the app config first: a cached config goes straight to the balance
 * request, otherwise loadConfig takes it from ConfigManager or requests it. The balance result is
 * moved to the UI thread, where checkBalance either allows reading or opens the block screen. The
 * host must forward onActivityResult so a successful return from that screen reaches
 * onCreditRecharged.
 */
package com.quatelin.livemodule.liveshow.mail.helper;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.MailPriceItem;
import com.quatelin.livemodule.liveshow.mail.credit.BlockType;
import com.quatelin.livemodule.liveshow.mail.credit.MailBlockHelper;
import com.quatelin.livemodule.liveshow.manager.ConfigManager;

import io.reactivex.functions.Consumer;

public class MailReadCreditChecker {

    /**
     * Result-intent key for the mail id, included only after reading was allowed.
     */
    public static final String MAIL_ID = "mailId";

    private Activity activity;
    private String anchorId;
    private String mailId;
    private boolean hasRead;
    private ConfigItem config;
    /**
     * Set true once reading is allowed and never cleared, so buildResultIntent includes the mail
     * id for the rest of this instance's life.
     */
    private boolean canRead;

    public MailReadCreditChecker(Activity activity, String anchorId, String emfId, boolean hasRead) {
        this.activity = activity;
        this.mailId = emfId;
        this.anchorId = anchorId;
        this.hasRead = hasRead;
    }

    private void checkBalance(LSLeftCreditItem accItem) {
        MailPriceItem readPriceItem = config.mailTariff.mailReadBase;
        final double configBalance = readPriceItem.creditPrice;
        final double configPostStamp = readPriceItem.stampPrice;

        Log.i("info", "configBalance: " + configBalance);
        Log.i("info", "configPostStamp: " + configPostStamp);
        Log.i("info", "balance: " + accItem.balance);
        Log.i("info", "postStamp: " + accItem.postStamp);

        onBalanceChecked(accItem, configBalance, configPostStamp);

        // Any one condition is enough. For example, with a read price of 1.0 credit or 1 stamp, a
        // balance of 0.5 with 2 stamps passes on stamps. A mail already read passes regardless of
        // balance.
        if (hasRead || accItem.balance >= configBalance || accItem.postStamp >= configPostStamp) {
            canRead = true;
            onReadAllowed();
        } else {
            //拦截
            MailBlockHelper.start(activity, BlockType.BLOCK_READ, anchorId);
        }
    }

    /**
     * Empty by default; an override sees the fetched balance and prices just before the read
     * decision.
     */
    public void onBalanceChecked(LSLeftCreditItem accItem, double configBalance, double configPostStamp) {
    }

    public void onReadAllowed() {
    }

    private void loadConfig() {
        ConfigItem config = ConfigManager.getInstance().getConfigItem();
        if (config != null) {
            setConfig(config);
            requestBalance();
        } else {
            ConfigManager.getInstance().requestConfig(new Consumer<ConfigManager.ConfigResult>() {
                @Override
                public void accept(ConfigManager.ConfigResult result) {
                    // A failed or empty config result ends the flow with a toast and no balance
                    // request.
                    if (result.isSuccess && result.configItem != null) {
                        setConfig(result.configItem);
                        requestBalance();
                    } else {
                        ToastUtil.showToast(activity, result.errMsg);
                    }
                }
            }).execute();
        }
    }

    public void setConfig(ConfigItem config) {
        this.config = config;
    }

    private void requestBalance() {
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(final boolean isSuccess, final int errCode, final String errMsg, final LSLeftCreditItem accItem) {
                // Runs the check on the UI thread whatever thread delivers the callback, so the
                // hooks, toast and block screen start from the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isSuccess && (accItem != null)) {
                            checkBalance(accItem);
                        } else {
                            ToastUtil.showToast(activity, errMsg);
                        }
                    }
                });
            }
        });
    }

    public void startCheck() {
        if (config != null) {
            requestBalance();
        } else {
            loadConfig();
        }
    }

    public Intent buildResultIntent() {
        Intent intent = new Intent();
        if (canRead) {
            intent.putExtra(MAIL_ID, mailId);
        }
        return intent;
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.i("info", "--------onActivityResult----------");
        // Only a successful return with the block screen's request code counts; cancellation and
        // other requests are ignored.
        if (requestCode == MailBlockHelper.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onCreditRecharged();
        }
    }

    public void onCreditRecharged() {

    }
}
