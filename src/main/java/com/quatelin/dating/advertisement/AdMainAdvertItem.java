/*
 * Tracks show and click counts for the home-page advert. The counts are written back to the cache
 * only while the cached main advert is still this one.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;

import com.quatelin.request.item.AdMainAdvert;

import java.io.Serializable;

/**
 * 首页广告 实体类
 *
 */
public class AdMainAdvertItem implements Serializable {
    private static final long serialVersionUID = -6532166415357339295L;

    /**
     * The count rises on this instance either way, but it is saved only when the cached item has
     * the same advert id. Both items must hold a non-null adMainAdvert with an id.
     */
    public void Click(Context context) {
        clickTimes += 1;
        AdMainAdvertItem mainAdvertItem = AdCacheHelper.getMainAdvertItem(context);
        if(mainAdvertItem!=null && mainAdvertItem.adMainAdvert.id.equals(adMainAdvert.id)){
            AdCacheHelper.saveMainAdvertItem(context,this);
        }
    }

    public void Show(Context context){
        showTimes += 1;
        AdMainAdvertItem mainAdvertItem = AdCacheHelper.getMainAdvertItem(context);
        if(mainAdvertItem!=null && mainAdvertItem.adMainAdvert.id.equals(adMainAdvert.id)){
            AdCacheHelper.saveMainAdvertItem(context,this);
        }

    }

    public AdMainAdvert adMainAdvert;

    public int showTimes = 0;
    public int clickTimes = 0;
}
