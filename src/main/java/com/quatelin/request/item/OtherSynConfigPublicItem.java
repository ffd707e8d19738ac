package com.quatelin.request.item;

import java.io.Serializable;
import com.quatelin.request.RequestEnum;

/**
 * 同步配置中的公共配置
 * ipcountry arrives as an int ordinal of RequestEnum.Country; out-of-range values become Other.
 */
public class OtherSynConfigPublicItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public int vgVer;	// 虚拟礼物版本
	public int apkVerCode;	// 最新apk版本号
	public String apkVerName;	// 最新apk版本名
	public boolean apkForceUpdate;	// 是否强制更新
	public String apkVerTitle;	// 更新标题
	public String apkVerDesc;	// 更新说明
	public String apkVerBtnTitle;	// 更新按钮文字
	public String apkVerURL;	// apk下载地址
	public String storeUrl;	// 商店地址
	public String chatVoiceHostUrl;	// 语音服务器
	public String addCreditsUrl;	// 充值页面
	public String addCredits2Url;	// 充值页面2
	public RequestEnum.Country ipcountry;	// IP所在国家

	public OtherSynConfigPublicItem() {

	}

	public OtherSynConfigPublicItem(int vgVer, int apkVerCode, String apkVerName, boolean apkForceUpdate, String apkVerTitle, String apkVerDesc, String apkVerBtnTitle, String apkVerURL, String storeUrl, String chatVoiceHostUrl, String addCreditsUrl, String addCredits2Url, int ipcountry) {
		this.vgVer = vgVer;
		this.apkVerCode = apkVerCode;
		this.apkVerName = apkVerName;
		this.apkForceUpdate = apkForceUpdate;
		this.apkVerTitle = apkVerTitle;
		this.apkVerDesc = apkVerDesc;
		this.apkVerBtnTitle = apkVerBtnTitle;
		this.apkVerURL = apkVerURL;
		this.storeUrl = storeUrl;
		this.chatVoiceHostUrl = chatVoiceHostUrl;
		this.addCreditsUrl = addCreditsUrl;
		this.addCredits2Url = addCredits2Url;
		if (ipcountry >= 0 && ipcountry < RequestEnum.Country.values().length) {
			this.ipcountry = RequestEnum.Country.values()[ipcountry];
		} else {
			this.ipcountry = RequestEnum.Country.Other;
		}
	}
}
