/*
 * Serializable record describing one anchor invited as a friend, with public fields filled by the
 * full constructor or left at empty defaults.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class HangoutAnchorFriendItem implements Serializable {
	
	private static final long serialVersionUID = 6361735860068550447L;
	public String anchorId;	//被封邀为好友的女士Id
	public String nickName;	//被封邀为好友的nickName
	public String photoUrl;	//被封邀为好友的photoUrl
	public int age;		//被封邀为好友的age
	public String country;	//被封邀为好友的country
	public boolean isOnline;	//被激邀为好友的isOnline
	
	/**
	 * Starts every string as empty rather than null, so toString and readers see "" and age 0
	 * until values are assigned.
	 */
	public HangoutAnchorFriendItem(){
		anchorId = "";
		nickName = "";
		photoUrl = "";
		age = 0;
		country = "";
		isOnline = false;
		
	}
	
	@Override
	public String toString() {
		return "HangoutAnchorFriendItem[ anchorId : " + anchorId + ", nickName : " + nickName + ", photoUrl : " 
				+ photoUrl + ", age : " + age + ", country : " + country + ", isOnline : " + isOnline + "]";
	}
	
	/**
	 * Copies the arguments unchanged, so null strings stay null here, unlike the no-arg
	 * constructor.
	 */
	public HangoutAnchorFriendItem(String anchorId,
			String nickName,
			String photoUrl,
			int age,
			String country,
			boolean isOnline){
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.photoUrl = photoUrl;
		this.age = age;
		this.country = country;
		this.isOnline = isOnline;
	}
}
