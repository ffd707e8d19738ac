package com.quatelin.livemodule.httprequest.item;

/**
 * 虚拟礼物
 */
public class GiftItem {

	public String id;	// 礼物ID
	public String name;	// 礼物名称
	public String smallImgUrl;	// 小图url
	public String middleImgUrl;	// 中图url
	public String bigImageUrl;	// 大图url
	public String srcFlashUrl;	// flash动画url
	public String srcWebpUrl;	// webp动画url
	public double credit;	// 价格
	public boolean canMultiClick;	// 是否可连击
	public GiftType giftType;	// 礼物类型
	public int levelLimit;	// 用户等级限制
	public int lovelevelLimit;	// 亲密度等级限制
	public int updateTime;	// 更新时间

	public GiftItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public GiftItem(String id, String name, String smallImgUrl, String middleImgUrl, String bigImageUrl, String srcFlashUrl, String srcWebpUrl, double credit, boolean canMultiClick, int giftType, int levelLimit, int lovelevelLimit, int updateTime){
		this.id = id;
		this.name = name;
		this.smallImgUrl = smallImgUrl;
		this.middleImgUrl = middleImgUrl;
		this.bigImageUrl = bigImageUrl;
		this.srcFlashUrl = srcFlashUrl;
		this.srcWebpUrl = srcWebpUrl;
		this.credit = credit;
		this.canMultiClick = canMultiClick;
		this.giftType = (giftType >= 0 && giftType < GiftType.values().length) ? GiftType.values()[giftType] : GiftType.values()[0];
		this.levelLimit = levelLimit;
		this.lovelevelLimit = lovelevelLimit;
		this.updateTime = updateTime;
	}

	/**
	 * 礼物类型; the native side sends the ordinal.
	 */
	public enum GiftType {
		Unknown,	// 未知
		Normal,		// 普通礼物
		Advanced,	// 高级礼物（大礼物）
		Celebrate	// 庆祝礼物
	}
}
