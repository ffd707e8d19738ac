package com.quatelin.request.item;

/**
 * 版本检查结果
 */
public class OtherVersionCheckItem {
	public int versionCode;	// 最新版本号
	public String versionName;	// 最新版本名
	public String versionDesc;	// 更新说明
	public String url;	// 下载地址
	public String storeUrl;	// 商店地址
	public String pubTime;	// 发布时间
	public int checkTime;	// 检查时间

	public OtherVersionCheckItem() {

	}

	public OtherVersionCheckItem(int versionCode, String versionName, String versionDesc, String url, String storeUrl, String pubTime, int checkTime) {
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.versionDesc = versionDesc;
		this.url = url;
		this.storeUrl = storeUrl;
		this.pubTime = pubTime;
		this.checkTime = checkTime;
	}
}
