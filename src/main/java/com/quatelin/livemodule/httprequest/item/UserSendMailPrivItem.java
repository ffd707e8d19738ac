package com.quatelin.livemodule.httprequest.item;

/**
 * 发信带图权限
 */
public class UserSendMailPrivItem {

	public SendImgRiskType isPriv;	// 发信带图风控
	public int maxImg;	// 最多可带图片数
	public String postStampMsg;	// 邮票提示
	public String coinMsg;	// 信用点提示
	public String quickPostStampMsg;	// 快速回复邮票提示
	public String quickCoinMsg;	// 快速回复信用点提示

	public UserSendMailPrivItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public UserSendMailPrivItem(int isPriv, int maxImg, String postStampMsg, String coinMsg, String quickPostStampMsg, String quickCoinMsg){
		this.isPriv = (isPriv >= 0 && isPriv < SendImgRiskType.values().length) ? SendImgRiskType.values()[isPriv] : SendImgRiskType.values()[0];
		this.maxImg = maxImg;
		this.postStampMsg = postStampMsg;
		this.coinMsg = coinMsg;
		this.quickPostStampMsg = quickPostStampMsg;
		this.quickCoinMsg = quickCoinMsg;
	}
}
