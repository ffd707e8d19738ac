/*
 * Keeps one copy of the synced per-site configuration, seeded from stored preferences when the
 * manager is built and refreshed from a SynConfigTask on demand. register adds a listener and
 * starts a sync unless one is already running. When the result arrives, a successful item replaces
 * and persists configItem, and each registered listener is called with the result and the current
 * item. The listener list is then cleared, so a listener must register again to hear a later sync.
 * getSiteConfig and hasCamShareHost read the cached item for the current website type.
 */
package app.chat.cache;

import app.invite.bubble.SynConfigTask;
import app.store.SharedPrefsConfigStore;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.manager.module.impls.PublicWebSiteConfigHandler;
import com.quatelin.request.item.OtherSynConfigItem;
import com.quatelin.request.item.OtherSynConfigSiteItem;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Vector;

/**
 * OtherSynConfiguration相关的Manager
 */
public class OtherSynConfigManager {
    public static String GO_TO_WEBSITE_ID_KEY          = ".key_gotowebsiteid";
    public static String FROM_WEBSITE_NAME_KEY         = ".key_fromwebsitename";
    public static String GO_TO_WEBSITE_NAME_KEY        = ".key_gotowebsitename";

    //==================== API Callback =======================//
    public interface OnConfigChangedListener {
        void onConfigUpdated(boolean success, String errno, String errmsg, OtherSynConfigItem item);
    }

    private OtherSynConfigItem configItem = null;

    // singleton
    private static OtherSynConfigManager instance;
    private SynConfigTask configSource = null;
    private Vector<OnConfigChangedListener> callbacks;
    /**
     * Prevents overlapping syncs. A register call during a sync only adds its listener, and that
     * listener is still notified with this sync's result because the list is read when the result
     * arrives.
     */
    private boolean isSyncing = false;

    public OtherSynConfigManager() {
        callbacks = new Vector<>();
        configSource = new PublicWebSiteConfigHandler();
        // The stored config is read before any sync, so getConfigItem can return the last
        // persisted item right away.
        loadLocalConfig();
    }

    private void addCallbackIfAbsent(OnConfigChangedListener lis) {
        boolean shouldAdd = true;
        if (null != lis) {
            for (OnConfigChangedListener item : callbacks) {
                // Listeners are matched by hashCode alone, so one already registered, or another
                // with the same hash, is not added twice.
                if (item.hashCode() == lis.hashCode()) {
                    shouldAdd = false;
                    break;
                }
            }
        }

        if (shouldAdd) {
            callbacks.add(lis);
        }
    }

    private void loadConfigAndNotify() {
        if (isSyncing) return;
        isSyncing = true;
        configSource.observe(new Consumer<SynConfigTask.SynConfigResult>() {
            @Override
            public void accept(final SynConfigTask.SynConfigResult result) throws Exception {
                // On failure configItem keeps its previous value, so listeners get the error
                // details together with the last synced or locally loaded item.
                if (result.success) {
                    configItem = result.item;
                    saveConfig();
                }

                Observable.fromIterable(callbacks).subscribe(new Observer<OnConfigChangedListener>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OnConfigChangedListener callback) {
                        callback.onConfigUpdated(result.success, result.errno, result.errmsg, configItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is reset but the listener list is kept, so these listeners are
                        // called again on the next sync.
                        isSyncing = false;
                    }

                    @Override
                    public void onComplete() {
                        // Clearing here makes each registration one-shot; the flag is reset last
                        // so that a new sync can start.
                        callbacks.clear();
                        isSyncing = false;
                    }
                });
            }
        }).startSync();
    }

    // 先把本地的配置读取出来
    private void loadLocalConfig() {
        // 本地读取
        SharedPrefsConfigStore storeHandler = new SharedPrefsConfigStore(QpidApplication.getContext());
        configItem = (OtherSynConfigItem) storeHandler.get();
    }

    public static OtherSynConfigManager getInstance() {
        if (null == instance) {
            instance = new OtherSynConfigManager();
        }
        return instance;
    }

    private void saveConfig() {
        SharedPrefsConfigStore storeHandler = new SharedPrefsConfigStore(QpidApplication.getContext());
        storeHandler.put(configItem);
    }

    public void release() {
        configSource.cancel();
        // Dropping the singleton means the next getInstance builds a new manager with a fresh task
        // and reloads the stored config; listeners held by this instance are not carried over.
        instance = null;
    }

    public void register(OnConfigChangedListener lis) {
        addCallbackIfAbsent(lis);
        loadConfigAndNotify();
    }

    public OtherSynConfigItem getConfigItem() {
        return configItem;
    }

    public OtherSynConfigSiteItem getSiteConfig() {
        OtherSynConfigSiteItem configSiteItem = null;
        OtherSynConfigItem item = getConfigItem();
        if (item != null) {
            // Only CharmDate, LatamDate and AsiaMe map to a site entry (ch, la and ad). Any other
            // or null type, or no cached config, yields null.
            WebSiteConfigManager.WebSiteType type = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            if (type != null) {
                switch (type) {
                    case CharmDate:
                        configSiteItem = item.ch;
                        break;
                    case LatamDate:
                        configSiteItem = item.la;
                        break;
                    case AsiaMe:
                        configSiteItem = item.ad;
                        break;
                    default:
                        break;
                }
            }
        }
        return configSiteItem;
    }

    /*
    * 是否有视频服务地址
    * */
    public boolean hasCamShareHost() {
        // Starts as true, so the answer is yes when there is no current site, no cached config, or
        // a site type outside the three handled ones. For those three sites it is yes only when
        // that site's camShareHost is non-empty; for example, an empty ch.camShareHost on
        // CharmDate gives false.
        boolean hasHost = true;
        WebSiteBean webSiteBean = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if (null != webSiteBean && null != configItem) {
            // The site type here comes from the site's numeric id through ParsingWebSiteLocalId,
            // while getSiteConfig uses getCurrentWebSiteType.
            WebSiteConfigManager.WebSiteType siteType = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(webSiteBean.getSiteId()));
            if (null != siteType) {
                if(siteType == WebSiteConfigManager.WebSiteType.CharmDate){
                    hasHost = !configItem.ch.camShareHost.equals("");
                }else if(siteType == WebSiteConfigManager.WebSiteType.LatamDate){
                    hasHost = !configItem.la.camShareHost.equals("");
                }else if(siteType == WebSiteConfigManager.WebSiteType.AsiaMe){
                    hasHost = !configItem.ad.camShareHost.equals("");
                }
            }
        }
        return hasHost;
    }
}
