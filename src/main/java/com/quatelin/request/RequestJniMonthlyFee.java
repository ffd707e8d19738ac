package com.quatelin.request;

/**
 * 月费相关请求
 * Each result is delivered through the callback passed to the call.
 */
public class RequestJniMonthlyFee {

	/**
	 * 会员类型
	 */
	public enum MemberType {
		/**
		 * Declaration order is the code the server uses: NORMAL_MEMBER is 0 and so on;
		 * intToMemberType maps the code back.
		 */
		NORMAL_MEMBER,					// 普通会员
		NO_FEED_FIRST_MONTHLY_MEMBER,	// 首次月费会员(未付费)
		NO_FEED_MONTHLY_MEMBER,			// 月费会员(未付费)
		FEED_MONTHLY_MEMBER				// 已付月费会员
	}

	/**
	 * 会员类型代码转换, 超出范围的代码视为普通会员
	 * @param value 会员类型代码
	 * @return 会员类型
	 */
	public static MemberType intToMemberType(int value) {
		MemberType type = MemberType.NORMAL_MEMBER;
		if (value >= 0 && value < MemberType.values().length) {
			type = MemberType.values()[value];
		}
		return type;
	}

	/**
	 * 查询会员类型
	 * @param callback 返回会员类型代码及名称
	 * @return 请求ID
	 */
	public static native long QueryMemberType(OnQueryMemberTypeCallback callback);

	/**
	 * 获取月费提示
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetMonthlyFeeTips(OnGetMonthlyFeeTipsCallback callback);
}
