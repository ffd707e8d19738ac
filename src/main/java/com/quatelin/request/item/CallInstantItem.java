/*
 * Holds the data for one instant call order: the order and call ids, a center number, three
 * service-state flags and the last-used status, with a toString that prints them all.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniLoveCall;

public class CallInstantItem {
	public String orderId;
	
	public String loveCallId;
	
	public String lcCenterNumber;
	
	public boolean isCallServiceOld;
	
	public boolean isCallServiceUsed;
	
	public boolean isCallBtnUsed;
	
	public RequestJniLoveCall.CallLastUsedStatus callLastUsed;
	
	/**
	 * Leaves every field null or false, including callLastUsed.
	 */
	public CallInstantItem(){
		
	}
	
	/**
	 * Prints all seven fields as name:value pairs separated by spaces.
	 */
	public String toString(){
		final String TAG = " ";
		return "CallInstantItem[" +
				"orderId:" + orderId +
				TAG + "loveCallId:" + loveCallId +
				TAG + "lcCenterNumber:" + lcCenterNumber +
				TAG + "isCallServiceOld:" + isCallServiceOld +
				TAG + "isCallServiceUsed:" + isCallServiceUsed +
				TAG + "isCallBtnUsed:" + isCallBtnUsed +
				TAG + "callLastUsed:" + callLastUsed +
				"]";
	}
	
	
	public CallInstantItem(String orderId , String loveCallId , String lcCenterNumber , boolean isCallServiceOld , boolean isCallServiceUsed , boolean isCallBtnUsed , int callLastUsed ){
		this.orderId = orderId;
		this.loveCallId = loveCallId;
		this.lcCenterNumber = lcCenterNumber;
		this.isCallServiceOld = isCallServiceOld;
		this.isCallServiceUsed = isCallServiceUsed;
		this.isCallBtnUsed = isCallBtnUsed;
		// Converts the native ordinal to RequestJniLoveCall.CallLastUsedStatus. Anything below 0,
		// or at or past values().length, falls back to Never instead of throwing.
		if( callLastUsed >= 0 && callLastUsed < RequestJniLoveCall.CallLastUsedStatus.values().length ) {
			this.callLastUsed = RequestJniLoveCall.CallLastUsedStatus.values()[callLastUsed];
		}else{
			this.callLastUsed = RequestJniLoveCall.CallLastUsedStatus.Never;
		}
	}

}
