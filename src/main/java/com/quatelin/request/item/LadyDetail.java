package com.quatelin.request.item;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 女士详情
 * Passed between screens as a Serializable extra. inviteChatPriv arrives as an int ordinal of
 * InviteNewChatType; out-of-range values become NoLimit.
 */
public class LadyDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String womanid;	// 女士ID
	public String firstname;	// 女士名
	public String country;	// 国家
	public int age;	// 年龄
	public boolean isonline;	// 是否在线
	public String photoURL;	// 头像
	public String photoMinURL;	// 小头像
	public ArrayList<String> photoList;	// 公开照片
	public int photoLockNum;	// 私密照数
	public boolean isCanCam;	// 是否可CamShare
	public InviteNewChatType inviteChatPriv;	// 邀请聊天权限
	public boolean isFavorite;	// 是否已收藏

	/**
	 * 女士接收新聊天邀请的限制
	 */
	public enum InviteNewChatType {
		NoLimit,		// 不限制
		BubblingLimit,	// 限制冒泡邀请
		AllLimit		// 限制所有邀请
	}

	public LadyDetail() {

	}

	public LadyDetail(String womanid, String firstname, String country, int age, boolean isonline, String photoURL, String photoMinURL, ArrayList<String> photoList, int photoLockNum, boolean isCanCam, int inviteChatPriv, boolean isFavorite) {
		this.womanid = womanid;
		this.firstname = firstname;
		this.country = country;
		this.age = age;
		this.isonline = isonline;
		this.photoURL = photoURL;
		this.photoMinURL = photoMinURL;
		this.photoList = photoList;
		this.photoLockNum = photoLockNum;
		this.isCanCam = isCanCam;
		if (inviteChatPriv >= 0 && inviteChatPriv < InviteNewChatType.values().length) {
			this.inviteChatPriv = InviteNewChatType.values()[inviteChatPriv];
		} else {
			this.inviteChatPriv = InviteNewChatType.NoLimit;
		}
		this.isFavorite = isFavorite;
	}
}
