package com.quatelin.livemodule.httprequest.item;

/**
 * 同步配置
 */
public class ConfigItem {

	public double premiumVideoCredit;	// 付费视频价格
	public MailTariffItem mailTariff;	// 信件价目表

	public ConfigItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public ConfigItem(double premiumVideoCredit, MailTariffItem mailTariff){
		this.premiumVideoCredit = premiumVideoCredit;
		this.mailTariff = mailTariff;
	}
}
