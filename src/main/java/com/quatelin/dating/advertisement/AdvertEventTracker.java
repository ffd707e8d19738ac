/*
 * Counts shows and clicks of adverts for each advert space type and saves them through
 * AdCacheHelper. onAdShown and onAdClicked both go through recordEvent, which starts a new thread
 * for each event. Each thread locks advertsByType, so changes to the map and to the counts happen
 * one at a time. An event for the stored advert id raises that item's counter. An event for a new
 * space type or a different id replaces the entry and saves the incoming item without raising its
 * counters.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;
import android.util.Log;

import com.quatelin.request.RequestJniAdvert;

import java.util.HashMap;

public class AdvertEventTracker {

    private enum AdvertEventType {
        ON_SHOW, ON_CLICKED
    }

    private Context context;
    /**
     * Holds at most one item per space type. Later events raise the counters on the instance
     * stored here, not on the item passed in.
     */
    private HashMap<RequestJniAdvert.AdvertSpaceType, AdWomanListRangAdvertItem> advertsByType;

    public AdvertEventTracker(Context context) {
        this.context = context;
        this.advertsByType = new HashMap<>();
    }

    /**
     * A null item is ignored. The update runs on a background thread, so recordEvent returns
     * before any count changes or the item is saved.
     */
    private void recordEvent(final AdWomanListRangAdvertItem adItem, final AdvertEventType eventType) {
        if(adItem == null){
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                synchronized (advertsByType) {
                if (advertsByType.containsKey(adItem.advertSpaceType)) {
                    AdWomanListRangAdvertItem advertItem = advertsByType.get(adItem.advertSpaceType);
                    if (advertItem.adWomanListAdvert.id.equals(adItem.adWomanListAdvert.id)) {
                        if (eventType == AdvertEventType.ON_CLICKED) {
                            advertItem.clickTimes++;
                        } else if (eventType == AdvertEventType.ON_SHOW) {
                            advertItem.showTimes++;
                        }

                        Log.i("Jagger", "updateAdvertEvents type:" + advertItem.advertSpaceType.name() + ",id:" + advertItem.adWomanListAdvert.id + ",clickTimes:" + advertItem.clickTimes + ",showTimes:" + advertItem.showTimes);

                        AdCacheHelper.saveAdvertItem(context,advertItem);
                    } else {
                        advertsByType.put(adItem.advertSpaceType, adItem);
                        AdCacheHelper.saveAdvertItem(context,adItem);
                    }
                } else {
                    advertsByType.put(adItem.advertSpaceType, adItem);
                    AdCacheHelper.saveAdvertItem(context,adItem);
                }
                }
            }
        };
        new Thread(runnable).start();
    }

    public void onAdClicked(AdWomanListRangAdvertItem adWomanListRangAdvertItem) {
        recordEvent(adWomanListRangAdvertItem,AdvertEventType.ON_CLICKED);
    }

    public void onAdShown(AdWomanListRangAdvertItem adWomanListRangAdvertItem) {
        recordEvent(adWomanListRangAdvertItem,AdvertEventType.ON_SHOW);
    }
}
