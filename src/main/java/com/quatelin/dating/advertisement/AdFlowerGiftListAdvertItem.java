/*
 * Keeps one advert for the flower and gift list, together with its show and click counters, the
 * time it was first received and a visibility flag. It saves itself through
 * AdCacheHelper.saveFlowerGiftItem after every change. setAdvert decides whether an incoming
 * advert replaces or refreshes the held one.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.request.item.AdHtmlAdvert;

import java.io.Serializable;

/**
 * 鲜花礼品列表 对应的广告 实体类
 *
 */
public class AdFlowerGiftListAdvertItem implements Serializable {
    private static final long serialVersionUID = 7053609394669962463L;

    public AdFlowerGiftListAdvertItem(){}

    /**
     * The source must be non-null. A new AdHtmlAdvert is built from the source's fields, so the
     * two items never share the advert object.
     */
    public AdFlowerGiftListAdvertItem(AdFlowerGiftListAdvertItem source){
        if(source.adHtmlAdvert!=null){
            adHtmlAdvert = new AdHtmlAdvert(
                    source.adHtmlAdvert.
                            id,
                    source.adHtmlAdvert.htmlCode,
                    source.adHtmlAdvert.title,
                    source.adHtmlAdvert.height,
                    source.adHtmlAdvert.image,
                    source.adHtmlAdvert.adUrl);
        }
        firstGotTime = source.firstGotTime;
        showTimes = source.showTimes;
        clickTimes = source.clickTimes;
        isShow = source.isShow;
    }

    public void onClick(Context context) {
        clickTimes += 1;
        AdCacheHelper.saveFlowerGiftItem(context,this);
    }

    public void onShow(Context context){
        showTimes += 1;
        AdCacheHelper.saveFlowerGiftItem(context,this);
    }

    public void setAdvert(Context context, AdHtmlAdvert adHtmlAdvert){
        // An advert is usable here only with an id and an image; htmlCode is not checked.
        // Otherwise the slot is hidden but the old data is kept and saved.
        if(adHtmlAdvert==null || TextUtils.isEmpty(adHtmlAdvert.id)
                || TextUtils.isEmpty(adHtmlAdvert.image)){
            isShow = false;
        }else{
            // A new or first id zeroes both counters and records the current time in seconds. A
            // repeated id keeps the counts.
            if(this.adHtmlAdvert==null ||
                    this.adHtmlAdvert.id==null ||
                    this.adHtmlAdvert.id.isEmpty() ||
                    adHtmlAdvert.id.compareTo(this.adHtmlAdvert.id)!=0
                    ){
                this.adHtmlAdvert = adHtmlAdvert;
                showTimes = 0;
                clickTimes = 0;
                firstGotTime = System.currentTimeMillis()/1000;
            }else{
                this.adHtmlAdvert = adHtmlAdvert;
            }
            isShow = true;
        }
        AdCacheHelper.saveFlowerGiftItem(context,this);
    }

    public AdHtmlAdvert adHtmlAdvert = null;

    public long firstGotTime = 0;
    public int showTimes = 0;
    public int clickTimes = 0;
    public boolean isShow = false;
}
