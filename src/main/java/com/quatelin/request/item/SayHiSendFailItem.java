/*
 * Records a failed SayHi send: failure code, message, SayHi id, submit date and whether the woman
 * was already a favorite.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniSayHi.SayHiSendFailType;

public class SayHiSendFailItem {
	public SayHiSendFailType failCode; //错误码
	public String failMsg; //错误信息
	public String sayHiId; //SayHiId
	public String submitDate; //发送时间
	public boolean isFavorite = false; //是否收藏过该女士
	
	public SayHiSendFailItem(){
		
	}
	
	public SayHiSendFailItem(int failCode, String failMsg, String sayHiId, String submitDate, boolean isFavorite){
		// An int code inside the enum's ordinal range selects that constant; anything else, such
		// as -1, becomes Unknow.
		if(failCode >= 0 && failCode < SayHiSendFailType.values().length){
			this.failCode = SayHiSendFailType.values()[failCode];
		}else{
			this.failCode = SayHiSendFailType.Unknow;
		}
		this.failMsg = failMsg;
		this.sayHiId = sayHiId;
		this.submitDate = submitDate;
		this.isFavorite = isFavorite;
	}
}
