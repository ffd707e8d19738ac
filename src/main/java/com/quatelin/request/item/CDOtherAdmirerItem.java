/*
 * Holds one admirer invitation summary: the invitation id, the lady's id, name and two photo URLs,
 * her online and cam state, a body snippet, attachment and gift flags, and read state. toString
 * gives a text form of all of it.
 */
package com.quatelin.request.item;

public class CDOtherAdmirerItem {
	/**
	 * 邀请Id
	 */
	public String admirerId = "";
	/**
	 * lady id
	 */
	public String womanId = "";
	/**
	 * lady 昵称
	 */
	public String firstName = "";
	/**
	 * 用户在线状态
	 */
	public boolean isOnline = false;
	/**
	 * 是否Cam
	 */
	public boolean isCam = false;
	/**
	 * lady 头像
	 */
	public String photoURL = "";
	/**
	 * 展示图，高优先
	 */
	public String c_PhotoURL = "";
	/**
	 * 邀请详情内容简介
	 */
	public String simpleBody = "";
	/**
	 * 邀请相关多媒体是否有附件：表情、音频
	 */
	public boolean isAttachNum = false;
	/**
	 * 邀请相关多媒体是否有附件：礼物
	 */
	public boolean isGift = false;
	/**
	 * 邀请是否已读
	 */
	public boolean isReadFlag = false;
	
	public CDOtherAdmirerItem(){
		
	}
	
	/**
	 * Lists all eleven fields as name:value pairs separated by single spaces inside
	 * CDOtherAdmirerItem[...].
	 */
	public String toString(){
		final String TAG = " ";
		return "CDOtherAdmirerItem[" +
				"admirerId:" + admirerId +
				TAG + "womanId:" + womanId +
				TAG + "firstName:" + firstName +
				TAG + "isOnline:" + isOnline +
				TAG + "isCam:" + isCam +
				TAG + "photoURL:" + photoURL +
				TAG + "c_PhotoURL:" + c_PhotoURL +
				TAG + "simpleBody:" + simpleBody +
				TAG + "isAttachNum:" + isAttachNum +
				TAG + "isGift:" + isGift +
				TAG + "isReadFlag:" + isReadFlag +
				"]";
	}
	
	
	/**
	 * Assigns the eleven arguments in field order without any checks. The empty-string and false
	 * defaults therefore last only for objects built with the no-argument constructor whose fields
	 * are left unset.
	 */
	public CDOtherAdmirerItem(String admirerId , String womanId , String firstName , boolean isOnline , boolean isCam , String photoURL , String c_PhotoURL , String simpleBody , boolean isAttachNum , boolean isGift , boolean isReadFlag ){
		this.admirerId = admirerId;
		this.womanId = womanId;
		this.firstName = firstName;
		this.isOnline = isOnline;
		this.isCam = isCam;
		this.photoURL = photoURL;
		this.c_PhotoURL = c_PhotoURL;
		this.simpleBody = simpleBody;
		this.isAttachNum = isAttachNum;
		this.isGift = isGift;
		this.isReadFlag = isReadFlag;
	}
}
