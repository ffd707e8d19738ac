package com.miui.referrer.api;

/**
 * Stands in for the listener type of Xiaomi's GetApps install-referrer library, which no registry
 * here serves. The AppsFlyer SDK declares a class that implements it and loads that class while it
 * starts; it asks for the referrer client only when the client class is present, and it is not, so
 * no store on this device is ever asked and this listener is never called.
 */
public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
