/*
 * Holds mail permissions: a plain flag for sending mail and a separate UserSendMailPrivItem for
 * sending mail with images.
 */
package com.quatelin.livemodule.httprequest.item;

public class MailPrivItem {
	//写信权限
	public boolean userSendMailPriv;
	//发信带图权限
	public UserSendMailPrivItem userSendMailImgPriv;
	
	public MailPrivItem(){};
	
	public MailPrivItem(boolean userSendMailPriv, UserSendMailPrivItem userSendMailImgPriv){
		this.userSendMailPriv = userSendMailPriv;
		this.userSendMailImgPriv = userSendMailImgPriv;
	};
}
