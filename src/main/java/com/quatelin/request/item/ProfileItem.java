package com.quatelin.request.item;

import android.text.TextUtils;

import com.quatelin.request.RequestEnum;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 我的资料
 * Passed between screens as a Serializable extra. The enum fields arrive from native code as int
 * ordinals; a value out of range becomes the first constant of its enum.
 */
public class ProfileItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 头像认证状态
	 */
	public enum VType {
		Unknow,		// 未认证
		Verifing,	// 认证中
		Pass,		// 认证通过
		Fail		// 认证失败
	}

	/**
	 * 头像状态
	 */
	public enum Photo {
		No,			// 没有头像
		Yes,		// 有头像
		Verifing	// 审核中
	}

	/**
	 * 自我介绍审核状态
	 */
	public enum ResumeStatus {
		Verified,	// 已审核
		UnVerify,	// 待审核
		NoPass		// 审核不通过
	}

	/**
	 * 手机验证状态
	 */
	public enum MobileStatus {
		Unknow,		// 未验证
		Verified,	// 已验证
		Verifing	// 验证中
	}

	public String manid;				// 男士ID
	public int age;					// 年龄
	public String birthday;				// 生日
	public String firstname;			// 名
	public String lastname;				// 姓
	public String email;				// 邮箱
	public RequestEnum.Country country;	// 国家
	public RequestEnum.Marry marry;		// 婚姻状况
	public RequestEnum.Height height;	// 身高
	public RequestEnum.Weight weight;	// 体重
	public RequestEnum.Smoke smoke;		// 吸烟
	public RequestEnum.Drink drink;		// 饮酒
	public RequestEnum.Language language;	// 母语
	public RequestEnum.Religion religion;	// 宗教
	public RequestEnum.Education education;	// 教育程度
	public RequestEnum.Profession profession;	// 职业
	public RequestEnum.Ethnicity ethnicity;	// 种族
	public RequestEnum.Income income;	// 收入
	public RequestEnum.Children children;	// 子女状况
	public RequestEnum.Zodiac zodiac;	// 星座
	public String resume;				// 自我介绍(已审核)
	public String resume_content;		// 自我介绍(待审核的新内容)
	public ResumeStatus resume_status;	// 自我介绍审核状态
	public String city;
	public String province;
	public String money;				// 余额
	public VType v_id;					// 头像认证状态
	public Photo photo;					// 头像状态
	public String photoURL;				// 头像url
	public int integral;				// 积分
	public String mobile;				// 手机号
	public RequestEnum.Country mobile_cc;	// 手机号国家
	public MobileStatus mobile_status;	// 手机验证状态
	public ArrayList<String> interests = new ArrayList<String>();	// 兴趣爱好

	public ProfileItem() {

	}

	/**
	 * Copy for editing: every field is taken over, interests as a new list.
	 */
	public ProfileItem(ProfileItem item) {
		this.manid = item.manid;
		this.age = item.age;
		this.birthday = item.birthday;
		this.firstname = item.firstname;
		this.lastname = item.lastname;
		this.email = item.email;
		this.country = item.country;
		this.marry = item.marry;
		this.height = item.height;
		this.weight = item.weight;
		this.smoke = item.smoke;
		this.drink = item.drink;
		this.language = item.language;
		this.religion = item.religion;
		this.education = item.education;
		this.profession = item.profession;
		this.ethnicity = item.ethnicity;
		this.income = item.income;
		this.children = item.children;
		this.zodiac = item.zodiac;
		this.resume = item.resume;
		this.resume_content = item.resume_content;
		this.resume_status = item.resume_status;
		this.city = item.city;
		this.province = item.province;
		this.money = item.money;
		this.v_id = item.v_id;
		this.photo = item.photo;
		this.photoURL = item.photoURL;
		this.integral = item.integral;
		this.mobile = item.mobile;
		this.mobile_cc = item.mobile_cc;
		this.mobile_status = item.mobile_status;
		this.interests = new ArrayList<String>();
		if (item.interests != null) {
			this.interests.addAll(item.interests);
		}
	}

	public ProfileItem(String manid, int age, String birthday, String firstname, String lastname, String email,
			int country, int marry, int height, int weight, int smoke, int drink, int language, int religion,
			int education, int profession, int ethnicity, int income, int children, int zodiac,
			String resume, String resume_content, int resume_status, String city, String province,
			String money, int v_id, int photo, String photoURL, int integral, String mobile, int mobile_cc,
			int mobile_status, String[] interests) {
		this.manid = manid;
		this.age = age;
		this.birthday = birthday;
		this.firstname = firstname;
		this.lastname = lastname;
		this.email = email;
		this.country = toEnum(RequestEnum.Country.values(), country);
		this.marry = toEnum(RequestEnum.Marry.values(), marry);
		this.height = toEnum(RequestEnum.Height.values(), height);
		this.weight = toEnum(RequestEnum.Weight.values(), weight);
		this.smoke = toEnum(RequestEnum.Smoke.values(), smoke);
		this.drink = toEnum(RequestEnum.Drink.values(), drink);
		this.language = toEnum(RequestEnum.Language.values(), language);
		this.religion = toEnum(RequestEnum.Religion.values(), religion);
		this.education = toEnum(RequestEnum.Education.values(), education);
		this.profession = toEnum(RequestEnum.Profession.values(), profession);
		this.ethnicity = toEnum(RequestEnum.Ethnicity.values(), ethnicity);
		this.income = toEnum(RequestEnum.Income.values(), income);
		this.children = toEnum(RequestEnum.Children.values(), children);
		this.zodiac = toEnum(RequestEnum.Zodiac.values(), zodiac);
		this.resume = resume;
		this.resume_content = resume_content;
		this.resume_status = toEnum(ResumeStatus.values(), resume_status);
		this.city = city;
		this.province = province;
		this.money = money;
		this.v_id = toEnum(VType.values(), v_id);
		this.photo = toEnum(Photo.values(), photo);
		this.photoURL = photoURL;
		this.integral = integral;
		this.mobile = mobile;
		this.mobile_cc = toEnum(RequestEnum.Country.values(), mobile_cc);
		this.mobile_status = toEnum(MobileStatus.values(), mobile_status);
		this.interests = new ArrayList<String>();
		if (interests != null) {
			for (String interest : interests) {
				this.interests.add(interest);
			}
		}
	}

	private static <T> T toEnum(T[] values, int index) {
		return (index >= 0 && index < values.length) ? values[index] : values[0];
	}

	/**
	 * 是否显示头像: a photo url is there and the photo is set or under review.
	 */
	public boolean showPhoto() {
		return !TextUtils.isEmpty(photoURL) && (photo == Photo.Yes || photo == Photo.Verifing);
	}

	/**
	 * 是否可上传头像: not while a new photo is under review (the approval tag shows then).
	 */
	public boolean showUpload() {
		return photo != Photo.Verifing;
	}
}
