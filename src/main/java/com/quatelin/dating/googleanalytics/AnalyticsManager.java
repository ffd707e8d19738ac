package com.quatelin.dating.googleanalytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * QN statistics: keeps the screen path of each AnalyticsFragmentActivity and reports its screen
 * views and the events that the screens send.
 * Stand-in for the Google Analytics service: no analytics library is part of this build, so a
 * report is written to the log (tag "AnalyticsManager") instead of being sent.
 */
public class AnalyticsManager {

    private static final String TAG = "AnalyticsManager";

    private static AnalyticsManager gAnalyticsManager;

    private Application application;
    /**
     * true for a debug or demo build: reports are marked as test data.
     */
    private boolean isTest = false;
    private final Map<Activity, AnalyticsScreenState> screenStates = new HashMap<Activity, AnalyticsScreenState>();

    public static synchronized AnalyticsManager getInstance() {
        if (gAnalyticsManager == null) {
            gAnalyticsManager = new AnalyticsManager();
        }
        return gAnalyticsManager;
    }

    private AnalyticsManager() {
    }

    /**
     * @param isTest true for a debug or demo build
     */
    public void init(Application application, boolean isTest) {
        this.application = application;
        this.isTest = isTest;
    }

    /****************************** events ******************************/

    public void reportEvent(String category, String action) {
        reportEvent(category, action, "");
    }

    /**
     * @param category the general event category (e.g. "livechat_entrance_tracking")
     * @param action   the action of the event
     * @param label    an optional descriptor of the event
     */
    public void reportEvent(String category, String action, String label) {
        if (TextUtils.isEmpty(category) || TextUtils.isEmpty(action)) {
            return;
        }
        send("event", category + " / " + action + (TextUtils.isEmpty(label) ? "" : " / " + label));
    }

    /**
     * Same as reportEvent(category, action, label); the label names the item (e.g. a lady's id).
     */
    public void reportEventWithLabel(String category, String action, String label) {
        reportEvent(category, action, label);
    }

    /**
     * Same as reportEvent(category, action).
     */
    public void sendEvent(String category, String action) {
        reportEvent(category, action, "");
    }

    /**
     * Same as reportEvent(category, action).
     */
    public void trackEvent(String category, String action) {
        reportEvent(category, action, "");
    }

    /**
     * A log event of the app's own statistics (start, install, trace), with the ids of the device
     * that sends it.
     */
    public void reportEvent(Context context, String eventName, String value, String appsFlyerId, String gaid) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        send("log", eventName + " value: " + value + " af: " + appsFlyerId + " gaid: " + gaid);
    }

    /****************************** screens ******************************/

    public void onActivityCreate(Activity activity) {
        getScreenState(activity);
    }

    public void onActivityStart(Activity activity) {
        getScreenState(activity);
    }

    /**
     * A plain activity reports its screen each time it comes to the front; a page activity only
     * once one of its pages has been tracked.
     */
    public void onActivityResume(Activity activity) {
        AnalyticsScreenState state = getScreenState(activity);
        if (!state.isPageActivity()) {
            sendScreen(state, state.getScreenPath());
        } else if (state.isReady()) {
            sendScreen(state, state.getFullScreenName(state.getTagName()));
        }
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
        synchronized (screenStates) {
            screenStates.remove(activity);
        }
    }

    public void setPageActivity(Activity activity, boolean isPage) {
        getScreenState(activity).setPageActivity(isPage);
    }

    /**
     * A named screen (e.g. a fragment) of an activity's page section.
     */
    public void trackScreenName(Activity activity, String screenName, int site) {
        trackTag(activity, String.valueOf(site), screenName + "-" + site);
    }

    public void trackPage(Activity activity, int section) {
        trackTag(activity, String.valueOf(section), String.valueOf(section));
    }

    public void trackSubPage(Activity activity, int section, int subSection) {
        trackTag(activity, String.valueOf(section), section + "-" + subSection);
    }

    public void trackSubSubPage(Activity activity, int section, int subSection, int subSubSection) {
        trackTag(activity, String.valueOf(section), section + "-" + subSection + "-" + subSubSection);
    }

    private void trackTag(Activity activity, String category, String tag) {
        AnalyticsScreenState state = getScreenState(activity);
        state.tagHolder.addTag(category, tag);
        sendScreen(state, state.getFullScreenName(tag));
    }

    private AnalyticsScreenState getScreenState(Activity activity) {
        synchronized (screenStates) {
            AnalyticsScreenState state = screenStates.get(activity);
            if (state == null) {
                state = new AnalyticsScreenState();
                state.activity = activity;
                state.screenPathList.add(activity.getClass().getSimpleName());
                screenStates.put(activity, state);
            }
            return state;
        }
    }

    private void sendScreen(AnalyticsScreenState state, String screenName) {
        if (TextUtils.isEmpty(screenName)) {
            return;
        }
        send("screen", screenName);
        state.setSubmitted(true);
    }

    /****************************** site titles ******************************/

    /**
     * The name a site has in the statistics: its short name, "" for none.
     */
    public String getSiteGaName(WebSiteBean webSiteBean) {
        if (webSiteBean == null || TextUtils.isEmpty(webSiteBean.getSiteShortName())) {
            return "";
        }
        return webSiteBean.getSiteShortName();
    }

    public String getCurrentSiteGaName() {
        return getSiteGaName(WebSiteConfigManager.getInstance().getCurrentWebSite());
    }

    /**
     * The current site's name and "_", put before a site-change event's text; "" when no site is
     * set.
     */
    public String getGaTitlePrefix() {
        String name = getCurrentSiteGaName();
        return TextUtils.isEmpty(name) ? "" : name + "_";
    }

    /**
     * "_" and the target site's name, put after a site-change event's text.
     */
    public String getGaTitleSuffix(WebSiteBean webSiteBean) {
        String name = getSiteGaName(webSiteBean);
        return TextUtils.isEmpty(name) ? "" : "_" + name;
    }

    private void send(String hitType, String text) {
        Log.i(TAG, (isTest ? "[test] " : "") + hitType + ": " + text);
    }
}
