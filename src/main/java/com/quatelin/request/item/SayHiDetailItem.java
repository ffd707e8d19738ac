/*
 * Carries one SayHi invitation with its woman's details, background picture, message, reply state,
 * counts and send date. Plain fields are copied as given; only the int reply code is turned into a
 * SayHiEmfReplyType.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniSayHi.SayHiEmfReplyType;

public class SayHiDetailItem {
	public String sayHiId; //SayHi邀请ID
	public String womanId;	//Woman Id
	public String firstName;	//w_firstname
	public int age = 0;			//w_age
	public String bgPic;
	public String msg;
	public SayHiEmfReplyType emfReply; // 是否需要回复
	public int unreadNum = 0;
	public int responseNum = 0;	//有效Woman响应数
	public String photoURL; 	//照片/视频图片Url assistant
	public String sendDate; //发送时间

	public SayHiDetailItem(){}
	
	public SayHiDetailItem(String sayHiId, String womanId, String firstName, int age, 
			String bgPic, String msg, int emfReply, int unreadNum,
			int responseNum, String photoURL, String sendDate){
		this.sayHiId = sayHiId;
		this.womanId = womanId;
		this.firstName = firstName;
		this.age = age;
		this.bgPic = bgPic;
		this.msg = msg;
		// Maps the int code by enum ordinal; a negative or too-large code, for example -1, falls
		// back to Unreply instead of throwing ArrayIndexOutOfBoundsException.
		if(emfReply >= 0 && emfReply < SayHiEmfReplyType.values().length){
			this.emfReply = SayHiEmfReplyType.values()[emfReply];
		}else{
			this.emfReply = SayHiEmfReplyType.Unreply;
		}
		this.unreadNum = unreadNum;
		this.responseNum = responseNum;
		this.photoURL = photoURL;
		this.sendDate = sendDate;
	}
}
