package com.quatelin.request;

/**
 * Shared request codes. Every enum here is sent to and read from native code by its ordinal, so
 * the declaration order is the code: constants are appended, never inserted or reordered. The
 * enums shown in lists (Height, Weight, Country and the profile fields) follow the order of the
 * string arrays of the same names (R.array.height, R.array.weight, R.array.country, ...).
 */
public class RequestEnum {

	/**
	 * 在线状态
	 */
	public enum OnlineStatus {
		Offline,	// 离线
		Online		// 在线
	}

	/**
	 * 收藏女士列表的在线条件
	 */
	public enum FindFavLadyOnlineType {
		UnLimit,	// 不限
		Online,		// 在线
		Offline		// 离线
	}

	/**
	 * 跨站邀请方式
	 */
	public enum ChatOtherInviteType {
		NoPriv,		// 无权限
		LiveChat,	// 通过LiveChat连接获取
		Http		// 通过http接口获取
	}

	/**
	 * 支付方式
	 */
	public enum PayType {
		QNPlay,		// 网站支付
		GooglePlay	// Google Play支付
	}

	/**
	 * 邮箱处理类型
	 */
	public enum HandleEmailType {
		ReSend,				// 重发激活邮件
		SendChangeEmail		// 修改登录邮箱
	}

	/**
	 * 国家(与R.array.country顺序一致)
	 */
	public enum Country {
		Other,
		UnitedStates,
		Canada,
		UnitedKingdom,
		Australia,
		NewZealand,
		Ireland,
		Germany,
		France,
		Italy,
		Spain,
		Portugal,
		Netherlands,
		Belgium,
		Switzerland,
		Austria,
		Sweden,
		Norway,
		Denmark,
		Finland,
		Poland,
		Greece,
		Turkey,
		Israel,
		UnitedArabEmirates,
		SaudiArabia,
		India,
		Singapore,
		Malaysia,
		Japan,
		SouthKorea,
		HongKong,
		Taiwan,
		China,
		Philippines,
		Thailand,
		Indonesia,
		SouthAfrica,
		Mexico,
		Brazil,
		Argentina,
		Chile,
		Colombia,
		Russia,
		Ukraine
	}

	/**
	 * 身高(与R.array.height顺序一致, 每项文字以"(xxxcm)"结尾)
	 */
	public enum Height {
		Unknow,
		Cm137,
		Cm140,
		Cm142,
		Cm145,
		Cm147,
		Cm150,
		Cm152,
		Cm155,
		Cm157,
		Cm160,
		Cm163,
		Cm165,
		Cm168,
		Cm170,
		Cm173,
		Cm175,
		Cm178,
		Cm180,
		Cm183,
		Cm185,
		Cm188,
		Cm191,
		Cm193,
		Cm196,
		Cm198
	}

	/**
	 * 体重(与R.array.weight顺序一致, 每项文字以"(xxkg)"结尾)
	 */
	public enum Weight {
		Unknow,
		Kg40,
		Kg45,
		Kg50,
		Kg55,
		Kg60,
		Kg65,
		Kg70,
		Kg75,
		Kg80,
		Kg85,
		Kg90,
		Kg95,
		Kg100,
		Kg105,
		Kg110,
		Kg115,
		Kg120
	}

	/**
	 * 吸烟
	 */
	public enum Smoke {
		Unknow,
		Never,			// 从不
		Socially,		// 偶尔
		Regularly		// 经常
	}

	/**
	 * 饮酒
	 */
	public enum Drink {
		Unknow,
		Never,			// 从不
		Socially,		// 偶尔
		Regularly		// 经常
	}

	/**
	 * 教育程度
	 */
	public enum Education {
		Unknow,
		HighSchool,			// 高中
		College,			// 大专
		Bachelor,			// 本科
		Master,				// 硕士
		Doctorate,			// 博士
		Other				// 其它
	}

	/**
	 * 英语水平
	 */
	public enum English {
		Unknow,
		Basic,			// 基础
		Intermediate,	// 中等
		Good,			// 良好
		Fluent			// 流利
	}

	/**
	 * 婚姻状况
	 */
	public enum Marry {
		Unknow,
		NeverMarried,	// 未婚
		Separated,		// 分居
		Divorced,		// 离异
		Widowed			// 丧偶
	}

	/**
	 * 子女状况
	 */
	public enum Children {
		Unknow,
		No,				// 没有子女
		Yes				// 有子女
	}

	/**
	 * 职业
	 */
	public enum Profession {
		Unknow,
		Student,
		Manufacturing,
		Marketing,
		Sales,
		Finance,
		Engineering,
		Medical,
		Education,
		Government,
		SelfEmployed,
		Retired,
		Other
	}

	/**
	 * 母语
	 */
	public enum Language {
		Unknow,
		English,
		French,
		German,
		Spanish,
		Italian,
		Portuguese,
		Russian,
		Chinese,
		Japanese,
		Arabic,
		Other
	}

	/**
	 * 收入
	 */
	public enum Income {
		Unknow,
		Less15000,
		From15000To25000,
		From25000To40000,
		From40000To60000,
		From60000To80000,
		From80000To100000,
		From100000To150000,
		Above150000
	}

	/**
	 * 星座
	 */
	public enum Zodiac {
		Unknow,
		Aries,
		Taurus,
		Gemini,
		Cancer,
		Leo,
		Virgo,
		Libra,
		Scorpio,
		Sagittarius,
		Capricorn,
		Aquarius,
		Pisces
	}

	/**
	 * 种族
	 */
	public enum Ethnicity {
		Unknow,
		Caucasian,
		Asian,
		African,
		Hispanic,
		MiddleEastern,
		NativeAmerican,
		Mixed,
		Other
	}

	/**
	 * 宗教
	 */
	public enum Religion {
		Unknow,
		Christian,
		Catholic,
		Jewish,
		Muslim,
		Buddhist,
		Hindu,
		NoReligion,
		Other
	}
}
