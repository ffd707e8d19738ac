/*
 * Pairs a GiftItem's shared details with an int array of selectable combo counts.
 */
package com.quatelin.livemodule.httprequest.item;

public class NormalGiftItem {
	//礼物通用信息实体
	public GiftItem gift;
	//礼物连击数组
	public int[] giftChooser;
	
	public NormalGiftItem(){};
	
	public NormalGiftItem(GiftItem gift, int[] giftChooser){
		this.gift =  gift;
		this.giftChooser = giftChooser;
	};
}
