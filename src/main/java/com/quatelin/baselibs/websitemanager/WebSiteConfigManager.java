package com.quatelin.baselibs.websitemanager;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the sites: the bean of each site type, the module that serves it and which one is
 * current. The core's WebSiteManager fills it (newInstance, configWebsiteInfo,
 * configWebsiteModule, setCurrentWebSite); everyone else reads it through getInstance.
 *
 * Each type has a fixed local site id, the id used in the site arrays of the resources
 * (siteIdArray), in site links (siteid=) and by the servers.
 */
public class WebSiteConfigManager {

    private static final String TAG = WebSiteConfigManager.class.getSimpleName();

    public enum WebSiteType {
        CharmDate(4),
        LatamDate(5),
        AsiaMe(6),
        CharmLive(7);

        private final int siteId;

        WebSiteType(int siteId) {
            this.siteId = siteId;
        }

        /** The local site id of the type. */
        public int getSiteId() {
            return siteId;
        }
    }

    private static WebSiteConfigManager instance;

    private Context context;
    private final Map<WebSiteType, WebSiteBean> websiteMap = new HashMap<>();
    private final Map<String, WebSiteBean> websiteKeyMap = new HashMap<>();
    private final Map<WebSiteType, IModule> moduleMap = new HashMap<>();
    private WebSiteType currentWebSiteType;

    private WebSiteConfigManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Makes a new, empty instance and makes it the shared one.
     */
    public static synchronized WebSiteConfigManager newInstance(Context context) {
        instance = new WebSiteConfigManager(context);
        return instance;
    }

    /**
     * The shared instance; an empty one (no sites) until newInstance is called.
     */
    public static synchronized WebSiteConfigManager getInstance() {
        if (instance == null) {
            instance = new WebSiteConfigManager(null);
        }
        return instance;
    }

    /**
     * The type of a local site id ("4" gives CharmDate), or null for an id of no known site.
     */
    public static WebSiteType ParsingWebSiteLocalId(String siteId) {
        if (TextUtils.isEmpty(siteId)) {
            return null;
        }
        int id;
        try {
            id = Integer.parseInt(siteId.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (WebSiteType type : WebSiteType.values()) {
            if (type.getSiteId() == id) {
                return type;
            }
        }
        return null;
    }

    /**
     * The type of a site as a link names it: its local id, or a type name ("CharmDate") or a
     * configured site key. Null when nothing matches.
     */
    public static WebSiteType ParsingWebSite(String webSite) {
        if (TextUtils.isEmpty(webSite)) {
            return null;
        }
        WebSiteType type = ParsingWebSiteLocalId(webSite);
        if (type != null) {
            return type;
        }
        for (WebSiteType t : WebSiteType.values()) {
            if (t.name().equalsIgnoreCase(webSite)) {
                return t;
            }
        }
        WebSiteBean bean = getInstance().websiteKeyMap.get(webSite.toLowerCase());
        return bean != null ? ParsingWebSiteLocalId(String.valueOf(bean.getSiteId())) : null;
    }

    /**
     * Adds a site's bean under its key; the type comes from the bean's site id. A bean whose id
     * is of no known type is only logged.
     */
    public synchronized void configWebsiteInfo(String webKey, WebSiteBean bean) {
        if (bean == null) {
            return;
        }
        if (!TextUtils.isEmpty(webKey)) {
            websiteKeyMap.put(webKey.toLowerCase(), bean);
        }
        WebSiteType type = ParsingWebSiteLocalId(String.valueOf(bean.getSiteId()));
        if (type == null) {
            Log.e(TAG, "configWebsiteInfo unknown siteId: " + bean.getSiteId() + ", key: " + webKey);
            return;
        }
        websiteMap.put(type, bean);
    }

    public synchronized void configWebsiteModule(WebSiteType type, IModule module) {
        if (type == null) {
            return;
        }
        if (module == null) {
            moduleMap.remove(type);
        } else {
            moduleMap.put(type, module);
        }
    }

    public synchronized void setCurrentWebSite(WebSiteType type) {
        currentWebSiteType = type;
    }

    public synchronized WebSiteType getCurrentWebSiteType() {
        return currentWebSiteType;
    }

    /**
     * The bean of the current site, or null before a site is set.
     */
    public synchronized WebSiteBean getCurrentWebSite() {
        return currentWebSiteType == null ? null : websiteMap.get(currentWebSiteType);
    }

    /**
     * The local site id of the current site as a string, "" before a site is set.
     */
    public synchronized String getCurrentSiteId() {
        WebSiteBean bean = getCurrentWebSite();
        if (bean != null) {
            return String.valueOf(bean.getSiteId());
        }
        return currentWebSiteType == null ? "" : String.valueOf(currentWebSiteType.getSiteId());
    }

    public synchronized boolean isCurrentSite(WebSiteType type) {
        return type != null && type == currentWebSiteType;
    }

    public synchronized WebSiteBean getWebsiteByWebType(WebSiteType type) {
        return type == null ? null : websiteMap.get(type);
    }

    public synchronized IModule getWebSiteModuleByType(WebSiteType type) {
        return type == null ? null : moduleMap.get(type);
    }

    public synchronized IModule getCurrentWebsiteModule() {
        return getWebSiteModuleByType(currentWebSiteType);
    }
}
