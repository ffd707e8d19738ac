package com.quatelin.livemodule.httprequest.item;

/**
 * 购物车中的主播及其礼品
 */
public class LSMyCartItem {

	public String anchorId;	// 主播ID
	public String anchorNickName;	// 主播昵称
	public String anchorAvatarImg;	// 主播头像
	public LSFlowerGiftItem[] giftList;	// 礼品列表
	public int[] giftNumbers;	// 各礼品数量

	public LSMyCartItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public LSMyCartItem(String anchorId, String anchorNickName, String anchorAvatarImg, LSFlowerGiftItem[] giftList, int[] giftNumbers){
		this.anchorId = anchorId;
		this.anchorNickName = anchorNickName;
		this.anchorAvatarImg = anchorAvatarImg;
		this.giftList = giftList;
		this.giftNumbers = giftNumbers;
	}
}
