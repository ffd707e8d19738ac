/*
 * Holds one consumption history record as public fields that callers read directly; amount and
 * refValue stay strings, and addTime is an integer timestamp kept apart from the text form in
 * addTimeStr.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 消费记录信息
 */
public class LSConsumptionHistoryItem {

	public int type;				//类别类型
	public String typeText;			//类型解释
	public String amount;			//金额
	public int addTime;				//添加时间(时间戳)
	public String refKey;			//相关key值（接口返回消费记录中的key值）
	public String refValue;			//相关key值value（接口返回消费记录中的value值）
	public String siteName;			//支付网站
	public String addTimeStr;		//时间
	public String desc;				//desc描述

	public LSConsumptionHistoryItem(){}

	@Override
	public String toString() {
		return "LSConsumptionHistoryItem[type:" + type
				+ " typeText:" + typeText +" amount:" + amount
				+ " addTime:" + addTime + " refKey:" + refKey
				+ " refValue:" + refValue + " siteName:" + siteName + "]";
	}

	/**
	 * Sets only seven fields, so addTimeStr and desc stay null unless assigned directly; toString
	 * also leaves both out.
	 */
	public LSConsumptionHistoryItem(int type, String typeText, String amount, int addTime, String refKey,
									String refValue, String siteName){
		this.type = type;
		this.typeText = typeText;
		this.amount = amount;
		this.addTime = addTime;
		this.refKey = refKey;
		this.refValue = refValue;
		this.siteName = siteName;
	}
}
