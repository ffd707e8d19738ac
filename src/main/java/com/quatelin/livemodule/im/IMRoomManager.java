package com.quatelin.livemodule.im;

import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.im.listener.IMAuthorityItem;
import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMDealInviteItem;
import com.quatelin.livemodule.im.listener.IMHangoutCountDownItem;
import com.quatelin.livemodule.im.listener.IMHangoutInviteItem;
import com.quatelin.livemodule.im.listener.IMHangoutRecommendItem;
import com.quatelin.livemodule.im.listener.IMHangoutRoomItem;
import com.quatelin.livemodule.im.listener.IMInviteErrItem;
import com.quatelin.livemodule.im.listener.IMInviteListItem;
import com.quatelin.livemodule.im.listener.IMInviteReplyItem;
import com.quatelin.livemodule.im.listener.IMLoveLeveItem;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMPackageUpdateItem;
import com.quatelin.livemodule.im.listener.IMProgramInfoItem;
import com.quatelin.livemodule.im.listener.IMRebateItem;
import com.quatelin.livemodule.im.listener.IMRecvEnterRoomItem;
import com.quatelin.livemodule.im.listener.IMRecvKnockRequestItem;
import com.quatelin.livemodule.im.listener.IMRecvLeaveRoomItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.im.listener.IMScheduleInviteContent;
import com.quatelin.livemodule.im.listener.IMScheduleInviteInfoItem;
import com.quatelin.livemodule.im.listener.IMScheduleMsgItem;
import com.quatelin.livemodule.im.listener.IMScheduleStartInfoItem;
import com.quatelin.livemodule.im.listener.IMUserBaseInfoItem;
import com.quatelin.livemodule.livechat.jni.LiveChatClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Live IM's centre. It owns the IMClient (the native client reports to this object as its
 * IMClientListener), sends what the room screens ask for, keeps the entered rooms' IMRoomInItem
 * and the room users' base info, and hands every callback of the client on to the listeners
 * registered for its kind (message, notice, status, hangout, invite, schedule, program).
 * Listeners are called on the thread the client reports on; they move to the main thread
 * themselves.
 */
public class IMRoomManager implements IMClientListener {

	private static final String TAG = IMRoomManager.class.getSimpleName();

	private static IMRoomManager instance = null;

	/**
	 * Ids of messages built locally (notices, sent invites), so they stay distinct from each other.
	 */
	public AtomicInteger msgIdIndex = new AtomicInteger(1);

	private final List<IMMessageListener> messageListeners = new ArrayList<>();
	private final List<IMNoticeListener> noticeListeners = new ArrayList<>();
	private final List<IMStatusListener> statusListeners = new ArrayList<>();
	private final List<IMHangoutListener> hangoutListeners = new ArrayList<>();
	private final List<IMInviteListener> inviteListeners = new ArrayList<>();
	private final List<IMScheduleListener> scheduleListeners = new ArrayList<>();
	private final List<IMProgramListener> programListeners = new ArrayList<>();

	// 已进入的直播间信息
	private final HashMap<String/*roomId*/, IMRoomInItem> roomInItems = new HashMap<>();
	// 直播间用户信息
	private final IMUserInfoCache userInfoCache = new IMUserInfoCache();

	private String loginUserId = "";
	private String loginNickName = "";
	private volatile boolean isLogined = false;

	private IMRoomManager() {
		boolean result = IMClient.init(this);
		Log.i(TAG, "IMClient init result:" + result);
	}

	public static synchronized IMRoomManager getInstance() {
		if (instance == null) {
			instance = new IMRoomManager();
		}
		return instance;
	}

	// -------------------------------------登录----------------------------------------------

	/**
	 * Logs in to the IM server with the Live login's token. The Live login calls this after its
	 * own login succeeded; the outcome comes back through onStatusChanged or onFailure.
	 */
	public boolean login(String userId, String nickName, String token) {
		loginUserId = userId == null ? "" : userId;
		loginNickName = nickName == null ? "" : nickName;
		boolean result = IMClient.IMLogin(token);
		Log.i(TAG, "IMLogin userId:" + userId + " result:" + result);
		return result;
	}

	/**
	 * Logs out of the IM server and drops the rooms and users kept for the session.
	 */
	public boolean logout() {
		boolean result = IMClient.IMLogout();
		isLogined = false;
		clearRoomData();
		synchronized (roomInItems) {
			roomInItems.clear();
		}
		return result;
	}

	public boolean isLogined() {
		return isLogined;
	}

	// -------------------------------------直播间----------------------------------------------

	/**
	 * 进入直播间; the result comes through onRoomInResult.
	 * @return the request id, or IMClient.IM_INVALID_REQID when nothing was sent
	 */
	public int roomIn(String roomId) {
		int reqId = IMClient.IM_INVALID_REQID;
		if (!TextUtils.isEmpty(roomId)) {
			reqId = IMClient.GetReqId();
			if (!IMClient.RoomIn(reqId, roomId)) {
				reqId = IMClient.IM_INVALID_REQID;
			}
		}
		return reqId;
	}

	/**
	 * 进入主播的多人互动直播间; the result comes through onEnterHangoutRoomResult, and the room is
	 * then kept as the rooms of roomIn are.
	 * @return the request id, or IMClient.IM_INVALID_REQID when nothing was sent
	 */
	public int enterHangoutRoom(String anchorId) {
		int reqId = IMClient.IM_INVALID_REQID;
		if (!TextUtils.isEmpty(anchorId)) {
			reqId = IMClient.GetReqId();
			if (!IMClient.EnterHangoutRoom(reqId, anchorId)) {
				reqId = IMClient.IM_INVALID_REQID;
			}
		}
		return reqId;
	}

	/**
	 * 退出直播间
	 * @return the request id, or IMClient.IM_INVALID_REQID when nothing was sent
	 */
	public int leaveRoom(String roomId) {
		int reqId = IMClient.IM_INVALID_REQID;
		if (!TextUtils.isEmpty(roomId)) {
			reqId = IMClient.GetReqId();
			if (!IMClient.RoomOut(reqId, roomId)) {
				reqId = IMClient.IM_INVALID_REQID;
			}
			synchronized (roomInItems) {
				roomInItems.remove(roomId);
			}
		}
		return reqId;
	}

	/**
	 * The room item kept from the last successful roomIn of that room, or null.
	 */
	public IMRoomInItem getRoomInItem(String roomId) {
		IMRoomInItem item = null;
		if (!TextUtils.isEmpty(roomId)) {
			synchronized (roomInItems) {
				item = roomInItems.get(roomId);
			}
		}
		return item;
	}

	/**
	 * Clears the data of the room that was left: its users' base info.
	 */
	public void clearRoomData() {
		userInfoCache.clearUserInfos();
	}

	/**
	 * 观众视频互动（开始/关闭上传）
	 * @return the request id, or IMClient.IM_INVALID_REQID when nothing was sent
	 */
	public int sendVideoInteractiveOperate(String roomId, IMClient.IMVideoInteractiveOperateType operateType) {
		int reqId = IMClient.IM_INVALID_REQID;
		if (!TextUtils.isEmpty(roomId) && operateType != null) {
			reqId = IMClient.GetReqId();
			if (!IMClient.ControlManPush(reqId, roomId, operateType.ordinal())) {
				reqId = IMClient.IM_INVALID_REQID;
			}
		}
		return reqId;
	}

	/**
	 * 发送预约邀请, and builds the pending invite message to show at once.
	 * @param roomId 直播间ID
	 * @param anchorId 主播ID
	 * @param anchorNickName 主播昵称
	 * @param scheduleId 预约ID
	 * @param startTime 预约开始时间戳
	 * @param period 预约时段文字
	 * @param duration 预约时长（分钟）
	 * @param sendTime 发送时间戳
	 * @return the message, or null when the invite could not be sent
	 */
	public IMMessageItem sendScheduleInviteMessage(String roomId, String anchorId, String anchorNickName,
												   String scheduleId, int startTime, String period,
												   int duration, int sendTime) {
		IMMessageItem messageItem = null;
		IMScheduleMsgItem msg = new IMScheduleMsgItem();
		msg.scheduleId = scheduleId;
		msg.status = LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending;
		msg.duration = duration;
		msg.origintDuration = duration;
		msg.period = period;
		msg.startTime = startTime;
		msg.actionGmtTime = sendTime;
		msg.sendTime = sendTime;
		msg.nickName = loginNickName;
		msg.fromId = loginUserId;
		msg.toNickName = anchorNickName;
		IMScheduleInviteInfoItem inviteInfoItem = new IMScheduleInviteInfoItem(roomId, anchorNickName, anchorId, scheduleId, msg);
		int reqId = IMClient.GetReqId();
		if (IMClient.SendScheduleInvite(reqId, inviteInfoItem)) {
			IMScheduleInviteContent content = new IMScheduleInviteContent(scheduleId,
					LiveChatClient.ScheduleHandleType.ScheduleHandleType_Pending, duration, startTime, period,
					sendTime, anchorNickName);
			messageItem = new IMMessageItem(roomId, msgIdIndex.getAndIncrement(), loginUserId, loginNickName,
					IMMessageItem.MessageType.ScheduleInvite, content);
		}
		Log.i(TAG, "sendScheduleInviteMessage scheduleId:" + scheduleId + " reqId:" + reqId + " sent:" + (messageItem != null));
		return messageItem;
	}

	/**
	 * 发送直播间礼物; the result comes through onOperationResult with the same seq.
	 * @return the request id, or IMClient.IM_INVALID_REQID when nothing was sent
	 */
	public int sendGift(String roomId, String giftId, String giftName, boolean isBackPack, int giftNum,
						boolean multiClick, int multiClickStart, int multiClickEnd, int multiClickId) {
		int reqId = IMClient.IM_INVALID_REQID;
		if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(giftId)) {
			reqId = IMClient.GetReqId();
			if (!IMClient.SendGift(reqId, roomId, loginNickName, giftId, giftName, isBackPack, giftNum,
					multiClick, multiClickStart, multiClickEnd, multiClickId)) {
				reqId = IMClient.IM_INVALID_REQID;
			}
		}
		Log.i(TAG, "sendGift giftId:" + giftId + " num:" + giftNum + " reqId:" + reqId);
		return reqId;
	}

	/**
	 * 请求主播才艺; the result comes through onTaskResult with the same seq.
	 * @return the request id, or IMClient.IM_INVALID_REQID when nothing was sent
	 */
	public int sendTalent(String roomId, String talentId) {
		int reqId = IMClient.IM_INVALID_REQID;
		if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(talentId)) {
			reqId = IMClient.GetReqId();
			if (!IMClient.SendTalent(reqId, roomId, talentId)) {
				reqId = IMClient.IM_INVALID_REQID;
			}
		}
		Log.i(TAG, "sendTalent talentId:" + talentId + " reqId:" + reqId);
		return reqId;
	}

	// -------------------------------------用户信息----------------------------------------------

	public void updateUserBaseInfo(IMUserBaseInfoItem item) {
		userInfoCache.saveUserInfo(item);
	}

	public IMUserBaseInfoItem getUserInfo(String userId) {
		return userInfoCache.getUserInfo(userId);
	}

	// -------------------------------------监听注册----------------------------------------------

	private static <T> void register(List<T> listeners, T listener) {
		if (listener != null) {
			synchronized (listeners) {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}
	}

	private static <T> void unregister(List<T> listeners, T listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * A copy to iterate, so a listener may unregister while it is being called.
	 */
	private static <T> List<T> snapshot(List<T> listeners) {
		synchronized (listeners) {
			return new ArrayList<>(listeners);
		}
	}

	public void registerIMMessageListener(IMMessageListener listener) {
		register(messageListeners, listener);
	}

	public void unregisterIMMessageListener(IMMessageListener listener) {
		unregister(messageListeners, listener);
	}

	public void registerIMNoticeListener(IMNoticeListener listener) {
		register(noticeListeners, listener);
	}

	public void unregisterIMNoticeListener(IMNoticeListener listener) {
		unregister(noticeListeners, listener);
	}

	public void registerIMStatusListener(IMStatusListener listener) {
		register(statusListeners, listener);
	}

	public void unregisterIMStatusListener(IMStatusListener listener) {
		unregister(statusListeners, listener);
	}

	public void registerIMHangoutListener(IMHangoutListener listener) {
		register(hangoutListeners, listener);
	}

	public void unregisterIMHangoutListener(IMHangoutListener listener) {
		unregister(hangoutListeners, listener);
	}

	public void registerIMInviteListener(IMInviteListener listener) {
		register(inviteListeners, listener);
	}

	public void unregisterIMInviteListener(IMInviteListener listener) {
		unregister(inviteListeners, listener);
	}

	public void registerIMScheduleListener(IMScheduleListener listener) {
		register(scheduleListeners, listener);
	}

	public void unregisterIMScheduleListener(IMScheduleListener listener) {
		unregister(scheduleListeners, listener);
	}

	public void registerIMProgramListener(IMProgramListener listener) {
		register(programListeners, listener);
	}

	public void unregisterIMProgramListener(IMProgramListener listener) {
		unregister(programListeners, listener);
	}

	// -------------------------------------IMClientListener----------------------------------------------

	@Override
	public void onMessageListResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, String[] userIds) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onMessageListResult(seq, success, errno, errmsg, userIds);
		}
	}

	@Override
	public void onPaidServiceResult(String userId, IMClientListener.LCC_ERR_TYPE errno, String errmsg, double amountSent, IMAuthorityItem authorityItem) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onPaidServiceResult(userId, errno, errmsg, amountSent, authorityItem);
		}
	}

	@Override
	public void onUserOnlineNotify(String sessionId, String userId) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onUserOnlineNotify(sessionId, userId);
		}
	}

	@Override
	public void onTalentInviteStatusChanged(String sessionId, String targetId, String inviterId, String opentalkId, double opentalkPrice, IMClientListener.TalentInviteStatus status, double balance, String message, String fromName, int role) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onTalentInviteStatusChanged(sessionId, targetId, inviterId, opentalkId, opentalkPrice, status, balance, message, fromName, role);
		}
	}

	@Override
	public void onMessagePushResult(boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMMessageItem msgItem) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onMessagePushResult(success, errno, errmsg, msgItem);
		}
	}

	@Override
	public void onSendPriceMessageResult(boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMMessageItem msgItem, double pdtId, double pdtPrice) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onSendPriceMessageResult(success, errno, errmsg, msgItem, pdtId, pdtPrice);
		}
	}

	@Override
	public void onAuthorityResult(String userId, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMAuthorityItem authorityItem) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onAuthorityResult(userId, errno, errmsg, authorityItem);
		}
	}

	@Override
	public void onCallNotify(String firstName, String oppositeSex, String musicUrl, String anchorPhotoUrl, int callId) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onCallNotify(firstName, oppositeSex, musicUrl, anchorPhotoUrl, callId);
		}
	}

	@Override
	public void onGroupListResult(String userId, boolean success, String[] groups, String errMsg) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onGroupListResult(userId, success, groups, errMsg);
		}
	}

	@Override
	public void onTaskResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, String stringTasksList, String praiselink) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onTaskResult(seq, success, errno, errmsg, stringTasksList, praiselink);
		}
	}

	@Override
	public void onMessageDelivered(IMMessageItem msg) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onMessageDelivered(msg);
		}
	}

	@Override
	public void onMessageRead(IMMessageItem msg) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onMessageRead(msg);
		}
	}

	@Override
	public void onRebateReceived(String userId, IMRebateItem msg) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onRebateReceived(userId, msg);
		}
	}

	@Override
	public void onMessageRecalled(IMMessageItem msg) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onMessageRecalled(msg);
		}
	}

	@Override
	public void onStatusUpdated(String state, String message) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onStatusUpdated(state, message);
		}
	}

	@Override
	public void onNoticeReceived(String sessionId, String message) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onNoticeReceived(sessionId, message);
		}
	}

	@Override
	public void onSendVideoResult(boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMMessageItem msgItem, double pdtId, double videoPrice) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onSendVideoResult(success, errno, errmsg, msgItem, pdtId, videoPrice);
		}
	}

	@Override
	public void onCallResult(String toId, int callId, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMAuthorityItem authorityItem) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onCallResult(toId, callId, errType, errMsg, authorityItem);
		}
	}

	@Override
	public void onMessageRevoked(IMMessageItem msg) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onMessageRevoked(msg);
		}
	}

	@Override
	public void onCallInviteReceived(String realName, String photo, String req_id, String toid, String rankName, String rankLevel, String user_type, int amaSuLevel, String c_label, boolean hasAudEffect) {
		for (IMMessageListener listener : snapshot(messageListeners)) {
			listener.onCallInviteReceived(realName, photo, req_id, toid, rankName, rankLevel, user_type, amaSuLevel, c_label, hasAudEffect);
		}
	}

	@Override
	public void onFailure(IMClientListener.LCC_ERR_TYPE errno, String errMsg) {
		isLogined = false;
		for (IMNoticeListener listener : snapshot(noticeListeners)) {
			listener.onFailure(errno, errMsg);
		}
	}

	@Override
	public void onLogoutResult(IMClientListener.LCC_ERR_TYPE errno, String errMsg) {
		isLogined = false;
		for (IMNoticeListener listener : snapshot(noticeListeners)) {
			listener.onLogoutResult(errno, errMsg);
		}
	}

	@Override
	public void onBroadcastReceived(String msgid, String content, String frommid, String fromMName, String msgTime) {
		for (IMNoticeListener listener : snapshot(noticeListeners)) {
			listener.onBroadcastReceived(msgid, content, frommid, fromMName, msgTime);
		}
	}

	@Override
	public void onAnnouncementReceived(String msgid, String content, String fromid, String fromName, int msgTime) {
		for (IMNoticeListener listener : snapshot(noticeListeners)) {
			listener.onAnnouncementReceived(msgid, content, fromid, fromName, msgTime);
		}
	}

	@Override
	public void onLoveLevelReceived(IMLoveLeveItem item) {
		for (IMNoticeListener listener : snapshot(noticeListeners)) {
			listener.onLoveLevelReceived(item);
		}
	}

	@Override
	public void onGiftNotify(String toid, String eventKey, String eventValue, String eventMsgid, String fromid) {
		for (IMNoticeListener listener : snapshot(noticeListeners)) {
			listener.onGiftNotify(toid, eventKey, eventValue, eventMsgid, fromid);
		}
	}

	@Override
	public void onUnreadCountChanged(int unreadCount) {
		for (IMNoticeListener listener : snapshot(noticeListeners)) {
			listener.onUnreadCountChanged(unreadCount);
		}
	}

	@Override
	public void onBalanceChanged(String fromId, double credits) {
		for (IMNoticeListener listener : snapshot(noticeListeners)) {
			listener.onBalanceChanged(fromId, credits);
		}
	}

	@Override
	public void onBookInviteReply(String userId, IMClientListener.BookInviteReplyType replyType) {
		for (IMNoticeListener listener : snapshot(noticeListeners)) {
			listener.onBookInviteReply(userId, replyType);
		}
	}

	@Override
	public void onCreditsResult(String fromId, String name, double credits, IMClientListener.LCC_ERR_TYPE errType) {
		for (IMNoticeListener listener : snapshot(noticeListeners)) {
			listener.onCreditsResult(fromId, name, credits, errType);
		}
	}

	@Override
	public void onPackageUpdated(IMPackageUpdateItem item) {
		for (IMNoticeListener listener : snapshot(noticeListeners)) {
			listener.onPackageUpdated(item);
		}
	}

	@Override
	public void onErrorReceived(IMClientListener.LCC_ERR_TYPE errtype, String errmsg) {
		for (IMNoticeListener listener : snapshot(noticeListeners)) {
			listener.onErrorReceived(errtype, errmsg);
		}
	}

	@Override
	public void onStatusChanged() {
		// the client (re)logged in; rooms are entered again by the listeners
		isLogined = true;
		for (IMStatusListener listener : snapshot(statusListeners)) {
			listener.onStatusChanged();
		}
	}

	@Override
	public void onSendMessageResult(boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMMessageItem msgItem) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onSendMessageResult(success, errno, errmsg, msgItem);
		}
	}

	@Override
	public void onSendPaidMessageResult(boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMMessageItem msgItem, double price) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onSendPaidMessageResult(success, errno, errmsg, msgItem, price);
		}
	}

	@Override
	public void onMessageReceived(IMMessageItem msgItem) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onMessageReceived(msgItem);
		}
	}

	@Override
	public void onMessageNotify(IMMessageItem msgItem) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onMessageNotify(msgItem);
		}
	}

	@Override
	public void onEnterRoomReceived(IMRecvEnterRoomItem item) {
		if (item != null) {
			userInfoCache.updateNickAndPhoto(item.userId, item.nickName, item.photoUrl);
		}
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onEnterRoomReceived(item);
		}
	}

	@Override
	public void onLeaveRoomReceived(IMRecvLeaveRoomItem item) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onLeaveRoomReceived(item);
		}
	}

	@Override
	public void onKnockRequestReceived(IMRecvKnockRequestItem item) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onKnockRequestReceived(item);
		}
	}

	@Override
	public void onEnterHangoutRoomResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMHangoutRoomItem param) {
		if (success && param != null && !TextUtils.isEmpty(param.roomId)) {
			synchronized (roomInItems) {
				roomInItems.put(param.roomId, param.toRoomInItem());
			}
		}
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onEnterHangoutRoomResult(seq, success, errno, errmsg, param);
		}
	}

	@Override
	public void onRoomLeft(IMRecvLeaveRoomItem item) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onRoomLeft(item);
		}
	}

	@Override
	public void onOperationResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onOperationResult(seq, success, errno, errmsg);
		}
	}

	@Override
	public void onRoomListResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, String[] roomid) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onRoomListResult(seq, success, errno, errmsg, roomid);
		}
	}

	@Override
	public void onHangoutRecommend(IMHangoutRecommendItem item) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onHangoutRecommend(item);
		}
	}

	@Override
	public void onDealInvite(IMDealInviteItem item) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onDealInvite(item);
		}
	}

	@Override
	public void onHangoutCountDown(IMHangoutCountDownItem item) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onHangoutCountDown(item);
		}
	}

	@Override
	public void onHangoutInvite(IMHangoutInviteItem item) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onHangoutInvite(item);
		}
	}

	@Override
	public void onSessionError(String sessionId, IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
		for (IMHangoutListener listener : snapshot(hangoutListeners)) {
			listener.onSessionError(sessionId, errType, errMsg);
		}
	}

	@Override
	public void onInviteRecordsReceived(String userId, int count, String[] records) {
		for (IMInviteListener listener : snapshot(inviteListeners)) {
			listener.onInviteRecordsReceived(userId, count, records);
		}
	}

	@Override
	public void onInviteResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg) {
		for (IMInviteListener listener : snapshot(inviteListeners)) {
			listener.onInviteResult(seq, success, errno, errmsg);
		}
	}

	@Override
	public void onInviteOperationResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, String userId) {
		for (IMInviteListener listener : snapshot(inviteListeners)) {
			listener.onInviteOperationResult(seq, success, errno, errmsg, userId);
		}
	}

	@Override
	public void onRoomInResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMRoomInItem roomItem, IMAuthorityItem authorityItem) {
		if (success && roomItem != null && !TextUtils.isEmpty(roomItem.roomId)) {
			synchronized (roomInItems) {
				roomInItems.put(roomItem.roomId, roomItem);
			}
		}
		for (IMInviteListener listener : snapshot(inviteListeners)) {
			listener.onRoomInResult(seq, success, errno, errmsg, roomItem, authorityItem);
		}
	}

	@Override
	public void onInviteReplyReceived(IMInviteReplyItem item) {
		for (IMInviteListener listener : snapshot(inviteListeners)) {
			listener.onInviteReplyReceived(item);
		}
	}

	@Override
	public void onInviteError(int newinviteId, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String cameraId, int botCallId, String c_label, IMInviteErrItem item) {
		for (IMInviteListener listener : snapshot(inviteListeners)) {
			listener.onInviteError(newinviteId, success, errType, errMsg, cameraId, botCallId, c_label, item);
		}
	}

	@Override
	public void onInviteListResult(int seq, boolean success, IMClientListener.LCC_ERR_TYPE errno, String errmsg, IMInviteListItem item, IMAuthorityItem authorityItem) {
		for (IMInviteListener listener : snapshot(inviteListeners)) {
			listener.onInviteListResult(seq, success, errno, errmsg, item, authorityItem);
		}
	}

	@Override
	public void onScheduleInviteReceived(IMScheduleInviteInfoItem item) {
		for (IMScheduleListener listener : snapshot(scheduleListeners)) {
			listener.onScheduleInviteReceived(item);
		}
	}

	@Override
	public void onScheduleStartInfoReceived(IMScheduleStartInfoItem item) {
		for (IMScheduleListener listener : snapshot(scheduleListeners)) {
			listener.onScheduleStartInfoReceived(item);
		}
	}

	@Override
	public void onScheduleInviteResult(IMScheduleInviteInfoItem item) {
		for (IMScheduleListener listener : snapshot(scheduleListeners)) {
			listener.onScheduleInviteResult(item);
		}
	}

	@Override
	public void onScheduleCreateResult(boolean result, IMClientListener.LCC_ERR_TYPE errnum, String errmsg, String inviteId, IMMessageItem oneScheduleItem) {
		for (IMScheduleListener listener : snapshot(scheduleListeners)) {
			listener.onScheduleCreateResult(result, errnum, errmsg, inviteId, oneScheduleItem);
		}
	}

	@Override
	public void onScheduleUpdateResult(boolean result, IMClientListener.LCC_ERR_TYPE errnum, String errmsg, IMMessageItem oneScheduleItem) {
		for (IMScheduleListener listener : snapshot(scheduleListeners)) {
			listener.onScheduleUpdateResult(result, errnum, errmsg, oneScheduleItem);
		}
	}

	@Override
	public void onScheduleCancelResult(boolean result, IMClientListener.LCC_ERR_TYPE errnum, String errmsg, String inviteId, IMMessageItem oneScheduleItem) {
		for (IMScheduleListener listener : snapshot(scheduleListeners)) {
			listener.onScheduleCancelResult(result, errnum, errmsg, inviteId, oneScheduleItem);
		}
	}

	@Override
	public void onScheduleMessage(IMMessageItem oneScheduleItem) {
		for (IMScheduleListener listener : snapshot(scheduleListeners)) {
			listener.onScheduleMessage(oneScheduleItem);
		}
	}

	@Override
	public void onScheduleStartNotify(IMScheduleStartInfoItem item) {
		for (IMScheduleListener listener : snapshot(scheduleListeners)) {
			listener.onScheduleStartNotify(item);
		}
	}

	@Override
	public void onScheduleRead(IMMessageItem item) {
		for (IMScheduleListener listener : snapshot(scheduleListeners)) {
			listener.onScheduleRead(item);
		}
	}

	@Override
	public void onProgramInfoReceived(IMProgramInfoItem item) {
		for (IMProgramListener listener : snapshot(programListeners)) {
			listener.onProgramInfoReceived(item);
		}
	}

	@Override
	public void onProgramPlay(IMProgramInfoItem item, IMClientListener.IMProgramPlayType playType, String msg) {
		for (IMProgramListener listener : snapshot(programListeners)) {
			listener.onProgramPlay(item, playType, msg);
		}
	}

	@Override
	public void onProgramProgress(IMProgramInfoItem item, double duration) {
		for (IMProgramListener listener : snapshot(programListeners)) {
			listener.onProgramProgress(item, duration);
		}
	}
}
