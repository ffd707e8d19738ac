/*
 * Describes one flower/gift category: its id, name, whether bonus points or a free card apply, and
 * the gifts in it.
 */
package com.quatelin.request.item;

public class StoreFlowerGiftItem {
	public int typeId; //类型ID
	public String typeName;//类型名称
	public boolean isBonus;//是否能用bonus点数购买
	public boolean isGiveFreeCard;//是否赠送Free Card
	public FlowerGiftItem[] giftList;//礼物信息
	
	/**
	 * toString leaves out giftList, so logged output shows only the category fields.
	 */
	@Override
	public String toString() {
		return "StoreFlowerGiftItem[typeId:" + typeId
				+ " typeName:" + typeName + " isBonus:" + isBonus
				+ " isGiveFreeCard:" + isGiveFreeCard + "]";
	}



	public StoreFlowerGiftItem(){
		
	}
	
	public StoreFlowerGiftItem(int typeId, String typeName, boolean isBonus, boolean isGiveFreeCard, FlowerGiftItem[] giftList){
		this.typeId = typeId;
		this.typeName = typeName;
		this.isBonus = isBonus;
		this.isGiveFreeCard = isGiveFreeCard;
		this.giftList = giftList;
	}
}
