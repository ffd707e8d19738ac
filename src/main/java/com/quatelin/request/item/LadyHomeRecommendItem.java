/*
 * Flat record of a woman's summary, built from raw values, from a Lady, or from a
 * LadySmartMatchesItem; both conversions reduce the enum online status to a boolean that is true
 * only for Online.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestEnum;

public class LadyHomeRecommendItem {
	
	public String womanId;	
	public String firstName;	
	public int age;		
	public String photoUrl;	
	public boolean isFavorite;
	public boolean isOnlineStatus;
	public boolean isCamStatus;
	public boolean isSayHiBtn;
	public boolean isBirthday;
	public boolean isContact;
	
	public LadyHomeRecommendItem(){
		
	}
	
	public LadyHomeRecommendItem(String womanId,
			String firstName,
			int age,
			String photoUrl,
			boolean isFavorite,
			boolean isOnlineStatus,
			boolean isCamStatus,
			boolean isSayHiBtn,
			boolean isBirthday,
			boolean isContact){
		this.womanId = womanId;
		this.firstName = firstName;
		this.age = age;
		this.photoUrl = photoUrl;
		this.isFavorite = isFavorite;
		this.isOnlineStatus = isOnlineStatus;
		this.isCamStatus = isCamStatus;
		this.isSayHiBtn = isSayHiBtn;
		this.isBirthday = isBirthday;
		this.isContact = isContact;
	}
	
	/**
	 * Reads lady.onlineStatus with equals, so the source needs a non-null status, which Lady's
	 * full constructor sets; any value other than Online, including Offline, yields false.
	 */
	public LadyHomeRecommendItem(Lady lady){
		this.womanId = lady.womanid;
		this.firstName = lady.firstname;
		this.age = lady.age;
		this.photoUrl = lady.photoURL;
		this.isFavorite = lady.isFavorite;
		if(lady.onlineStatus.equals(RequestEnum.OnlineStatus.Online)){
			isOnlineStatus = true;
		} else {
			isOnlineStatus = false;
		}
		this.isCamStatus = lady.isCanCam;
		this.isSayHiBtn = lady.isSayHiBtn;
		this.isBirthday = lady.isBirthday;
		this.isContact = lady.isContact;
	}
	
	/**
	 * Copies the same fields as the Lady version except isBirthday and isContact, which stay false
	 * here even if they are set on the source.
	 */
	public LadyHomeRecommendItem(LadySmartMatchesItem lady){
		this.womanId = lady.womanid;
		this.firstName = lady.firstname;
		this.age = lady.age;
		this.photoUrl = lady.photoURL;
		this.isFavorite = lady.isFavorite;
		if(lady.onlineStatus.equals(RequestEnum.OnlineStatus.Online)){
			isOnlineStatus = true;
		} else {
			isOnlineStatus = false;
		}
		this.isCamStatus = lady.isCanCam;
		this.isSayHiBtn = lady.isSayHiBtn;
	}
}
