/*
 * Plain data holder for one recently watched premium-video entry: an entry id, the nested video
 * info object, and when it was added. Fields are public and set either directly or through the
 * three-argument constructor.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 用户最近观看的付费视频列表实体
 */
public class LSPremiumVideoRecentlyWatchedItem {
	/**
	 * 最近看的条目唯一标识
	 */
	public String watchedId;
	/**
	 * 视频信息
	 */
	public LSPremiumVideoInfoItem premiumVideoInfo;
	/**
	 * 加入时间
	 */
	public int addTime;

	@Override
	public String toString() {
		return "LSPremiumVideoRecentlyWatchedItem[watchedId:" + watchedId +
				" premiumVideoInfo:" + premiumVideoInfo +
				" addTime:" + addTime +
				"]";
	}

	public LSPremiumVideoRecentlyWatchedItem() {

	}

	public LSPremiumVideoRecentlyWatchedItem(String watchedId, LSPremiumVideoInfoItem premiumVideoInfo, int addTime) {
		this.watchedId = watchedId;
		this.premiumVideoInfo = premiumVideoInfo;
		this.addTime = addTime;
	}
}
