/*
 * Pairs a background id with its image URL; both stay null after the no-argument constructor.
 */
package com.quatelin.request.item;

public class SayHiImgTempateItem {
	public String bgId;	//背景id
	public String bgUrl;	//图片url
	
	
	public SayHiImgTempateItem(){}
	
	public SayHiImgTempateItem(String bgId, String bgUrl){
		this.bgId = bgId;
		this.bgUrl = bgUrl;
	}
}
