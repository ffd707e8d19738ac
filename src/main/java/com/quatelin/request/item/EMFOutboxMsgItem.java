package com.quatelin.request.item;

/**
 * 发件箱邮件详情
 */
public class EMFOutboxMsgItem {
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
	public String sendTime;	// 发送时间
	public String content;	// 内容
	public String vgId;	// 虚拟礼物ID
	public String[] photosURL;	// 附件图片
	public EMFPrivatePhotoItem[] privatePhotos;	// 私密照

	public EMFOutboxMsgItem() {

	}

	public EMFOutboxMsgItem(String id, String womanid, String firstname, String lastname, String weight, String height, String country, String province, int age, String photoURL, String sendTime, String content, String vgId, String[] photosURL, EMFPrivatePhotoItem[] privatePhotos) {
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
		this.sendTime = sendTime;
		this.content = content;
		this.vgId = vgId;
		this.photosURL = photosURL;
		this.privatePhotos = privatePhotos;
	}
}
