/*
 * Pairs a message id with its text; both stay null after the no-argument constructor.
 */
package com.quatelin.request.item;

public class SayHiMsgTempateItem {
	public String msgId;	//消息id
	public String msg;		//消息内容
	
	public SayHiMsgTempateItem(){}
	
	public SayHiMsgTempateItem(String msgId, String msg){
		this.msgId = msgId;
		this.msg = msg;
	}
}
