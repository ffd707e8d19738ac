package com.quatelin.request.item;

/**
 * 推送广告
 */
public class AdPushAdvert {
	public String id;	// 广告ID
	public String message;	// 推送内容
	public String adurl;	// 点击跳转url
	public AdMainAdvert.OpenType openType;	// 打开方式

	public AdPushAdvert() {

	}

	public AdPushAdvert(String id, String message, String adurl, int openType) {
		this.id = id;
		this.message = message;
		this.adurl = adurl;
		if (openType >= 0 && openType < AdMainAdvert.OpenType.values().length) {
			this.openType = AdMainAdvert.OpenType.values()[openType];
		} else {
			this.openType = AdMainAdvert.OpenType.UNKNOW;
		}
	}
}
