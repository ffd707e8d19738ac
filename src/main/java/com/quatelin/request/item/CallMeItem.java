/*
 * Holds one call-me list entry: the order and lady ids, a photo, a name, the preferred time type
 * and window, weekdays, the time-zone difference and authorization state.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniLoveCall;

public class CallMeItem {
	
	public String orderId;
	
	public String womanId;
	
	public String image;
	
	public String firstName;
	
	public RequestJniLoveCall.CallMeTimeType callMeTimeType;
	
	public int callTimeBegin;
	
	public int callTimeEnd;
	
	public String[] callWeek;
	
	public String timeZoneDiffTime;
	
	public RequestJniLoveCall.CallAuthFlag authFlag;
	
	public CallMeItem(){
		
	}
	
	/**
	 * Prints every field except callWeek, as name:value pairs separated by spaces.
	 */
	public String toString(){
		final String TAG = " ";
		return "CallMeItem[" +
				"orderId:" + orderId +
				TAG + "womanId:" + womanId +
				TAG + "image:" + image +
				TAG + "firstName:" + firstName +
				TAG + "callMeTimeType:" + callMeTimeType +
				TAG + "callTimeBegin:" + callTimeBegin +
				TAG + "callTimeEnd:" + callTimeEnd +
				TAG + "timeZoneDiffTime:" + timeZoneDiffTime +
				TAG + "authFlag:" + authFlag +
				"]";
	}
	
	
	public CallMeItem(String orderId , String womanId , String image , String firstName , int callMeTimeType , int callTimeBegin , int callTimeEnd , String[] callWeek , String timeZoneDiffTime , int authFlag ){
		this.orderId = orderId;
		this.womanId = womanId;
		this.image = image;
		this.firstName = firstName;
		// Maps the integer code to CallMeTimeType by ordinal. Any value outside 0 to
		// values().length - 1 becomes Appoint, while CallMeDetailItem uses Anytime for the same
		// case.
		if( callMeTimeType >= 0 && callMeTimeType < RequestJniLoveCall.CallMeTimeType.values().length ) {
			this.callMeTimeType = RequestJniLoveCall.CallMeTimeType.values()[callMeTimeType];
		}else{
			this.callMeTimeType = RequestJniLoveCall.CallMeTimeType.Appoint;
		}
		this.callTimeBegin = callTimeBegin;
		this.callTimeEnd = callTimeEnd;
		// Stores the caller's array reference directly, so later changes to that array show
		// through this item.
		this.callWeek = callWeek;
		this.timeZoneDiffTime = timeZoneDiffTime;
		// An invalid authFlag code falls back to ToBeCounfirmed, the same fallback that
		// CallMeDetailItem uses.
		if( authFlag >= 0 && authFlag < RequestJniLoveCall.CallAuthFlag.values().length ) {
			this.authFlag = RequestJniLoveCall.CallAuthFlag.values()[authFlag];
		}else{
			this.authFlag = RequestJniLoveCall.CallAuthFlag.ToBeCounfirmed;
		}
	}
}
