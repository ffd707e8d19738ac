package com.quatelin.livemodule.im.listener;

import com.quatelin.livemodule.im.IMHangoutListener;
import com.quatelin.livemodule.im.IMInviteListener;
import com.quatelin.livemodule.im.IMMessageListener;
import com.quatelin.livemodule.im.IMNoticeListener;
import com.quatelin.livemodule.im.IMProgramListener;
import com.quatelin.livemodule.im.IMScheduleListener;
import com.quatelin.livemodule.im.IMStatusListener;

/**
 * The IM client's callback interface, handed to the native side by IMClient.init. It is the union
 * of the listener interfaces of com.quatelin.livemodule.im, so each callback from the server keeps
 * the form the screens receive it in; IMRoomManager implements it and hands each call on to its
 * registered listeners. The enums below are passed to and from the native side by ordinal.
 */
public interface IMClientListener extends IMMessageListener, IMNoticeListener, IMStatusListener,
		IMHangoutListener, IMInviteListener, IMScheduleListener, IMProgramListener {

	/**
	 * 错误类型
	 */
	enum LCC_ERR_TYPE {
		LCC_ERR_SUCCESS,			// 成功
		LCC_ERR_FAIL,				// 服务器返回失败结果
		LCC_ERR_PROTOCOLFAIL,		// 执行失败（协议解析失败）
		LCC_ERR_CONNECTFAIL,		// 连接服务器失败/断开连接
		LCC_ERR_CHECKVERFAIL,		// 检测版本号失败
		LCC_ERR_SVRBREAK,			// 服务器踢下线
		LCC_ERR_INVITE_TIMEOUT,		// 邀请超时
		LCC_ERR_NO_CREDIT,			// 信用点不足
		LCC_ERR_TOKEN_EXPIRE,		// Token 过期
		LCC_ERR_ROOM_CLOSE,			// 房间已经关闭
		LCC_ERR_NOT_FOUND_ROOM,		// 房间不存在
		LCC_ERR_UNKNOWN				// 未知错误
	}

	/**
	 * 才艺邀请状态
	 */
	enum TalentInviteStatus {
		Unknown,
		Pending,	// 未回复
		Accepted,	// 已接受
		Rejested,	// 已拒绝
		OutTime,	// 已超时
		Cancel		// 已取消
	}

	/**
	 * 主播在线状态
	 */
	enum IMChatOnlineStatus {
		Unknown,
		Offline,
		Online
	}

	/**
	 * 节目显示类型
	 */
	enum IMProgramPlayType {
		Unknown,
		BuyTicket,	// 已购票的通知
		Follow		// 仅关注的通知
	}

	/**
	 * 预约邀请回复类型
	 */
	enum BookInviteReplyType {
		Unknown,
		Accepted,
		Rejected,
		Timeout,
		Cancel
	}
}
