package com.quatelin.livemodule.httprequest.item;

/**
 * 多人互动礼物列表
 */
public class HangoutGiftListItem {

	public String[] buyforList;	// 吧台礼物
	public String[] normalList;	// 连击礼物
	public String[] celebrationList;	// 庆祝礼物

	public HangoutGiftListItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public HangoutGiftListItem(String[] buyforList, String[] normalList, String[] celebrationList){
		this.buyforList = buyforList;
		this.normalList = normalList;
		this.celebrationList = celebrationList;
	}
}
