package com.quatelin.livemodule.httprequest.item;

/**
 * 直播登录信息
 */
public class LoginItem {

	public String userId;	// 用户ID
	public String token;	// 直播系统token
	public String nickName;	// 昵称
	public int level;	// 等级
	public String photoUrl;	// 头像url
	public LSPayType payType;	// 支付方式
	public UserPrivItem userPriv;	// 用户权限
	public boolean isHangoutRisk;	// 是否多人互动风控

	public LoginItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public LoginItem(String userId, String token, String nickName, int level, String photoUrl, int payType, UserPrivItem userPriv, boolean isHangoutRisk){
		this.userId = userId;
		this.token = token;
		this.nickName = nickName;
		this.level = level;
		this.photoUrl = photoUrl;
		this.payType = (payType >= 0 && payType < LSPayType.values().length) ? LSPayType.values()[payType] : LSPayType.values()[0];
		this.userPriv = userPriv;
		this.isHangoutRisk = isHangoutRisk;
	}
}
