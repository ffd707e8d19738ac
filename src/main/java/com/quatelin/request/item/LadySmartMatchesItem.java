/*
 * Lady subtype with a narrower constructor that fills only part of the inherited fields.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestEnum;

public class LadySmartMatchesItem extends Lady {
	
	private static final long serialVersionUID = -8009576527629870669L;

	public LadySmartMatchesItem(){
		
	}

	/**
	 * Converts the boolean online flag to Online or Offline; weight, height and province stay
	 * null, and isBirthday and isContact keep false.
	 */
	public LadySmartMatchesItem(String womanId,
			String firstName,
			String country,
			int age,
			String photoUrl,
			boolean isFavorite,
			boolean isOnlineStatus,
			boolean isCamStatus,
			boolean isSayHiBtn){
		this.womanid = womanId;
		this.firstname = firstName;
		this.country = country;
		this.age = age;
		this.photoURL = photoUrl;
		this.isFavorite = isFavorite;
		this.onlineStatus = (isOnlineStatus ? RequestEnum.OnlineStatus.Online : RequestEnum.OnlineStatus.Offline);
		this.isCanCam = isCamStatus;
		this.isSayHiBtn = isSayHiBtn;
	}
}
