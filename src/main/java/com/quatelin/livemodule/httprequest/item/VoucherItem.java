package com.quatelin.livemodule.httprequest.item;

/**
 * LiveChat试聊券
 */
public class VoucherItem {

	public String voucherId;	// 试聊券ID
	public String photoUrl;	// 图片url
	public String photoUrlMobile;	// 手机图片url
	public String desc;	// 描述
	public String anchorId;	// 指定主播ID
	public String anchorNcikName;	// 指定主播昵称
	public String anchorPhotoUrl;	// 指定主播头像
	public int grantedDate;	// 获得时间
	public int startValidDate;	// 有效期起始
	public int expDate;	// 过期时间
	public boolean read;	// 是否已读
	public int offsetMin;	// 可用分钟数

	public VoucherItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public VoucherItem(String voucherId, String photoUrl, String photoUrlMobile, String desc, String anchorId, String anchorNcikName, String anchorPhotoUrl, int grantedDate, int startValidDate, int expDate, boolean read, int offsetMin){
		this.voucherId = voucherId;
		this.photoUrl = photoUrl;
		this.photoUrlMobile = photoUrlMobile;
		this.desc = desc;
		this.anchorId = anchorId;
		this.anchorNcikName = anchorNcikName;
		this.anchorPhotoUrl = anchorPhotoUrl;
		this.grantedDate = grantedDate;
		this.startValidDate = startValidDate;
		this.expDate = expDate;
		this.read = read;
		this.offsetMin = offsetMin;
	}
}
