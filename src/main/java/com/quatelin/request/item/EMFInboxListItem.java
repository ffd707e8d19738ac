package com.quatelin.request.item;

import com.quatelin.request.RequestJniEMF;

/**
 * 收件箱列表项
 * refSourceType arrives as an int ordinal of RequestJniEMF.EMFRefSourceType.
 */
public class EMFInboxListItem {
	public String id;	// 邮件ID
	public boolean readFlag;	// 是否已读
	public boolean rFlag;	// 是否已回复
	public boolean fFlag;	// 是否已转发
	public boolean pFlag;	// 是否已付费
	public String womanid;	// 女士ID
	public String firstName;	// 女士名
	public String weight;
	public String height;
	public String country;
	public String province;
	public String age;
	public String sendTime;	// 发送时间
	public String photoURL;	// 女士头像
	public String intro;	// 内容摘要
	public boolean virtualGifts;	// 是否有虚拟礼物
	public int attachnum;	// 附件数
	public RequestJniEMF.EMFRefSourceType refSourceType;	// 邮件来源

	public EMFInboxListItem() {

	}

	public EMFInboxListItem(String id, boolean readFlag, boolean rFlag, boolean fFlag, boolean pFlag, String womanid, String firstName, String weight, String height, String country, String province, String age, String sendTime, String photoURL, String intro, boolean virtualGifts, int attachnum, int refSourceType) {
		this.id = id;
		this.readFlag = readFlag;
		this.rFlag = rFlag;
		this.fFlag = fFlag;
		this.pFlag = pFlag;
		this.womanid = womanid;
		this.firstName = firstName;
		this.weight = weight;
		this.height = height;
		this.country = country;
		this.province = province;
		this.age = age;
		this.sendTime = sendTime;
		this.photoURL = photoURL;
		this.intro = intro;
		this.virtualGifts = virtualGifts;
		this.attachnum = attachnum;
		if (refSourceType >= 0 && refSourceType < RequestJniEMF.EMFRefSourceType.values().length) {
			this.refSourceType = RequestJniEMF.EMFRefSourceType.values()[refSourceType];
		} else {
			this.refSourceType = RequestJniEMF.EMFRefSourceType.DEFAULT;
		}
	}
}
