package com.quatelin.livemodule.httprequest.item;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 直播会员个人资料
 */
public class LSProfileItem {

	/**
	 * 自我介绍审核状态
	 */
	public enum ResumeStatus {
		Unknown,	// 未知
		UnVerify,	// 审核中
		Yes,		// 审核通过
		No			// 审核不通过
	}

	/**
	 * 头像状态
	 */
	public enum PhotoStatus {
		None,		// 没有头像
		Yes,		// 已通过
		Verifying,	// 审核中
		No			// 未通过
	}

	public String manid;				// 会员ID
	public int age;						// 年龄
	public String birthday;				// 生日
	public String firstname;			// 名
	public String lastname;				// 姓
	public String email;				// 邮箱
	public LSRequestEnum.Country country;
	public LSRequestEnum.Weight weight;
	public LSRequestEnum.Height height;
	public LSRequestEnum.Language language;
	public LSRequestEnum.Ethnicity ethnicity;
	public LSRequestEnum.Religion religion;
	public LSRequestEnum.Education education;
	public LSRequestEnum.Profession profession;
	public LSRequestEnum.Income income;
	public LSRequestEnum.Children children;
	public LSRequestEnum.Smoke smoke;
	public LSRequestEnum.Drink drink;
	public LSRequestEnum.Zodiac zodiac;
	public String resume;				// 自我介绍（已通过）
	public String resume_content;		// 自我介绍（审核中的新内容）
	public ResumeStatus resume_status;	// 自我介绍审核状态
	public String photoURL;				// 头像url
	public PhotoStatus photoStatus;		// 头像状态
	public ArrayList<String> interests = new ArrayList<String>();	// 兴趣爱好ID

	public LSProfileItem(){
	}

	/**
	 * A copy for editing: every field is taken over, the interests into a list of its own.
	 */
	public LSProfileItem(LSProfileItem item){
		this.manid = item.manid;
		this.age = item.age;
		this.birthday = item.birthday;
		this.firstname = item.firstname;
		this.lastname = item.lastname;
		this.email = item.email;
		this.country = item.country;
		this.weight = item.weight;
		this.height = item.height;
		this.language = item.language;
		this.ethnicity = item.ethnicity;
		this.religion = item.religion;
		this.education = item.education;
		this.profession = item.profession;
		this.income = item.income;
		this.children = item.children;
		this.smoke = item.smoke;
		this.drink = item.drink;
		this.zodiac = item.zodiac;
		this.resume = item.resume;
		this.resume_content = item.resume_content;
		this.resume_status = item.resume_status;
		this.photoURL = item.photoURL;
		this.photoStatus = item.photoStatus;
		this.interests = item.interests != null ? new ArrayList<String>(item.interests) : new ArrayList<String>();
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public LSProfileItem(String manid, int age, String birthday, String firstname, String lastname, String email,
						 int country, int weight, int height, int language, int ethnicity, int religion,
						 int education, int profession, int income, int children, int smoke, int drink, int zodiac,
						 String resume, String resume_content, int resume_status, String photoURL, int photoStatus,
						 String[] interests){
		this.manid = manid;
		this.age = age;
		this.birthday = birthday;
		this.firstname = firstname;
		this.lastname = lastname;
		this.email = email;
		this.country = LSRequestEnum.fromOrdinal(LSRequestEnum.Country.class, country);
		this.weight = LSRequestEnum.fromOrdinal(LSRequestEnum.Weight.class, weight);
		this.height = LSRequestEnum.fromOrdinal(LSRequestEnum.Height.class, height);
		this.language = LSRequestEnum.fromOrdinal(LSRequestEnum.Language.class, language);
		this.ethnicity = LSRequestEnum.fromOrdinal(LSRequestEnum.Ethnicity.class, ethnicity);
		this.religion = LSRequestEnum.fromOrdinal(LSRequestEnum.Religion.class, religion);
		this.education = LSRequestEnum.fromOrdinal(LSRequestEnum.Education.class, education);
		this.profession = LSRequestEnum.fromOrdinal(LSRequestEnum.Profession.class, profession);
		this.income = LSRequestEnum.fromOrdinal(LSRequestEnum.Income.class, income);
		this.children = LSRequestEnum.fromOrdinal(LSRequestEnum.Children.class, children);
		this.smoke = LSRequestEnum.fromOrdinal(LSRequestEnum.Smoke.class, smoke);
		this.drink = LSRequestEnum.fromOrdinal(LSRequestEnum.Drink.class, drink);
		this.zodiac = LSRequestEnum.fromOrdinal(LSRequestEnum.Zodiac.class, zodiac);
		this.resume = resume;
		this.resume_content = resume_content;
		this.resume_status = LSRequestEnum.fromOrdinal(ResumeStatus.class, resume_status);
		this.photoURL = photoURL;
		this.photoStatus = LSRequestEnum.fromOrdinal(PhotoStatus.class, photoStatus);
		this.interests = new ArrayList<String>();
		if(interests != null){
			this.interests.addAll(Arrays.asList(interests));
		}
	}

	/**
	 * 是否展示头像: an approved photo, or one under review, with an address.
	 */
	public boolean showPhoto(){
		return (photoStatus == PhotoStatus.Yes || photoStatus == PhotoStatus.Verifying) && !TextUtils.isEmpty(photoURL);
	}

	/**
	 * 是否展示上传按钮: not while a photo waits for approval (the approval tag shows then).
	 */
	public boolean showUpload(){
		return photoStatus != PhotoStatus.Verifying;
	}
}
