/*
 * Runs a cam-share video call with one lady together with a text chat about that call. It reads
 * her id, name, photo URL and invite id from the launching intent, binds her remote stream and the
 * user's own camera to two SurfaceViews, and shows a MessageListView plus an input bar with voice,
 * photo, emotion and magic-icon panes. LiveChat callbacks are filtered by targetId and posted as
 * handler messages, which onHandleMessage applies to the message list. Flags for the keyboard, the
 * bottom area and the open pane decide how far the bottom area opens and how far the background
 * video shrinks. onCreate registers listeners, reads the extras and starts media, all of which use
 * views looked up in initLayout; onDestroy undoes this and saves which surface shows whom.
 */
package com.quatelin.dating.cam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.fa.FirebaseCamshareHelper;
import com.quatelin.baselibs.interfaces.IAppLogoutSuccessCallback;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.StringUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.keyboardLayout.KeyBoardManager;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout.OnResizeListener;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.livechat.EmotionAndMagicIconListener;
import com.quatelin.dating.livechat.LiveChatMessageHelper;
import com.quatelin.dating.livechat.MessageListView;
import com.quatelin.dating.livechat.RequestResult;
import com.quatelin.dating.livechat.dialog.CreditsPurchaseDialog;
import com.quatelin.dating.livechat.normalexp.change.ChatEmotionIconFragment;
import com.quatelin.dating.livechat.normalexp.change.ChatIconManager;
import com.quatelin.dating.livechat.normalexp.change.ChatMagicIconFragment;
import com.quatelin.dating.livechat.normalexp.hotstickers.HotStickersManager;
import com.quatelin.dating.livechat.normalexp.hotstickers.HotStickersView;
import com.quatelin.dating.livechat.picture.change.ChatPhotoSelectBaseFragment;
import com.quatelin.dating.livechat.picture.change.ChatPhotoSelectFragment;
import com.quatelin.dating.livechat.voice.ChatVoiceManager;
import com.quatelin.dating.livechat.voice.change.ChatVoiceRecordFragment;
import com.quatelin.dating.cam.LivechatMessageAdapter.ResendListener;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.livechat.ChatMessageListener;
import com.quatelin.livechat.ChatMessageListener2;
import com.quatelin.livechat.LCCamShareClient;
import com.quatelin.livechat.LCCamShareClient.CamShareClientErrorType;
import com.quatelin.livechat.LCCamShareClient.CamShareClientStatus;
import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMagicIconItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCSendMessageErrorItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatAttachmentListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatStreamListener;
import com.quatelin.livechat.LiveChatUserListener;
import com.quatelin.livechat.MessageSendListener;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.popEmotion.PopEmotionItem;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is itself the listener passed to each LiveChatManager2 register call in
 * registerLiveChatListeners, and onDestroy makes the matching unregister calls. The keyboard,
 * surface, message-list and click interfaces are wired to views in initLayout. Callbacks it does
 * not need are left with empty bodies.
 */
public class CamShareActivity2020 extends BaseFragmentActivity
		implements ChatMessageListener2, ChatMessageListener, MessageSendListener, LiveChatStreamListener,
		LiveChatAttachmentListener, LiveChatUserListener, ResendListener, OnResizeListener, LCCamShareClient.CamShareClientListener, SurfaceHolder.Callback, MessageListView.OnMessageListViewEventListener, EmotionAndMagicIconListener {

	/**
	 * Request codes checked in onActivityResult. Both send the picked file as a photo: this one
	 * reads the path from the "picturePath" extra, and the local-photo code reads it from
	 * "localFilePath".
	 */
	public final static int REQUEST_PICK_PHOTO = 1001;
	public final static int REQUEST_PICK_LOCAL_PHOTO = 1003;
	/**
	 * Keys for the four extras. startActivity always writes all four, and readIntentExtras
	 * finishes the screen when the target id or the invite id is empty.
	 */
	public final static String EXTRA_TARGET_ID = "targetId";
	public final static String EXTRA_TARGET_NAME = "targetName";
	public final static String EXTRA_TARGET_PHOTO_URL = "targetPhotoUrl";
	public final static String EXTRA_INVITE_ID = "inviteId";


	/**
	 * The four bottom panes that showPane can open. Each one maps to a lazily created fragment and
	 * to the tab view that selectTab highlights.
	 */
	private enum PaneType{
		RECORD_VOICE,
		SELECT_PHOTO,
		NORMAL_EXPRESSION,
		EMOTION_PAN
	}

	/***
	 * 消息更新
	 */
	private static final int MSG_UPDATE_MESSAGE = 1;
	/**
	 * 付费图片更新
	 */
	private static final int MSG_RESERVED = 2;
	/**
	 * 错误消息处理
	 */
	private static final int MSG_MESSAGE_ERROR = 3;
	/**
	 * 请求结果刷新
	 */
	private static final int MSG_ONMESSAGE_LOAD = 7;
	/**
	 * 接到视频列表消息
	 */
	private static final int MSG_VIDEO_PHOTO_LIST = 13;
	/**
	 * 接到视频下载消息
	 */
	private static final int MSG_VIDEO_DOWNLOAD_LIST = 14;

	/**
	 * 刷新消息列表
	 */
	private static final int MSG_REFRESH_MESSAGE_LIST = 100;

	private static final int MSG_CAMSHARE_STATUS = 102;
	/**
	 * 通话时长提醒
	 */
	private static final int MSG_SERVICE_TIME_NOTIFY = 103;


	/**
	 * Posted by onGetUserInfo with the callback's string in obj; the handler shows the credits
	 * purchase dialog with that text.
	 */
	private static final int MSG_USER_INFO = 113; //女士信息回调

	/**
	 * Input cap in characters. afterTextChanged trims text beyond it, and insertEmotionSpan
	 * refuses to insert when fewer than 8 characters are left.
	 */
	private static final int MAX_TEXT_LENGTH = 200;
	/**
	 * OnSoftPop only stores a keyboard height above this many dp, converted to pixels, so small
	 * insets such as suggestion bars are not taken for the keyboard.
	 */
	private static final int MIN_KEYBOARD_HEIGHT_DP = 200;

	private static final int ABNORMAL_DISCONNECT_QUITE = 10;


	/**
	 * 收到消息
	 */
	private static final int MSG_ONGLOBAL_MESSAGE = 0;

	private static final int RETRY_MAX_TIME = 3;


	private static final String TAG = CamShareActivity2020.class.getName();
	private FrameLayout errorBodyLayout;
	/**
	 * 女士头像/昵称展示区
	 */
	private View idleView;
	private TextView camExceptionText;
	/**
	 * showErrorState hides all four error layouts first and then shows at most one of them, chosen
	 * by the error type.
	 */
	private LinearLayout normalErrorLayout;
	private TextView normalErrorTitle;
	private TextView normalErrorDesc;
	private ButtonRaisedQN actionButton;
	private LinearLayout monthlyFeeLayout;
	private LinearLayout noCreditLayout;
	private ButtonRaisedQN monthlyFeeButton;
	private ButtonRaisedQN purchaseCreditsButton;
	private TextView creditText;
	// cam exception
	private LinearLayout camExceptionLayout;
	// cam exception
	private ButtonRaisedQN restartButton;
	// cam exception
	private TextView chatButton;
	/**
	 * Photo and name inside the idle view, filled by showErrorState. ladyNameView and ladyIdView
	 * below sit in the top bar and are filled by refreshMessageList.
	 */
	private SimpleDraweeView ladyPhotoView;
	private TextView ladyNameText;
	private MessageListView msgList;
	private TextView ladyNameView;
	private TextView ladyIdView;

	/**
	 * Shown by onVideoLoading and hidden again when her first picture arrives (onLadyPhotoReady)
	 * or when she goes offline.
	 */
	private SimpleDraweeView loadingImage;
	/**
	 * Overlays over the small window offering to turn the user's camera on or off; showTryChatTips
	 * and showLocalVideoOff only touch them while the surfaces are not swapped.
	 */
	private LinearLayout turnOnVideoLayout;
	private RelativeLayout turnOffVideoLayout;
	/**
	 * Overlay whose visibility follows operateVisible; showOperateAndTimer shows it and
	 * stopRefreshTimer hides it.
	 */
	private RelativeLayout operateLayout;
	private FrameLayout videoBgLayout;// 背景视频FrameLayout，宽度会变动

	/**
	 * 输入框
	 */
	private EditText messageInput;
	private ImageButton btnSend;

	/**
	 * 表情表情包布局
	 */
	private LinearLayout voicePanel;
	/**
	 * These panel layouts are the tab backgrounds that selectTab highlights, not the panes
	 * themselves; the panes are fragments placed in flPane.
	 */
	private LinearLayout selectPhotoPanel;
	private LinearLayout expressionPanel;
	private LinearLayout emotionPanel;

	/**
	 * 功能按钮
	 */
	private ImageButton btnVoice;
	private ImageButton btnSelectPhoto;
	private ImageButton btnExpression;
	private ImageButton btnEmotion;
	private ImageView btnShrink;
	private ImageView btnExchange;
	private ImageView btnEndChat;
	private ImageView btnBack;

	private HotStickersView hotStickers;

	/**
	 * 键盘高度监听布局
	 */
	private SoftKeyboardSizeWatchLayout keyboardLayout;

	/**
	 * fragment相关
	 */
	private FrameLayout bottomLayout;
	/**
	 * Created on first use in showPane and kept for the life of the activity. The voice fragment
	 * is also removed from the fragment manager by hideFragmentsAndRecord, so it is added again
	 * next time.
	 */
	private ChatMagicIconFragment magicIconFragment;
	private ChatEmotionIconFragment emotionIconFragment;
	private ChatPhotoSelectFragment photoSelectFragment;
	private ChatVoiceRecordFragment voiceRecordFragment;

	/**
	 * 表情发送广播
	 */
	private BroadcastReceiver mediaReceiver;

	/**
	 * surface
	 */
	private SurfaceView bgSurface;//背景显示
	private SurfaceView frontSurface;//小画面显示
	/**
	 * Its holder callback starts the local camera in surfaceCreated, and turnOnLocalVideo,
	 * turnOffLocalVideo and onDestroy pass this holder to the manager.
	 */
	private SurfaceView recordSurface;//本地摄像头录制

	/**
	 * Both timers are Disposables; the start methods do nothing while a timer is still live, so
	 * repeated calls never stack timers.
	 */
	private Disposable refreshTimer;
	private Disposable hideTimer;
	/**
	 * Spans touched by an edit, collected in beforeTextChanged and removed together with their
	 * text in afterTextChanged; access is synchronized on the list.
	 */
	private ArrayList<ImageSpan> imageSpans = new ArrayList<ImageSpan>();
	private boolean operateVisible = false; //是否显示Operate状态面板
	/**
	 * inVoiceOrPanelMode means a pane was chosen, so closing the keyboard must keep the bottom
	 * area open. panelShown tracks whether the bottom area is open at all, with the keyboard or
	 * with a pane.
	 */
	private boolean inVoiceOrPanelMode = false; //语音或者面板展开状态
	private boolean softKeyboardShown = false;//软键盘状态，true为打开
	private boolean panelShown = false;//语音或面板是否展开

	//Surface数据
	private int videoBgMinHeight; //底层布局缩小后高度
	/**
	 * videoBgHeight and videoBgWidth are measured in showOperatePanel before the area shrinks, so
	 * refreshSurfaceLayout(true) can restore the full size later.
	 */
	private int videoBgHeight; //底层布局最大高度
	private int videoBgWidth; //底层布局宽度
	/**
	 * Both start at 0, so the first bind in initMedia passes 0 by 0 until a resize or a swap
	 * measures the layout.
	 */
	private int surfaceHeight = 0; //surface高度(打开小窗之类操作时改变)
	private int surfaceWidth = 0; //surface宽度(打开小窗之类操作时改变)

	/**
	 * 邀请相关
	 */
	private String targetId; //女士ID
	private String targetName; //女士昵称
	private String targetPhotoUrl; //女士头像地址
	private String inviteId; //邀请id

	/**
	 * livechat对应manager
	 */
	private ContactManager2 contactManager;
	private LiveChatManager2 liveChatManager;

	/**
	 * 右上角两张小图切换相关(true->女士画面在小窗，本地画面在背景)
	 */
	private boolean surfacesSwapped = false;

	/**
	 * Read from the manager in initMedia and flipped by turnOnLocalVideo and turnOffLocalVideo;
	 * swapSurfaces uses it to decide whether the background shows the user's camera or stays
	 * invisible.
	 */
	private boolean localVideoOn = true; //本地是否开摄像头(false->本地摄像头已关闭，true-> 本地摄像头已开启)

	/**
	 * Zero means no call has been timed yet; initMedia sets it once and the reminder handler
	 * subtracts it from the current epoch seconds.
	 */
	private int callStartSeconds = 0; // 通话开始时间戳

	/**
	 * Set by onFront and consumed once by the next onResume, which then restarts media.
	 */
	private boolean resumeFromFront = false; //onResume是否由切换前后台触发

	private View selectedTab;
	private MaterialDialogAlert billingDialog;
	/**
	 * Starts from the saved value, raised to the min_keyboard_height dimension when smaller, and
	 * updated by OnSoftPop. showOperatePanel sizes bottomLayout to it, so a pane takes the same
	 * space as the keyboard.
	 */
	private int keyboardHeight; // 键盘高度

	private void startRefreshTimer(){
		if(null!=refreshTimer && !refreshTimer.isDisposed()){
			return;
		}
		// Ticks every 10 seconds on the main thread. On the first tick with a known target it asks
		// the manager for the cam-share status and calls stopRefreshTimer, which also hides the
		// operate overlay, so in effect the overlay goes away about ten seconds after it is shown.
		refreshTimer = Flowable
				.interval(10, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(@NonNull Long aLong) throws Exception {
						if(!TextUtils.isEmpty(targetId)){
							LiveChatManager2.getInstance().checkCamShareStatus(targetId);
							stopRefreshTimer();
						}
					}
				});
	}

	/**
	 * 三秒消失浮层
	 */
	private void startHideTimer(){
		if(null!=hideTimer && !hideTimer.isDisposed()){
			return;
		}
		// The first tick, 3 seconds later, calls hideOverlayViews, which disposes this timer, so
		// the overlays are hidden once rather than every 3 seconds.
		hideTimer = Flowable
				.interval(3, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(@NonNull Long aLong) throws Exception {
						hideOverlayViews();
					}
				});
	}

	private void stopHideTimer(){
		if(null!=hideTimer && !hideTimer.isDisposed()){
			hideTimer.dispose();
		}
	}

	/**
	 * 结束通话并关闭页面
	 */
	private void endCallAndFinish(){
		// Shared by the back button and by the chat button; the latter then launches the normal
		// chat for the same lady.
		liveChatManager.endCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternExceptionEndButton);
		//关闭键盘
		hideSoftKeyboardFor(messageInput,true);
		//结束页面
		finish();
	}

	//隐藏操作面板
	private void hideOperatePanel() {
		// Undoes showOperatePanel. The panelShown guard makes repeated calls harmless. Restoring
		// ADJUST_RESIZE lets the next keyboard resize the window again, and
		// refreshSurfaceLayout(true) brings back the saved full-size video.
		if (panelShown) {
			panelShown = false;
			refreshSurfaceLayout(true);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
			linearParams.height = 0;
			bottomLayout.setLayoutParams(linearParams);
			bottomLayout.setVisibility(View.GONE);

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			hotStickers.show();
		}
	}

	//打开操作面板
	private void showOperatePanel(){
		// Measures the video area before it shrinks so it can be restored later. bottomLayout gets
		// the keyboard height, and the window switches to ADJUST_PAN with the keyboard hidden by
		// default, so the reserved space, not a window resize, makes room for the keyboard or a
		// pane. The video is then fitted into the smaller space.
		if (!panelShown) {
			panelShown = true;
			videoBgHeight = videoBgLayout.getHeight();
			videoBgWidth = videoBgLayout.getWidth();
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
			linearParams.height = keyboardHeight;
			bottomLayout.setLayoutParams(linearParams);
			bottomLayout.setVisibility(View.VISIBLE);

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			refreshSurfaceLayout(false);
			hotStickers.hide();
		}
	}

	private void stopRefreshTimer() {
		// Hiding the operate overlay belongs here because the timer's only job is to time that
		// overlay; onVideoAreaClick uses this method to hide it at once.
		if(operateVisible){
			operateVisible = false;
			operateLayout.setVisibility(View.GONE);
		}
		if(null!=refreshTimer && !refreshTimer.isDisposed()){
			refreshTimer.dispose();
		}
	}

 
	/**
	 * Starts the credit purchase flow, then switches the error area to the cam-exception layout
	 * with a retry hint that includes her name. The chat button is hidden because this state only
	 * offers a restart.
	 */
	private void showBuyCreditPrompt() {
		QnModule.getInstance().buyCredit(this, BuyCreditHelper.getOrderParam(BuyCreditHelper.OrderType.AddCredit), "", "");
		normalErrorLayout.setVisibility(View.GONE);
		monthlyFeeLayout.setVisibility(View.GONE);
		noCreditLayout.setVisibility(View.GONE);
		camExceptionLayout.setVisibility(View.VISIBLE);
		camExceptionText
				.setText(String.format(
						getString(R.string.camshare_nomoney_retry_tips),
						targetName
				));
		chatButton.setVisibility(View.GONE);
	}

	private void hideLoadingImage(){
		loadingImage.setVisibility(View.GONE);
	}

	/**
	 * Puts the screen into the call-ended state: keyboard closed, her photo and name shown,
	 * camera-off overlay. All four error layouts are then reset, so a null type leaves only the
	 * idle view.
	 */
	private void showErrorState(CamShareClientErrorType errType) {
		//关闭键盘
		hideSoftKeyboardFor(messageInput,true);

		//显示女士信息(女士头像/昵称)
		idleView.setVisibility(View.VISIBLE);

		//显示摄像头关闭状态
		showLocalVideoOff();

		//女士头像加载
		LadyDetail ladyDetail = LadyManager.getInstance().getLadyDetail(targetId);
		if(null != ladyDetail){
			String photoUrl = ladyDetail.photoURL;
			int dimens = getResources().getDimensionPixelSize(R.dimen.dimen_size_120dp);
			FrescoLoadUtil.loadUrl(activity,ladyPhotoView,photoUrl,dimens,R.drawable.female_default_profile_photo_40dp,true);
		}

		//女士昵称
		ladyNameText.setText(targetName);

		normalErrorLayout.setVisibility(View.GONE);
		monthlyFeeLayout.setVisibility(View.GONE);
		noCreditLayout.setVisibility(View.GONE);
		camExceptionLayout.setVisibility(View.GONE);
		if(null == errType){
			return;
		}
		// Network, target, normal and service errors share one disconnect text with a chat button.
		// A background timeout shows a text with her name instead, and a lack of money shows the
		// credit layout.
		switch (errType) {
			case CamshareNetworkException:
			case CamshareTargetException:
			case NORMAL:
			case CamshareServiceException:
				camExceptionLayout.setVisibility(View.VISIBLE);
				camExceptionText
						.setText(getString(R.string.camshare_disconnect_exception_desc));
				chatButton.setVisibility(View.VISIBLE);
				break;
			case CamshareNoEnoughMoney:
				//显示没有点数布局
				noCreditLayout.setVisibility(View.VISIBLE);
				purchaseCreditsButton.setButtonTitle(getString(R.string.emf_purshase_credits));
				purchaseCreditsButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showBuyCreditPrompt();
					}
				});
				// The balance arrives asynchronously and is written with
				// StringUtil.doubleNoScientificNotation, so a value such as 1.0E7 shows in plain
				// digits.
				loadCreditCount(new Consumer<OtherGetCountItem>() {
					@Override
					public void accept(OtherGetCountItem otherGetCountItem) throws Exception {
						//更新当前点数
						creditText.setText(StringUtil.doubleNoScientificNotation(otherGetCountItem.money));
					}
				});
				break;
			case CamshareInBackgroudOvertime: //后台超时
				camExceptionLayout.setVisibility(View.VISIBLE);
				camExceptionText
						.setText(
								getString(
										R.string.camshare_service_exception_title,
										targetName
								));
				chatButton.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Each extra is read only when present, so a missing name or photo URL leaves its field null;
	 * msgList gets the name as soon as it is known.
	 */
	private void readIntentExtras(){
		Bundle extras = getIntent().getExtras();
		if(null != extras){
			if(extras.containsKey(EXTRA_TARGET_ID)){
				targetId = extras.getString(EXTRA_TARGET_ID);
			}

			if(extras.containsKey(EXTRA_TARGET_NAME)){
				targetName = extras.getString(EXTRA_TARGET_NAME);
				// Her rows start with her name.
				msgList.setTargetName(targetName);
			}

			if(extras.containsKey(EXTRA_TARGET_PHOTO_URL)){
				targetPhotoUrl = extras.getString(EXTRA_TARGET_PHOTO_URL);
			}

			if(extras.containsKey(EXTRA_INVITE_ID)){
				inviteId = extras.getString(EXTRA_INVITE_ID);
			}
		}

		// The contact manager is fetched before the check because onResume and onDestroy write its
		// womanId even when this screen is finishing.
		contactManager = ContactManager2.getInstance();
		if(TextUtils.isEmpty(targetId) || TextUtils.isEmpty(inviteId)){
			finish();
		}else{
			// Marks this lady as the current chat target. onDestroy clears womanId and
			// onResume sets it again.
			contactManager.womanId = targetId;
			ChatIconManager.setLadyId(targetId);
			// Loads this invite's earlier messages into the list.
			refreshMessageList();
		}
	}

	/**
	 * Each register call here has a matching unregister call in onDestroy; a listener added here
	 * has to be removed there too, or the manager keeps calling a destroyed screen.
	 */
	private void registerLiveChatListeners(){
		liveChatManager.registerMessageListener(this);
		liveChatManager.registerEmotionListener(this);
		liveChatManager.registerPhotoListener(this);
		liveChatManager.registerUserListener(this);
		liveChatManager.registerVideoListener(this);
		liveChatManager.registerMagicIconListener(this);
		liveChatManager.registerCamShareListener(this);
	}

	private void initMedia(){
		Log.i("Kestrel","CamShareActivity2020.initMedia()");
		// The status is read before anything is bound, because it decides at the end whether video
		// is started or the error state is shown.
		CamShareClientStatus clientStatus = liveChatManager.getCamShareStatus(targetId);

		// 全屏显示女士画面
		SurfaceView bgSurface = this.bgSurface;
		SurfaceView frontSurface = this.frontSurface;
		// The locals are swapped rather than the fields, so her stream goes to the small front
		// surface when the user had put his own camera in the background, while the fields keep
		// naming the views themselves.
		surfacesSwapped = liveChatManager.isSurfaceSwapped(targetId);
		if (surfacesSwapped) {
			bgSurface = frontSurface;
			frontSurface = this.bgSurface;
		}
		liveChatManager.bindVideoSurface(targetId, bgSurface, surfaceWidth, surfaceHeight);

		// The user's own camera is bound at a fixed 120 by 90 dp, the size of the small window, to
		// whichever surface is not showing her.
		localVideoOn = liveChatManager.isLocalVideoOn();
		if (localVideoOn) {
			LoginParam loginParam = LoginManager.getInstance().getLoginParam();
			if (null != loginParam) {
				if (null != loginParam.item) {
					liveChatManager.bindVideoSurface(loginParam.item.manid, frontSurface,
							DensityUtil.dp2px(activity, 120),
							DensityUtil.dp2px(activity, 90));
				}
			}
		} else {
			showLocalVideoOff();
			// With the surfaces swapped the background would show the stopped local camera, so it
			// is hidden instead.
			if(surfacesSwapped) {
				this.bgSurface.setVisibility(View.INVISIBLE);
			}
		}

		// The swap button only appears when the manager allows exchanging video; otherwise the
		// camera-off overlay is shown.
		if (liveChatManager.canExchangeVideo()) {
			btnExchange.setVisibility(View.VISIBLE);
		} else {
			showLocalVideoOff();
		}

		// An error status shows the error screen without starting video; any other status starts
		// her video and, on the first start only, arms a reminder every ten minutes.
		if (clientStatus == CamShareClientStatus.CamshareError) {
			// 异常处理
			CamShareClientErrorType errType = liveChatManager.getCamShareErrorType(targetId);
			showErrorState(errType);
		} else {
			// 正常视频通话中
			liveChatManager.startCamShareVideo(targetId);
			// Epoch seconds marking the call start. MSG_SERVICE_TIME_NOTIFY subtracts this to
			// report elapsed minutes. It is kept when video is started again on resume.
			if (callStartSeconds == 0) {
				callStartSeconds = (int)(System.currentTimeMillis() / 1000);
				// The first reminder fires ten minutes later; the handler then posts the next one
				// itself.
				sendEmptyMessageDelayed(MSG_SERVICE_TIME_NOTIFY, 10 * 60 * 1000L);
			}
		}

	}

	private void registerEmotionReceiver(){
		// The receiver forwards picks made in the emotion panes: the emotion id comes from the
		// "emotion_id" extra and the magic icon id from "magicicon_id". It is unregistered in
		// onDestroy.
		mediaReceiver  = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				String action = arg1.getAction();
				if(action.equals("livechat.sendemotion")) //普通表情
				{
					String emotionId = arg1.getExtras().getString("emotion_id");
					sendEmotion(emotionId);

				}else if(action.equals("livechat.sendmagicicon")){ //魔法表情
					String magicIcon = arg1.getExtras().getString("magicicon_id");
					sendMagicIcon(magicIcon);
				}

			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("livechat.sendemotion");
		filter.addAction("livechat.sendmagicicon");

		BroadcastManager.registerReceiver(activity, mediaReceiver, filter);
	}

	/**
	 * Nothing happens when checkLogin fails. With a login, the screen opens only when the login
	 * item's premit flag is set and its camshare flag is not; otherwise a dialog with the
	 * risk-control notice is shown.
	 */
	public static void startActivity(Context context,String targetId,String targetName, String targetPhotoUrl,String inviteId){
		if(LoginManager.getInstance().checkLogin(context)){
			LoginItem loginItem = LoginManager.getInstance().getLoginParam().item;
			if (loginItem.premit && !loginItem.camshare) {
				Intent intent = new Intent(context,CamShareActivity2020.class);
				intent.putExtra(EXTRA_TARGET_ID,targetId);
				intent.putExtra(EXTRA_TARGET_NAME,targetName);
				intent.putExtra(EXTRA_TARGET_PHOTO_URL,targetPhotoUrl);
				intent.putExtra(EXTRA_INVITE_ID,inviteId);

				//跳转到CAMSHARE界面
				context.startActivity(intent);
			} else {
				//风控提示
				MaterialDialogAlert alert = new MaterialDialogAlert(context);
				alert.setMessage(context.getString(R.string.common_risk_control_notify));
				alert.addButton(alert.createButton(context.getString(R.string.common_btn_ok),null));
				alert.show();
			}
		}
	}



	/**
	 * A tap on the video closes the keyboard if open and toggles the operate overlay; showing it
	 * also starts the timer that hides it again.
	 */
	private void onVideoAreaClick(){
		if(softKeyboardShown){
			hideSoftKeyboardFor(messageInput,true);
		}
		if(operateVisible){
			stopRefreshTimer();
		}else{
			showOperateAndTimer();
		}
	}

 
	/**
	 * Errors about other users are dropped. The error type travels as its ordinal inside a
	 * RequestResult, and the list updates the matching row on the handler side.
	 */
	public void onLiveChatMessageError(LiveChatErrType errType,
			String errno,
			String errmsg,
			LCMessageItem messageItem) 
	{
		if(null == messageItem){
			return;
		}
		LCUserItem userItem = messageItem.getUserItem();
		if(null == userItem){
			return;
		}

		if(null == userItem.userId || !userItem.userId.equals(targetId)){
			return;
		}

		RequestResult result = new RequestResult(errType.ordinal(), errno, errmsg, messageItem);
		sendChatEvent(result);
	}

	/**
	 * Same filter and packing as onLiveChatMessageError; both end in msgList.updateRequestResult
	 * through MSG_ONMESSAGE_LOAD.
	 */
	public void onLiveChatRequestResult(LiveChatErrType errType,
			String errno,
			String errmsg,
			LCMessageItem messageItem)
	{
		if(null == messageItem){
			return;
		}
		LCUserItem userItem = messageItem.getUserItem();
		if(null == userItem){
			return;
		}

		if(null == userItem.userId || !userItem.userId.equals(targetId)){
			return;
		}

		RequestResult result = new RequestResult(errType.ordinal(), errno, errmsg, messageItem);
		sendChatEvent(result);
	}

	//////////////////////////////////////////
	//        消息事件Send
	//////////////////////////////////////////
	private void sendOnMessageEvent(LCMessageItem msgItem){
		// Each send* helper packs its payload into a pooled Message; the matching case of
		// onHandleMessage applies it to the list, so the callbacks never change views themselves.
		Message msg = Message.obtain();
		msg.what = MSG_UPDATE_MESSAGE;
		msg.obj = msgItem;
		sendMessage(msg);
	}
	/**
	 * MSG_RESERVED carries a charged photo item that the handler passes to
	 * msgList.updatePhotoCharge.
	 */
	private void sendPhotoChargeEvent(LCMessageItem msgItem){
		Message msg = Message.obtain();
		msg.what = MSG_RESERVED;
		msg.obj = msgItem;
		sendMessage(msg);
	}

	/**
	 * Single-video results use MSG_VIDEO_DOWNLOAD_LIST, which the handler passes to
	 * updateVideoDownload.
	 */
	private void sendVideoListEvent(ArrayList<LCMessageItem> messageItems){
		Message msg = Message.obtain();
		msg.what = MSG_VIDEO_DOWNLOAD_LIST;
		msg.obj = messageItems;
		sendMessage(msg);
	}

	/**
	 * Batch video-photo results use MSG_VIDEO_PHOTO_LIST, which the handler passes to
	 * updateVideoPhoto.
	 */
	private void sendVideoListEventBatch(ArrayList<LCMessageItem> messageItems){
		Message msg = Message.obtain();
		msg.what = MSG_VIDEO_PHOTO_LIST;
		msg.obj = messageItems;
		sendMessage(msg);
	}

	private void sendRefreshEvent(){
		Message msg = Message.obtain();
		msg.what = MSG_REFRESH_MESSAGE_LIST;
		sendMessage(msg);
	}

	/**
	 * Each pane's fragment is created on first use and then reused. The magic-icon fragment gets
	 * its send-enabled flag from the input text at creation, because afterTextChanged only updates
	 * a fragment that already exists. Every case ends in enterPanelMode.
	 */
	private void showPane(PaneType menutype)
	{
		switch (menutype)
		{
			case RECORD_VOICE:
				if(voiceRecordFragment == null)
				{
					voiceRecordFragment = new ChatVoiceRecordFragment();
				}
				showFragment(voiceRecordFragment, ChatVoiceRecordFragment.class);
				selectTab(voicePanel);
				break;
			case SELECT_PHOTO:
				if(photoSelectFragment == null)
				{
					photoSelectFragment = new ChatPhotoSelectFragment();
				}
				showFragment(photoSelectFragment,ChatPhotoSelectFragment.class);
				selectTab(selectPhotoPanel);
				break;
			case NORMAL_EXPRESSION:
				if(emotionIconFragment == null)
				{
					emotionIconFragment = new ChatEmotionIconFragment();
				}
				showFragment(emotionIconFragment,ChatEmotionIconFragment.class);
				selectTab(expressionPanel);
				break;
			case EMOTION_PAN:
				if(magicIconFragment == null)
				{
					magicIconFragment = new ChatMagicIconFragment();
					magicIconFragment.setSendEnabledFlag(!TextUtils.isEmpty(messageInput.getText().toString()));
				}
				showFragment(magicIconFragment,ChatMagicIconFragment.class);
				selectTab(emotionPanel);
				break;
			default:
				break;
		}

		enterPanelMode();
	}


	/**
	 * This list is not filtered by target here; the handler only shows the no-money tips when one
	 * of the items belongs to her, but updates every item's row.
	 */
	@Override
	public void onGetMessageList(LiveChatErrType errType, ArrayList<LCMessageItem> arrMsgItem){
		sendErrorListEvent(errType, arrMsgItem);
	}

	/**
	 * Only acted on while the screen is resumed, so the purchase dialog is not opened for a screen
	 * in the background.
	 */
	@Override
	public void onGetUserInfo(LCUserItem lcUserItem, String s) {
		//女士信息
		if(lcUserItem.userId.equals(targetId) && isActivityResumed()){
			Message msg = Message.obtain();
			msg.what = MSG_USER_INFO;
			msg.obj = s;
			sendMessage(msg);
		}
	}

	@Override
	public void onRecvMessage(LCMessageItem messageItem) {
		// Incoming messages are matched on fromId, so only her messages reach this screen's list.
		if(messageItem.fromId.equals(targetId)){
			sendMessageEvent(messageItem);
		}
	}

	@Override
	public void onRecvMessageNotice(LCMessageItem messageItem) {
		if(messageItem.getUserItem().userId.equals(targetId)){
			sendMessageEvent(messageItem);
		}
	}

	//////////////////////////////////////////
	//                  Send消息
	//////////////////////////////////////////
	private void sendErrorListEvent(LiveChatErrType errType,ArrayList<LCMessageItem> arrMsgItem){
		// The error type travels as its ordinal in arg1 and the handler turns it back with
		// LiveChatErrType.values().
		Message msg = Message.obtain();
		msg.what = MSG_MESSAGE_ERROR;
		msg.arg1 = errType.ordinal();
		msg.obj = arrMsgItem;
		sendMessage(msg);
	}

	/**
	 * MSG_ONGLOBAL_MESSAGE ends in showMessageOrError, which appends the item and scrolls to the
	 * bottom.
	 */
	private void sendMessageEvent(LCMessageItem messageItem){
		Message msg = Message.obtain();
		msg.what = MSG_ONGLOBAL_MESSAGE;
		msg.obj = messageItem;
		sendMessage(msg);
	}

	private void sendChatEvent(RequestResult result){
		Message msg = Message.obtain();
		msg.what = MSG_ONMESSAGE_LOAD;
		msg.obj = result;
		sendMessage(msg);
	}

	private void refreshMessageList(){
		// Only this invite's cam-share messages are loaded. The list object is locked while it is
		// handed to the view, since the manager may change it from its own callbacks. The method
		// also shows the operate overlay and asks for hot stickers, so every refresh does both.
		ArrayList<LCMessageItem> msgItems = liveChatManager.getUserItem(targetId).getCamShareFilterMsglistByInviteId(inviteId);
		synchronized (msgItems) {
			msgList.setMessageList(msgItems);
		}
		ladyNameView.setText(targetName);
		ladyIdView.setText("(" + targetId + ")");
		showOperateAndTimer();
		HotStickersManager.getInstance().loadEmotions();
	}

	/**
	 * The failed item is removed before the new send, so the list does not hold both copies. Each
	 * type is sent again from the data kept in its item, voice in "aac" format, and the whole list
	 * is then reloaded instead of appending the result.
	 */
	private void resendMessage(LCMessageItem item){
		liveChatManager.removeMessage(item);
		switch (item.msgType) {
			case Text:
				liveChatManager.sendTextMessage(item.toId, item.getTextItem().message, LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE);
				break;
			case Emotion:
				liveChatManager.sendEmotion(item.toId, item.getEmotionItem().emotionId);
				break;
			case Photo:
				liveChatManager.sendPhoto(item.toId, item.getPhotoItem().srcFilePath);
				break;
			case Voice:
				liveChatManager.sendVoice(item.toId, item.getVoiceItem().filePath, "aac", item.getVoiceItem().timeLength);
				break;
			case MagicIcon:
				liveChatManager.sendMagicIcon(item.toId, item.getMagicIconItem().getMagicIconId());
				break;
			default:
				break;
		}
		refreshMessageList();
	}

	private void sendEmotion(String emotionId){
		// A null result from the manager makes showMessageOrError show the kicked-off dialog
		// instead of a row.
		showMessageOrError(liveChatManager.sendEmotion(targetId, emotionId));
	}

	/**
	 * Empty input only shakes the box. Newlines become two spaces, so "hi\nthere" is sent as "hi
	 * there", and the box is cleared after the send attempt.
	 */
	private void sendTextMessage(){
		String text = messageInput.getText().toString();
		if(text.length() < 1){
			shakeView(messageInput, true);
			return;
		}
		String message = text.replaceAll("\n", "  ");
		showMessageOrError(liveChatManager.sendTextMessage(targetId, message, LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE));
		messageInput.setText("");
	}

	/**
	 * Passing null clears the highlight; the previous tab is reset only when it differs from the
	 * new one, so selecting the same tab twice keeps it highlighted.
	 */
	private void selectTab(View tabSelected){
		if(tabSelected != null){
			tabSelected.setBackgroundResource(R.drawable.circle_angle_chat_tab_selected_bg);
		}
		if(selectedTab != null && selectedTab != tabSelected){
			selectedTab.setBackgroundResource(R.color.transparent_full);
		}
		selectedTab = tabSelected;
	}

	/**
	 * 根据面板展开/收起调整背景视频尺寸
	 */
	private void refreshSurfaceLayout(final boolean expand){
		videoBgLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				String manId = "";
				LoginParam loginParam = LoginManager.getInstance().getLoginParam();
				if(null != loginParam && null != loginParam.item){
					manId = loginParam.item.manid;
				}
				// Expanding reuses the size saved by showOperatePanel. Shrinking keeps the aspect
				// ratio: a 900 by 1600 area that drops to 800 high gives 900 * 800 / 1600 = 450
				// wide.
				if(expand){
					surfaceHeight = videoBgHeight;
					surfaceWidth = videoBgWidth;
					Log.i("Kestrel", "\u89c6\u9891\u5c55\u5f00 mSurfaceHeight: " + surfaceHeight);
				}else{
					videoBgMinHeight = videoBgLayout.getHeight();
					videoBgWidth = videoBgLayout.getWidth();
					Log.i("Kestrel", "\u89c6\u9891\u7f29\u5c0f mFlVideoBgMinHeight: " + videoBgMinHeight);
					surfaceHeight = videoBgMinHeight;
					surfaceWidth = videoBgWidth * videoBgMinHeight / videoBgHeight;
					Log.i("Kestrel", "\u89c6\u9891\u7f29\u5c0f mSurfaceHeight: " + surfaceHeight);
				}
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bgSurface.getLayoutParams();
				layoutParams.height = surfaceHeight;
				layoutParams.width = surfaceWidth;
				bgSurface.setLayoutParams(layoutParams);
				// The stream shown in the background is bound again at the new size: the user's
				// own camera when swapped, otherwise hers.
				if(surfacesSwapped){
					if(!TextUtils.isEmpty(manId)){
						liveChatManager.bindVideoSurface(manId, bgSurface, surfaceWidth, surfaceHeight);
					}
				}else{
					liveChatManager.bindVideoSurface(targetId, bgSurface, surfaceWidth, surfaceHeight);
				}
			}
		}, 100);
	}

	/**
	 * Used when minimizing is not possible. OK ends the call and closes the screen; cancel keeps
	 * the call. The dialog cannot be dismissed by tapping outside and is shown only while resumed.
	 */
	private void showInitialOpenAsk(){
		MaterialDialogAlert alert = new MaterialDialogAlert(activity);
		alert.setMessage(activity.getString(R.string.camshare_end_tips));
		alert.addButton(alert.createButton(activity.getString(R.string.common_btn_ok), new OnClickListener() {
			@Override
			public void onClick(View view) {
				liveChatManager.endCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternBackButton);
				finish();
			}
		}));
		alert.addButton(alert.createButton(activity.getString(R.string.common_btn_cancel), null));
		alert.setCancelable(false);
		if(isActivityResumed()){
			alert.show();
		}
	}

	/**
	 * Confirming ends the call, closes the keyboard and finishes; cancel does nothing.
	 */
	private void showEndChatDialog(){
		MaterialDialogAlert alert = new MaterialDialogAlert(this);
		alert.setMessage(getString(R.string.camshare_cam_end));
		alert.addButton(alert.createButton(getString(R.string.common_btn_yes), new OnClickListener() {
			@Override
			public void onClick(View view) {
				liveChatManager.endCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternEndButton);
				hideSoftKeyboardFor(messageInput,true);
				finish();
			}
		}));
		alert.addButton(alert.createButton(getString(R.string.common_btn_cancel), null));
		alert.show();
	}

	/**
	 * 通知视频进入后台
	 */
	private void stopVideoOnBack(){
		// The manager is told the call went to the background only while it is videoing,
		// connecting or in error; idle and other states are left alone.
		CamShareClientStatus status = liveChatManager.getCamShareStatus(targetId);
		if(status == CamShareClientStatus.Videoing
				|| status == CamShareClientStatus.Connecting
				|| status == CamShareClientStatus.CamshareError){
			liveChatManager.setCamShareInBackground(targetId, true);
		}
	}

	//////////////////////////////////////////
	//         messageListener处理
	//////////////////////////////////////////
	@Override
	public void onResendClick(final LCMessageItem item) {
		// Only items the user sent can be resent. A NoMoney error type or the specific errno opens
		// a dialog that offers buying credits or retrying; any other error offers retry or cancel.
		if(null != item){
			LCSendMessageErrorItem errorItem = item.sendErrorNo;
			if(item.sendType == LCMessageItem.SendType.Send){
				MaterialDialogAlert alert = new MaterialDialogAlert(activity);
				if( errorItem != null && (errorItem.errType == LiveChatErrType.NoMoney || (!TextUtils.isEmpty(errorItem.errno)) && errorItem.errno.equals("ERROR00003"))){
					//弹框提醒
					alert.setMessage(activity.getString(R.string.send_error_not_enough_money));
					alert.addButton(alert.createButton(activity.getString(R.string.common_buy_credits), new OnClickListener() {
						@Override
						public void onClick(View view) {
							QnModule.getInstance().buyCredit(activity, BuyCreditHelper.getOrderParam(BuyCreditHelper.OrderType.AddCredit), "", "");
						}
					}));
					alert.addButton(alert.createButton(activity.getString(R.string.common_btn_retry),new OnClickListener() {
						@Override
						public void onClick(View view) {
							resendMessage(item);
						}
					}));
					alert.show();
				}else{
					//其它错误
					alert.setMessage(activity.getString(R.string.send_error_text_normal));
					alert.addButton(alert.createButton(activity.getString(R.string.common_btn_retry),new OnClickListener() {
						@Override
						public void onClick(View view) {
							resendMessage(item);
						}
					}));
					alert.addButton(alert.createButton(activity.getString(R.string.common_btn_cancel), null));
					alert.show();
				}

			}
		}
	}

	@Override
	public void OnRecvEmotion(LCMessageItem messageItem) {
		// Emotions and magic icons from her are added to the list like any other incoming message.
		if(messageItem.fromId.equals(targetId)){
			sendMessageEvent(messageItem);
		}
	}

	@Override
	public void OnRecvMagicIcon(LCMessageItem messageItem) {
		if(messageItem.fromId.equals(targetId)){
			sendMessageEvent(messageItem);
		}
	}

	@Override
	public void OnSendEmotion(LiveChatErrType errtype, String errmsg, LCMessageItem messageItem) {
		if(null == messageItem){
			return;
		}
		LCUserItem userItem = messageItem.getUserItem();
		if(null == userItem){
			return;
		}

		if(null == userItem.userId || !userItem.userId.equals(targetId)){
			return;
		}

		RequestResult result = new RequestResult(errtype.ordinal(), null, errmsg, messageItem);
		sendChatEvent(result);
	}

	@Override
	public void OnSendMagicIcon(LiveChatErrType errtype, String errmsg, LCMessageItem messageItem) {
		if(null == messageItem){
			return;
		}
		LCUserItem userItem = messageItem.getUserItem();
		if(null == userItem){
			return;
		}

		if(null == userItem.userId || !userItem.userId.equals(targetId)){
			return;
		}

		RequestResult result = new RequestResult(errtype.ordinal(), null, errmsg, messageItem);
		sendChatEvent(result);
	}

	//////////////////////////////////////////
	//          OnResizeListener回调
	//////////////////////////////////////////
	@Override
	public void OnSoftClose() {
		// When a pane was chosen the keyboard closing is part of the switch to that pane, so the
		// bottom area stays open; otherwise it closes with the keyboard.
		Log.i("Kestrel", "OnSoftClose----mInputAreaStatus: ");
		softKeyboardShown = false;
		if (!inVoiceOrPanelMode) { // 在不需要显示底部表情Panel的情况下直接隐藏底部面板
			hideOperatePanel();
		}
	}

	@Override
	public void OnSoftPop(int keyboardHeight) {
		Log.i("Kestrel", "OnSoftPop:" + keyboardHeight);

		softKeyboardShown = true;

		// A new height is kept only when it is above the minimum and below half the screen. With a
		// 2000 px screen and density 3, 800 px is stored, while 500 px (below 600) and 1100 px
		// (above 1000) are ignored.
		if (this.keyboardHeight != keyboardHeight
				&& DensityUtil.dp2px(this, MIN_KEYBOARD_HEIGHT_DP) < keyboardHeight
				&& ((keyboardHeight < (DisplayUtil.getScreenHeight(activity) / 2)))) {
			this.keyboardHeight = keyboardHeight;
			// 保存键盘高度到配置文件
			KeyBoardManager.saveKeyboardHeight(activity, keyboardHeight);
		}
		// The bottom area opens at the stored height and the list scrolls so the newest message
		// stays visible above it.
		showOperatePanel();

		msgList.scrollToBottom(true);
	}

	@Override
	public void OnStartGetVideo(String userId, String videoId, String inviteId, String videoPath,
                                ArrayList<LCMessageItem> messageItems) {
		// Single video-download callbacks for her are posted only when they carry items.
		if(!TextUtils.isEmpty(userId) && userId.equals(targetId)) {
			if (null != messageItems && messageItems.size() > 0) {
				//接到视屏下载消息单条回调
				sendVideoListEvent(messageItems);
			}
		}
	}

	/**
	 * Lady messages arrive here as well and go through the same fromId filter.
	 */
	public void onRecvMessageFromLady(LCMessageItem messageItem) {
		if (null != messageItem && messageItem.fromId.equals(targetId)) {
			sendMessageEvent(messageItem);
		}
	}

	@Override
	public void onLadyOffline(String userId) {
		// Only the loading picture is removed here; the call state itself is left to the cam-share
		// callbacks.
		if(userId.equals(targetId)){
			//去掉loading
			hideLoadingImage();
		}
	}

	@Override
	public void onCamShareFailed(String userId, CamShareClientErrorType errorType) {
		Log.i("Kestrel","onCamShareClientFailed");

		// A failed call stops the ten-minute reminders before the error screen is shown.
		if(userId.equals(targetId)){
			removeHandlerMessage(MSG_SERVICE_TIME_NOTIFY);
			showErrorState(errorType);
		}
	}

	@Override
	public void onSendEmfMessage(LiveChatErrType errType, String errno, String errmsg, LCMessageItem lcMessageItem) {
		// Only successful sends of charged photos for her reach the list, as a photo-charge
		// update.
		if(errType == LiveChatErrType.Success && null != lcMessageItem) {
			if (null != lcMessageItem.getPhotoItem() && lcMessageItem.getPhotoItem().charge) {
				LCUserItem userItem = lcMessageItem.getUserItem();
				if (null == userItem) {
					return;
				}
				if (null != userItem.userId && userItem.userId.equals(targetId)) {
					sendPhotoChargeEvent(lcMessageItem);
				}
			}
		}
	}

	@Override
	public void onSendGiftMessage(boolean isSuccess, String errno, String errmsg, final LCMessageItem lcMessageItem) {
		// Successful gift sends for her update the existing row through MSG_UPDATE_MESSAGE.
		if(isSuccess && null != lcMessageItem){
			LCUserItem userItem = lcMessageItem.getUserItem();
			if(null == userItem){
				return;
			}
			if(null != userItem.userId && userItem.userId.equals(targetId)){
				sendOnMessageEvent(lcMessageItem);
			}
		}
	}

	@Override
	public void initLayout() {
		// The window is fullscreen and starts in ADJUST_RESIZE; showOperatePanel and
		// hideOperatePanel later switch the soft-input mode as panes open and close.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_camshare_video_2020);
		// The root layout reports keyboard opening and closing, which drives OnSoftPop and
		// OnSoftClose.
		keyboardLayout = (SoftKeyboardSizeWatchLayout) findViewById(R.id.rlRoot);
		keyboardLayout.addOnResizeListener((OnResizeListener) this);
		// 消息滚动区域
		msgList = (MessageListView) findViewById(R.id.msgList);
		msgList.setOnTouchListener(msgListTouchListener);
		msgList.setOnMessageListViewEventListener(this);
		// 输入框
		messageInput = (EditText) findViewById(R.id.etMessage);
		btnSend = (ImageButton) findViewById(R.id.btnSend);
		// 表情布局
		voicePanel = (LinearLayout) findViewById(R.id.llVoiceBody);
		selectPhotoPanel = (LinearLayout) findViewById(R.id.llSelectPhoto);
		expressionPanel = (LinearLayout) findViewById(R.id.llExpression);
		emotionPanel = (LinearLayout) findViewById(R.id.llEmotion);
		// 功能按钮
		btnVoice = (ImageButton) findViewById(R.id.btnVoice);
		btnSelectPhoto = (ImageButton) findViewById(R.id.btnSelectPhoto);
		btnExpression = (ImageButton) findViewById(R.id.btnExpression);
		btnEmotion = (ImageButton) findViewById(R.id.btnEmotion);

		bottomLayout = (FrameLayout) findViewById(R.id.flBottom);

		videoBgLayout = (FrameLayout) findViewById(R.id.fl_videoBg);
		loadingImage = (SimpleDraweeView) findViewById(R.id.img_loading);
		recordSurface = (SurfaceView) findViewById(R.id.surfaceRecord);
		// The hidden record surface drives the local camera through its holder callbacks.
		recordSurface.getHolder().addCallback(this);
		bgSurface = (SurfaceView) findViewById(R.id.surfaceBg);
		turnOnVideoLayout = (LinearLayout) findViewById(R.id.ll_turn_on_video);
		turnOffVideoLayout = (RelativeLayout) findViewById(R.id.rl_turn_off_video);

		frontSurface = (SurfaceView) findViewById(R.id.surfaceFront);
		// The small window is drawn on top of the background surface with a transparent format, so
		// it stays visible over the full-size video.
		frontSurface.setZOrderOnTop(true);
		frontSurface.setZOrderMediaOverlay(true);
		SurfaceHolder holder = frontSurface.getHolder();
		holder.setFormat(PixelFormat.TRANSPARENT);
		// Taps on the small window reach onClick, which shows the turn-off-camera tip when the
		// surfaces are not swapped.
		frontSurface.setOnClickListener(this);

		operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);

		btnShrink = (ImageView) findViewById(R.id.btnStrink);
		btnExchange = (ImageView) findViewById(R.id.btnExchange);
		btnEndChat = (ImageView) findViewById(R.id.btnEndChat);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		ladyNameView = (TextView) findViewById(R.id.txt_lady_name);
		ladyIdView = (TextView) findViewById(R.id.txt_lady_id);
		idleView = findViewById(R.id.includeIdle);
		ladyPhotoView = (SimpleDraweeView) findViewById(R.id.ivPhoto);
		ladyNameText = (TextView) findViewById(R.id.tvName);

		errorBodyLayout = (FrameLayout) findViewById(R.id.flErrorBody);
		normalErrorLayout = (LinearLayout) findViewById(R.id.llNormalError);
		normalErrorTitle = (TextView) findViewById(R.id.tvNormalErrorTitle);
		normalErrorDesc = (TextView) findViewById(R.id.tvNormalErrorDesc);
		camExceptionText = (TextView) findViewById(R.id.tvCamExceptionDes);
		actionButton = (ButtonRaisedQN) findViewById(R.id.buttonAction);
		monthlyFeeLayout = (LinearLayout) findViewById(R.id.llMonthlyFee);
		monthlyFeeButton = (ButtonRaisedQN) findViewById(R.id.buttonMonthlyFee);
		noCreditLayout = (LinearLayout) findViewById(R.id.llNoCreditError);
		purchaseCreditsButton = (ButtonRaisedQN) findViewById(R.id.buttonPurchaseCredits);
		creditText = (TextView) findViewById(R.id.tvCredit);
		camExceptionLayout = (LinearLayout) findViewById(R.id.llCamException);
		restartButton = (ButtonRaisedQN) findViewById(R.id.buttonRestart);
		chatButton = (TextView) findViewById(R.id.buttonChat);
		TextViewUtil.formatUnderLineText(chatButton, chatButton.getText().toString());



		messageInput.addTextChangedListener(messageTextWatcher);
		messageInput.setOnTouchListener(messageInputTouchListener);
		messageInput.setOnEditorActionListener(editorActionListener);
		btnSend.setOnClickListener(this);
		btnVoice.setOnClickListener(this);
		btnSelectPhoto.setOnClickListener(this);
		btnExpression.setOnClickListener(this);
		btnEmotion.setOnClickListener(this);
		btnShrink.setOnClickListener(this);
		btnExchange.setOnClickListener(this);
		btnEndChat.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		monthlyFeeButton.setOnClickListener(this);
		restartButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);

		// The billing dialog is prepared once here with a single OK button.
		billingDialog = new MaterialDialogAlert(this);
		billingDialog.setTitle(getString(R.string.camshare_btn_billing));
		billingDialog.setMessage(getString(R.string.camshare_billing_tips));
		billingDialog.addButton(billingDialog.createButton(getString(R.string.common_btn_ok), null));

		// Both the background surface and its container toggle the overlay, so a tap anywhere on
		// the video works.
		bgSurface.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onVideoAreaClick();
			}
		});
		videoBgLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onVideoAreaClick();
			}
		});

		hotStickers = (HotStickersView) findViewById(R.id.fl_hot_stickers);
		// Picks from the hot-sticker bar are sent at once and reported to analytics with an event
		// id per action; closing only hides the bar.
		hotStickers.addListener(new HotStickersView.HotStickerOperaListener() {
			@Override
			public void onOtherEmotionSelected(String s) {
				sendEmotion(s);
				AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11138");
			}

			@Override
			public void onMagicIconSelected(String s) {
				sendMagicIcon(s);
				AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11138");
			}

			@Override
			public void onClose() {
				hotStickers.hide();
				AnalyticsManager.getInstance().sendEvent("livechat_window_interaction_tracking", "11139");
			}
		});
		// Sticker data arrives through this manager listener, which onDestroy removes.
		HotStickersManager.getInstance().addListener(hotStickersListener);

		// 读取键盘高度(不足最小键盘高度时使用最小键盘高度)
		keyboardHeight = KeyBoardManager.getKeyboardHeight(this);
		if (keyboardHeight < getResources().getDimensionPixelSize(R.dimen.min_keyboard_height)) {
			keyboardHeight = getResources().getDimensionPixelSize(R.dimen.min_keyboard_height);
		}
	}

	public void insertEmotionSpan(int res) {
		// Eight characters are reserved because a two-digit id gives "[img:12]", which is eight
		// characters long.
		if (MAX_TEXT_LENGTH - messageInput.getText().toString().length() < 8) {
			return;
		}
		int resId = 0;
		try {
			// The drawable is found by reflection on the field named "e" plus the id; a missing
			// field leaves resId at 0 and nothing is inserted.
			Field field = R.drawable.class.getDeclaredField("e" + res);
			resId = field.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resId != 0) {
			int drawableSize = getResources().getDimensionPixelSize(R.dimen.expre_drawable_size);

			Drawable drawable = getResources().getDrawable(resId);
			drawable.setBounds(0, 0, drawableSize, drawableSize);

			// The "[img:n]" text is what gets sent, while the image span only changes how it is
			// drawn in the box; it is inserted at the cursor.
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
			String expre = "[img:" + res + "]";
			SpannableString ss = new SpannableString(expre);
			ss.setSpan(span, 0, expre.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			messageInput.getEditableText().insert(messageInput.getSelectionStart(), ss);
		}
	}

	public void clickSend() {
		// Goes through the send button's click so the text is sent exactly as when the user taps
		// it.
		btnSend.performClick();
	}

	public void sendMagicIcon(String icon)
	{
		// A null result from the manager is turned into the kicked-off dialog by
		// showMessageOrError.
		LCMessageItem answer = liveChatManager.sendMagicIcon(targetId, icon);
		showMessageOrError(answer);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Runs on the main thread after the base class's own handling, so every view change from
		// the LiveChat callbacks happens here.
		super.onHandleMessage(msg);
		switch(msg.what){
			case MSG_ONGLOBAL_MESSAGE:
				LCMessageItem lcMessageItem = (LCMessageItem)msg.obj;
				showMessageOrError(lcMessageItem);
				break;
			case MSG_UPDATE_MESSAGE:
				LCMessageItem msgItem = (LCMessageItem) msg.obj;
				msgList.updateMessageItem(msgItem);
				break;
			case MSG_RESERVED:
				LCMessageItem lcMessageItem2 = (LCMessageItem)msg.obj;
				msgList.updatePhotoCharge(lcMessageItem2);
				break;
			//服务端错误消息处理
			case MSG_MESSAGE_ERROR:
				LiveChatErrType retErrType = LiveChatErrType.values()[msg.arg1];
				List<LCMessageItem> msgItems = (List<LCMessageItem>) msg.obj;
				// The no-money tips are shown only when one of the failed items belongs to her,
				// but every item's row gets the error result.
				if(retErrType == LiveChatErrType.NoMoney && containsUserMessage(msgItems, targetId)){
					//没钱处理
					showNoMoneyTips();
				}
				for(LCMessageItem errorMsgItem : msgItems){
					RequestResult errorResult = new RequestResult(msg.arg1, "", "", errorMsgItem);
					msgList.updateRequestResult(errorResult);
				}
				break;
			//获取到聊天返回事件处理
			case MSG_ONMESSAGE_LOAD:
				RequestResult result = (RequestResult)msg.obj;
				msgList.updateRequestResult(result);
				break;
			case MSG_REFRESH_MESSAGE_LIST:
				refreshMessageList();
				break;
			case MSG_SERVICE_TIME_NOTIFY:
				// For a call started at 1000 s, a reminder at 1600 s shows 600 / 60 = 10 minutes;
				// the next one is then posted ten minutes later.
				int time = (int)(System.currentTimeMillis() / 1000);
				int secondsNow = time - callStartSeconds;
				int minutes = secondsNow / 60;
				ToastUtil.showToast(CamShareActivity2020.this, String.format(getResources().getString(R.string.camshare_service_time_notify), String.valueOf(minutes)));
				sendEmptyMessageDelayed(MSG_SERVICE_TIME_NOTIFY, 10 * 60 * 1000L);
				break;
			case MSG_VIDEO_PHOTO_LIST:
				ArrayList<LCMessageItem> messageBatchDatas = (ArrayList<LCMessageItem>)msg.obj;
				msgList.updateVideoPhoto(messageBatchDatas);
				break;
			case MSG_VIDEO_DOWNLOAD_LIST:
				ArrayList<LCMessageItem> messageSingleDatas = (ArrayList<LCMessageItem>)msg.obj;
				msgList.updateVideoDownload(messageSingleDatas);
				break;
			case MSG_USER_INFO:
				String errMsg = (String) msg.obj;
				// The dialog uses the photo from the intent when there is one, else the cached
				// lady detail; with neither it is not shown.
				if(!TextUtils.isEmpty(targetPhotoUrl)){
					CreditsPurchaseDialog.showPurchaseDialog(activity, targetId, targetPhotoUrl, targetName, errMsg);
				}else{
					LadyDetail ladyDetail =  LadyManager.getInstance().getLadyDetail(targetId);
					if(null != ladyDetail){
						CreditsPurchaseDialog.showPurchaseDialog(activity, targetId, ladyDetail.photoURL, targetName, errMsg);
					}
				}
				break;
		}
	}



	public void sendPhoto(String photoUrl)
	{
		// Photo picks from onActivityResult come here; the manager sends the file at the given
		// path.
		LCMessageItem answer = liveChatManager.sendPhoto(targetId, photoUrl);
		showMessageOrError(answer);
	}

	public void sendVoice(String savePath, long recordTime)
	{
		// Recordings shorter than one time unit only show a toast. The length is cast to int for
		// the manager and the format is fixed to "aac".
		if(recordTime < 1){
			ToastUtil.showToast(this, R.string.livechat_record_voice_too_short);
			return;
		}
		LCMessageItem answer = liveChatManager.sendVoice(targetId, savePath, "aac", (int) recordTime);
		showMessageOrError(answer);
	}


	/**
	 * Hides both camera overlays and stops their 3-second timer, so a later timer tick has nothing
	 * to do.
	 */
	private void hideOverlayViews(){
		turnOnVideoLayout.setVisibility(View.GONE);
		turnOffVideoLayout.setVisibility(View.GONE);
		stopHideTimer();
	}

	private void showFragment(Fragment showFragment,Class<? extends Fragment> c){
		// The fragment is added to flPane only if none of its class is in the manager yet; in both
		// cases every other fragment is hidden and this one shown.
		Fragment typeFragment = FragmentUtils.findFragment(getSupportFragmentManager(), c);
		if(typeFragment == null)
		{
			FragmentUtils.addFragment(getSupportFragmentManager(), showFragment, R.id.flPane, true);
		}
		FragmentUtils.hideAllShowFragment(showFragment);
	}

	private void enterPanelMode(){
		// The flag is set before the keyboard is hidden, so the OnSoftClose that follows keeps the
		// bottom area open for the pane.
		inVoiceOrPanelMode = true;
		hideSoftKeyboardFor(messageInput,true);//隐藏键盘
		showOperatePanel();
		msgList.scrollToBottom(true);
	}

	private void showOperateAndTimer(){
		// Shows the overlay and starts its hide timer together; when it is already visible nothing
		// changes, so the timer is not restarted.
		if(!operateVisible){
			operateVisible = true;
			operateLayout.setVisibility(View.VISIBLE);
			startRefreshTimer();
		}
	}

	private void showTryChatTips(){
		// Only while her video is in the small window: the tip offers to turn the user's camera
		// off and hides itself after 3 seconds.
		if(!surfacesSwapped) {
			turnOnVideoLayout.setVisibility(View.GONE);
			turnOffVideoLayout.setVisibility(View.VISIBLE);
			turnOffVideoLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//关闭摄像头
					showLocalVideoOff();
					turnOffLocalVideo();
				}
			});
			startHideTimer();
		}
	}

	private void showLocalVideoOff(){
		// The turn-on overlay has no timer and stays until tapped; tapping hides the overlays and
		// starts the local camera.
		if(!surfacesSwapped){
			turnOnVideoLayout.setVisibility(View.VISIBLE);
			turnOnVideoLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					hideOverlayViews();
					//打开摄像头
					turnOnLocalVideo();
				}
			});
			turnOffVideoLayout.setVisibility(View.GONE);
			stopHideTimer();
		}
	}

	private void showLoadingImage(){
		loadingImage.setVisibility(View.VISIBLE);
		// The loading animation is a local drawable loaded through Fresco.
		FrescoLoadUtil.loadLocalUri(loadingImage,"res",String.valueOf(R.drawable.cam_loading));
	}

	private void turnOnLocalVideo(){
		// The flag and the manager setting are updated before the camera is restarted on the
		// record surface.
		localVideoOn = true;
		liveChatManager.setLocalVideoEnabled(true);
		liveChatManager.startLocalVideo(recordSurface.getHolder());
	}

	//点击最小化
	private void onStrinkClick(){
		// On MIUI without the float-window permission, and with the call not in error, the user is
		// asked to end the call instead; otherwise the app asks for the float-window permission
		// and the screen closes.
		CamShareClientStatus status = liveChatManager.getCamShareStatus(targetId);
		if(CompatUtil.IsMIUI() && !CompatUtil.isMiuiFloatWindowOpAllowed(this)
				&& status != CamShareClientStatus.CamshareError){
			showInitialOpenAsk();
		}else{
			//唤起悬浮窗播放视频
			requestFloatWindowPermission();
		}
	}

	private void swapSurfaces(){
		// An empty man id skips binding the user's own camera but her stream is still moved.
		LoginParam param = LoginManager.getInstance().getLoginParam();
		String manId = "";
		if(null != param && null != param.item){
			manId = param.item.manid;
		}

		// Swapping back puts her video in the background at the measured size and the user's
		// camera in the 120 by 90 dp window. If the user's camera is off, the turn-on overlay
		// reappears.
		if(surfacesSwapped){
			//女士画面切回背景
			surfacesSwapped = false;
			bgSurface.setVisibility(View.VISIBLE);
			liveChatManager.bindVideoSurface(targetId, bgSurface, surfaceWidth, surfaceHeight);
			if(!TextUtils.isEmpty(manId)) {
				liveChatManager.bindVideoSurface(manId, frontSurface,
						DensityUtil.dp2px(this, 120),
						DensityUtil.dp2px(this, 90));
			}
			if(localVideoOn){
				//双开状态
				hideOverlayViews();
			}else{
				showLocalVideoOff();
			}
		}else{
			//本地画面切到背景
			surfacesSwapped = true;
			// The user's camera takes the background, which stays invisible while the camera is
			// off so no frozen frame shows; her video moves to the small window.
			if(localVideoOn){
				bgSurface.setVisibility(View.VISIBLE);
			}else{
				bgSurface.setVisibility(View.INVISIBLE);
			}

			if(!TextUtils.isEmpty(manId)) {
				liveChatManager.bindVideoSurface(manId, bgSurface, surfaceWidth, surfaceHeight);
			}
			liveChatManager.bindVideoSurface(targetId, frontSurface,
					DensityUtil.dp2px(this, 120),
					DensityUtil.dp2px(this, 90));

			hideOverlayViews();
		}
	}

	/**
	 * 停止使用摄像头
	 */
	private void turnOffLocalVideo(){
		// The record holder is passed so the manager can stop using the surface the camera was
		// drawing to.
		localVideoOn = false;
		liveChatManager.setLocalVideoEnabled(false);
		liveChatManager.stopLocalVideo(recordSurface.getHolder());
	}


	/**
	 * 隐藏所有Fragment
	 */
	private void hideFragmentsAndRecord() {
		// The voice fragment is removed rather than only hidden, so an open recording does not
		// survive leaving the pane. commitAllowingStateLoss lets this run even after the state was
		// saved.
		FragmentUtils.hideFragments(getSupportFragmentManager());
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		if(voiceRecordFragment != null){
			trans.remove(voiceRecordFragment);
		}
		trans.commitAllowingStateLoss();
	}

	
	private void exitPanelMode() 
	{
		// Clearing the flag first lets hideOperatePanel close the bottom area; the tab highlight
		// is cleared last.
		inVoiceOrPanelMode = false;
		hideSoftKeyboardFor(messageInput,true);
		hideOperatePanel();
		//去除语音等fragment残留
		hideFragmentsAndRecord();
		//复位多功能按钮状态(表情表情包按钮重置)
		selectTab(null);
	}

	private boolean containsUserMessage(List<LCMessageItem> items, String userId){
		if(items != null && items.size() > 0){
			for(LCMessageItem item : items){
				// Items and user items may be null and are skipped; the first item whose user
				// matches ends the search.
				if(item != null && item.getUserItem()!=null && item.getUserItem().userId.equals(userId)){
					return true;
				}
			}
		}
		return false;
	}

	private void requestFloatWindowPermission(){
		// The screen finishes whatever the permission outcome is.
		new PermissionManager(activity, new PermissionManager.PermissionCallback() {
			@Override
			public void onFailure() {
				finish();
			}

			@Override
			public void onSuccessful() {
				finish();
			}
		}).requestFloatWindow();
	}

	private void loadCreditCount(Consumer<OtherGetCountItem> observerResult){
		Observable.create(new ObservableOnSubscribe<OtherGetCountItem>() {
			@Override
			public void subscribe(final ObservableEmitter<OtherGetCountItem> emitter) {
				// Only the first of the request's flags is true; a callback without an item emits
				// nothing, so the observer is not called and the credit text keeps its old value.
				RequestOperator.getInstance().GetCount(true, false, false, false, false, false, false, false,
						false, false, false, false, false, false, false, false, new OnOtherGetCountCallback() {
					@Override
					public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem item) {
						if (item != null) {
							emitter.onNext(item);
						}
					}
				});
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
	}

	//////////////////////////////////////////
	//         输入相关监听
	//////////////////////////////////////////
	private TextWatcher messageTextWatcher = new TextWatcher() {
		private int lastLength = 0;
		private int cursorPosition = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Holds the text length right after the change, which afterTextChanged compares with
			// the cap.
			lastLength = messageInput.getText().toString().length();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Only edits that remove or replace characters can break a span; every span
			// overlapping the removed range is collected.
			if (count > 0) {
				int end = start + count;
				Editable edit = messageInput.getEditableText();
				for (ImageSpan span : edit.getSpans(start, end,
						ImageSpan.class)) {
					int spanStart = edit.getSpanStart(span);
					int spanEnd = edit.getSpanEnd(span);
					if (spanStart < end && spanEnd > start) {
						synchronized (imageSpans) {
							imageSpans.add(span);
						}
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			Editable edit = messageInput.getEditableText();
			synchronized (imageSpans) {
				for (ImageSpan span : imageSpans) {
					// Any span whose text was partly deleted loses the rest too. Deleting the "]"
					// of "[img:12]" leaves "[img:12" still under the span, and that text is
					// removed here, so an emotion disappears as one unit.
					int spanStart = edit.getSpanStart(span);
					int spanEnd = edit.getSpanEnd(span);
					edit.removeSpan(span);
					if (spanStart != spanEnd) {
						edit.delete(spanStart, spanEnd);
					}
				}
				imageSpans.clear();
			}

			// Trims anything past 200 characters up to the cursor. For example, pasting 5
			// characters at the end of 198 gives 203, and 200..203 is deleted. The characters
			// removed are those just before the cursor.
			if (lastLength > MAX_TEXT_LENGTH) {
				cursorPosition = messageInput.getSelectionEnd();
				int excess = s.length() - MAX_TEXT_LENGTH;
				if (excess > 0) {
					int from = Math.max(0, cursorPosition - excess);
					s.delete(from, from + excess);
				}
			}

			// The magic-icon pane's send option follows whether the box holds any text.
			if (magicIconFragment != null) {
				String msg = messageInput.getText().toString();
				magicIconFragment.setSendEnabled(!TextUtils.isEmpty(msg));
			}
		}
	};
	private OnTouchListener messageInputTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//点击输入框时复位按钮状态并弹出键盘
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Touching the box with the keyboard closed clears any tab, opens the bottom area
				// at keyboard height and then the keyboard. Returning false lets the EditText
				// still place the cursor.
				if(!softKeyboardShown) {
					selectTab(null);
					btnExpression.setTag("false");
					showOperatePanel();

					showSoftKeyboard(messageInput);
				}
			}

			return false;
		}
	};
	private OnTouchListener msgListTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Lifting a finger on the message list closes any pane and the keyboard.
			if(event.getAction() == MotionEvent.ACTION_UP){
				exitPanelMode();
			}
			return false;
		}
	};

	/**
	 * 第三方输入法发送
	 */
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			//第三方输入法兼容
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				sendTextMessage();
			}
			return true;
		}
	};


	HotStickersManager.OnStickersListener hotStickersListener = new HotStickersManager.OnStickersListener() {
		@Override
		public void onStickersUpdated(List<PopEmotionItem> list) {
			// The bar is shown only when ListUtils.isList accepts the new list, otherwise hidden.
			hotStickers.setData(list);
			if(ListUtils.isList(list)){
				hotStickers.show();
			}else{
				hotStickers.hide();
			}
		}
	};


	///////////////////////////////////////////////////
	//            表情发送部分
	///////////////////////////////////////////////////

	@Override
	public void onSendMessageResult(LiveChatErrType statusCode, String s, LCMessageItem messageItem) {
		// Results for other users are dropped; the status travels as its ordinal with the message
		// text and no errno.
		if(null == messageItem){
			return;
		}
		LCUserItem userItem = messageItem.getUserItem();
		if(null == userItem){
			return;
		}

		if(null == userItem.userId || !userItem.userId.equals(targetId)){
			return;
		}

		RequestResult result = new RequestResult(statusCode.ordinal(), null, s, messageItem);
		sendChatEvent(result);
	}

	public boolean onSendMessageTrace(LCMessageItem messageItem) {
		// Returning true for every item.
		return true;
	}

	public void onMessageSent(LCMessageItem messageItem) {
		// Sent items are matched on fromId against her id before they reach the list.
		if(messageItem.fromId.equals(targetId)){
			sendMessageEvent(messageItem);
		}
	}

	@Override
	public void onNoMoneyPrompt(LCMessageItem item) {
		// The dialog text depends on the message type; the photo falls back from the intent URL to
		// the cached lady detail, and with neither no dialog is shown.
		LiveChatMessageHelper.NoMoneyFunctionType tips = LiveChatMessageHelper.toNoMoneyFunctionType(item.msgType);
		String msg = LiveChatMessageHelper.getNoMoneyMessage(activity, tips);
		if(!TextUtils.isEmpty(targetPhotoUrl)){
			CreditsPurchaseDialog.showPurchaseDialog(activity, targetId, targetPhotoUrl, targetName, msg);
		}else{
			LadyDetail ladyDetail =  LadyManager.getInstance().getLadyDetail(targetId);
			if(null != ladyDetail){
				CreditsPurchaseDialog.showPurchaseDialog(activity, targetId, ladyDetail.photoURL, targetName, msg);
			}
		}
	}

	@Override
	public void onMessageStatus(LCMessageItem item) {
		// Status changes for her items go through the same append path as new messages.
		if(null != item && item.fromId.equals(targetId)){
			sendMessageEvent(item);
		}
	}

	@Override
	public void onMessageUpdated(LCMessageItem messageItem) {
		if(messageItem.fromId.equals(targetId)){
			sendMessageEvent(messageItem);
		}
	}

	@Override
	public void OnGetVideoPhoto(LiveChatErrType statusCode, String errno, String errmsg,
                                   String userId, String inviteId, String videoId,
                                   RequestJniLiveChat.VideoPhotoType videoType,
                                   String path, ArrayList<LCMessageItem> batchDatas) {
		if(statusCode == LiveChatErrType.Success) {
			if (!TextUtils.isEmpty(userId) && userId.equals(targetId)) {
				if (null != batchDatas && batchDatas.size() > 0) {
					//走batch方法
					sendVideoListEventBatch(batchDatas);
				}
			}
		}
	}

	@Override
	public void onOtherEvent(String userId) {
		// Any other event for her reloads the whole list on the handler side.
		if(targetId.equals(userId)){
			sendRefreshEvent();
		}
	}

	/**
	 * Her video has its first picture: the loading picture goes.
	 */
	@Override
	public void onLadyPhotoReady(String userId) {
		// Once her first frame arrives the loading picture is hidden.
		if(targetId.equals(userId)){
			hideLoadingImage();
		}
	}

	@Override
	public void onSendTextMessage(LiveChatErrType errType, String errmsg, String messageId, LCMessageItem messageItem) {
		// Text and voice results share the RequestResult path of onSendMessageResult.
		onSendMessageResult(errType, errmsg, messageItem);
	}

	@Override
	public void onSendVoice(LiveChatErrType errType, String errno, String errmsg, LCMessageItem item) {
		onSendMessageResult(errType, errmsg, item);
	}

	@Override
	public void onGetVoice(LiveChatErrType errType, String errmsg, LCMessageItem item) {
		// Voice downloads for her update the existing row rather than adding one.
		if(null != item && targetId.equals(item.fromId)){
			sendOnMessageEvent(item);
		}
	}

	@Override
	public void onRecvVoice(LCMessageItem item) {
		// Received voice and video messages reuse onRecvMessage and its fromId filter.
		onRecvMessage(item);
	}

	@Override
	public void OnRecvVideo(LCMessageItem item) {
		onRecvMessage(item);
	}

	@Override
	public void OnVideoFee(boolean isSuccess, String errno, String errmsg, LCMessageItem item) {
		// Video fee results for her update the existing row.
		if(null != item && targetId.equals(item.fromId)){
			sendOnMessageEvent(item);
		}
	}

	@Override
	public void OnRecvEditMsg(String s) {

	}

	@Override
	public void OnGetVideo(LiveChatErrType statusCode, String userId, String videoId, String inviteId, String path,
                                      ArrayList<LCMessageItem> batchDatas) {
		if(!TextUtils.isEmpty(userId) && userId.equals(targetId)) {
			if (null != batchDatas && batchDatas.size() > 0) {
				// The download status is written into each item's video item before the batch is
				// posted, so the list can show it per row.
				for(LCMessageItem item:batchDatas){
					item.getVideoItem().downloadErrType = statusCode;
				}
				sendVideoListEvent(batchDatas);
			}
		}
	}

	@Override
	public void OnGetEmotion3gp(boolean bFlag, LCEmotionItem item) {

	}

	@Override
	public void OnGetEmotionPlayImage(boolean bFlag, LCEmotionItem item) {

	}

	@Override
	public void OnGetMagicIconThumbImage(boolean bFlag, LCMagicIconItem item) {

	}

	@Override
	public void OnGetMagicIconSrcImage(boolean bFlag, LCMagicIconItem item) {

	}

	@Override
	public void OnGetEmotionImage(boolean bFlag, LCEmotionItem item) {

	}

	@Override
	public void OnGetEmotionConfig(boolean bFlag, String errno, String errmsg, OtherEmotionConfigItem item) {

	}

	@Override
	public void OnGetMagicIconConfig(boolean bFlag, String errno, String errmsg, MagicIconConfig item) {

	}

	@Override
	public void onCamShareInviteStart(String s) {

	}

	@Override
	public void onCamShareInviteFinish(boolean isSuccess, boolean isFreeCall, CamShareClientErrorType errType,
                                       String targetUserId, String inviteId) {

	}

	public void onSendItemResult(boolean b, String errno, String errmsg, LCMessageItem msgItem) {
	}

	public void onRecvEditMsgNotice(LiveChatErrType errno, String errmsg, LCMessageItem msgItem) {

	}

	public void onVideoLoading(String userId) {
		// Shows the loading picture while her video is loading.
		if(userId.equals(targetId)){
			showLoadingImage();
		}
	}

	@Override
	public void onStreamMediaConnected(String userId) {
		Log.i("Kestrel","onStreamMediaConnected");
	}

	@Override
	public void onStreamMediaReconnect(String userId) {
		Log.i("Kestrel","onStreamMediaReconnect");
	}

	////////////////////////////
	//      SurfaceHolder回调处理
	////////////////////////////
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//初始化首张画面
		liveChatManager.startLocalVideo(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public View showMessageOrError(LCMessageItem msgBean) {
		// A non-null item is appended, the list is scrolled down and the new row view returned. A
		// null item is taken as the session being dropped: the dialog offers to log out and reopen
		// the home screen asking for login, and null is returned.
		if (msgBean != null) {
			View view = msgList.addMessageItem(msgBean);
			msgList.scrollToBottom(true);
			return view;
		}
		MaterialDialogAlert alert = new MaterialDialogAlert(this);
		alert.setMessage(getString(R.string.livechat_kickoff_by_sever_update));
		alert.addButton(alert.createButton(getString(R.string.login), new OnClickListener() {
			@Override
			public void onClick(View view) {
				LoginManager.getInstance().logout(false, true, new IAppLogoutSuccessCallback() {
					@Override
					public void onAppLogoutSuccess() {
						Intent intent = new Intent(CamShareActivity2020.this, HomeActivity.class);
						intent.putExtra("needLogin", true);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						CamShareActivity2020.this.startActivity(intent);
					}
				});
			}
		}));
		alert.addButton(alert.createButton(getString(R.string.common_btn_cancel), null));
		alert.show();
		return null;
	}

	///////////////////////////
	//      公共View点击方法
	///////////////////////////

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks for the buttons wired in initLayout arrive here after the base class's handling
		// and are told apart by view id.
		int id = v.getId();
		if(id == R.id.btnSend){
			sendTextMessage();
		}else if(id == R.id.btnVoice){
			showPane(PaneType.RECORD_VOICE);
		}else if(id == R.id.btnSelectPhoto){
			showPane(PaneType.SELECT_PHOTO);
		}else if(id == R.id.btnExpression){
			showPane(PaneType.NORMAL_EXPRESSION);
		}else if(id == R.id.btnEmotion){
			showPane(PaneType.EMOTION_PAN);
		}else if(id == R.id.btnStrink){ //缩小
			onStrinkClick();
		}else if(id == R.id.btnExchange){
			// The current size of the video area is measured right before the swap, because
			// swapSurfaces binds the background stream at this size.
			surfaceHeight = videoBgLayout.getHeight();
			surfaceWidth = videoBgLayout.getWidth();
			//交换大小画面
			swapSurfaces();
		}else if(id == R.id.btnEndChat){
			showEndChatDialog();
		}else if(id == R.id.buttonMonthlyFee){
			showBuyCreditPrompt();
		}else if(id == R.id.buttonRestart){
			// Restart tells the manager, hands the call to AnswerCallActivity with the same lady
			// and invite, and closes this screen.
			liveChatManager.restartCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternRestartButton);
			AnswerCallActivity.launch(this,targetId,targetName,inviteId);
			finish();
		}else if(id == R.id.btnBack){
			endCallAndFinish();
		}else if(id == R.id.buttonChat){
			//结束视频
			endCallAndFinish();
			//发起普通聊天
			ChatActivity.launchChat(activity, targetId, targetName, targetPhotoUrl);
		}else if(id != R.id.ivHideTryChatTips && id == R.id.surfaceFront && !surfacesSwapped){
			showTryChatTips();
		}
	}

	/**
	 * Request code 300 closes the screen. A cancelled photo pick only clears the selection in the
	 * photo pane.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 300){
			finish();
		}else if(requestCode == REQUEST_PICK_PHOTO){
			if(resultCode == RESULT_OK){
				sendPhoto(data.getExtras().getString("picturePath"));
				ChatPhotoSelectBaseFragment fragment = photoSelectFragment;
				if(fragment != null){
					fragment.clearSelection();
				}
			}else{
				if(photoSelectFragment != null){
					photoSelectFragment.clearSelection();
				}
			}
		}else if(requestCode == REQUEST_PICK_LOCAL_PHOTO && resultCode == RESULT_OK){
			sendPhoto(data.getExtras().getString("localFilePath"));
			ChatPhotoSelectBaseFragment fragment = photoSelectFragment;
			if(fragment != null){
				fragment.clearSelection();
			}
		}
	}

	@Override
	public void onBack() {
		super.onBack();
		Log.i("Kestrel","CamShareActivity2020.onBack");
		stopVideoOnBack();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The manager is fetched first because every following step uses it.
		super.onCreate(savedInstanceState);


		//获取LiveChat管理器
		liveChatManager = LiveChatManager2.getInstance();

		//注册LiveChat回调
		registerLiveChatListeners();

		//注册表情按钮监听
		registerEmotionReceiver();

		//初始化信息
		readIntentExtras();

		//初始化视频相关
		initMedia();
	}

	@Override
	protected void onDestroy() {
		// 注销清理资源
		super.onDestroy();

		//通知关闭视频
		liveChatManager.saveSurfaceSwapped(targetId, surfacesSwapped);

		// The list is released and the timers stopped before the listeners are removed.
		msgList.release();
		//停止实时刷新
		stopRefreshTimer();

		HotStickersManager.getInstance().removeListener(hotStickersListener);

		if (hideTimer != null && !hideTimer.isDisposed()) {
			hideTimer.dispose();
		}

		BroadcastManager.unregisterReceiver(activity, mediaReceiver);

		liveChatManager.unregisterEmotionListener(this);
		liveChatManager.unregisterMessageListener(this);
		liveChatManager.unregisterPhotoListener(this);
		liveChatManager.unregisterUserListener(this);
		liveChatManager.unregisterVideoListener(this);
		liveChatManager.unregisterMagicIconListener(this);
		liveChatManager.unregisterCamShareListener(this);
		// Clearing womanId ends this screen's claim to the current chat target, which onResume and
		// readIntentExtras set.
		contactManager.womanId = "";
		removeHandlerMessage(MSG_SERVICE_TIME_NOTIFY);

		//通知视频进入后台
		Activity topActivity = AppFrontBackHelper.getInstance().getCurrentTopActivity();
		// The background notice is skipped when another cam-share or answer screen is on top,
		// since that screen carries on with the call.
		if(!(topActivity instanceof CamShareActivity2020) && !(topActivity instanceof AnswerCallActivity)){
			stopVideoOnBack();
		}

		// Calls in error, idle or invite-answer error are ended; otherwise only her surface is
		// unbound so the call can continue elsewhere.
		CamShareClientStatus clientStatus = liveChatManager.getCamShareStatus(targetId);
		if(clientStatus == CamShareClientStatus.CamshareError
				|| clientStatus == CamShareClientStatus.Idle
				|| clientStatus == CamShareClientStatus.InviteAnswerError){
			liveChatManager.endCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.DefaultEvent);
		} else {
			if (surfacesSwapped) {
				liveChatManager.unbindVideoSurface(targetId, frontSurface);
			} else {
				liveChatManager.unbindVideoSurface(targetId, bgSurface);
			}
		}

		liveChatManager.releaseVideoSurfaces();

		// The user's own camera is unbound from whichever surface it was on, and the local camera
		// is stopped last.
		LoginParam loginParam = LoginManager.getInstance().getLoginParam();
		if (loginParam != null && loginParam.item != null) {
			String manId = loginParam.item.manid;
			if (surfacesSwapped) {
				liveChatManager.unbindVideoSurface(manId, bgSurface);
			} else {
				liveChatManager.unbindVideoSurface(manId, frontSurface);
			}
		}

		liveChatManager.stopLocalVideo(recordSurface.getHolder());
	}

	@Override
	public void onEmotionClick(OtherEmotionConfigEmotionItem item) {
		if(item != null){
			String emotionId = item.fileName;
			// Picks are sent only when ChatIconManager's lady id is this call's target, which
			// readIntentExtras sets.
			if(targetId.equals(ChatIconManager.getLadyId())){
				sendEmotion(emotionId);
			}
		}
	}


	@Override
	public void onFront() {
		// Marks that the next onResume comes from the app returning to the foreground.
		super.onFront();
		Log.i("Kestrel","CamShareActivity2020.onFront");
		resumeFromFront = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always consumes the key: an open pane is closed first, otherwise the call is
		// minimized or the end dialog is offered.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(inVoiceOrPanelMode){
				exitPanelMode();
				return true;
			}else{
				onStrinkClick();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMagicIconClick(MagicIconItem item) {
		// Magic-icon picks follow the same lady-id check as emotion picks.
		if(item != null){
			String magicIconId = item.id;
			if(targetId.equals(ChatIconManager.getLadyId())){
				sendMagicIcon(magicIconId);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this lady as the current target again and tells the manager the call is in the
		// foreground.
		contactManager.womanId = targetId;
		Log.i("Kestrel","CamShareActivity2020.onResume()");
		//通知切换前后台
		liveChatManager.setCamShareInBackground(targetId, false);

		if(softKeyboardShown){
			hideSoftKeyboardFor(messageInput,true);
		}

		//由后台切换到前台，重新初始化视频
		if(resumeFromFront){
			resumeFromFront = false;
			// Media is set up again only on API 33 or later and only after a return from the
			// background.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				initMedia();
			}
		}
	}


	/**
	 * Opens the voice recorder through ChatVoiceManager for this activity.
	 */
	public void openVoiceRecord() {
		ChatVoiceManager.getInstance(this).open();
	}
}
