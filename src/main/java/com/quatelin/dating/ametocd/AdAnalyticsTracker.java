/*
 * Static helpers that report advert show and click events to AnalyticsManager under the
 * "Ad_eventTracking" category, each with its own fixed action code. Click methods that take a
 * woman id send it as the event label through reportEventWithLabel. Show methods and the home
 * entrance click use reportEvent with no label. The private constructor stops the class from being
 * instantiated.
 */
package com.quatelin.dating.ametocd;

import com.quatelin.dating.googleanalytics.AnalyticsManager;

/**
 * admirer广告埋点跟踪工具类
 */
public class AdAnalyticsTracker {
    private AdAnalyticsTracker(){

    }

    /**
     * The womanId becomes the event label. ViewAdmirerCDEntrance and ViewMailCDEntrance pass an
     * empty string here.
     */
    public static void trackAdmirerDetailClick(String womanId){
        AnalyticsManager.getInstance().reportEventWithLabel("Ad_eventTracking", "3008", womanId);
    }

    public static void trackAdmirerListClick(String womanId){
        AnalyticsManager.getInstance().reportEventWithLabel("Ad_eventTracking", "3006", womanId);
    }

    public static void trackEmfDetailClick(String womanId){
        AnalyticsManager.getInstance().reportEventWithLabel("Ad_eventTracking", "3012", womanId);
    }

    public static void trackEmfListClick(String womanId){
        AnalyticsManager.getInstance().reportEventWithLabel("Ad_eventTracking", "3010", womanId);
    }

    /**
     * Show events send only the category and action code, with no label.
     */
    public static void trackAdmirerEntranceShow(){
        AnalyticsManager.getInstance().reportEvent("Ad_eventTracking", "3004");
    }

    /**
     * This is the only click event here without a label. ViewHomeCDEntrance calls it after
     * starting navigation.
     */
    public static void trackHomeEntranceClick(){
        AnalyticsManager.getInstance().reportEvent("Ad_eventTracking", "3016");
    }

    public static void trackLadyDetailClick(String womanId){
        AnalyticsManager.getInstance().reportEventWithLabel("Ad_eventTracking", "3014", womanId);
    }

    public static void trackMailEntranceShow(){
        AnalyticsManager.getInstance().reportEvent("Ad_eventTracking", "3007");
    }

    public static void trackHomeEntranceShow(){
        AnalyticsManager.getInstance().reportEvent("Ad_eventTracking", "3005");
    }

    public static void trackEmfListShow(){
        AnalyticsManager.getInstance().reportEvent("Ad_eventTracking", "3011");
    }

    public static void trackEmfDetailShow(){
        AnalyticsManager.getInstance().reportEvent("Ad_eventTracking", "3009");
    }

    public static void trackAdmirerListShow(){
        AnalyticsManager.getInstance().reportEvent("Ad_eventTracking", "3003");
    }

    public static void trackOnlineEntranceShow(){
        AnalyticsManager.getInstance().reportEvent("Ad_eventTracking", "3015");
    }

    public static void trackOverviewShow(){
        AnalyticsManager.getInstance().reportEvent("Ad_eventTracking", "3013");
    }
}
