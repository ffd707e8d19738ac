/*
 * Holds one SayHi invitation entry: ids, first name, reply state, unread and response counts and a
 * photo URL. The constructor copies the values and converts the int reply code into a
 * SayHiEmfReplyType.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniSayHi.SayHiEmfReplyType;

public class SayHiItem {
	public String sayHiId; //SayHi邀请ID
	public String womanId;	//Woman Id
	public String firstName;	//w_firstname
	public SayHiEmfReplyType emfReply; // 是否需要回复
	public int unreadNum = 0;
	public int responseNum = 0;	//有效Woman响应数
	public String photoURL; 	//照片/视频图片Url assistant

	public SayHiItem(){}
	
	public SayHiItem(String sayHiId, String womanId, String firstName, int emfReply, int unreadNum,
			int responseNum, String photoURL){
		this.sayHiId = sayHiId;
		this.womanId = womanId;
		this.firstName = firstName;
		// Codes within the enum's ordinal range pick that constant; any other code, such as -1,
		// becomes Unreply.
		if(emfReply >= 0 && emfReply < SayHiEmfReplyType.values().length){
			this.emfReply = SayHiEmfReplyType.values()[emfReply];
		}else{
			this.emfReply = SayHiEmfReplyType.Unreply;
		}
		this.unreadNum = unreadNum;
		this.responseNum = responseNum;
		this.photoURL = photoURL;
	}
}
