package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMScheduleInviteInfoItem;

/**
 * IM 客户端 jni 调用接口: login to the IM server, enter and leave rooms (hangout rooms too), control
 * the man's video upload, send schedule invites, gifts and talent requests. Every request takes a
 * reqId from GetReqId and its result comes back through the IMClientListener given to init, with
 * the same reqId as seq.
 */
public class IMClient {

	/**
	 * Returned instead of a reqId when a request could not be sent.
	 */
	public static final int IM_INVALID_REQID = -1;

	/**
	 * 观众视频互动操作; passed to the native side by ordinal.
	 */
	public enum IMVideoInteractiveOperateType {
		Start,	// 开始上传
		Close	// 关闭上传
	}

	/**
	 * 初始化 IM 客户端
	 * @param listener 回调
	 * @return 是否成功
	 */
	public static native boolean init(IMClientListener listener);

	/**
	 * 获取下一个请求ID
	 */
	public static native int GetReqId();

	/**
	 * 登录 IM 服务器
	 * @param token 直播登录返回的 token
	 * @return 请求是否发出
	 */
	public static native boolean IMLogin(String token);

	/**
	 * 注销 IM
	 */
	public static native boolean IMLogout();

	/**
	 * 观众进入直播间
	 * @param reqId 请求ID
	 * @param roomId 直播间ID
	 */
	public static native boolean RoomIn(int reqId, String roomId);

	/**
	 * 观众进入主播的多人互动直播间; answered through onEnterHangoutRoomResult
	 * @param reqId 请求ID
	 * @param anchorId 主播ID
	 */
	public static native boolean EnterHangoutRoom(int reqId, String anchorId);

	/**
	 * 观众退出直播间
	 * @param reqId 请求ID
	 * @param roomId 直播间ID
	 */
	public static native boolean RoomOut(int reqId, String roomId);

	/**
	 * 观众视频互动操作（开始/关闭上传）
	 * @param reqId 请求ID
	 * @param roomId 直播间ID
	 * @param control IMVideoInteractiveOperateType 的 ordinal
	 */
	public static native boolean ControlManPush(int reqId, String roomId, int control);

	/**
	 * 发送预约邀请
	 * @param reqId 请求ID
	 * @param item 预约信息（roomId 为发送方直播间，toId 为主播）
	 */
	public static native boolean SendScheduleInvite(int reqId, IMScheduleInviteInfoItem item);

	/**
	 * 请求主播才艺; answered through onTaskResult with the invite's id and the talent's id
	 * @param reqId 请求ID
	 * @param roomId 直播间ID
	 * @param talentId 才艺ID
	 */
	public static native boolean SendTalent(int reqId, String roomId, String talentId);

	/**
	 * 发送直播间礼物
	 * @param reqId 请求ID
	 * @param roomId 直播间ID
	 * @param nickName 发送者昵称
	 * @param giftId 礼物ID
	 * @param giftName 礼物名称
	 * @param isBackPack 是否背包礼物
	 * @param giftNum 本次发送数量
	 * @param multiClick 是否连击
	 * @param multiClickStart 连击起始数
	 * @param multiClickEnd 连击结束数
	 * @param multiClickId 连击ID
	 */
	public static native boolean SendGift(int reqId, String roomId, String nickName, String giftId, String giftName,
										  boolean isBackPack, int giftNum, boolean multiClick, int multiClickStart,
										  int multiClickEnd, int multiClickId);
}
