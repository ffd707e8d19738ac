package com.quatelin.livemodule.httprequest.item;

/**
 * 才艺信息
 */
public class TalentInfoItem {

	public String talentId;	// 才艺ID
	public String talentName;	// 才艺名称
	public double talentCredit;	// 才艺价格
	public String decription;	// 才艺描述
	public String giftId;	// 礼物ID
	public String giftName;	// 礼物名称
	public int giftNum;	// 礼物数量

	public TalentInfoItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public TalentInfoItem(String talentId, String talentName, double talentCredit, String decription, String giftId, String giftName, int giftNum){
		this.talentId = talentId;
		this.talentName = talentName;
		this.talentCredit = talentCredit;
		this.decription = decription;
		this.giftId = giftId;
		this.giftName = giftName;
		this.giftNum = giftNum;
	}
}
