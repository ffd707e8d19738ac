/*
 * Holds one online-lady entry with an id, online and cam flags, and two photo URLs. It also has an
 * isMoreItem flag that neither constructor sets.
 */
package com.quatelin.request.item;

public class CDOtherOnlineItem {
	/**
	 * 是否more按钮
	 */
	public boolean isMoreItem;
	/**
	 * 主播id
	 */
	public String womanId = "";
	/**
	 * 是否在线
	 */
	public boolean isOnline = false;
	/**
	 * 是否Cam
	 */
	public boolean isCam = false;
	/**
	 * 主播头像
	 */
	public String photoURL = "";
	
	/**
	 * "C_"优先级高
	 */
	public String c_PhotoURL;
	
	public CDOtherOnlineItem(){
		
	}
	
	/**
	 * Leaves out isMoreItem. Only the five constructor fields are printed.
	 */
	public String toString(){
		final String TAG = " ";
		return "CDOtherOnlineItem[" +
				"womanId:" + womanId +
				TAG + "isOnline:" + isOnline +
				TAG + "isCam:" + isCam +
				TAG + "photoURL:" + photoURL +
				TAG + "c_PhotoURL:" + c_PhotoURL +
				"]";
	}
	
	
	/**
	 * isMoreItem stays false here. c_PhotoURL has no default, so the no-argument constructor
	 * leaves it null while photoURL starts out empty.
	 */
	public CDOtherOnlineItem(String womanId , boolean isOnline , boolean isCam , String photoURL , String c_PhotoURL ){
		this.womanId = womanId;
		this.isOnline = isOnline;
		this.isCam = isCam;
		this.photoURL = photoURL;
		this.c_PhotoURL = c_PhotoURL;
	}
}
