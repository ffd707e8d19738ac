package com.quatelin.livemodule.httprequest.item;

/**
 * 鲜花礼品分类列表
 */
public class LSFlowerGiftBaseInfoItem {

	public String typeId;	// 分类ID
	public String typeName;	// 分类名称
	public LSFlowerGiftItem[] giftList;	// 礼品列表

	public LSFlowerGiftBaseInfoItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public LSFlowerGiftBaseInfoItem(String typeId, String typeName, LSFlowerGiftItem[] giftList){
		this.typeId = typeId;
		this.typeName = typeName;
		this.giftList = giftList;
	}
}
