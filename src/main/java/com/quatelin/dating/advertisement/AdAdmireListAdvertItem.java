/*
 * Keeps one HTML advert for the admire list, together with its show and click counters, the time
 * it was first received and a visibility flag. It saves itself through
 * AdCacheHelper.saveAdmireItem after every change. setAdAdmireAdvert decides whether an incoming
 * advert is new or a refresh of the one already held.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.request.item.AdHtmlAdvert;

import java.io.Serializable;

/**
 * 点赞列表html 对应的广告 实体类
 *
 */
public class AdAdmireListAdvertItem implements Serializable {
    private static final long serialVersionUID = -7320491134695847600L;

    public AdAdmireListAdvertItem(){}

    /**
     * The source must be non-null. Its advert is rebuilt as a new AdHtmlAdvert, so the copy never
     * shares that object with the source.
     */
    public AdAdmireListAdvertItem(AdAdmireListAdvertItem source){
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
        AdCacheHelper.saveAdmireItem(context,this);
    }

    public void onShow(Context context){
        showTimes += 1;
        AdCacheHelper.saveAdmireItem(context,this);
    }

    public void setAdAdmireAdvert(Context context, AdHtmlAdvert adHtmlAdvert){
        // An advert without an id or htmlCode only hides the slot. The previous advert and
        // counters stay and are still saved.
        if(adHtmlAdvert==null || TextUtils.isEmpty(adHtmlAdvert.id)
                || TextUtils.isEmpty(adHtmlAdvert.htmlCode)){
            isShow = false;
        }else{
            // A missing stored id or a different id starts fresh: for example, stored "a1" and
            // incoming "a2" reset both counts and restamp firstGotTime. The same id keeps the
            // counts and only swaps in the newer object.
            if(this.adHtmlAdvert==null ||
                    this.adHtmlAdvert.id==null ||
                    this.adHtmlAdvert.id.isEmpty() ||
                    adHtmlAdvert.id.compareTo(this.adHtmlAdvert.id)!=0
                    ){
                this.adHtmlAdvert = adHtmlAdvert;
                showTimes = 0;
                clickTimes = 0;
                // Seconds since the epoch, not milliseconds.
                firstGotTime = System.currentTimeMillis()/1000;
            }else{
                this.adHtmlAdvert = adHtmlAdvert;
            }
            isShow = true;
        }
        AdCacheHelper.saveAdmireItem(context,this);
    }

    public AdHtmlAdvert adHtmlAdvert = null;

    public long firstGotTime = 0;
    public int showTimes = 0;
    public int clickTimes = 0;
    public boolean isShow = false;
}
