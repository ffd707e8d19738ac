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
	public String province;	// 省份
	public int age;	// 年龄
	public String zodiac;	// 星座
	public String weight;	// 体重
	public String height;	// 身高
	public String smoke;
	public String drink;
	public String english;
	public String religion;
	public String education;
	public String profession;
	public String children;
	public String marry;
	public String resume;	// 自我介绍
	public String age1;	// 期望男士最小年龄
	public String age2;	// 期望男士最大年龄
	public boolean isonline;	// 是否在线
	public boolean isfavorite;	// 是否已收藏
	public String last_update;	// 最后更新
	public boolean show_lovecall;	// 是否可LoveCall
	public String photoURL;	// 头像
	public String photoMinURL;	// 小头像
	public String thumbURL;	// 缩略图
	public ArrayList<String> photoList;	// 公开照片
	public int photoLockNum;	// 私密照数
	public ArrayList<String> videoList;	// 视频
	public boolean isCanCam;	// 是否可CamShare
	public InviteNewChatType inviteChatPriv;	// 邀请聊天权限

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

	public LadyDetail(String womanid, String firstname, String country, String province, int age, String zodiac, String weight, String height, String smoke, String drink, String english, String religion, String education, String profession, String children, String marry, String resume, String age1, String age2, boolean isonline, boolean isfavorite, String last_update, boolean show_lovecall, String photoURL, String photoMinURL, String thumbURL, ArrayList<String> photoList, int photoLockNum, ArrayList<String> videoList, boolean isCanCam, int inviteChatPriv) {
		this.womanid = womanid;
		this.firstname = firstname;
		this.country = country;
		this.province = province;
		this.age = age;
		this.zodiac = zodiac;
		this.weight = weight;
		this.height = height;
		this.smoke = smoke;
		this.drink = drink;
		this.english = english;
		this.religion = religion;
		this.education = education;
		this.profession = profession;
		this.children = children;
		this.marry = marry;
		this.resume = resume;
		this.age1 = age1;
		this.age2 = age2;
		this.isonline = isonline;
		this.isfavorite = isfavorite;
		this.last_update = last_update;
		this.show_lovecall = show_lovecall;
		this.photoURL = photoURL;
		this.photoMinURL = photoMinURL;
		this.thumbURL = thumbURL;
		this.photoList = photoList;
		this.photoLockNum = photoLockNum;
		this.videoList = videoList;
		this.isCanCam = isCanCam;
		if (inviteChatPriv >= 0 && inviteChatPriv < InviteNewChatType.values().length) {
			this.inviteChatPriv = InviteNewChatType.values()[inviteChatPriv];
		} else {
			this.inviteChatPriv = InviteNewChatType.NoLimit;
		}
	}
}
