package com.quatelin.request.item;

import com.quatelin.request.RequestJniEMF;

/**
 * 意向信列表项
 * replyflag arrives as an int ordinal of RequestJniEMF.ReplyFlagType.
 */
public class EMFAdmirerListItem {
	public String id;	// 意向信ID
	public String idcode;
	public boolean readflag;	// 是否已读
	public RequestJniEMF.ReplyFlagType replyflag;	// 回复状态
	public String womanid;	// 女士ID
	public String firstname;	// 女士名
	public String weight;
	public String height;
	public String country;
	public String province;
	public String age;
	public String sendTime;	// 发送时间
	public String photoURL;	// 女士头像
	public int attachnum;	// 附件数
	public String template_type;
	public String desc;	// 内容摘要
	public int onLineStatus;	// 是否在线(1在线)
	public int camStatus;	// 是否可Cam(1可以)
	public boolean isFavorite;	// 是否已收藏

	/**
	 * 列表项类型; Welcome is a local item made by AdmirerWelcomeHelper, never sent by the server.
	 */
	public enum TemplateType {
		Normal,
		Welcome,
		VirtualGift
	}

	public TemplateType mTemplateType = TemplateType.Normal;

	public EMFAdmirerListItem() {

	}

	public EMFAdmirerListItem(String id, String idcode, boolean readflag, int replyflag, String womanid, String firstname, String weight, String height, String country, String province, String age, String sendTime, String photoURL, int attachnum, String template_type, String desc, int onLineStatus, int camStatus, boolean isFavorite) {
		this.id = id;
		this.idcode = idcode;
		this.readflag = readflag;
		if (replyflag >= 0 && replyflag < RequestJniEMF.ReplyFlagType.values().length) {
			this.replyflag = RequestJniEMF.ReplyFlagType.values()[replyflag];
		} else {
			this.replyflag = RequestJniEMF.ReplyFlagType.UNKNOW;
		}
		this.womanid = womanid;
		this.firstname = firstname;
		this.weight = weight;
		this.height = height;
		this.country = country;
		this.province = province;
		this.age = age;
		this.sendTime = sendTime;
		this.photoURL = photoURL;
		this.attachnum = attachnum;
		this.template_type = template_type;
		if (TemplateType.VirtualGift.name().equalsIgnoreCase(template_type)) {
			this.mTemplateType = TemplateType.VirtualGift;
		}
		this.desc = desc;
		this.onLineStatus = onLineStatus;
		this.camStatus = camStatus;
		this.isFavorite = isFavorite;
	}
}
