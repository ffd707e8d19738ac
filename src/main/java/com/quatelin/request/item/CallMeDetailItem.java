/*
 * Holds the full detail of one call-me order. This covers the order id, the lady's profile, and a
 * phone number split into country, area and local parts. It also covers authorization state, the
 * preferred call window and weekdays, time-zone data and two int time values. The object is
 * serializable and is built either empty or through an eighteen-argument constructor that turns
 * integer codes into RequestJniLoveCall enums.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniLoveCall;

import java.io.Serializable;

public class CallMeDetailItem implements Serializable{
	private static final long serialVersionUID = -1108233833418052585L;

	public String orderId;
	
	public String firstName;
	
	public String womanId;
	
	public int age;
	
	public String image;
	
	public String country;
	
	public String phoneCC;
		
	public String phoneAC;
	
	public String phoneNumber;
	
	public RequestJniLoveCall.CallAuthFlag authFlag;
	
	public RequestJniLoveCall.CallMeTimeType callMeTimeType;
	
	public int callTimeBegin;
	
	public int callTimeEnd;
	
	public String[] callWeek;
	
	public String timeZoneDiffTime;
	
	public String manTimeZone;
	
	public int addTime;
	
	public int actionTime;

	public CallMeDetailItem(){
		
	}

	/**
	 * Prints every field except callWeek, as name:value pairs separated by single spaces.
	 */
	public String toString(){
		final String TAG = " ";
		return "CallMeDetailItem[" +
				"orderId:" + orderId +
				TAG + "firstName:" + firstName +
				TAG + "womanId:" + womanId +
				TAG + "age:" + age +
				TAG + "image:" + image +
				TAG + "country:" + country +
				TAG + "phoneCC:" + phoneCC +
				TAG + "phoneAC:" + phoneAC +
				TAG + "phoneNumber:" + phoneNumber +
				TAG + "authFlag:" + authFlag +
				TAG + "callMeTimeType:" + callMeTimeType +
				TAG + "callTimeBegin:" + callTimeBegin +
				TAG + "callTimeEnd:" + callTimeEnd +
				TAG + "timeZoneDiffTime:" + timeZoneDiffTime +
				TAG + "manTimeZone:" + manTimeZone +
				TAG + "addTime:" + addTime +
				TAG + "actionTime:" + actionTime +
				"]";
	}


	public CallMeDetailItem(String orderId , String firstName , String womanId , int age , String image , String country , String phoneCC , String phoneAC , String phoneNumber , int authFlag , int callMeTimeType , int callTimeBegin , int callTimeEnd , String[] callWeek , String timeZoneDiffTime ,String manTimeZone, int addTime , int actionTime ){
		this.orderId = orderId;
		this.firstName = firstName;
		this.womanId = womanId;
		this.age = age;
		this.image = image;
		this.country = country;
		this.phoneCC = phoneCC;
		this.phoneAC = phoneAC;
		this.phoneNumber = phoneNumber;
		// An out-of-range authFlag code, such as -1 or values().length, falls back to
		// ToBeCounfirmed.
		if( authFlag >= 0 && authFlag < RequestJniLoveCall.CallAuthFlag.values().length ) {
			this.authFlag = RequestJniLoveCall.CallAuthFlag.values()[authFlag];
		}else{
			this.authFlag = RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed;
		}
		// An out-of-range callMeTimeType here becomes Anytime, whereas CallMeItem falls back to
		// Appoint for the same input. Keep this in mind before sharing conversion code between the
		// two classes.
		if( callMeTimeType >= 0 && callMeTimeType < RequestJniLoveCall.CallMeTimeType.values().length ) {
			this.callMeTimeType = RequestJniLoveCall.CallMeTimeType.values()[callMeTimeType];
		}else{
			this.callMeTimeType = RequestJniLoveCall.CallMeTimeType.Anytime;
		}
		this.callTimeBegin = callTimeBegin;
		this.callTimeEnd = callTimeEnd;
		// Keeps the caller's array reference rather than copying it.
		this.callWeek = callWeek;
		this.timeZoneDiffTime = timeZoneDiffTime;
		this.manTimeZone = manTimeZone;
		this.addTime = addTime;
		this.actionTime = actionTime;
	}
}
