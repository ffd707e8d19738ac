/*
 * Holds one SayHi response: ids, sender name, send date, attachment summary, count and list, mail
 * text, reply and read flags, reply id and photo URL.
 */
package com.quatelin.request.item;

public class SayHiResponseItem {
	public String sayHiId; //SayHi邀请ID
	public String responseId; //SayHi响应ID
	public String womanId;	//Woman Id
	public String firstName;	//w_firstname
	public String sendDate;	//发送时间戳

	//附件信息 (同收件箱)
	public String summary;	//附件摘要信息
	/**
	 * attachNum is stored as given; nothing here keeps it equal to attachList.length.
	 */
	public int attachNum = 0; //附件个数
	public String[] attachList = null;//附件信息列表
	public String message;  //mail内容
	
	/**
	 * isSelect is the only field the constructor never sets, so it starts false and is left for
	 * callers to toggle.
	 */
	public boolean isSelect = false; // 是否选中 (本地使用)
	public boolean isReplyFlag = false; // 是否回复过
	public boolean isReadFlag = false;	//用户是否免费读取了Mail
	public boolean isReadFree = false;  //是否免费阅读
	public String replyEmfId;
	public String photoURL;	//图片信息

	public SayHiResponseItem(){}
	
	public SayHiResponseItem(String sayHiId, String responseId, String womanId, String firstName, 
			String sendDate, String summary, int attachNum, String[] attachList, String message,
			boolean isReplyFlag, boolean isReadFlag, boolean isReadFree, String replyEmfId, String photoURL){
		this.sayHiId = sayHiId;
		this.responseId = responseId;
		this.womanId = womanId;
		this.firstName = firstName;
		this.sendDate = sendDate;
		this.summary = summary;
		this.attachNum = attachNum;
		// The array reference is kept, not copied.
		this.attachList = attachList;
		this.message = message;
		this.isReplyFlag = isReplyFlag;
		this.isReadFlag = isReadFlag;
		this.isReadFree = isReadFree;
		this.replyEmfId = replyEmfId;
		this.photoURL = photoURL;
	}
}
