/*
 * Carries the details attached to a failed call request: the accepted call-me window as two ints
 * and the time-zone difference between anchor and man as text.
 */
package com.quatelin.request.item;

public class CallMakeErrDataItem {
	/**
	 * 可接受call me的开始时间（int型）
	 */
	public int beginTime;
	/**
	 * 可接受call me的结束时间（int型）
	 */
	public int endTime;
	/**
	 * 主播时区与男士时区的时差
	 */
	public String timeZoneDifftime;
	
	
	public CallMakeErrDataItem(){
		
	}
	
	public String toString(){
		final String TAG = " ";
		return "CallMakeErrDataItem[" +
				"beginTime:" + beginTime +
				TAG + "endTime:" + endTime +
				TAG + "timeZoneDifftime:" + timeZoneDifftime +
				"]";
	}
	
	
	/**
	 * Stores all three values unchecked, so nothing requires beginTime to come before endTime.
	 */
	public CallMakeErrDataItem(int beginTime , int endTime , String timeZoneDifftime ){
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.timeZoneDifftime = timeZoneDifftime;
	}
}
