/*
 * Holds, as one process-wide object, the state of the single live room that can be open at a time:
 * whether a room is on, its window mode (full, mini, hidden), the room item, the message list, the
 * video player and the talent-invite helper. initInstance must run once before getInstance returns
 * anything but null. enterRoom opens a room and registers this object on six IM listener channels.
 * IM callbacks that pass the isCurrentRoom filter become message items, which addMessage hands to
 * LiveRoomCore; its listener appends each item to liveMsgList and passes it to the
 * MsgListEventListeners. minimizeFullScreen, returnToFullRoom, hideMiniWindow and
 * restoreFromHidden move the room between window modes, while closeRoom clears the room and tells
 * RoomCloseEventListeners on the Android main thread. Several IM results change state inside an
 * Observable whose body runs on the calling thread, and only the consumer is moved to the main
 * thread.
 */
package com.quatelin.livemodule.liveshow.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import com.quatelin.baselibs.sysPermissions.AndPermission;
import com.quatelin.baselibs.sysPermissions.Permission;
import com.quatelin.baselibs.util.ActivitiesManager;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSSendScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.TalentInfoItem;
import com.quatelin.livemodule.im.IMClient;
import com.quatelin.livemodule.im.IMHangoutListener;
import com.quatelin.livemodule.im.IMInviteListener;
import com.quatelin.livemodule.im.IMMessageListener;
import com.quatelin.livemodule.im.IMNoticeListener;
import com.quatelin.livemodule.im.IMRoomManager;
import com.quatelin.livemodule.im.IMScheduleListener;
import com.quatelin.livemodule.im.IMStatusListener;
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
import com.quatelin.livemodule.im.listener.IMRebateItem;
import com.quatelin.livemodule.im.listener.IMRecvEnterRoomItem;
import com.quatelin.livemodule.im.listener.IMRecvKnockRequestItem;
import com.quatelin.livemodule.im.listener.IMRecvLeaveRoomItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.im.listener.IMScheduleInviteInfoItem;
import com.quatelin.livemodule.im.listener.IMScheduleStartInfoItem;
import com.quatelin.livemodule.im.listener.IMSysNoticeMessageContent;
import com.quatelin.livemodule.im.listener.IMTextMessageContent;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;
import com.quatelin.livemodule.liveshow.authorization.LoginListener;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.liveroom.AdvancePrivateLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.HangOutLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.LivePlayerHelper;
import com.quatelin.livemodule.liveshow.liveroom.LiveRoomCore;
import com.quatelin.livemodule.liveshow.liveroom.PayPublicLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.ProgramPayPublicLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.RoomHelper;
import com.quatelin.livemodule.liveshow.liveroom.floatwindow.LivingRoomFloatWindowManager;
import com.quatelin.livemodule.liveshow.liveroom.talent.TalentInviteManager;
import com.quatelin.livemodule.liveshow.model.LiveRoomMsgListItem;
import com.quatelin.livemodule.liveshow.schedule.util.TimeUtils;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.CustomerHtmlTagHandler;
import com.quatelin.livemodule.utils.SystemUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.miririx.LSPlayer;

/**
 * 记录直播间内部相关子view共用信息
 *
 */
public class FullScreenLiveRoomCommonManager implements IMMessageListener, IMNoticeListener, IMStatusListener, IMHangoutListener, IMInviteListener, LoginListener, IMScheduleListener {

	// 直播间窗口切换的来源
	public enum LiveRoomEntrance {
		/**
		 * entrance is reset to NEW_ROOM by the constructor and clearRoomState. It becomes
		 * FROM_FULL on minimize, FROM_MINI on hide or return to full screen, and FROM_HIDE on
		 * restore from hidden.
		 */
		NEW_ROOM, // 新进入直播间
		FROM_HIDE, // 由隐藏状态转入
		FROM_MINI, // 由最小化状态转入
		FROM_FULL, // 由全屏状态转入
	}

	/**
	 * returnToFullRoom passes the ordinal of this value as the
	 * KEY_SCHEDULE_INVITE_ENTERANCE_STATUS int extra, so reordering the constants changes what
	 * receivers read.
	 */
	public enum ScheduleInviteEnteranceStatus {
		Hide,
		ShowNoHighlight,
		ShowAndHighlight
	}

	/**
	 * Set only by initInstance. Until then getInstance returns null.
	 */
	private static FullScreenLiveRoomCommonManager instance = null;
	private String logTag = "FullScreenLiveRoomCommonManager";
	private Context context;
	//当前直播间当前模式
	private LiveRoomWindowStatus windowStatus;
	/**
	 * Read by the room activities through getEntrance to learn how the full or mini window was
	 * reached.
	 */
	private LiveRoomEntrance entrance;
	/**
	 * The transitions are FULL in enterRoom, FULL to MINI in minimizeFullScreen, MINI to HIDE in
	 * hideMiniWindow, HIDE to MINI in restoreFromHidden, and any mode to NONE in clearRoomState.
	 * returnToFullRoom itself does not change this value.
	 */
	public enum LiveRoomWindowStatus {
		NONE, // 当前没有直播间
		FULL, // 全屏直播间
		MINI, // 最小化直播间
		HIDE, // 直播间隐藏
	}
	// 最小化后待打开的Url
	private String pendingUrl;
	/**
	 * ON from enterRoom until clearRoomState. Most public actions and closeRoom do nothing while
	 * it is OFF.
	 */
	private LiveStatus liveStatus;
	/**
	 * Plain ArrayLists that are iterated directly while listeners are notified. Duplicates are
	 * allowed, since add does not check.
	 */
	private List<LivePlayerHelper.PlayerStatusListener> playerStatusListeners;
	private List<MsgListEventListener> msgListListeners;
	/**
	 * clearRoomState does not empty this list, unlike the other three, so room-close listeners
	 * survive a room change and notifyRoomClose can still reach them right after the state is
	 * cleared.
	 */
	private List<RoomCloseEventListener> roomCloseListeners;
	private List<DisconnectEventListener> disconnectListeners;
	/**
	 * Taken from IMRoomManager's cache in enterRoom and null while no room is open. Many callbacks
	 * dereference it once isCurrentRoom has passed.
	 */
	private IMRoomInItem roomInItem;
	/**
	 * A fresh object with both flags false is made for each room, and it is null after
	 * clearRoomState.
	 */
	private RoomState roomState;
	private IMAuthorityItem authorityItem;
	private TalentInviteManager talentManager;
	private IMRoomManager imRoomManager;
	/**
	 * Filled only by roomCore's onMessageAdded and emptied by clearRoomState. The schedule-invite
	 * lookups search it, and getLiveMsgList hands out this same instance.
	 */
	private ArrayList<LiveRoomMsgListItem> liveMsgList;
	/**
	 * Configured once in the constructor with the gift and anchor-flag image sizes, then passed to
	 * each LiveRoomCore that is built.
	 */
	private CustomerHtmlTagHandler.Builder htmlTagBuilder;
	private RoomHelper roomHelper;
	/**
	 * Recorded by enterRoom only when a room is opened, and sent as the KEY_HAS_PERMISSION extra
	 * when returning to full screen.
	 */
	private boolean hasPermission;
	/**
	 * One player lives as long as the singleton and is reused across rooms. Closing a room only
	 * stops it, and bindPlayer decides between first init and a renderer swap.
	 */
	private LivePlayerHelper livePlayer;
	// 邀视频状态
	private ScheduleInviteEnteranceStatus scheduleInviteStatus = ScheduleInviteEnteranceStatus.Hide;
	// 隐藏浮窗的计数
	private int hideCount = 0;
	/**
	 * Rebuilt by setupRoomCore for each new room that has a room item. clearRoomState does not
	 * reset it.
	 */
	private LiveRoomCore roomCore;

	/**
	 * The context is kept for the life of the singleton. Dimension values are cast to int, so
	 * fractional pixels are truncated, for example 24.5 becomes 24.
	 */
	private FullScreenLiveRoomCommonManager(Context context) {

		this.context = context;
		pendingUrl = "";
		liveStatus = LiveStatus.OFF;
		windowStatus = LiveRoomWindowStatus.NONE;
		entrance = LiveRoomEntrance.NEW_ROOM;
		liveMsgList = new ArrayList<>();

		msgListListeners = new ArrayList<>();
		playerStatusListeners = new ArrayList<>();
		roomCloseListeners = new ArrayList<>();
		disconnectListeners = new ArrayList<>();

		//礼物
		int giftWidth = (int) context.getResources().getDimension(R.dimen.liveroom_messagelist_gift_width);
		int giftHeight = (int) context.getResources().getDimension(R.dimen.liveroom_messagelist_gift_height);
		//主播旗
		int anchorFlagWidth = (int) context.getResources().getDimension(R.dimen.liveroom_messagelist_anchor_flag_width);
		int anchorFlagHeight = (int) context.getResources().getDimension(R.dimen.liveroom_messagelist_anchor_flag_height);
		htmlTagBuilder = new CustomerHtmlTagHandler.Builder();
		// The builder's settings are applied once here and reach every later LiveRoomCore through
		// setupRoomCore.
		htmlTagBuilder.setContext(this.context)
		.setAnchorFlagImgHeight(anchorFlagHeight)
		.setAnchorFlagImgWidth(anchorFlagWidth)
		.setGiftImgHeight(giftHeight)
		.setGiftImgWidth(giftWidth);


		// The player is created without a renderer. bindPlayer must run before playVideoUrls has
		// any effect.
		livePlayer = new LivePlayerHelper(context);
		imRoomManager = IMRoomManager.getInstance();
		roomHelper = new RoomHelper();
		// Registering here means onLogout can close whichever room is open at that time.
		LoginManager.getInstance().addListener(this);
	}

	/**
	 * Returns null if initInstance has not been called yet.
	 */
	public static synchronized FullScreenLiveRoomCommonManager getInstance(){
		return instance;
	}

	/**
	 * Only the first call creates the object. Later calls ignore their context argument and return
	 * the existing instance.
	 */
	public static FullScreenLiveRoomCommonManager initInstance(Context context){
		if(instance == null){
			instance = new FullScreenLiveRoomCommonManager(context);
		}
		return instance;
	}

	/**
	 * Mirrors registerIMListeners on the same six channels. clearRoomState calls it so a closed
	 * room stops receiving IM callbacks.
	 */
	protected void unregisterIMListeners() {
		imRoomManager.unregisterIMMessageListener(this);
		imRoomManager.unregisterIMNoticeListener(this);
		imRoomManager.unregisterIMStatusListener(this);
		imRoomManager.unregisterIMHangoutListener(this);
		imRoomManager.unregisterIMInviteListener(this);
		imRoomManager.unregisterIMScheduleListener(this);
	}

	/**
	 * Called only from enterRoom's OFF-to-ON branch, so each opened room registers once.
	 */
	private void registerIMListeners() {
		imRoomManager.registerIMMessageListener(this);
		imRoomManager.registerIMNoticeListener(this);
		imRoomManager.registerIMStatusListener(this);
		imRoomManager.registerIMHangoutListener(this);
		imRoomManager.registerIMInviteListener(this);
		imRoomManager.registerIMScheduleListener(this);
	}

	/**
	 * Stops the shared player before the listeners hear of the close, so none of them sees a room
	 * that is closed but still playing.
	 */
	private void notifyRoomClose(String mRoomId) {
		releasePlayer();
		for (RoomCloseEventListener roomCloseListener : roomCloseListeners) {
			roomCloseListener.onRoomClose(mRoomId);
		}
	}

	// 初始化直播间资源
	public void enterRoom(String roomid, boolean hasPermission) {
		// Switching rooms: with room A on, enterRoom("B") clears A with a leave request, tells
		// room-close listeners "A", and then falls through to the OFF branch to set up B. For the
		// same room id both steps are skipped.
		if (liveStatus == LiveStatus.ON && roomInItem != null && !roomInItem.roomId.equals(roomid)) {
			String oldroomid = roomInItem.roomId;
			clearRoomState(true);
			// 通知直播间关闭
			notifyRoomClose(oldroomid);
		}
		// False when the same room is entered again, for example on return from the mini window;
		// the room item, messages and listeners are then kept and only windowStatus changes.
		if (liveStatus == LiveStatus.OFF) {
			Log.i(logTag, "initRoomInfo");
			liveStatus = LiveStatus.ON;
			// May be null if IMRoomManager holds no item for this id. setupRoomCore then builds no
			// new core.
			roomInItem = imRoomManager.getRoomInItem(roomid);
			roomState = new RoomState();
			this.hasPermission = hasPermission;
			// The core is built before the IM listeners are registered, so messages that arrive
			// right after registration already have a core to go to.
			setupRoomCore();
			talentManager = TalentInviteManager.newInstance(context, roomInItem);
			registerIMListeners();
			ServerSpeedTester.getInstance(context).reportAllSpeeds(roomid);
		}
		// Set on every call, whether the room was opened or already on.
		windowStatus = LiveRoomWindowStatus.FULL;
	}

	/**
	 * Needs a non-null login item from LoginManager, because its userId is passed to the core
	 * together with the room's type and user id.
	 */
	private void setupRoomCore() {
		if (roomInItem != null) {
			roomCore = new LiveRoomCore(context, roomInItem.roomType, htmlTagBuilder, roomHelper, roomInItem.userId, LoginManager.getInstance().getLoginItem().userId);
			roomCore.setRoomCoreListener(new LiveRoomCore.RoomCoreListener() {
				@Override
				public void onMessagesCleared() {
					// Only the listeners are told; liveMsgList itself is not emptied here.
					for (MsgListEventListener listener : msgListListeners) {
						listener.onListCleared();
					}
				}

				@Override
				public void onMessageAdded(LiveRoomMsgListItem listItem) {
					// The item goes into liveMsgList before the listeners are called, so a
					// listener that reads getLiveMsgList already sees it.
					liveMsgList.add(listItem);
					for (MsgListEventListener listener : msgListListeners) {
						listener.onMessageAdded(listItem);
					}
				}
			});
		}
	}

	// 清理直播间资源
	private void clearRoomState(boolean isNotify) {
		// Resets the status fields first and then unregisters from IM, so no callback is processed
		// for the old room while its data is being torn down.
		liveStatus = LiveStatus.OFF;
		windowStatus = LiveRoomWindowStatus.NONE;
		entrance = LiveRoomEntrance.NEW_ROOM;
		// 取消im的监听
		unregisterIMListeners();
		// Leaving the room on the IM side happens only when isNotify is true. The IM room data is
		// cleared whenever a room id is present.
		if (roomInItem != null && !TextUtils.isEmpty(roomInItem.roomId) && imRoomManager != null) {
			if (isNotify) {
				imRoomManager.leaveRoom(roomInItem.roomId);
			}
			imRoomManager.clearRoomData();
		}
		if (talentManager != null) {
			talentManager.release();
			talentManager = null;
		}
		// The message, player-status and disconnect listener lists are emptied, so views must
		// register again for the next room. Room-close listeners are kept.
		liveMsgList.clear();
		msgListListeners.clear();
		playerStatusListeners.clear();
		disconnectListeners.clear();
		roomInItem = null;
		authorityItem = null;
		roomState = null;
	}

	/**
	 * Every message path in this class ends here. A message is dropped when no core has been built
	 * yet.
	 */
	private void addMessage(IMMessageItem msgItem) {
		if (roomCore != null) {
			roomCore.addMessage(msgItem);
		}
	}
	/**
	 * 重置播放器
	 */
	public void resetPlayer() {
		// Reached from UI code and from onFailure, which posts it to the main thread.
		livePlayer.reset();
	}
	/**
	 * 播放地址
	 *
	 * @param videoUrls
	 */
	public void playVideoUrls(String[] videoUrls) {
		// Does nothing until bindPlayer has initialized the player, or when the array is empty.
		if (livePlayer != null && livePlayer.isInitialized()) {
			if (videoUrls.length > 0) {
				livePlayer.play(videoUrls, "", "", "");
			}
		}
	}
	/**
	 * 播放器是否播放中
	 */
	public boolean isPlayerPlaying() {
		// Delegates to the shared player, which keeps its state across rooms.
		return livePlayer.isPlaying();
	}

	public void setPlayerSilent(boolean silent) {
		livePlayer.setSilent(silent);
	}
	/**
	 * 绑定播放器至新播放view
	 *
	 * @param texture
	 */
	public void bindPlayer(GLSurfaceView texture) {
		// The first call initializes the player and installs one forwarding status listener. Later
		// calls only swap the renderer, so the forwarder is never installed twice. For example,
		// minimizing and then returning to full screen binds a second view with the same listener
		// in place.
		if (livePlayer.isInitialized()) {
			Log.i(logTag, "bindPlayer 2");
			livePlayer.changeRenderer(LivePlayerHelper.createRenderer(texture));
		} else {
			Log.i(logTag, "bindPlayer 1");
			livePlayer.init(LivePlayerHelper.createRenderer(texture));
			// Ready and stopped events are passed to every listener added through
			// addPlayerStatusListener.
			livePlayer.setPlayerStatusListener(new LivePlayerHelper.PlayerStatusListener() {
				@Override
				public void onPlayerReady(LSPlayer lsPlayer) {
					for (LivePlayerHelper.PlayerStatusListener statusListener : playerStatusListeners) {
						statusListener.onPlayerReady(lsPlayer);
					}
				}

				@Override
				public void onPlayerStopped(LSPlayer lsPlayer) {
					for (LivePlayerHelper.PlayerStatusListener statusListener : playerStatusListeners) {
						statusListener.onPlayerStopped(lsPlayer);
					}
				}
			});
		}
	}
	/**
	 * 停止播放视频
	 */
	public void releasePlayer() {
		// Stops playback but leaves the player initialized, so a later bindPlayer only swaps the
		// renderer.
		if (livePlayer != null) {
			livePlayer.stop();
		}
	}

	/**
	 * Called from onRoomInResult's emitting body, which runs on the thread that delivered that
	 * callback.
	 */
	private void updateRoomInfo(IMRoomInItem roomInItem) {
		Log.i("Jagger", "FullRoomActivityManager updateRoomInfo mIMRoomInItem: " + this.roomInItem);
		// While our own RTMP push is active the stored upload URLs are cleared; otherwise the new
		// ones are copied. No other field of the new item is applied. Nothing is done without an
		// open room or a new item.
		if (roomInItem == null || this.roomInItem == null || roomState == null) {
			return;
		}
		if (roomState.isRtmpPushing) {
			this.roomInItem.manUploadRtmpUrls = null;
		} else {
			this.roomInItem.manUploadRtmpUrls = roomInItem.manUploadRtmpUrls;
		}
	}
	// -------------------------------------直播间内功能方法----------------------------------------------
	/**
	 * 最小化直播间
	 */
	public boolean minimizeFullScreen() {
		// Returns true only when the window ends up MINI. When the room is on and FULL with
		// overlay permission, the window becomes MINI and the pending URL opens. Without the
		// permission a permission broadcast is sent, the window stays FULL, pendingUrl is left as
		// set, and false is returned. When already MINI it returns true, and when HIDE it returns
		// false; both clear pendingUrl. With no room it clears pendingUrl and returns false.
		if (liveStatus == LiveStatus.ON) {
			if (windowStatus == LiveRoomWindowStatus.FULL) {
				// The overlay-window permission is needed because the mini room is shown as a
				// floating window.
				if (!AndPermission.hasPermission(context, Permission.OVERLAYWINDOW)) {
					BroadcastManager.sendBroadcast(context, new Intent("live.ACTION_MINI_LIVE_ROOM_PERMISSION"));
				} else {
					Log.i(logTag,"全屏-->最小化");
					windowStatus = LiveRoomWindowStatus.MINI;
					entrance = LiveRoomEntrance.FROM_FULL;
					Intent intent = new Intent("live.ACTION_MINI_LIVE_ROOM");
					BroadcastManager.sendBroadcast(context, intent);
					// Opened after the minimize broadcast, so the URL is handled once the room has
					// left full screen.
					openPendingUrl();
				}
			} else {
				// Reached for MINI and HIDE alike. The pending URL is dropped instead of being
				// opened.
				Log.i(logTag,"已经是最小化");
				pendingUrl = "";
			}
		} else {
			Log.i(logTag,"不在直播间中");
			pendingUrl = "";
		}
		return windowStatus == LiveRoomWindowStatus.MINI;
	}
	/**
	 * 最小化并弹去Url
	 *
	 * @param url
	 */
	public boolean minimizeWithUrl(String url) {
		// The URL is stored first, so minimizeFullScreen can open it once the window is minimized,
		// or drop it when minimizing is not possible.
		pendingUrl = url;
		return minimizeFullScreen();
	}

	/**
	 * Lets callers drop a URL left pending, for example after the permission request path.
	 */
	public void clearPendingUrl() {
		pendingUrl = "";
	}

	/**
	 * Runs the URL through UrlAccessGuard from the current activity, then clears it, so one stored
	 * URL is handled at most once. It is called after a minimize and after a close.
	 */
	private void openPendingUrl() {
		if (!TextUtils.isEmpty(pendingUrl)) {
			new UrlAccessGuard(ActivitiesManager.getInstance().currentActivity()).canAccessUrl(pendingUrl);
			pendingUrl = "";
		}
	}
	/**
	 * 从最小化返回至全屏
	 */
	public void returnToFullRoom() {
		// Expects roomInItem to be set while the status is ON, because its type selects the target
		// activity.
		if (liveStatus == LiveStatus.ON) {
			Log.i(logTag,"返回全屏直播间");
			Intent intent = null;
			// Public program shows, other public rooms, private rooms and hangout rooms each return
			// to their own activity. Any other room type returns here, leaving entrance and the
			// float window unchanged.
			if (roomInItem.roomType == IMRoomInItem.IMLiveRoomType.PaidPublicRoom || roomInItem.roomType == IMRoomInItem.IMLiveRoomType.FreePublicRoom) {
				if (roomInItem.liveShowType == IMRoomInItem.IMPublicRoomType.Program) {
					intent = new Intent(ActivitiesManager.getInstance().currentActivity(), ProgramPayPublicLiveRoomActivity.class);
				} else {
					intent = new Intent(ActivitiesManager.getInstance().currentActivity(), PayPublicLiveRoomActivity.class);
				}
			} else if (roomInItem.roomType == IMRoomInItem.IMLiveRoomType.AdvancedPrivateRoom || roomInItem.roomType == IMRoomInItem.IMLiveRoomType.NormalPrivateRoom) {
				intent = new Intent(ActivitiesManager.getInstance().currentActivity(), AdvancePrivateLiveRoomActivity.class);
			} else if (roomInItem.roomType == IMRoomInItem.IMLiveRoomType.HangoutRoom) {
				intent = new Intent(ActivitiesManager.getInstance().currentActivity(), HangOutLiveRoomActivity.class);
			}
			if (intent == null) {
				return;
			}
			// Set only once a target activity is chosen, so an unhandled room type leaves entrance
			// as it was.
			entrance = LiveRoomEntrance.FROM_MINI;
			// CLEAR_TOP brings back an existing instance of the room activity, and any activities
			// above it in the task are finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("roomId", roomInItem.roomId);
			intent.putExtra("mRoomPhotoUrl", roomInItem.roomPhotoUrl);
			intent.putExtra("KEY_HAS_PERMISSION", hasPermission);
			// Sent as an int ordinal, so the receiver maps it back through the enum's order.
			intent.putExtra("KEY_SCHEDULE_INVITE_ENTERANCE_STATUS", scheduleInviteStatus.ordinal());
			// From the foreground the activity starts directly. From the background the intent
			// gets NEW_TASK and goes through a PendingIntent; a random request code gives each
			// send its own PendingIntent instead of updating an earlier one.
			if (!SystemUtils.isBackground(ActivitiesManager.getInstance().currentActivity())) {
				ActivitiesManager.getInstance().currentActivity().startActivity(intent);
			} else {
				try {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent pi = PendingIntent.getActivity(ActivitiesManager.getInstance().currentActivity(), UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
					pi.send();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs in both paths, even if sending the PendingIntent threw.
			LivingRoomFloatWindowManager.getInstance().closeFloatingWindow();
		}
	}
	/**
	 * 隐藏最小化直播间
	 */

	public void hideMiniWindow() {
		// The counter rises on every call, even when no mini window is shown, so each hide must be
		// matched by a restoreFromHidden. For example, two hides give a count of 2; the first
		// restore leaves 1 and shows nothing, and the second reaches 0 and shows the window.
		hideCount++;
		if (liveStatus == LiveStatus.ON && windowStatus == LiveRoomWindowStatus.MINI) {
			Log.i(logTag,"隐藏屏直播间浮窗");
			windowStatus = LiveRoomWindowStatus.HIDE;
			entrance = LiveRoomEntrance.FROM_MINI;
			LivingRoomFloatWindowManager.getInstance().hideFloatingWindow();
		}
	}
	/**
	 * 显示隐藏的直播间(最小化)
	 */
	public void restoreFromHidden() {
		// The count never goes below zero, so an extra restore does not put later hides out of
		// step.
		if (hideCount > 0) {
			hideCount--;
		}
		// Only a window hidden by hideMiniWindow is shown again. A room closed or brought to full
		// screen meanwhile stays as it is.
		if (hideCount == 0 && liveStatus == LiveStatus.ON && windowStatus == LiveRoomWindowStatus.HIDE) {
			Log.i(logTag,"隐藏-->最小化");
			windowStatus = LiveRoomWindowStatus.MINI;
			entrance = LiveRoomEntrance.FROM_HIDE;
			LivingRoomFloatWindowManager.getInstance().requestShowFloatWindow();
		}
	}

	/**
	 * True while a room is on and shown as MINI or HIDE. False in full screen and when no room is
	 * open.
	 */
	public boolean isRoomMinimizable() {
		return liveStatus == LiveStatus.ON && windowStatus != LiveRoomWindowStatus.FULL;
	}

	/**
	 * False when no room is open or its id is empty. IM callbacks use this to ignore events for
	 * other rooms.
	 */
	public boolean isCurrentRoom(String roomId) {
		return roomInItem != null && !TextUtils.isEmpty(roomInItem.roomId) && roomId.equals(roomInItem.roomId);
	}

	/**
	 * Returns at once when no room is on. The emitting body runs on the calling thread, so state
	 * is cleared before this method returns. The close notification and the pending URL run later
	 * on the main thread. If roomInItem is null nothing is emitted, and the state is left as it
	 * was.
	 */
	public void closeRoom(final boolean isNotify) {
		Log.i(logTag, "closeRoom");
		// 当前没有直播间
		if (liveStatus == LiveStatus.OFF) {
			return;
		}
		Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				if (roomInItem != null) {
					String oldroomid = roomInItem.roomId;
					clearRoomState(isNotify);
					emitter.onNext(oldroomid);
				}
			}
		}).observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Consumer<String>() {
			@Override
			public void accept(String oldRoomId) throws Exception {
				// 通知直播间关闭
				notifyRoomClose(oldRoomId);
				// The URL stored by minimizeWithUrl is also opened when the room closes instead of
				// minimizing.
				openPendingUrl();
			}
		});
	}


	public LiveRoomWindowStatus getWindowStatus() {
		return windowStatus;
	}

	/**
	 * Only logs and returns the entrance. Nothing is reset by reading it.
	 */
	public LiveRoomEntrance getEntrance() {
		Log.i(logTag, "mLiveRoomEntrance:" + entrance.name());
		return entrance;
	}

	public LiveStatus getLiveStatus() {
		return liveStatus;
	}

	public IMRoomInItem getRoomInItem() {
		return roomInItem;
	}

	public IMAuthorityItem getAuthorityItem() {
		return authorityItem;
	}

	/**
	 * Also set from onRoomInResult, and cleared by clearRoomState.
	 */
	public void setAuthorityItem(IMAuthorityItem mAuthorityItem) {
		this.authorityItem = mAuthorityItem;
	}

	public RoomState getRoomState() {
		return roomState;
	}

	public TalentInviteManager getTalentManager() {
		return talentManager;
	}

	/**
	 * Callers get the same list that is appended to and cleared here, not a copy.
	 */
	public ArrayList<LiveRoomMsgListItem> getLiveMsgList() {
		return liveMsgList;
	}

	// -------------------------------------IM接口回调----------------------------------------------
	@Override
	public void onStatusChanged() {
		// IM自动登录回调
		if (roomInItem != null && !TextUtils.isEmpty(roomInItem.roomId) && imRoomManager != null) {
			// Sends a room-in request for the open room again. The returned request id is only
			// logged, and -1 marks an invalid request.
			int result = imRoomManager.roomIn(roomInItem.roomId);
			Log.d(logTag, "onIMAutoReLogined-result:" + result + ",IM_INVALID_REQID:-1");
		}
	}

	@Override
	public void onMessageReceived(IMMessageItem msgItem) {
		// Room-scoped IM messages, like the delivered, notify, read, recalled and schedule
		// callbacks below, are dropped unless they belong to the open room, then go through
		// addMessage unchanged.
		if (!isCurrentRoom(msgItem.roomId)) {
			return;
		}
		addMessage(msgItem);
	}

	@Override
	public void onUnreadCountChanged(int level) {
		// Builds a level-upgrade system notice without a room check, so roomInItem must be
		// non-null here. The notice goes into whichever room is open.
		String msgTxt = context.getResources().getString(R.string.system_notice_level_upgraded, String.valueOf(level));
		IMSysNoticeMessageContent messageContent = new IMSysNoticeMessageContent(msgTxt, null, IMSysNoticeMessageContent.SysNoticeType.Normal);
		// Local notices take ids from the IM manager's shared counter, so they never reuse an id
		// given to another local message. The empty string is the sender id.
		IMMessageItem messageItem = new IMMessageItem(roomInItem.roomId, imRoomManager.msgIdIndex.getAndIncrement(), "",
				IMMessageItem.MessageType.SysNotice, messageContent);
		Log.d(logTag, "OnRecvLevelUpNotice-msg:" + messageItem.sysNoticeContent.message + " link:" + messageItem.sysNoticeContent.link);
		addMessage(messageItem);
	}

	@Override
	public void onLoveLevelReceived(IMLoveLeveItem mIMLoveLeveItem) {
		// A null item is ignored. Otherwise the text combines the room's nickname with the new
		// intimacy level.
		if (mIMLoveLeveItem != null) {
			String tempMsg = context.getResources().getString(R.string.system_notice_intimacylevel_upgraded, roomInItem.nickName, String.valueOf(mIMLoveLeveItem.loveLevel));
			IMSysNoticeMessageContent messageContent = new IMSysNoticeMessageContent(tempMsg, null, IMSysNoticeMessageContent.SysNoticeType.Normal);
			IMMessageItem messageItem = new IMMessageItem(roomInItem.roomId, imRoomManager.msgIdIndex.getAndIncrement(), "",
					IMMessageItem.MessageType.SysNotice, messageContent);
			Log.d(logTag, "OnRecvLoveLevelUpNotice-msg:" + messageItem.sysNoticeContent.message + " link:" + messageItem.sysNoticeContent.link);
			addMessage(messageItem);
		}
	}


	@Override
	public void onRoomLeft(IMRecvLeaveRoomItem mIMRecvLeaveRoomItem) {

	}

	@Override
	public void onLeaveRoomReceived(IMRecvLeaveRoomItem item) {

	}

	@Override
	public void onEnterRoomReceived(IMRecvEnterRoomItem item) {

	}

	@Override
	public void onCallInviteReceived(String roomId, String userId, String nickname, String photoUrl, String riderId, String riderName, String riderUrl, int fansNum,
									 String honorImg, boolean hasTicket) {
		// Turns an IM enter-room event into a RoomIn message for the open room.
		Log.i(logTag, "OnRecvEnterRoomNotice:" + roomId);
		if (!isCurrentRoom(roomId)) {
			return;
		}

		String tempMsg = "";
		// A non-empty rider id selects the text that includes the rider name. Otherwise the
		// no-rider text is used.
		if (!TextUtils.isEmpty(riderId)) {
			tempMsg = String.format(context.getResources().getString(R.string.enterlive_withrider), riderName);
		} else {
			tempMsg = context.getResources().getString(R.string.enterlive_norider);
		}

		IMTextMessageContent messageContent = new IMTextMessageContent(tempMsg);
		// The level shown is the room item's manLevel, not a value carried by the event.
		IMMessageItem messageItem = new IMMessageItem(roomId, imRoomManager.msgIdIndex.getAndIncrement(), userId, nickname, honorImg, roomInItem.manLevel, IMMessageItem.MessageType.RoomIn, messageContent, null);
		addMessage(messageItem);
	}

	@Override
	public void onMessageDelivered(IMMessageItem msgItem) {
		if (!isCurrentRoom(msgItem.roomId)) {
			return;
		}
		addMessage(msgItem);
	}

	@Override
	public void onMessageNotify(IMMessageItem msgItem) {
		if (!isCurrentRoom(msgItem.roomId)) {
			return;
		}
		addMessage(msgItem);
	}

	@Override
	public void onMessageRead(IMMessageItem msgItem) {
		Log.i(logTag, "OnRecvRoomToastNotice:" + msgItem.msgType.name());
		if (!isCurrentRoom(msgItem.roomId)) {
			return;
		}
		addMessage(msgItem);
	}

	@Override
	public void onMessageRecalled(IMMessageItem msgItem) {
		Log.d(logTag, "OnRecvRoomMsg:" + msgItem);
		if (!isCurrentRoom(msgItem.roomId)) {
			return;
		}
		addMessage(msgItem);
	}

	/**
	 * A revoked message of this room is shown as its notice, as a recalled one is.
	 */
	@Override
	public void onMessageRevoked(IMMessageItem msgItem) {
		Log.d(logTag, "onMessageRevoked:" + msgItem);
		if (!isCurrentRoom(msgItem.roomId)) {
			return;
		}
		addMessage(msgItem);
	}

	public void onHangoutMessageReceived(IMMessageItem item) {

	}

	public void onNoticeMessageReceived(IMMessageItem item) {

	}


	@Override
	public void onNoticeReceived(String roomId, String message) {
		if (!isCurrentRoom(roomId)) {
			return;
		}

		// The notice is posted as the room's anchor, with that user id and nickname, an empty
		// badge and level 0, and typed TalentRecommand.
		if (roomInItem != null) {
			IMTextMessageContent messageContent = new IMTextMessageContent(message);
			IMMessageItem messageItem = new IMMessageItem(roomId, imRoomManager.msgIdIndex.getAndIncrement(), roomInItem.userId, roomInItem.nickName, "", 0,
					IMMessageItem.MessageType.TalentRecommand, messageContent, null);
			addMessage(messageItem);
		}
	}

	@Override
	public void onHangoutRecommend(IMHangoutRecommendItem item) {
		// Only private rooms, normal or advanced, show hangout recommendations. There is no
		// isCurrentRoom check, and the message carries the item's own room id.
		if (roomInItem != null && (roomInItem.roomType == IMRoomInItem.IMLiveRoomType.AdvancedPrivateRoom || roomInItem.roomType == IMRoomInItem.IMLiveRoomType.NormalPrivateRoom)) {
			IMMessageItem messageItem = new IMMessageItem(item.roomId, imRoomManager.msgIdIndex.getAndIncrement(),
					IMMessageItem.MessageType.AnchorRecommand, item);
			addMessage(messageItem);
		}
	}

	@Override
	public void onHangoutCountDown(IMHangoutCountDownItem item) {

	}

	@Override
	public void onTalentInviteStatusChanged(String roomId, String inviteId, String talentId, String talentName,
											double credit, IMClientListener.TalentInviteStatus inviteStatus, double preCredit,
											String productId, String productTitle, int duration) {
		// Only Accepted and Rejested produce a notice. Any other status leaves mTips empty, and
		// nothing is added.
		if (!isCurrentRoom(roomId)) {
			return;
		}
		String mTips = "";
		if (inviteStatus == IMClientListener.TalentInviteStatus.Accepted) {
			mTips = context.getString(R.string.live_talent_accepted, roomInItem.nickName, talentName);
		} else if (inviteStatus == IMClientListener.TalentInviteStatus.Rejested) {
			mTips = context.getString(R.string.live_talent_declined, roomInItem.nickName, talentName);
		}
		if (!TextUtils.isEmpty(mTips)) {
			addMessage(new IMMessageItem(roomInItem.roomId, imRoomManager.msgIdIndex.getAndIncrement(), "", IMMessageItem.MessageType.SysNotice, new IMSysNoticeMessageContent(mTips, "", IMSysNoticeMessageContent.SysNoticeType.Normal)));
		}

	}

	@Override
	public void onAnnouncementReceived(String roomId, String userId, String nickName, String photoUrl, int fansNum) {

	}

	public void onLeavingRoomNotice(String roomId, String userId, String nickName, String photoUrl, int leftSeconds) {

	}

	public void onRoomCountDown(String roomId, int leftSeconds, String[] playUrls) {

	}

	public void onHonorReceived(String honorId, String honorUrl) {

	}

	@Override
	public void onKnockRequestReceived(IMRecvKnockRequestItem item) {

	}

	@Override
	public void onPackageUpdated(IMPackageUpdateItem item) {
	}

	@Override
	public void onGiftNotify(String logId, String anchorId, String anchorName, String anchorPhotoUrl, String message) {

	}

	public void onInviteReceived(String inviteId, String anchorId, String anchorName, String anchorPhotoUrl, String message) {

	}

	@Override
	public void onScheduleStartNotify(IMScheduleStartInfoItem scheduleStartInfoItem) {
	}

	@Override
	public void onScheduleStartInfoReceived(IMScheduleStartInfoItem item) {
	}

	@Override
	public void onInviteOperationResult(int reqId, boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String roomId) {

	}

	@Override
	public void onInviteResult(int reqId, boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg) {

	}

	@Override
	public void onInviteListResult(int reqId, boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMInviteListItem item, IMAuthorityItem privItem) {

	}

	@Override
	public void onInviteError(int reqId, boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String invitationId, int timeout, String roomId, IMInviteErrItem item) {

	}

	@Override
	public void onInviteReplyReceived(IMInviteReplyItem item) {

	}

	@Override
	public void onBookInviteReply(String inviteId, IMClientListener.BookInviteReplyType replyType) {

	}

	@Override
	public void onDealInvite(IMDealInviteItem item) {

	}

	@Override
	public void onHangoutInvite(IMHangoutInviteItem item) {

	}

	@Override
	public void onAuthorityResult(String roomId, IMClientListener.LCC_ERR_TYPE errType,
								  String errMsg, IMAuthorityItem privItem) {

		// Errors are not inspected. A room that is not in full screen (MINI or HIDE) is closed
		// with a leave request, while a full-screen room is left to its activity.
		if (!isCurrentRoom(roomId)) {
			return;
		}
		if (windowStatus == LiveRoomWindowStatus.MINI || windowStatus == LiveRoomWindowStatus.HIDE) {
			closeRoom(true);
		}
	}
	/**
	 * 进入全屏房间结果（包含房间内权限，主播视频信息）
	 *
	 */
	@Override
	public void onRoomInResult(int reqId, final boolean success, final IMClientListener.LCC_ERR_TYPE errType,
							   String errMsg, final IMRoomInItem mIMRoomInItem,final IMAuthorityItem mIMAuthorityItem) {
		// When the item is null the room filter is skipped, and the result still reaches the
		// disconnect listeners.
		Log.i(logTag, "OnRoomIn:" + success);
		if (mIMRoomInItem != null && !isCurrentRoom(mIMRoomInItem.roomId)) {
			return;
		}
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
				boolean check_key = true;
				// A connect failure is handled like success: room info and authority are updated,
				// and playback is attempted.
				if (success || errType == IMClientListener.LCC_ERR_TYPE.LCC_ERR_CONNECTFAIL) {
					updateRoomInfo(mIMRoomInItem);
					setAuthorityItem(mIMAuthorityItem);
				} else {
					// Room_In失败，如果是迷你直播间就退出
					if (windowStatus == LiveRoomWindowStatus.MINI || windowStatus == LiveRoomWindowStatus.HIDE) {
						// On any other failure a mini or hidden room is closed in the emitting
						// body. A full-screen room stays open, and its listeners get
						// onRoomInFailed.
						closeRoom(true);
					}
					check_key = false;
				}
				emitter.onNext(check_key);
			}
		}).observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean check) throws Exception {
				// 进入直播间成功
				if (check) {
					// Plays the URLs already stored in the room item. updateRoomInfo does not copy
					// video URLs from the new item.
					if (roomInItem != null && roomInItem.videoUrls != null) {
						playVideoUrls(roomInItem.videoUrls);
					}
					// If this user was pushing video and the server still reports upload URLs, a
					// Close interactive operation is sent. The result code is only logged.
					if (roomState != null && roomState.isRtmpPushing && mIMRoomInItem != null && mIMRoomInItem.manUploadRtmpUrls != null) {
						int result = imRoomManager.sendVideoInteractiveOperate(roomInItem.roomId, IMClient.IMVideoInteractiveOperateType.Close);
						Log.i(logTag, "OnRoomIn 推流处理 resultCode:"+result);
					}
					// Disconnect listeners are called on the main thread and only after playback
					// and push handling.
					for (DisconnectEventListener disconnectEventListener : disconnectListeners) {
						disconnectEventListener.onRoomInSuccess();
					}
				} else {
					for (DisconnectEventListener disconnectEventListener : disconnectListeners) {
						disconnectEventListener.onRoomInFailed(mIMAuthorityItem);
					}
				}
			}
		});

	}

	@Override
	public void onCallResult(String roomId, int leftSeconds, IMClientListener.LCC_ERR_TYPE err,
							 String errMsg, IMAuthorityItem mIMAuthorityItem) {

	}

	@Override
	public void onGroupListResult(String roomId, final boolean success, final String[] manPushUrl,
								  String curPushManId) {
		// Results for other rooms are ignored. On success the new URLs replace the room item's
		// video URLs in the emitting body, and then play on the main thread.
		if (!isCurrentRoom(roomId)) {
			return;
		}
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
				if (success) {
					roomInItem.videoUrls = manPushUrl;
				}
				emitter.onNext(success);
			}
		}).observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean isSuccess) throws Exception {
				if (isSuccess) {
					playVideoUrls(manPushUrl);
				}
			}
		});
	}

	@Override
	public void onRoomListResult(int reqId, boolean success, IMClientListener.LCC_ERR_TYPE err, String errMsg, String[] manPushUrl) {

	}

	@Override
	public void onMessageListResult(int reqId, boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String[] manPushUrl) {

	}

	@Override
	public void onOperationResult(int reqId, boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg) {

	}

	@Override
	public void onLogin(boolean loginSuccess, int err, String errMsg, LoginItem item) {

	}

	@Override
	public void onLogoutResult(IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
		// Only logged. Closing on logout is done by onLogout, not here.
		Log.i(logTag, "IM OnLogin:" + errMsg);
	}

	@Override
	public void onStatusUpdated(String roomId, String msg) {

	}

	@Override
	public void onSessionError(String roomId, IMClientListener.LCC_ERR_TYPE errType, String errMsg) {

	}

	@Override
	public void onMessagePushResult(boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem) {

	}

	@Override
	public void onSendVideoResult(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit, double preCredit) {
	}

	@Override
	public void onSendPriceMessageResult(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit, double preCredit) {

	}

	@Override
	public void onSendMessageResult(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem) {

	}

	@Override
	public void onSendPaidMessageResult(boolean success, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem msgItem, double credit) {

	}

	@Override
	public void onPaidServiceResult(String roomId, IMClientListener.LCC_ERR_TYPE errType, String errMsg, double credit, IMAuthorityItem item) {
		// Handled like onAuthorityResult: only a mini or hidden room is closed. Credit and error
		// are not used.
		if (!isCurrentRoom(roomId)) {
			return;
		}
		if (windowStatus == LiveRoomWindowStatus.MINI || windowStatus == LiveRoomWindowStatus.HIDE) {
			closeRoom(true);
		}
	}

	@Override
	public void onEnterHangoutRoomResult(int reqId, boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMHangoutRoomItem item) {

	}

	@Override
	public void onBalanceChanged(String roomId, double credit) {

	}

	@Override
	public void onRebateReceived(String roomId, IMRebateItem rebateItem) {
		// The rebate amount is formatted through formatCoinValue and posted as a system notice to
		// the open room.
		Log.i(logTag, "OnRecvRebateInfoNotice:" + rebateItem);
		if (!isCurrentRoom(roomId)) {
			return;
		}
		// 显示本次返点多少
		String tempMsg = context.getResources()
				.getString(R.string.system_notice_recv_rebate, ApplicationSettingUtil.formatCoinValue(rebateItem.pre_credit));
		IMSysNoticeMessageContent messageContent = new IMSysNoticeMessageContent(tempMsg, null, IMSysNoticeMessageContent.SysNoticeType.Normal);
		IMMessageItem messageItem = new IMMessageItem(roomInItem.roomId, imRoomManager.msgIdIndex.getAndIncrement(), "", IMMessageItem.MessageType.SysNotice, messageContent);
		Log.d(logTag, "addRebateGrantedMsg-msg:" + messageItem.sysNoticeContent.message + " link:" + messageItem.sysNoticeContent.link);
		addMessage(messageItem);
	}

	@Override
	public void onErrorReceived(IMClientListener.LCC_ERR_TYPE errType, String errMsg) {

	}

	@Override
	public void onCreditsResult(String roomId, String message,
								double credit, IMClientListener.LCC_ERR_TYPE errType) {
		if (!isCurrentRoom(roomId)) {
		}
	}


	@Override
	public void onScheduleInviteReceived(IMScheduleInviteInfoItem item) {
		// Treated as an acceptance. A matching invite message is updated in place; the listeners'
		// refresh runs only when no match is found.
		Log.i("Jagger", "FullScreenLiveRoomCommonManager onRecvScheduleAccept");
		handleScheduleInviteReply(true, item, new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				for (MsgListEventListener listener : msgListListeners) {
					listener.onListCleared();
				}

			}
		});
	}

	@Override
	public void onScheduleInviteResult(IMScheduleInviteInfoItem item) {
		// Treated as a decline through the same path as onScheduleInviteReceived.
		Log.i("Jagger", "FullScreenLiveRoomCommonManager onRecvScheduleDecline");
		handleScheduleInviteReply(false, item, new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				for (MsgListEventListener listener : msgListListeners) {
					listener.onListCleared();
				}

			}
		});
	}

	@Override
	public void onScheduleCancelResult(boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String msgId, IMMessageItem item) {
		Log.i("Jagger", "FullScreenLiveRoomCommonManager onDeclineScheduleInvite:" + isSuccess);
	}

	@Override
	public void onScheduleMessage(IMMessageItem item) {
		Log.i("Jagger", "FullScreenLiveRoomCommonManager onScheduleInviteHandleResultNotice");
		// Schedule messages for the open room are added to the list as they are.
		if (!isCurrentRoom(item.roomId)) {
			return;
		}
		addMessage(item);
	}

	public void onAcceptScheduleInivite(boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, String msgId, IMMessageItem item) {
		Log.i("Jagger", "FullScreenLiveRoomCommonManager onAcceptScheduleInivite:" + isSuccess);
	}

	@Override
	public void onScheduleUpdateResult(boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg, IMMessageItem item) {
		if (!isCurrentRoom(item.roomId)) {
		}
	}

	// 未在消息列表中找到对应的约视频邀请时才回调observerResult
	private void handleScheduleInviteReply(final boolean accepted,
										   final IMScheduleInviteInfoItem scheduleInviteInfo,
										   final Consumer<Boolean> observerResult) {

		// The search runs on the calling thread and updates the first invite message whose
		// scheduleId matches. For example, with ids "a" and "b" in the list, a reply for "b"
		// updates only that message and emits nothing.
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
				boolean found = false;
				for (LiveRoomMsgListItem listItem : liveMsgList) {
					IMMessageItem msgItem = listItem.msgItem;
					// Only ScheduleInvite messages are checked, so their scheduleInviteContent
					// must be non-null.
					if (msgItem.msgType == IMMessageItem.MessageType.ScheduleInvite) {
						if (msgItem.scheduleInviteContent.scheduleId.equals(scheduleInviteInfo.scheduleId)) {
							if (accepted) {
								msgItem.scheduleInviteContent.updateByAccept(scheduleInviteInfo.msg.duration, scheduleInviteInfo.msg.actionGmtTime);
							} else {
								msgItem.scheduleInviteContent.updateByDecline(scheduleInviteInfo.msg.actionGmtTime);
							}
							found = true;
							break;
						}
					}
				}
				// A matching message is changed in place and nothing is emitted, so the consumer
				// does not run for it.
				if (!found) {
					emitter.onNext(accepted);
				}
			}
		}).observeOn(AndroidSchedulers.mainThread())
		.subscribe(observerResult);
	}


	/**
	 * 取消约视频邀请消息的加载状态并刷新列表
	 *
	 * @param msgItem
	 */
	public void clearScheduleInviteLoading(final IMMessageItem msgItem) {
		// The flag is cleared on the calling thread, and onListCleared is then used on the main
		// thread to make the listeners redraw.
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
				msgItem.scheduleInviteContent.isLoading = false;
				emitter.onNext(false);
			}
		}).observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				for (MsgListEventListener listener : msgListListeners) {
					listener.onListCleared();
				}
			}
		});

	}

	/**
	 * 查找约视频邀请消息
	 *
	 * @param scheduleId
	 */
	public IMMessageItem findScheduleInviteMsg(String scheduleId) {

		// Returns the first invite message with this schedule id, or null when none is in the
		// list.
		for (LiveRoomMsgListItem listItem : liveMsgList) {
			IMMessageItem msgItem = listItem.msgItem;
			if (msgItem.msgType == IMMessageItem.MessageType.ScheduleInvite) {
				if (msgItem.scheduleInviteContent.scheduleId.equals(scheduleId)) {
					return listItem.msgItem;
				}
			}
		}
		return null;
	}

	@Override
	public void onTaskResult(int reqId, boolean isSuccess, IMClientListener.LCC_ERR_TYPE errType, String errMsg,
							 String talentInviteId, String talentId) {
		// On success a notice is added only when talentManager knows the talent id. An unknown id
		// adds nothing.
		if (isSuccess) {
			// Relies on talentManager being set, which holds between enterRoom and clearRoomState.
			TalentInfoItem infoItem = talentManager.getTalentById(talentId);
			if (infoItem != null) {
				String nickName = infoItem.talentName;
				String mTips = context.getString(R.string.live_talent_request_success, nickName);
				IMSysNoticeMessageContent messageContent = new IMSysNoticeMessageContent(mTips, "", IMSysNoticeMessageContent.SysNoticeType.Normal);
				IMMessageItem messageItem = new IMMessageItem(roomInItem.roomId, imRoomManager.msgIdIndex.getAndIncrement(), "", IMMessageItem.MessageType.SysNotice, messageContent);
				addMessage(messageItem);
			}
		} else if (roomInItem != null && !TextUtils.isEmpty(errMsg)) {
			// A refused request (no credit, a closed room) is told in the room with the IM's message.
			IMSysNoticeMessageContent messageContent = new IMSysNoticeMessageContent(errMsg, "", IMSysNoticeMessageContent.SysNoticeType.Normal);
			addMessage(new IMMessageItem(roomInItem.roomId, imRoomManager.msgIdIndex.getAndIncrement(), "", IMMessageItem.MessageType.SysNotice, messageContent));
		}
	}

	@Override
	public void onFailure(IMClientListener.LCC_ERR_TYPE errType, String errMsg) {
		// The error is not inspected. The player is always reset, on the main thread.
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
				emitter.onNext(true);
			}
		}).observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				resetPlayer();
			}
		});
	}

	@Override
	public void onUserOnlineNotify(String sessionId, String userId) {
		Log.d(logTag, "onUserOnlineNotify sessionId: " + sessionId + " userId: " + userId);
	}

	@Override
	public void onCallNotify(String firstName, String oppositeSex, String musicUrl, String anchorPhotoUrl, int callId) {
		Log.d(logTag, "onCallNotify callId: " + callId);
	}

	@Override
	public void onBroadcastReceived(String msgid, String content, String frommid, String fromMName, String msgTime) {
		Log.d(logTag, "onBroadcastReceived msgid: " + msgid);
	}

	@Override
	public void onInviteRecordsReceived(String userId, int count, String[] records) {
		Log.d(logTag, "onInviteRecordsReceived count: " + count);
	}

	@Override
	public void onScheduleCreateResult(boolean result, IMClientListener.LCC_ERR_TYPE errnum, String errmsg, String inviteId, IMMessageItem oneScheduleItem) {
		Log.d(logTag, "onScheduleCreateResult: " + result + " inviteId: " + inviteId);
	}

	@Override
	public void onScheduleRead(IMMessageItem item) {
		Log.d(logTag, "onScheduleRead: " + item);
	}

	@Override
	public void onLogout(boolean onMannual) {
		// A logout, manual or not, closes the open room and sends a leave request.
		closeRoom(true);
	}

	/** 设置约视频入口状态 */
	public void setScheduleInviteStatus(ScheduleInviteEnteranceStatus status) {
		// Read only when returnToFullRoom builds its intent, and kept across rooms.
		scheduleInviteStatus = status;
	}

	/**
	 * add does not check for duplicates. remove takes out one matching entry if present.
	 */
	public void addPlayerStatusListener(LivePlayerHelper.PlayerStatusListener listener) {
		playerStatusListeners.add(listener);
	}

	public void removePlayerStatusListener(LivePlayerHelper.PlayerStatusListener listener) {
		if (playerStatusListeners.contains(listener)) {
			playerStatusListeners.remove(listener);
		}
	}

	/**
	 * Emptied by clearRoomState, so each room's views must add their listener again.
	 */
	public void addMsgListListener(MsgListEventListener listener) {
		msgListListeners.add(listener);
	}

	public void removeMsgListListener(MsgListEventListener listener) {
		if (msgListListeners.contains(listener)) {
			msgListListeners.remove(listener);
		}
	}

	/**
	 * Not emptied on room close, so a listener stays registered until it is removed.
	 */
	public void addRoomCloseListener(RoomCloseEventListener listener) {
		roomCloseListeners.add(listener);
	}

	public void removeRoomCloseListener(RoomCloseEventListener listener) {
		if (roomCloseListeners.contains(listener)) {
			roomCloseListeners.remove(listener);
		}
	}

	/**
	 * Emptied on room close. Called on the main thread from onRoomInResult.
	 */
	public void addDisconnectListener(DisconnectEventListener listener) {
		disconnectListeners.add(listener);
	}

	public void removeDisconnectListener(DisconnectEventListener listener) {
		if (disconnectListeners.contains(listener)) {
			disconnectListeners.remove(listener);
		}
	}

	/**
	 * A new instance with both flags false is made for each room. isRtmpPushing decides how upload
	 * URLs are handled in updateRoomInfo and onRoomInResult.
	 */
	public class RoomState {
		public boolean isRtmpPushing;
		public boolean hasPrivilege;
	}

	/**
	 * ON only between enterRoom and clearRoomState.
	 */
	public enum LiveStatus {
		ON, OFF
	}

	/**
	 * Public entry for messages made outside this class. It goes through the same roomCore path as
	 * IM messages.
	 */
	public void addLiveMessage(IMMessageItem liveMessage) {
		addMessage(liveMessage);
	}

	/**
	 * onListCleared is also sent after in-place edits to list items, as a signal to redraw the
	 * list.
	 */
	public interface MsgListEventListener {
		void onMessageAdded(LiveRoomMsgListItem listItem);
		void onListCleared();
	}


	/**
	 * Gets the id of the room that was closed, after the shared player has been stopped.
	 */
	public interface RoomCloseEventListener {
		void onRoomClose(String roomId);
	}


	/**
	 * Reports the outcome of each room-in result, including re-entries after an IM relogin.
	 */
	public interface DisconnectEventListener {
		void onRoomInSuccess();
		void onRoomInFailed(IMAuthorityItem item);
	}

	// 约视频消息发送
	public void sendScheduleInvite(LSSendScheduleInviteItem scheduleInviteItem
			, int duration, int startTime, LSTimeZoneItem timeZone) {
		// The display text is the start time formatted as "MMM dd, HH:mm" with the item's
		// summer-time flag and zone value, followed by a space, the city code and "(GMT
		// <zoneValue>)". The message is sent to the open room's anchor, using its id and nickname.
		IMMessageItem messageItem = imRoomManager.sendScheduleInviteMessage(roomInItem.roomId
				, roomInItem.userId, roomInItem.nickName, scheduleInviteItem.scheduleId
				, startTime
				, TimeUtils.formatTime("MMM dd, HH:mm", scheduleInviteItem.isSummerTime, timeZone.zoneValue, startTime)
				+ " " + timeZone.cityCode + "(GMT " + timeZone.zoneValue + ")"
				, duration, scheduleInviteItem.sendTime);

		// A null return adds nothing to the list.
		if (messageItem != null) {
			//本地成功需要先展示
			addMessage(messageItem);
		}
	}
}
