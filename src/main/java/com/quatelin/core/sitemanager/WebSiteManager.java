/*
 * Singleton that owns the site configuration. init loads one config bean per entry of the resource
 * arrays, picks the starting site from the saved choice or a default, and applies it. applySite is
 * the single path that makes a site current: it repoints the file cache and crash log directory,
 * resets tools, saves the choice, resets the site's module and notifies SiteChangeListeners.
 * switchSite applies a site directly, while changeSite first runs a SiteSwitcher that logs out of
 * the current site and returns here through onSiteSwitched. A SiteIdCache holds the valid site ids
 * passed to saveValidSiteIds or fetched by requestValidSiteIds.
 */
package com.quatelin.core.sitemanager;

import app.chat.cache.OtherSynConfigManager;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.request.OnGetValidSiteIdCallback;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.ValidSiteIdItem;
import com.quatelin.tool.CrashHandlerJni;
import com.quatelin.tool.ToolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SwitchCallback so changeSite can pass itself to SiteSwitcher and finish the switch in
 * applySite.
 */
public class WebSiteManager implements SiteSwitcher.SwitchCallback {
    private final String TAG = WebSiteManager.class.getName();

    /**
     * Null until initInstance runs; getInstance does not create it.
     */
    private static WebSiteManager instance = null;
    private Context context = null;
    /**
     * True only when init found no saved site choice; markSiteSelected clears it, and so does a
     * later init that finds a saved choice.
     */
    private boolean usingDefaultSite = false;
    /**
     * Set and read only through setSiteType and getSiteType; applySite neither reads nor updates
     * it, so it can differ from the current site.
     */
    private WebSiteConfigManager.WebSiteType siteType;

    private WebSiteConfigManager configManager;
    private SiteIdCache validSiteIds;
    
    private WebSiteManager(Context context) {
        // Keeps the application context so the long-lived singleton does not hold a shorter-lived
        // context; configManager is built from the context as passed.
        this.context = context.getApplicationContext();
        configManager = WebSiteConfigManager.newInstance(context);
        validSiteIds = new SiteIdCache();
    }

    /**
     * 透传切换网站请求对象
     */
    private void startSiteSwitch(WebSiteConfigManager.WebSiteType targetType, SiteSwitcher.SwitchCallback callback) {
        // The source is whatever configManager holds as current at this moment, so the switcher
        // logs out of that site's module.
        SiteSwitcher switcher = new SiteSwitcher(configManager.getCurrentWebSiteType(), targetType);
        switcher.setCallback(callback);
        switcher.start();
    }

    public static WebSiteManager getInstance() {
        return instance;
    }

    /**
     * Maps a numeric site id to its type and then to a drawable; an id whose type has no case here
     * yields null.
     */
    private Drawable getSiteIcon(int siteId) {
        Drawable icon = null;
        Resources res = context.getResources();
        switch (WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(siteId))) {
            case CharmDate:
                icon = res.getDrawable(R.drawable.img_cd_selection_40dp);
                break;
            case LatamDate:
                icon = res.getDrawable(R.drawable.img_ld_selection_40dp);
                break;
            case AsiaMe:
                icon = res.getDrawable(R.drawable.img_cl_selection_40dp);
                break;
            case CharmLive:
                icon = res.getDrawable(R.drawable.img_clive_selection_40dp);
                break;
            default:
                break;
        }
        return icon;
    }

    private WebSiteConfigManager.WebSiteType getAvailableSiteType() {
        // Starts from a fixed default; only when the synced config exists and its ch entry is
        // unavailable does it try ad, then la, keeping the default if neither is available.
        WebSiteConfigManager.WebSiteType result = WebSiteConfigManager.WebSiteType.CharmDate;
        if(OtherSynConfigManager.getInstance().getConfigItem() != null) {
            if (!OtherSynConfigManager.getInstance().getConfigItem().ch.isAvailble) {
                if (OtherSynConfigManager.getInstance().getConfigItem().ad.isAvailble) {
                    result = WebSiteConfigManager.WebSiteType.AsiaMe;
                } else if (OtherSynConfigManager.getInstance().getConfigItem().la.isAvailble) {
                    result = WebSiteConfigManager.WebSiteType.LatamDate;
                }
            }
        }
        return result;
    }

    private void loadSiteConfigs(String cachePath) {
        Resources res = context.getResources();
        // Parallel arrays: entry i of every array describes the same site, so all of them must
        // list sites in the same order and have at least as many entries as siteIdArray.
        TypedArray siteIdArray = res.obtainTypedArray(R.array.siteIdArray);
        TypedArray hostArray = res.obtainTypedArray(R.array.webHostArray);
        TypedArray shortNameArray = res.obtainTypedArray(R.array.webShortNameArray);
        TypedArray keyArray = res.obtainTypedArray(R.array.webKeyArray);
        TypedArray nameArray = res.obtainTypedArray(R.array.webNameArray);
        TypedArray spannedNameArray = res.obtainTypedArray(R.array.webSpannedNameArray);
        TypedArray descArray = res.obtainTypedArray(R.array.webDescArray);
        TypedArray spannedDescArray = res.obtainTypedArray(R.array.webSpannedDescArray);
        TypedArray wwwHostArray = res.obtainTypedArray(R.array.wwwHostArray);
        TypedArray themeArray = res.obtainTypedArray(R.array.appThemeArray);
        TypedArray colorArray = res.obtainTypedArray(R.array.appColorArray);
        TypedArray facebookGroupArray = res.obtainTypedArray(R.array.facebookArray);
        TypedArray helpCenterArray = res.obtainTypedArray(R.array.helpArray);
        TypedArray bonusArray = res.obtainTypedArray(R.array.bounsArray);
        TypedArray termsArray = res.obtainTypedArray(R.array.termsArray);
        TypedArray privacyArray = res.obtainTypedArray(R.array.ptivacyArray);
        TypedArray membershiArray = res.obtainTypedArray(R.array.membershipArray);
        TypedArray contactusArray = res.obtainTypedArray(R.array.contactuspArray);
        int length = siteIdArray.length();
        for (int i = 0; i < length; i++) {
            // A missing id reads as 0; theme and color fall back to the app theme and a fixed
            // color.
            int siteId = siteIdArray.getInteger(i, 0);
            String webHost = hostArray.getString(i);
            String webShortName = shortNameArray.getString(i);
            String webKey = keyArray.getString(i);
            String webName = nameArray.getString(i);
            String webSpannedName = spannedNameArray.getString(i);
            String webDesc = descArray.getString(i);
            String webSpannedDesc = spannedDescArray.getString(i);
            String wwwHost = wwwHostArray.getString(i);
            int theme = themeArray.getResourceId(i, R.style.AppTheme);
            int color = colorArray.getResourceId(i, R.color.blue_color);
            // Plain concatenation with no separator: cachePath "/cache/" and webName "Site" give
            // "/cache/Site", so cachePath must end with a separator.
            String cachePathName = cachePath + webName;
            String facebookGroupUrl = facebookGroupArray.getString(i);
            String helpCenterUrl = helpCenterArray.getString(i);
            String bonusUrl = bonusArray.getString(i);
            String termUrl = termsArray.getString(i);
            String privacyUrl = privacyArray.getString(i);
            String membershipUrl = membershiArray.getString(i);
            String contactUsUrl = contactusArray.getString(i);
            String googlePayVerfiyHost = res.getString(R.string.public_googlepay_verify_domain);
            Drawable icon = getSiteIcon(siteId);

            WebSiteBean webSiteBean = new WebSiteBean(
                    siteId, webHost, webShortName, webKey, webName, webSpannedName,
                    webDesc, webSpannedDesc, wwwHost, theme, color, cachePathName,
                    webName, facebookGroupUrl, helpCenterUrl, bonusUrl,
                    termUrl, privacyUrl, membershipUrl, contactUsUrl, googlePayVerfiyHost, icon);

            configManager.configWebsiteInfo(webKey, webSiteBean);
        }

        // Every TypedArray is recycled once the loop is done and must not be read afterwards.
        siteIdArray.recycle();
        hostArray.recycle();
        shortNameArray.recycle();
        keyArray.recycle();
        nameArray.recycle();
        spannedNameArray.recycle();
        descArray.recycle();
        spannedDescArray.recycle();
        wwwHostArray.recycle();
        themeArray.recycle();
        colorArray.recycle();
        facebookGroupArray.recycle();
        helpCenterArray.recycle();
        bonusArray.recycle();
        termsArray.recycle();
        privacyArray.recycle();
        membershiArray.recycle();
        contactusArray.recycle();
    }

    /**
     * Only the first call builds the instance; later calls ignore their context and return the
     * same one.
     */
    public static WebSiteManager initInstance(Context c) {
        if (instance == null) {
            instance = new WebSiteManager(c);
        }
        return instance;
    }

    /**
     * 通知外部监听者
     */
    private void notifyListeners(WebSiteConfigManager.WebSiteType type, String token, String userid) {
        // Listeners run while the lock is held and the list is iterated in place, so onSiteChanged
        // must not add or remove listeners; null entries are skipped.
        synchronized (listeners) {
            for (SiteChangeListener l : listeners) {
                if (l != null) {
                    l.onSiteChanged(type, token, userid);
                }
            }
        }
    }

    /**
     * Applies the target immediately with an empty token and user id and, unlike changeSite, does
     * not log out of the current site's module.
     */
    public void switchSite(WebSiteConfigManager.WebSiteType targetType) {
        applySite(targetType, "", "");
    }

    private void applySite(WebSiteConfigManager.WebSiteType targetType, String token, String userid) {
        // Order matters: the crash log directory is read from FileCacheManager after
        // ChangeMainPath, so it follows the new site's cache path; the choice is saved and the
        // module reset before listeners hear of the change.
        configManager.setCurrentWebSite(targetType);
        //同步到各模块
        WebSiteBean currentWebWebSite = configManager.getWebsiteByWebType(targetType);
        FileCacheManager.getInstance().ChangeMainPath(currentWebWebSite.getCachePath());
        CrashHandlerJni.SetCrashLogDirectory(FileCacheManager.getInstance().GetCrashInfoPath());
        ToolManager.getInstance().reset();
        // Persisted as the enum ordinal, so reordering WebSiteType changes which site a saved
        // value restores.
        new LocalCorePreferenceManager(context).saveCurrentSelectedWebSiteTypeOrdinal(targetType.ordinal());
        IModule targetModule = getSiteModule(targetType);
        // A type with no registered module is still made current and announced.
        if(targetModule !=null) targetModule.initOrResetModule(currentWebWebSite);
        notifyListeners(targetType,token,userid);
    }

    /**
     * 有效网站列表sort
     * @param source 有效列表
     */
    public List<ValidSiteIdItem> sortValidSites(ValidSiteIdItem[] source){
        // Output holds at most one item per type, in the order of the four checks below. For a
        // type seen twice only the first match is kept, and items of any other type are dropped.
        // Example: input typed [live, first-checked, first-checked] becomes [the earlier
        // first-checked item, live].
        List<ValidSiteIdItem> validSiteList = new ArrayList<>();
        if(source!=null){
            //CharmDate
            for (ValidSiteIdItem item : source){
                if(WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(item.siteId)) == WebSiteConfigManager.WebSiteType.CharmDate) {
                    validSiteList.add(item);
                    break;
                }
            }
            //LatamDate
            for (ValidSiteIdItem item : source){
                if(WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(item.siteId)) == WebSiteConfigManager.WebSiteType.LatamDate) {
                    validSiteList.add(item);
                    break;
                }
            }
            //AsiaMe
            for (ValidSiteIdItem item : source){
                if(WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(item.siteId)) == WebSiteConfigManager.WebSiteType.AsiaMe) {
                    validSiteList.add(item);
                    break;
                }
            }
            //CharmLive
            for (ValidSiteIdItem item : source){
                if(WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(item.siteId)) == WebSiteConfigManager.WebSiteType.CharmLive) {
                    validSiteList.add(item);
                    break;
                }
            }
        }
        return validSiteList;
    }

    /**
     * 保存有效siteId
     */
    public void saveValidSiteIds(ValidSiteIdItem[] siteList) {
        // A null or empty list leaves the cached ids untouched, so getSiteTypes keeps returning
        // the previous set.
        if (siteList != null && siteList.length > 0) {
            List<Integer> list = new ArrayList<Integer>();
            for (ValidSiteIdItem item : siteList) {
                list.add(item.siteId);
            }
            validSiteIds.setValidSites(list);
        }
    }

    @Override
    public void onSiteSwitched(WebSiteConfigManager.WebSiteType newSite, String token, String userid) {
        // Called by SiteSwitcher after the old module is logged out; token and user id are passed
        // on to listeners unchanged.
        applySite(newSite, token, userid);
    }


    public interface SiteChangeListener {
        public void onSiteChanged(WebSiteConfigManager.WebSiteType targetSite, String token, String userid);
    }

    //保存网站变化监听对象列表
    private List<SiteChangeListener> listeners = new ArrayList<>();
    /*
     * 添加监听对象
     */
    public void addListener(SiteChangeListener listener){
        Log.i(TAG, "AddListenner callback: " + listener);
        synchronized (listeners){
            // The same listener can be added twice and will then be notified twice; each
            // removeListener call drops only one occurrence.
            listeners.add(listener);
        }
    }
    /*
     * 删除监听对象
     */
    public void removeListener(SiteChangeListener listener){
        Log.i(TAG, "RemoveListenner callback: " + listener);
        synchronized (listeners){
            listeners.remove(listener);
        }
    }

    /** 是否使用默认网站 */
    public boolean isUsingDefaultSite() {
        return usingDefaultSite;
    }

    public void init(String cachePath) {
        // Configs must be loaded before applySite below, which looks up the bean for the chosen
        // type.
        loadSiteConfigs(cachePath);

        // 设置系统默认切换网站
        WebSiteConfigManager.WebSiteType availableType = getAvailableSiteType();
        // Runs before the saved ordinal is read. On first launch with a configured default, it
        // saves that default, so the branch below sees a valid ordinal and usingDefaultSite stays
        // false. Only when no default is configured does availableType win and usingDefaultSite
        // become true.
        ensureDefaultSite();
        int savedOrdinal = new LocalCorePreferenceManager(context).getCurrentSelectedWebSiteTypeOrdinal();
        //--- 初始化的时候,就按照上一次选择的网站显示,并加载
        if (savedOrdinal > -1 && savedOrdinal < WebSiteConfigManager.WebSiteType.values().length) {
            availableType = WebSiteConfigManager.WebSiteType.values()[savedOrdinal];
            usingDefaultSite = false;
        } else {
            //--- 如果没有保存过网站类别, 说明是初始化登录
            usingDefaultSite = true;
        }
        applySite(availableType, "", "");
    }
    /**
     * 透传切换网站请求对象
     */
    public void changeSite(WebSiteConfigManager.WebSiteType targetType) {
        // Asynchronous when the current site is logged in: applySite runs later on the Handler's
        // thread, once the token arrives.
        startSiteSwitch(targetType, this);
    }
    /**
     * 清除站点id缓存
     */
    public void clearSiteIdCache(){
        // Once cleared, getSiteTypes falls back to its fixed default list until new ids are saved.
        validSiteIds.clearSiteIds();
    }
    /**
     * 注册Module
     */
    public void registerModule(WebSiteConfigManager.WebSiteType type, IModule module) {
        configManager.configWebsiteModule(type, module);
    }
    /**
     * 获取所有系统配置站点
     */
    public List<WebSiteBean> getAvailableWebSites() {
        // Always three beans in a fixed order, whatever the valid ids or availability flags say;
        // the live type is not included.
        List<WebSiteBean> webSites = new ArrayList<>();
        webSites.add(configManager.getWebsiteByWebType(WebSiteConfigManager.WebSiteType.AsiaMe));
        webSites.add(configManager.getWebsiteByWebType(WebSiteConfigManager.WebSiteType.CharmDate));
        webSites.add(configManager.getWebsiteByWebType(WebSiteConfigManager.WebSiteType.LatamDate));
        return webSites;
    }
    /**
     * 获取上了上次选定的网站配置
     */
    public WebSiteConfigManager.WebSiteType getSavedSiteType() {
        // Unlike init, this only reads. A saved value of -1, treated as never saved, falls back to
        // the defaultSiteId resource, and a resource value of -1 falls back to a fixed type; an
        // ordinal past the end of WebSiteType also gives that fixed type.
        int savedOrdinal = new LocalCorePreferenceManager(context).getCurrentSelectedWebSiteTypeOrdinal();
        if (savedOrdinal == -1) {
            int defaultId = context.getResources().getInteger(R.integer.defaultSiteId);
            if (defaultId == -1) {
                return WebSiteConfigManager.WebSiteType.CharmDate;
            }
            return WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(defaultId));
        }
        if (savedOrdinal < WebSiteConfigManager.WebSiteType.values().length) {
            return WebSiteConfigManager.WebSiteType.values()[savedOrdinal];
        } else {
            // return default site
            return WebSiteConfigManager.WebSiteType.CharmDate;
        }
    }
    /**
     * 获取有效网站列表
     * @param isLiveEnable 无有效网站记录时是否加入CharmLive
     */
    public List<WebSiteConfigManager.WebSiteType> getSiteTypes(boolean isLiveEnable) {
        return validSiteIds.getSiteTypes(isLiveEnable);
    }
    /**
     * 获取记录的网站
     */
    public WebSiteConfigManager.WebSiteType getSiteType() {
        return siteType;
    }
    /**
     * 记录网站
     */
    public void setSiteType(WebSiteConfigManager.WebSiteType webSiteType){
        siteType = webSiteType;
    }
    /**
     * 获取当前所有可用网站,并记录有效网站ID列表
     * @param email 邮箱
     * @param password 密码
     */
    @Deprecated
    public void requestValidSiteIds(String email, String password) {
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            RequestJniAuthorization.GetValidSiteId(email, password, new OnGetValidSiteIdCallback() {
                @Override
                public void OnGetValidSiteId(boolean success, String errno, String errmsg, ValidSiteIdItem[] siteList) {
                    // The cache is replaced whenever siteList is non-empty, whatever success says;
                    // an empty or null reply keeps the old ids.
                    if (siteList != null && siteList.length > 0) {
                        List<Integer> list = new ArrayList<Integer>();
                        for (ValidSiteIdItem item : siteList) {
                            list.add(item.siteId);
                        }
                        validSiteIds.setValidSites(list);
                    }
                }
            });
        }
    }
    /**
     * 根据网站类型获取Module
     */
    public IModule getSiteModule(WebSiteConfigManager.WebSiteType type){
        return configManager.getWebSiteModuleByType(type);
    }
    /**
     * 未选择过网站时保存默认网站
     */
    public void ensureDefaultSite() {
        int savedOrdinal = new LocalCorePreferenceManager(context).getCurrentSelectedWebSiteTypeOrdinal();
        // Saves only when nothing is saved yet, so a choice already stored is never overwritten;
        // with a defaultSiteId of -1 nothing is written.
        if (savedOrdinal == -1) {
            // 若用户没有选择过网站,则保存配置的默认网站
            int defaultId = context.getResources().getInteger(R.integer.defaultSiteId);
            if (defaultId == -1) {
                return;
            }
            WebSiteConfigManager.WebSiteType defaultSiteType = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(defaultId));
            new LocalCorePreferenceManager(context).saveCurrentSelectedWebSiteTypeOrdinal(defaultSiteType.ordinal());
        }
    }
    /**
     * 标识网站已选择
     */
    public void markSiteSelected() {
        // Only clears the flag and saves no site, so a later init recomputes it from the saved
        // ordinal.
        usingDefaultSite = false;
    }
}
