package com.quatelin.livemodule.httprequest.item;

/**
 * 节目信息
 */
public class ProgramInfoItem {

	public String showLiveId;	// 节目ID
	public String anchorId;	// 主播ID
	public String anchorNickname;	// 主播昵称
	public String anchorAvatar;	// 主播头像
	public String showTitle;	// 节目标题
	public String showIntroduce;	// 节目介绍
	public String cover;	// 封面url
	public int approveTime;	// 审核通过时间
	public int startTime;	// 开播时间（1970年起秒数）
	public int duration;	// 时长（分钟）
	public int leftSecToStart;	// 距离开播秒数
	public int leftSecToEnter;	// 距离可进入秒数
	public double price;	// 价格
	public ProgramStatus status;	// 节目状态
	public ProgramTicketStatus ticketStatus;	// 购票状态
	public boolean isHasFollow;	// 是否已关注
	public boolean isTicketFull;	// 是否已满座

	public ProgramInfoItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public ProgramInfoItem(String showLiveId, String anchorId, String anchorNickname, String anchorAvatar, String showTitle, String showIntroduce, String cover, int approveTime, int startTime, int duration, int leftSecToStart, int leftSecToEnter, double price, int status, int ticketStatus, boolean isHasFollow, boolean isTicketFull){
		this.showLiveId = showLiveId;
		this.anchorId = anchorId;
		this.anchorNickname = anchorNickname;
		this.anchorAvatar = anchorAvatar;
		this.showTitle = showTitle;
		this.showIntroduce = showIntroduce;
		this.cover = cover;
		this.approveTime = approveTime;
		this.startTime = startTime;
		this.duration = duration;
		this.leftSecToStart = leftSecToStart;
		this.leftSecToEnter = leftSecToEnter;
		this.price = price;
		this.status = (status >= 0 && status < ProgramStatus.values().length) ? ProgramStatus.values()[status] : ProgramStatus.values()[0];
		this.ticketStatus = (ticketStatus >= 0 && ticketStatus < ProgramTicketStatus.values().length) ? ProgramTicketStatus.values()[ticketStatus] : ProgramTicketStatus.values()[0];
		this.isHasFollow = isHasFollow;
		this.isTicketFull = isTicketFull;
	}
}
