/*
 * Serializable profile summary of one woman; LadySmartMatchesItem extends it and
 * LadyHomeRecommendItem can be built from it.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestEnum;

import java.io.Serializable;

public class Lady implements Serializable {
	private static final long serialVersionUID = 6361735860068550447L;
	public int age;
	public String womanid;
	public String firstname;
	public String weight;
	public String height;
	public String country;
	public String province;
	public String photoURL;
	/**
	 * Stays null when the no-arg constructor is used; the full constructor always sets it.
	 */
	public RequestEnum.OnlineStatus onlineStatus;
	public boolean isCanCam = false;
	public boolean isFavorite = false;
	public boolean isSayHiBtn = false;
	public boolean isBirthday = false;
	public boolean isContact = false;
	
	public Lady(){}
	
	/**
	 * Takes the online status as an int index into OnlineStatus.values(); values out of range,
	 * such as -1 or the enum's length, fall back to Offline instead of throwing.
	 */
	public Lady(int age,String womanid,String firstname,String weight,String height,String country,String province,String photoURL,int onlineStatus,boolean isCanCam,boolean isFavorite,boolean isSayHiBtn,boolean isBirthday,boolean isContact){
		this.age = age;
		this.womanid = womanid;
		this.firstname = firstname;
		this.weight = weight;
		this.height = height;
		this.country = country;
		this.province = province;
		this.photoURL = photoURL;
		this.onlineStatus = RequestEnum.OnlineStatus.Offline;
		if (onlineStatus >= 0 && onlineStatus < RequestEnum.OnlineStatus.values().length ){
			this.onlineStatus = RequestEnum.OnlineStatus.values()[onlineStatus];
		}
		this.isCanCam = isCanCam;
		this.isFavorite = isFavorite;
		this.isSayHiBtn = isSayHiBtn;
		this.isBirthday = isBirthday;
		this.isContact = isContact;
	}
}
