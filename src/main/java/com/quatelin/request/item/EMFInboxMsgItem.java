package com.quatelin.request.item;

/**
 * 收件箱邮件详情
 */
public class EMFInboxMsgItem {
	public String id;	// 邮件ID
	public String womanid;	// 女士ID
	public String firstname;	// 女士名
	public String lastname;
	public String weight;
	public String height;
	public String country;
	public String province;
	public int age;
	public String photoURL;	// 女士头像
	public String body;	// 内容
	public String notetoman;	// 翻译备注
	public EMFPrivatePhotoItem[] privatePhotos;	// 私密照
	public String[] photosURL;	// 附件图片
	public String sendTime;	// 发送时间
	public String vgId;	// 虚拟礼物ID
	public String mtab;

	public EMFInboxMsgItem() {

	}

	public EMFInboxMsgItem(String id, String womanid, String firstname, String lastname, String weight, String height, String country, String province, int age, String photoURL, String body, String notetoman, EMFPrivatePhotoItem[] privatePhotos, String[] photosURL, String sendTime, String vgId, String mtab) {
		this.id = id;
		this.womanid = womanid;
		this.firstname = firstname;
		this.lastname = lastname;
		this.weight = weight;
		this.height = height;
		this.country = country;
		this.province = province;
		this.age = age;
		this.photoURL = photoURL;
		this.body = body;
		this.notetoman = notetoman;
		this.privatePhotos = privatePhotos;
		this.photosURL = photosURL;
		this.sendTime = sendTime;
		this.vgId = vgId;
		this.mtab = mtab;
	}
}
