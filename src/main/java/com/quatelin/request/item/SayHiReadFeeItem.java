/*
 * Holds SayHi and response ids, attachment strings and mail text; the constructor keeps the
 * caller's array reference rather than a copy.
 */
package com.quatelin.request.item;

public class SayHiReadFeeItem {
	public String sayHiId; //SayHi邀请ID
	public String responseId;	//SayHi响应ID
	//附件信息
	public String[] attachList = null;//附件信息列表
	public String message; //mail内容
	
	public SayHiReadFeeItem(){}
	
	public SayHiReadFeeItem(String sayHiId, String responseId, String[] attachList, String message){
		this.sayHiId = sayHiId;
		this.responseId = responseId;
		this.attachList = attachList;
		this.message = message;
	}
}
