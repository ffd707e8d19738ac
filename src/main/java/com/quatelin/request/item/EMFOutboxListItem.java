package com.quatelin.request.item;

/**
 * 发件箱列表项
 */
public class EMFOutboxListItem {
	public String id;	// 邮件ID
	public int attachnum;	// 附件数
	public boolean virtualGifts;	// 是否有虚拟礼物
	public String womanid;	// 女士ID
	public int progress;	// 翻译进度
	public String firstName;	// 女士名
	public String lastName;
	public String weight;
	public String height;
	public String country;
	public String province;
	public String age;
	public String sendTime;	// 发送时间
	public String photoURL;	// 女士头像
	public String intro;	// 内容摘要

	public EMFOutboxListItem() {

	}

	public EMFOutboxListItem(String id, int attachnum, boolean virtualGifts, String womanid, int progress, String firstName, String lastName, String weight, String height, String country, String province, String age, String sendTime, String photoURL, String intro) {
		this.id = id;
		this.attachnum = attachnum;
		this.virtualGifts = virtualGifts;
		this.womanid = womanid;
		this.progress = progress;
		this.firstName = firstName;
		this.lastName = lastName;
		this.weight = weight;
		this.height = height;
		this.country = country;
		this.province = province;
		this.age = age;
		this.sendTime = sendTime;
		this.photoURL = photoURL;
		this.intro = intro;
	}
}
