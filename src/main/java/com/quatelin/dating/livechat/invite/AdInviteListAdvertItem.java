/*
 * Holds one HTML advert for the live-chat invite list, together with its show and click counters,
 * the time it was first received and whether it should be shown. After every counter change or
 * advert update, the whole item is saved through AdCacheHelper. setAdAdmireAdvert keeps the
 * counters when the same advert id comes back and resets them for a new id. The copy constructor
 * rebuilds the advert so the copy does not share it.
 */
package com.quatelin.dating.livechat.invite;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.dating.advertisement.AdCacheHelper;
import com.quatelin.request.item.AdHtmlAdvert;

import java.io.Serializable;

public class AdInviteListAdvertItem implements Serializable{

	private static final long serialVersionUID = -7320491134695847600L;
	
	public AdHtmlAdvert adHtmlAdvert = null;
	/**
	 * Seconds since the epoch, set when an advert with a new id is accepted.
	 */
	public long firstGotTime = 0;
	public int showTimes = 0;
	public int clickTimes = 0;
	/**
	 * True only if the last advert passed to setAdAdmireAdvert had both a non-empty id and
	 * non-empty htmlCode.
	 */
	public boolean isShow = false;
	
	public AdInviteListAdvertItem() {
		adHtmlAdvert = null;
		firstGotTime = 0;
		showTimes = 0;
		clickTimes = 0;
		isShow = false;
	}
	
	public void onClick(Context context){
		clickTimes++;
		AdCacheHelper.saveInviteListAdvert(context, this);
	}

	public void onShow(Context context){
		showTimes++;
		AdCacheHelper.saveInviteListAdvert(context, this);
	}
	
	public void setAdAdmireAdvert(Context context, AdHtmlAdvert advert){
		if( advert != null 
				&& !TextUtils.isEmpty(advert.id)
				&& !TextUtils.isEmpty(advert.htmlCode)) {
			// Counters reset when nothing valid is stored or the id differs. Example: stored id
			// "a" and incoming "b" resets the counters, while incoming "a" keeps them and only
			// replaces the advert.
			if(adHtmlAdvert==null || adHtmlAdvert.id == null || adHtmlAdvert.id.isEmpty() || advert.id.compareTo(adHtmlAdvert.id) != 0){
				adHtmlAdvert = advert;
				showTimes = 0;
				clickTimes = 0;
				firstGotTime = System.currentTimeMillis() / 1000;
			}else{
				adHtmlAdvert = advert;
			}
			isShow = true;
		}else{
			isShow = false;
		}
		
		AdCacheHelper.saveInviteListAdvert(context, this);
	}

	/**
	 * The source item must not be null; a new AdHtmlAdvert is built from its fields so both items
	 * hold separate advert objects.
	 */
	public AdInviteListAdvertItem(AdInviteListAdvertItem item) {
		if( item.adHtmlAdvert != null ){
			this.adHtmlAdvert = new AdHtmlAdvert(item.adHtmlAdvert.id,
					item.adHtmlAdvert.htmlCode,
					item.adHtmlAdvert.title,
					item.adHtmlAdvert.height,
					item.adHtmlAdvert.image,
					item.adHtmlAdvert.adUrl
					);
		}

		this.firstGotTime = item.firstGotTime;
		this.showTimes = item.showTimes;
		this.clickTimes = item.clickTimes;
		this.isShow = item.isShow;
	}
}
