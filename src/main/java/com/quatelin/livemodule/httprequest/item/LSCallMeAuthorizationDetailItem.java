/*
 * Holds one authorization record for an anchor, with its time window and phone fields, as public
 * mutable fields. The int-taking constructor turns three coded arguments (online status,
 * authorization state and time type) into enum constants by their ordinal. Each of those gets a
 * range check and its own fallback, and every other argument is stored exactly as passed. toString
 * builds a one-line text of most fields.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

public class LSCallMeAuthorizationDetailItem implements Serializable{
	/**
	 * Fixed stream version id; Java compares it when reading, so changing it makes objects
	 * serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -2101691641909613014L;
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
	 * 在线状态  
	 * Unknown
	 * Offline      	          ：（灰色-未知）
	 * Online 		              ：（绿色-在线直播）
	 * Busy 	                  : (紫色-私密表演)
	 * BusyP2P            (或者BusyInteractive)  ：（橙色-1对1视频）
	 * Talk 		              ：（橙色-电话中）
	 * Leave                       :(灰色-已离开)
	 */
	public AnchorOnlineStatus onlineStatus;
	/**
	 * 主播年龄
	 */
	public int anchorAge;				
	/**
	 * 主播国家
	 */
	public String anchorCountry;
	/**
	 * 主播时区(对应主播资料修改中的国家和城市,用于标讯时间)
	 */
	public String anchorTimeZoneId; 	
	/**
	 * 授权状态
	 * toBeConfirmed 
	 * confirmed 		
	 * decline  
	 * cancle
	 */
	public LSCallMeAuthFlag authStatus;				
	/**
	 * 生成时间
	 */
	public int addTime;      
	/**
	 * 授权\拒绝 时间
	 */
	public int actionTime;   			
	/**
	 * 是否引起交易
	 */
	public boolean isNeedTransaction;	
	/**
	 * 时间类型(确认约定) 
	 * appoint (or specified)     ：(指定日循环)
	 * anyTime                    ：(随时应答)
	 */
	public LSCallMeTimeType dateType;				
	/**
	 * 日期列表
	 * 格式：yyyy-MM-dd HH:mm:ss
	 */
	public String[] dateOn;				
	/**
	 * 时区ID
	 */
	public String timeZoneId;
	/**
	 * 时区
	 * 例如：洛杉矶(PST)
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
	 * 电话国家码
	 */
	public String phoneCN;				
	/**
	 * 电话国家代码
	 */
	public String phoneAC;
	/**
	 * 电话
	 */
	public String phoneNumber;	
	/**
	 * 主播时间对应的国家
	 */
	public String timezoneCountry;		

	/**
	 * Leaves every reference field null, the three enum fields included, and every number zero or
	 * false; fields must be filled before they are read.
	 */
	public LSCallMeAuthorizationDetailItem(){
		
	}
	
	@Override
	public String toString() {
		// The dateOn array is not part of this text; every other field is joined by plain
		// concatenation, so null fields show as the word null.
		return "LSScheduledCallDetailItem[refNo:" + refNo + 
				" anchorId:" + anchorId + 
				" anchorNickName:" + anchorNickName + 
				" anchorCoverImg:" + anchorCoverImg + 
				" onlineStatus:" + onlineStatus + 
				" anchorAge:" + anchorAge + 
				" anchorCountry:" + anchorCountry + 
				" anchorTimeZoneId:" + anchorTimeZoneId + 
				" authStatus:" + authStatus +
				" addTime:" + addTime +
				" actionTime:" + actionTime +
				" isNeedTransaction:" + isNeedTransaction +
				" dateType:" + dateType +
				" timeZoneId:" + timeZoneId +
				" timeZone:" + timeZone +
				" timezoneCity:" + timezoneCity +
				" timezoneCountry:" + timezoneCountry +
				" startHour:" + startHour +
				" endHour:" + endHour +
				" phoneCN:" + phoneCN +
				" phoneAC:" + phoneAC +
				" phoneNumber:" + phoneNumber + "]";
	}

	/**
	 * The three int codes are positions in their enum's declaration order, so reordering or
	 * inserting constants in those enums changes what each stored code decodes to.
	 */
	public LSCallMeAuthorizationDetailItem(String refNo, String anchorId,
			String anchorNickName, String anchorCoverImg, int onlineStatus,
			int anchorAge, String anchorCountry, String anchorTimeZoneId,
			int authStatus, int addTime, int actionTime,
			boolean isNeedTransaction, int dateType, String[] dateOn,
			String timeZoneId, String timeZone, String timezoneCity,
			int startHour, int endHour, String phoneCN, String phoneAC,
			String phoneNumber, String timezoneCountry) {
		this.refNo = refNo;
		this.anchorId = anchorId;
		this.anchorNickName = anchorNickName;
		this.anchorCoverImg = anchorCoverImg;

		// Codes below zero, or at or past the constant count, fall back to Unknown instead of
		// throwing ArrayIndexOutOfBoundsException.
		if(onlineStatus >= 0 && onlineStatus < AnchorOnlineStatus.values().length){
			this.onlineStatus = AnchorOnlineStatus.values()[onlineStatus];
		}else{
			this.onlineStatus = AnchorOnlineStatus.Unknown;
		}
		this.anchorAge = anchorAge;
		this.anchorCountry = anchorCountry;
		this.anchorTimeZoneId = anchorTimeZoneId;

		// Example: 2 gives confirmed and 4 gives cancle, while 5 or -1 gives unknown.
		if(authStatus >= 0 && authStatus < LSCallMeAuthFlag.values().length){
			this.authStatus = LSCallMeAuthFlag.values()[authStatus];
		}else{
			this.authStatus = LSCallMeAuthFlag.unknown;
		}
		
		this.addTime = addTime;
		this.actionTime = actionTime;
		this.isNeedTransaction = isNeedTransaction;

		// LSCallMeTimeType has no unknown constant, so a bad code becomes anyTime: 0 gives
		// appoint, while 1, 2 or -1 all give anyTime.
		if(dateType >= 0 && dateType < LSCallMeTimeType.values().length){
			this.dateType = LSCallMeTimeType.values()[dateType];
		}else{
			this.dateType = LSCallMeTimeType.anyTime;
		}
		
		// The caller's array itself is stored, so later changes to it show through this object.
		this.dateOn = dateOn;
		this.timeZoneId = timeZoneId;
		this.timeZone = timeZone;
		this.timezoneCity = timezoneCity;
		this.startHour = startHour;
		this.endHour = endHour;
		this.phoneCN = phoneCN;
		this.phoneAC = phoneAC;
		this.phoneNumber = phoneNumber;
		this.timezoneCountry = timezoneCountry;
	}
}
