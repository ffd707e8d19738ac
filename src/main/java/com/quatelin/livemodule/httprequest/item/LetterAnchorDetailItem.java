/*
 * Holds the anchor details shown with a letter: images, name, age, country and three flags for
 * online, public and follow state. It can be serialized, and toString prints every field.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

/**
 * letter主播详情数据项
 *
 */
public class LetterAnchorDetailItem implements Serializable{
	/**
	 * Fixed version id so that serialized instances still match this class.
	 */
	private static final long serialVersionUID = -9183816525347578982L;
	public String anchorId;
	public String anchorCover;
	public String anchorAvatar;
	public String anchorNickName;
	public int age;
	public String country;
	/**
	 * Here online state is a plain boolean, unlike the enum-based online status in the scheduled
	 * call detail.
	 */
	public boolean onlineStatus;
	public boolean isInPublic;
	public boolean isFollow;
	
	public LetterAnchorDetailItem(){
		
	}
	
	public String toString(){
		return "LetterAnchorDetailItem[anchorId:"+anchorId+
				" anchorCover:"+anchorCover+
				" anchorAvatar:"+anchorAvatar+
				" anchorNickName:"+anchorNickName+
				" age:"+age+
				" country:"+country+
				" onlineStatus:"+onlineStatus+
				" isInPublic:"+isInPublic+
				" isFollow:"+isFollow+				
				"]";
	}

    /**
     * The seventh argument, spelled onlineSttus, is what fills onlineStatus.
     */
    public LetterAnchorDetailItem(
			         String anchorId
					,String anchorCover
					,String anchorAvatar
					,String anchorNickName
					,int age
					,String country
					,boolean onlineSttus
					,boolean isInPublic
					,boolean isFollow
    ){
		this.anchorId = anchorId;
		this.anchorCover = anchorCover;
		this.anchorAvatar = anchorAvatar;
		this.anchorNickName = anchorNickName;
		this.age = age;
		this.country = country;
		// Assigns the boolean online flag as given.
		this.onlineStatus = onlineSttus;
		this.isInPublic = isInPublic;
		this.isFollow = isFollow;
	}	
}
