/*
 * Carries a shorter authorization record: anchor fields, time type, day list, time zone and an
 * hour window. Unlike the detail item it does not implement Serializable.
 */
package com.quatelin.livemodule.httprequest.item;

public class LSCallMeAuthorizationItem {
	/**
	 * 唯一标识(后台生成)
	 */
	public String refNo;
	/**
	 * 主播ID
	 */
	public String anchorId;
	/**
	 * 主播昵称
	 */
	public String anchorNickName;
	/**
	 * 主播封面图
	 */
	public String anchorCoverImg;
	/**
	 * 时间类型
	 * appoint (or specified)     ：(指定日循环)
	 * anyTime                    ：(随时应答)
	 */
	public LSCallMeTimeType dateType;
	/**
	 * 日期列表
	 * 格式：yyyy-MM-dd
	 */
	public String[] dateOn;
	/**
	 * 时区
	 * 例如：PST = UTC-08:00
	 */
	public String timeZone;
	/**
	 * 时区对应城市
	 */
	public String timezoneCity;
	/**
	 * 开始 整点
	 */
	public int startHour;
	/**
	 * 结束 整点
	 */
	public int endHour;
	/**
	 * 服务器转换
	 */
	public String fromString;
	/**
	 * 服务器转换
	 */
	public String dateOnString;
	
	
	public LSCallMeAuthorizationItem(){
		
	}
	
	/**
	 * Leaves out dateOn, fromString and dateOnString; null fields print as null.
	 */
	@Override
	public String toString() {
		return "LSCallMeAuthorizationItem[refNo:" + refNo + 
				" anchorId:" + anchorId + 
				" anchorNickName:" + anchorNickName + 
				" anchorCoverImg:" + anchorCoverImg + 
				" dateType:" + dateType +
				" timeZone:" + timeZone +
				" timezoneCity:" + timezoneCity +
				" startHour:" + startHour +
				" endHour:" + endHour + "]";
	}

	/**
	 * Maps dateType by ordinal the same way the detail item does: 0 gives appoint, and any other
	 * value gives anyTime. fromString and dateOnString are not set here and stay null until
	 * assigned.
	 */
	public LSCallMeAuthorizationItem(String refNo, String anchorId,
			String anchorNickName, String anchorCoverImg,
			int dateType, String[] dateOn, String timeZone,
			String timezoneCity, int startHour, int endHour) {
		this.refNo = refNo;
		this.anchorId = anchorId;
		this.anchorNickName = anchorNickName;
		this.anchorCoverImg = anchorCoverImg;

		if(dateType >= 0 && dateType < LSCallMeTimeType.values().length){
			this.dateType = LSCallMeTimeType.values()[dateType];
		}else{
			this.dateType = LSCallMeTimeType.anyTime;
		}
		
		// Keeps the caller's array, not a copy.
		this.dateOn = dateOn;
		this.timeZone = timeZone;
		this.timezoneCity = timezoneCity;
		this.startHour = startHour;
		this.endHour = endHour;
	}
}
