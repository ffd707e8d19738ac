package com.quatelin.livemodule.httprequest.item;

/**
 * 礼物分类
 */
public class GiftTypeItem {

	public String typeId;	// 分类ID
	public String typeName;	// 分类名称
	public boolean isFreeType;	// 是否免费礼物分类

	public GiftTypeItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public GiftTypeItem(String typeId, String typeName, boolean isFreeType){
		this.typeId = typeId;
		this.typeName = typeName;
		this.isFreeType = isFreeType;
	}

	/**
	 * The free gift tab gets its own layout; the server marks its type with isFreeType.
	 */
	public static boolean isFreeGiftType(GiftTypeItem item){
		return item != null && item.isFreeType;
	}
}
