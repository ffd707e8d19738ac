package com.quatelin.livemodule.liveshow.manager;

import android.os.Handler;
import android.os.Looper;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnSynConfigCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.MailPriceItem;
import com.quatelin.livemodule.httprequest.item.MailTariffItem;

import io.reactivex.functions.Consumer;

/**
 * The Live config synced from the server after sign-in (the prices of mail and premium video).
 * The result of a request is handed over on the main thread.
 */
public class ConfigManager {

    private static final String TAG = ConfigManager.class.getSimpleName();

    /**
     * The mail prices used on this device until the server's config comes: a letter costs 0.8
     * credits or one stamp.
     */
    private static final double LOCAL_MAIL_CREDIT_PRICE = 0.8;
    private static final double LOCAL_MAIL_STAMP_PRICE = 1.0;

    private static ConfigManager instance;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile ConfigItem configItem;

    private ConfigManager() {
    }

    /**
     * The result of one config request.
     */
    public static class ConfigResult {
        public boolean isSuccess;
        public int errCode;
        public String errMsg;
        public ConfigItem configItem;

        public ConfigResult(boolean isSuccess, int errCode, String errMsg, ConfigItem configItem) {
            this.isSuccess = isSuccess;
            this.errCode = errCode;
            this.errMsg = errMsg;
            this.configItem = configItem;
        }
    }

    /**
     * One request for the config, started by execute.
     */
    public class ConfigTask {
        private final Consumer<ConfigResult> consumer;

        private ConfigTask(Consumer<ConfigResult> consumer) {
            this.consumer = consumer;
        }

        public long execute() {
            return LiveRequestOperator.getInstance().SynConfig(new OnSynConfigCallback() {
                @Override
                public void onSynConfig(boolean isSuccess, int errCode, String errMsg, ConfigItem item) {
                    if (isSuccess && item != null) {
                        configItem = item;
                    }
                    final ConfigResult result = new ConfigResult(isSuccess, errCode, errMsg, item);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (consumer == null) {
                                return;
                            }
                            try {
                                consumer.accept(result);
                            } catch (Exception e) {
                                Log.e(TAG, "requestConfig: %s", e.getMessage());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * A request for the config; the consumer (may be null) hears the result once it is executed.
     */
    public ConfigTask requestConfig(Consumer<ConfigResult> consumer) {
        return new ConfigTask(consumer);
    }

    /**
     * The config from the server, or null before it came.
     */
    public ConfigItem getConfigItem() {
        return configItem;
    }

    /**
     * The config from the server, or the local prices before it came; never null.
     */
    public ConfigItem getConfig() {
        ConfigItem item = configItem;
        if (item != null && item.mailTariff != null) {
            return item;
        }
        MailTariffItem tariff = new MailTariffItem(localPrice(), localPrice(), localPrice(), localPrice(), localPrice());
        return new ConfigItem(item != null ? item.premiumVideoCredit : 0, tariff);
    }

    private static MailPriceItem localPrice() {
        return new MailPriceItem(LOCAL_MAIL_CREDIT_PRICE, LOCAL_MAIL_STAMP_PRICE);
    }

    /**
     * Forgets the config, on sign-out.
     */
    public void clear() {
        configItem = null;
    }
}
