package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 直播间消息。The content field that is set depends on msgType: textMsgContent for Normal, RoomIn
 * and TalentRecommand, sysNoticeContent for SysNotice, scheduleInviteContent for ScheduleInvite,
 * scheduleInviteHandleContent for ScheduleInviteHandle, voucherContent for Voucher and
 * hangoutRecommendItem for AnchorRecommand.
 */
public class IMMessageItem implements Serializable {
	private static final long serialVersionUID = -1796339411786437516L;

	/**
	 * 消息类型; read by ordinal from the native side.
	 */
	public enum MessageType {
		Unknown,
		Normal,					// 普通文本消息
		RoomIn,					// 进入直播间
		SysNotice,				// 系统公告
		TalentRecommand,		// 主播推荐/才艺
		AnchorRecommand,		// 主播推荐好友（Hangout）
		ScheduleInvite,			// 预约邀请
		ScheduleInviteHandle,	// 预约邀请处理
		Voucher					// 试聊券
	}

	public String roomId;
	public int msgId;
	public String userId;		// 发送者ID
	public String nickName;		// 发送者昵称
	public String honorUrl;		// 勋章图片
	public int manLevel;		// 发送者等级
	public MessageType msgType = MessageType.Unknown;
	public IMTextMessageContent textMsgContent;
	public IMSysNoticeMessageContent sysNoticeContent;
	public IMVoucherMessageContent voucherContent;
	public IMScheduleInviteContent scheduleInviteContent;
	public IMScheduleInviteHandleContent scheduleInviteHandleContent;
	public IMHangoutRecommendItem hangoutRecommendItem;

	public IMMessageItem() {
	}

	/**
	 * 系统公告消息
	 */
	public IMMessageItem(String roomId, int msgId, String userId, MessageType msgType,
						 IMSysNoticeMessageContent sysNoticeContent) {
		this.roomId = roomId;
		this.msgId = msgId;
		this.userId = userId;
		this.msgType = msgType;
		this.sysNoticeContent = sysNoticeContent;
	}

	/**
	 * 用户发出的文本消息（可带试聊券内容）
	 */
	public IMMessageItem(String roomId, int msgId, String userId, String nickName, String honorUrl, int manLevel,
						 MessageType msgType, IMTextMessageContent textMsgContent, IMVoucherMessageContent voucherContent) {
		this.roomId = roomId;
		this.msgId = msgId;
		this.userId = userId;
		this.nickName = nickName;
		this.honorUrl = honorUrl;
		this.manLevel = manLevel;
		this.msgType = msgType;
		this.textMsgContent = textMsgContent;
		this.voucherContent = voucherContent;
	}

	/**
	 * 主播推荐好友消息
	 */
	public IMMessageItem(String roomId, int msgId, MessageType msgType, IMHangoutRecommendItem hangoutRecommendItem) {
		this.roomId = roomId;
		this.msgId = msgId;
		this.msgType = msgType;
		this.hangoutRecommendItem = hangoutRecommendItem;
		if (hangoutRecommendItem != null) {
			this.userId = hangoutRecommendItem.anchorId;
			this.nickName = hangoutRecommendItem.nickName;
		}
	}

	/**
	 * 预约邀请消息
	 */
	public IMMessageItem(String roomId, int msgId, String userId, String nickName, MessageType msgType,
						 IMScheduleInviteContent scheduleInviteContent) {
		this.roomId = roomId;
		this.msgId = msgId;
		this.userId = userId;
		this.nickName = nickName;
		this.msgType = msgType;
		this.scheduleInviteContent = scheduleInviteContent;
	}

	/**
	 * Every field, as the native side builds it. msgType is an ordinal; out-of-range values become
	 * Unknown.
	 */
	public IMMessageItem(String roomId, int msgId, String userId, String nickName, String honorUrl, int manLevel,
						 int msgType, IMTextMessageContent textMsgContent, IMSysNoticeMessageContent sysNoticeContent,
						 IMVoucherMessageContent voucherContent, IMScheduleInviteContent scheduleInviteContent,
						 IMScheduleInviteHandleContent scheduleInviteHandleContent,
						 IMHangoutRecommendItem hangoutRecommendItem) {
		this.roomId = roomId;
		this.msgId = msgId;
		this.userId = userId;
		this.nickName = nickName;
		this.honorUrl = honorUrl;
		this.manLevel = manLevel;
		if (msgType >= 0 && msgType < MessageType.values().length) {
			this.msgType = MessageType.values()[msgType];
		} else {
			this.msgType = MessageType.Unknown;
		}
		this.textMsgContent = textMsgContent;
		this.sysNoticeContent = sysNoticeContent;
		this.voucherContent = voucherContent;
		this.scheduleInviteContent = scheduleInviteContent;
		this.scheduleInviteHandleContent = scheduleInviteHandleContent;
		this.hangoutRecommendItem = hangoutRecommendItem;
	}

	@Override
	public String toString() {
		return "IMMessageItem[roomId:" + roomId + " msgId:" + msgId + " userId:" + userId + " nickName:" + nickName
				+ " msgType:" + msgType + "]";
	}
}
