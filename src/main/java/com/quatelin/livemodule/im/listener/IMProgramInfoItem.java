package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 节目信息
 */
public class IMProgramInfoItem implements Serializable {
	private static final long serialVersionUID = 8573423767034725140L;
	public String showLiveId;	// 节目ID
	public String anchorId;	// 主播ID
	public String anchorNickName;	// 主播昵称
	public String anchorAvatar;	// 主播头像
	public String showTitle;	// 节目名称
	public String showIntroduce;	// 节目介绍
	public String cover;	// 节目封面
	public int startTime;	// 开始时间戳
	public int duration;	// 节目时长（分钟）
	public int leftSecToStart;	// 开始倒数秒数
	public double price;	// 节目价格
	public boolean isHasFollow;	// 是否已关注

	public IMProgramInfoItem() {
	}

	public IMProgramInfoItem(String showLiveId, String anchorId, String anchorNickName, String anchorAvatar, String showTitle, String showIntroduce, String cover, int startTime, int duration, int leftSecToStart, double price, boolean isHasFollow) {
		this.showLiveId = showLiveId;
		this.anchorId = anchorId;
		this.anchorNickName = anchorNickName;
		this.anchorAvatar = anchorAvatar;
		this.showTitle = showTitle;
		this.showIntroduce = showIntroduce;
		this.cover = cover;
		this.startTime = startTime;
		this.duration = duration;
		this.leftSecToStart = leftSecToStart;
		this.price = price;
		this.isHasFollow = isHasFollow;
	}

	@Override
	public String toString() {
		return "IMProgramInfoItem[" + "showLiveId:" + showLiveId
				+ " anchorId:" + anchorId
				+ " anchorNickName:" + anchorNickName
				+ " anchorAvatar:" + anchorAvatar
				+ " showTitle:" + showTitle
				+ " showIntroduce:" + showIntroduce
				+ " cover:" + cover
				+ " startTime:" + startTime
				+ " duration:" + duration
				+ " leftSecToStart:" + leftSecToStart
				+ " price:" + price
				+ " isHasFollow:" + isHasFollow + "]";
	}
}
