/*
 * Combines a send status with the failure record.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniSayHi.SayHiSendCanType;

public class SayHiSendInfoItem {
	public SayHiSendCanType status; //发送状态
	public SayHiSendFailItem failDate;	//SayHi发送记录
	
	public SayHiSendInfoItem(){
			
	}
	
	public SayHiSendInfoItem(int status, SayHiSendFailItem failDate){
		// Out-of-range status codes, such as -1, fall back to CanSend, not to an error value.
		if(status >= 0 && status < SayHiSendCanType.values().length){
			this.status = SayHiSendCanType.values()[status];
		}else{
			this.status = SayHiSendCanType.CanSend;
		}
		this.failDate = failDate;
	}
}
