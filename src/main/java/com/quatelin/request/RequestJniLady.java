package com.quatelin.request;

/**
 * 女士相关请求: 列表、详情、收藏、推荐、最近联系人
 * Each result is delivered through the callback passed to the call.
 */
public class RequestJniLady {

	/**
	 * 女士在线类型
	 */
	public enum OnlineType {
		/**
		 * Declaration order sets the ordinal sent to native code: DEFAULT is 0 (no limit),
		 * LiveChatOnline 1, CamShareOnline 2.
		 */
		DEFAULT,			// 不限
		LiveChatOnline,		// LiveChat在线
		CamShareOnline		// CamShare在线
	}

	/**
	 * 女士列表排序
	 */
	public enum OrderType {
		DEFAULT,	// 默认
		NEWST,		// 最新加入
		AGE,		// 年龄
		ONLINE		// 在线优先
	}

	/**
	 * 女士列表查询类型
	 */
	public enum SearchType {
		DEFAULT,	// 默认(按条件)
		BYID,		// 按ID查找
		NEWEST,		// 最新
		WITHVIDEO,	// 有视频
		WITHPHONE	// 可电话
	}

	/**
	 * 查询女士列表
	 * @param pageIndex 页索引
	 * @param pageSize 页大小
	 * @param searchType 查询类型
	 * @param womanId 女士ID(按ID查找时)
	 * @param onlineType 在线类型
	 * @param ageRangeFrom 起始年龄
	 * @param ageRangeTo 结束年龄
	 * @param country 国家
	 * @param orderType 排序
	 * @param deviceId 设备唯一标识
	 * @param heightFrom 起始身高(cm, 0为不限)
	 * @param heightTo 结束身高(cm, 0为不限)
	 * @param weightFrom 起始体重(kg, 0为不限)
	 * @param weightTo 结束体重(kg, 0为不限)
	 * @param drink 饮酒
	 * @param smoke 吸烟
	 * @param education 教育程度
	 * @param english 英语水平
	 * @param marry 婚姻状况
	 * @param children 子女状况
	 * @param interests 兴趣爱好
	 * @param callback
	 * @return 请求ID
	 */
	public static long QueryLadyList(int pageIndex, int pageSize, SearchType searchType, String womanId,
			OnlineType onlineType, int ageRangeFrom, int ageRangeTo, String country, OrderType orderType,
			String deviceId, int heightFrom, int heightTo, int weightFrom, int weightTo,
			RequestEnum.Drink drink, RequestEnum.Smoke smoke, RequestEnum.Education education,
			RequestEnum.English english, RequestEnum.Marry marry, RequestEnum.Children children,
			String[] interests, OnQueryLadyListCallback callback) {
		return QueryLadyList(pageIndex, pageSize, searchType.ordinal(), womanId, onlineType.ordinal(),
				ageRangeFrom, ageRangeTo, country, orderType.ordinal(), deviceId, heightFrom, heightTo,
				weightFrom, weightTo, drink.ordinal(), smoke.ordinal(), education.ordinal(),
				english.ordinal(), marry.ordinal(), children.ordinal(), interests, callback);
	}
	protected static native long QueryLadyList(int pageIndex, int pageSize, int searchType, String womanId,
			int onlineType, int ageRangeFrom, int ageRangeTo, String country, int orderType,
			String deviceId, int heightFrom, int heightTo, int weightFrom, int weightTo,
			int drink, int smoke, int education, int english, int marry, int children,
			String[] interests, OnQueryLadyListCallback callback);

	/**
	 * 首页推荐女士
	 * @param pageIndex 页索引
	 * @param pageSize 页大小
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetLadyHomeRecommend(int pageIndex, int pageSize, OnGetLadyHomeRecommendCallback callback);

	/**
	 * 查询女士详情
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long QueryLadyDetail(String womanId, OnQueryLadyDetailCallback callback);

	/**
	 * 查询女士详情(只含邀请聊天权限)
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long QueryLadyInvitePrivDetail(String womanId, OnQueryLadyDetailCallback callback);

	/**
	 * 收藏女士列表
	 * @param pageIndex 页索引
	 * @param pageSize 页大小
	 * @param womanId 按女士ID查找(空为全部)
	 * @param onlineType 在线条件
	 * @param callback
	 * @return 请求ID
	 */
	public static long GetFavoriteList(int pageIndex, int pageSize, String womanId, RequestEnum.FindFavLadyOnlineType onlineType, OnGetFavoriteListCallback callback) {
		return GetFavoriteList(pageIndex, pageSize, womanId, onlineType.ordinal(), callback);
	}
	protected static native long GetFavoriteList(int pageIndex, int pageSize, String womanId, int onlineType, OnGetFavoriteListCallback callback);

	/**
	 * 智能匹配女士
	 * @param count 数量
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetSmartMatches(int count, OnGetSmartMatchesCallback callback);

	/**
	 * 最近联系女士
	 * @param callback
	 * @return 请求ID
	 */
	public static native long RecentContact(OnLadyRecentContactListCallback callback);

	/**
	 * 其它站点(CD)在线女士
	 * @param count 数量
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetCDOtherOnline(int count, OnGetCDOtherOnlineCallback callback);

	/**
	 * 其它站点(CD)仰慕者
	 * @param count 数量
	 * @param callback
	 * @return 请求ID
	 */
	public static native long GetCDOtherAdmirer(int count, OnGetCDOtherAdmirerCallback callback);

	/**
	 * 收藏女士
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long AddFavouritesLady(String womanId, OnRequestCallback callback);

	/**
	 * 取消收藏女士
	 * @param womanId 女士ID
	 * @param callback
	 * @return 请求ID
	 */
	public static native long RemoveFavouritesLady(String womanId, OnRequestCallback callback);
}
