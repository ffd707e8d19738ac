/*
 * Public-field record pairing a video id with a video URL and its unlock and expiry dates, all
 * kept as strings with no date parsing; it is built empty or from four arguments in field order,
 * and toString prints all four.
 */
package com.quatelin.request.item;

public class VSUnlockOrBuyVideoItem {
	public String videoId;
	public String videoURL;
	public String unlockDate; 
	public String expireDate;
	
	public VSUnlockOrBuyVideoItem(){
	
	}
	
	public String toString(){
		return "VSUnlockOrBuyVideoItem["
				+ "videoId:"+videoId
				+ " videoURL:"+videoURL
				+ " unlockDate:"+unlockDate
				+ " expireDate:"+expireDate
				+ "]";
	}
	
	public VSUnlockOrBuyVideoItem(
			String videoId,
			String videoURL,
			String unlockDate,
			String expireDate
			){
		this.videoId = videoId;
		this.videoURL = videoURL;
		this.unlockDate = unlockDate;
		this.expireDate = expireDate;
	}
}
