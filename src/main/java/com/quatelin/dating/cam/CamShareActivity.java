/*
 * Runs a one-to-one cam-share video call with a target user, opened through startCamShare with a
 * target id, name and invite id. onCreate registers this activity with the LiveChatManager2
 * singleton for chat, send, stream, attachment, user, cam-share and stream-event callbacks, then
 * builds the input menu, reads the intent and sizes the video surfaces; onDestroy removes the same
 * listeners and stops or disconnects the video. Almost every callback only calls requestRefresh,
 * which queues MSG_REFRESH so that onHandleMessage rebuilds the message list from the chat history
 * filtered by the invite id. Call failures switch the screen to an error panel whose buttons send
 * mail, buy credits, restart or close. Text entry shares a bottom pane with voice recording, photo
 * selection and emotion fragments, and the pane's height tracks the stored soft-keyboard height.
 */
package com.quatelin.dating.cam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.fa.FirebaseCamshareHelper;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.AndroidBug5497Workaround;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.keyboardLayout.KeyBoardManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.dating.livechat.normalexp.NormalExprssionFragment;
import com.quatelin.dating.livechat.voice.ChatVoiceManager;
import com.quatelin.dating.livechat.voice.change.ChatVoiceRecordFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.framework.util.ScreenUtil;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.livechat.LCCamShareClient;
import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMagicIconItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCSendMessageErrorItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatUserListener;
import com.quatelin.livechat.ChatMessageListener;
import com.quatelin.livechat.MessageSendListener;
import com.quatelin.livechat.LiveChatAttachmentListener;
import com.quatelin.livechat.LiveChatStreamListener;
import com.quatelin.livechat.ChatMessageListener2;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.Coupon;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.tool.ImageLoader;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;

/**
 * Activity for one cam-share call; every listener callback it implements either schedules a list
 * refresh or is empty, except the failure, offline and photo-ready callbacks, which change the
 * video area.
 */
@Deprecated
public class CamShareActivity extends BaseFragmentActivity implements View.OnTouchListener, ChatMessageListener2, ChatMessageListener, MessageSendListener, LiveChatStreamListener, LiveChatAttachmentListener, LiveChatUserListener, LivechatMessageAdapter.ResendListener, LCCamShareClient.CamShareClientListener, SurfaceHolder.Callback{

	/**
	 * Request code matched in onActivityResult; a RESULT_OK answer must carry a "picturePath"
	 * extra, which is sent as a photo.
	 */
	public static final int PICTURE_REQUEST_CODE = 10;

	/**
	 * Intent extra keys written by startCamShare and read by initIntentData; an empty target id or
	 * invite id there finishes the activity.
	 */
	public static final String EXTRA_TARGET_ID = "targetId";
	public static final String EXTRA_TARGET_NAME = "targetName";
	public static final String EXTRA_INVITE_ID = "inviteId";

	// Messages
	private static final int MSG_REFRESH = 1;
	/**
	 * Posted with a 60 second delay when a coupon is present, and removed early when the tip's
	 * close icon is tapped.
	 */
	private static final int MSG_TRY_TIP_HIDE = 2;
	/**
	 * Posted 10 minutes after the call starts and reposted by its own handler every 10 minutes;
	 * onCamShareFailed and onDestroy remove it.
	 */
	private static final int MSG_TIMER = 3;

	// Constants
	private static final int DEFAULT_KEYBOARD_HEIGHT = 200;
	/**
	 * Shared by the text watcher, which trims input past this many characters, and
	 * insertEmotionSpan, which refuses to insert when fewer than 8 characters remain.
	 */
	private static final int MAX_TEXT_LENGTH = 200;
	private static final String TAG = CamShareActivity.class.getName();

	private LinearLayout editLayout;
	private EditText messageEdit;
	private ImageButton sendButton;
	private ImageButton voiceButton;
	private ImageButton selectPhotoButton;
	private ImageButton expressionButton;
	private ImageButton textEditButton;
	private TextView feesText;
	private FrameLayout bottomPane;
	private RelativeLayout operateLayout;
	private ImageButton shrinkButton;
	private LinearLayout camOpLayout;
	private ImageButton exchangeButton;
	private Button endChatButton;
	private SurfaceView bgSurface;
	private LinearLayout turnOnVideoLayout;
	private SurfaceView frontSurface;
	private SurfaceView recordSurface;
	private LinearLayout tryTicketLayout;
	private TextView tryChatDescText;
	private ImageView hideTryTipButton;
	private View idleView;
	private CircleImageView photoView;
	private TextView nameText;
	private FrameLayout errorBodyLayout;
	private LinearLayout normalErrorLayout;
	private TextView normalErrorTitleText;
	private TextView normalErrorDescText;
	private ButtonRaisedQN actionButton;
	private LinearLayout monthlyFeeLayout;
	private ButtonRaisedQN monthlyFeeButton;
	private LinearLayout camExceptionLayout;
	private ButtonRaisedQN restartButton;
	private ButtonRaisedQN closeButton;
	private ChatVoiceRecordFragment voiceFragment;
	private NormalExprssionFragment expressionFragment;
	private CamSharePictureSelectFragment pictureFragment;
	/**
	 * Empty fragment shown in the bottom pane while the text menu is active, so the pane holds
	 * nothing under the soft keyboard.
	 */
	private Fragment textEditFragment;

	private ContactManager2 contactManager;
	/**
	 * LiveChatManager2 singleton, taken in onCreate; it carries the chat history, sends messages
	 * and renders both video streams.
	 */
	private LiveChatManager2 camShareClient;

	private LivechatMessageAdapter chatAdapter;
	private BroadcastReceiver broadcastReceiver;
	private MaterialDialogAlert billingDialog;

	private RelativeLayout rootLayout;
	private ListView msgListView;

	private String targetId;
	private String targetName;
	private String inviteId;

	/**
	 * Pixel size of the large video surface, set by setupVideoSize and reused when the two streams
	 * are swapped and when the list is expanded.
	 */
	private int bgHeight = 0;
	private int bgWidth = 0;
	/**
	 * True while the user's own stream fills the large surface and the target's stream fills the
	 * small one; onDestroy reads it to stop each stream on the surface it actually uses.
	 */
	private boolean isExchanged = false;
	private boolean isKeyboardShown = false;
	/**
	 * Starts as TEXT_EDIT so that onCreate's switchMenu(RECORD_VOICE) sees a change and builds the
	 * bottom pane.
	 */
	private MenuType currentMenu = MenuType.TEXT_EDIT;
	private boolean isListExpanded = false;
	private boolean isOperateVisible = false;
	private int startTimeSeconds = 0;
	private int keyboardHeight;
	/**
	 * Spans found by beforeTextChanged that overlap the replaced range; afterTextChanged empties
	 * the list after deleting their text.
	 */
	private ArrayList<ImageSpan> imageSpans = new ArrayList<>();

	// Deletes emotion text whose image span was touched by an edit and caps the text length
	private TextWatcher textWatcher = new TextWatcher() {

		// Despite its name, holds the text length after the change, because onTextChanged runs
		// after the edit is applied; afterTextChanged compares it with MAX_TEXT_LENGTH.
		private int previousLength = 0;
		private int selectionEnd = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			previousLength = messageEdit.getText().toString().length();
		}

		// Runs before count characters at start are replaced and collects each image span
		// overlapping [start, start + count). Backspacing the last character of an 8-character
		// emotion key "[img:12]" gives start 7 and count 1, which overlaps the span at 0..8, so
		// the span is kept for removal.
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (count <= 0) {
				return;
			}
			int end = start + count;
			Editable editable = messageEdit.getEditableText();
			ImageSpan[] spans = editable.getSpans(start, end, ImageSpan.class);
			for (ImageSpan span : spans) {
				int spanStart = editable.getSpanStart(span);
				int spanEnd = editable.getSpanEnd(span);
				if (spanStart < end && spanEnd > start) {
					synchronized (imageSpans) {
						imageSpans.add(span);
					}
				}
			}
		}

		// Removes each collected span and deletes whatever remains of its key, so a partly erased
		// emotion never leaves stray text. In the example the span now covers 0..7 and those 7
		// characters are deleted.
		@Override
		public void afterTextChanged(Editable s) {
			Editable editable = messageEdit.getEditableText();
			synchronized (imageSpans) {
				for (ImageSpan span : imageSpans) {
					int spanStart = editable.getSpanStart(span);
					int spanEnd = editable.getSpanEnd(span);
					// The span is removed before its text is deleted, so the nested text callbacks
					// that the deletion fires do not collect it again while this loop is still
					// iterating.
					editable.removeSpan(span);
					if (spanStart != spanEnd) {
						editable.delete(spanStart, spanEnd);
					}
				}
				imageSpans.clear();
			}
			// Caps the text at MAX_TEXT_LENGTH by cutting the excess characters just before the
			// cursor. With the cursor at the end of a 201-character text, the one character at
			// index 200 is removed.
			if (previousLength > MAX_TEXT_LENGTH) {
				selectionEnd = messageEdit.getSelectionEnd();
				int excess = s.length() - MAX_TEXT_LENGTH;
				if (excess > 0) {
					s.delete(Math.max(0, selectionEnd - excess), selectionEnd);
				}
			}
		}
	};

	/**
	 * Sends on the keyboard's Send action; it returns true for every action, so no other IME
	 * action reaches the default handling.
	 */
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				sendText();
			}
			return true;
		}
	};

	/**
	 * The four bottom-pane modes; switchMenu swaps the pane's fragment and updateMenuIcons
	 * highlights the matching button.
	 */
	private enum MenuType {
		RECORD_VOICE, SELECT_PHOTO, NORMAL_EXPRESSION, TEXT_EDIT
	}


	/**
	 * An empty field shakes instead of sending; otherwise the text goes out as a cam-share
	 * invite-type message, the field is cleared and the list is refreshed.
	 */
	private void sendText() {
		String msg = messageEdit.getText().toString();
		if (msg.length() < 1) {
			shakeView(messageEdit, true);
		} else {
			camShareClient.sendTextMessage(targetId, msg, LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE);
			messageEdit.setText("");
			refreshMessages();
		}
	}

	public void stopVoicePlayback() {
		ChatVoiceManager.getInstance(this).stop();
	}

	/**
	 * A duration below 1 only shows a "too short" toast; otherwise the file is sent as "aac" with
	 * the duration cast to int.
	 */
	public void sendVoice(String savePath, long duration) {
		if (duration < 1) {
			ToastUtil.showToast(this, R.string.livechat_record_voice_too_short);
		} else {
			camShareClient.sendVoiceMessage(targetId, savePath, "aac", (int) duration);
			refreshMessages();
		}
	}

	/**
	 * Like the other listener callbacks that call only requestRefresh, the error arguments are
	 * ignored; the list is rebuilt from the chat history whatever the outcome.
	 */
	public void onSendMessage(LiveChatClientListener.LiveChatErrType errType, String errno, String errmsg, LCMessageItem messageItem) {
		requestRefresh();
	}

	@Override
	public void onGetMessageList(LiveChatClientListener.LiveChatErrType errType, ArrayList<LCMessageItem> msgList) {
		requestRefresh();
	}

	public void onSendPhotoMessage(boolean success, String errno, String errmsg, LCMessageItem item) {
		requestRefresh();
	}

	@Override
	public void onRecvMessageNotice(LCMessageItem item) {
		requestRefresh();
	}

	@Override
	public void onMessageUpdated(LCMessageItem item) {
		requestRefresh();
	}

	/**
	 * Acts only on failed outgoing messages, those with SendType Send; other items and null are
	 * ignored. Both dialogs offer a retry that calls resendMessage, and a missing-credit error
	 * also offers a credit purchase.
	 */
	@Override
	public void onResendClick(final LCMessageItem item) {
		if (item == null) {
			return;
		}
		LCSendMessageErrorItem sendErrorItem = item.sendErrorNo;
		LCMessageItem.SendType sendType = item.sendType;

		if (sendType == LCMessageItem.SendType.Send) {
			MaterialDialogAlert alert = new MaterialDialogAlert(activity);
			View.OnClickListener clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resendMessage(item);
				}
			};
			boolean isNoMoney = sendErrorItem != null && sendErrorItem.errType == LiveChatClientListener.LiveChatErrType.NoMoney;
			// An errno equal to the literal "ERROR00003" is handled the same as the NoMoney error
			// type.
			isNoMoney = isNoMoney || (sendErrorItem != null && !TextUtils.isEmpty(sendErrorItem.errno) && sendErrorItem.errno.equals("ERROR00003"));
			if (isNoMoney) {
				alert.setMessage(activity.getString(R.string.send_error_not_enough_money));
				alert.addButton(alert.createButton(activity.getString(R.string.common_buy_credits), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						QnModule.getInstance().buyCredit(activity, BuyCreditHelper.getCreditType(BuyCreditHelper.OrderType.AddCredit),"","");
					}
				}));
				alert.addButton(alert.createButton(activity.getString(R.string.common_btn_retry), clickListener));
				alert.show();
			}else {
				alert.setMessage(activity.getString(R.string.send_error_text_normal));
				alert.addButton(alert.createButton(activity.getString(R.string.common_btn_retry), clickListener));
				alert.addButton(alert.createButton(activity.getString(R.string.common_btn_cancel), null));
				alert.show();
			}
		}
	}

	@Override
	public void OnGetEmotion3gp(boolean success, LCEmotionItem item) {
		requestRefresh();
	}

	@Override
	public void OnGetEmotionImage(boolean success, LCEmotionItem item) {
		requestRefresh();
	}

	@Override
	public void OnGetEmotionPlayImage(boolean success, LCEmotionItem item) {
		requestRefresh();
	}

	@Override
	public void OnGetMagicIconSrcImage(boolean success, LCMagicIconItem item) {
		requestRefresh();
	}

	@Override
	public void OnGetMagicIconThumbImage(boolean success, LCMagicIconItem item) {
		requestRefresh();
	}

	@Override
	public void OnSendEmotion(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCMessageItem item) {
		requestRefresh();
	}

	@Override
	public void OnRecvEmotion(LCMessageItem item) {
		requestRefresh();
	}

	@Override
	public void OnSendMagicIcon(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCMessageItem item) {
		requestRefresh();
	}

	@Override
	public void OnRecvMagicIcon(LCMessageItem item) {
		requestRefresh();
	}

	@Override
	public void OnStartGetVideo(String userId, String videoId, String inviteId, String videoPath, ArrayList<LCMessageItem> msgList) {
		requestRefresh();
	}

	@Override
	public void onMessageStatus(LCMessageItem item) {
		requestRefresh();
	}

	/**
	 * Ignores failures reported for any user other than the target; for the target it stops the
	 * elapsed-time notices and shows the matching error panel. A null userid would throw here.
	 */
	@Override
	public void onCamShareFailed(String userid, LCCamShareClient.CamShareClientErrorType errType) {
		if (!userid.equals(targetId)) {
			return;
		}
		removeHandlerMessage(MSG_TIMER);
		showErrorState(errType);
	}

	@Override
	public void onRecvMessage(LCMessageItem item) {
		requestRefresh();
	}

	@Override
	public void OnGetEmotionConfig(boolean success, String errno, String errmsg, OtherEmotionConfigItem item) {
	}

	@Override
	public void OnGetMagicIconConfig(boolean success, String errno, String errmsg, MagicIconConfig item) {
	}

	@Override
	public void OnRecvEditMsg(String userId) {
	}

	/**
	 * Replaces the video area with the idle view: the own preview is hidden, the target's photo is
	 * loaded when LadyManager has her details, and one of three panels is chosen by the error
	 * type.
	 */
	private void showErrorState(final LCCamShareClient.CamShareClientErrorType errType) {
		idleView.setVisibility(View.VISIBLE);
		frontSurface.setVisibility(View.GONE);

		LadyDetail item = LadyManager.getInstance().getLadyDetail(targetId);
		if (item != null) {
			String photoCachePath = FileCacheManager.getInstance().CacheImagePathFromUrl(item.photoURL);
			ImageLoader imageLoader = new ImageLoader(this);
			imageLoader.displayImage(photoView, item.photoURL, photoCachePath, null);
		}
		nameText.setText(this.targetName);

		normalErrorLayout.setVisibility(View.GONE);
		monthlyFeeLayout.setVisibility(View.GONE);
		camExceptionLayout.setVisibility(View.GONE);
		// Network and target failures offer writing an email instead; the action button opens the
		// email editor for the target and finishes this activity.
		if (errType == LCCamShareClient.CamShareClientErrorType.CamshareNetworkException || errType == LCCamShareClient.CamShareClientErrorType.CamshareTargetException) {
			normalErrorLayout.setVisibility(View.VISIBLE);
			normalErrorTitleText.setText(this.getString(R.string.camshare_network_exception_title));
			normalErrorDescText.setText(this.getString(R.string.camshare_network_exception_desc));
			actionButton.setButtonTitle(this.getString(R.string.camshare_btn_send_email));
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EMFEditActivity.launch(activity, targetId, RequestJniEMF.ReplyType.DEFAULT, "", "", "");
					finish();
				}
			});
		}else if (errType == LCCamShareClient.CamShareClientErrorType.CamshareNoEnoughMoney) {
			normalErrorLayout.setVisibility(View.VISIBLE);
			normalErrorTitleText.setText(this.getString(R.string.camshare_nomoney_exception_title));
			normalErrorDescText.setText(this.getString(R.string.camshare_nomoney_exception_desc));
			actionButton.setButtonTitle(this.getString(R.string.emf_purshase_credits));
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openBuyCredits();
				}
			});
		} else if (errType == LCCamShareClient.CamShareClientErrorType.NORMAL || errType == LCCamShareClient.CamShareClientErrorType.CamshareServiceException || errType == LCCamShareClient.CamShareClientErrorType.CamshareInBackgroudOvertime || errType == LCCamShareClient.CamShareClientErrorType.CamshareInviteOverTime || errType == LCCamShareClient.CamShareClientErrorType.CamshareInviteRefuse) {
			// These types get the restart/close panel; any error type not listed here leaves all
			// three panels hidden, so only the photo and name are shown.
			camExceptionLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both permission outcomes finish the activity, so pressing back on this path always closes
	 * the screen while the call itself is left running.
	 */
	private void requestFloatWindow() {
		new PermissionManager(activity, new PermissionManager.PermissionCallback() {
			@Override
			public void onSuccessful() {
				finish();
			}

			@Override
			public void onFailure() {
				finish();
			}
		}).requestFloatWindow();
	}

	/**
	 * Opens the credit purchase and then shows the restart/close panel, so after buying the user
	 * can restart the call from here.
	 */
	private void openBuyCredits() {
		QnModule.getInstance().buyCredit(this, BuyCreditHelper.getCreditType(BuyCreditHelper.OrderType.AddCredit),"","");
		normalErrorLayout.setVisibility(View.GONE);
		monthlyFeeLayout.setVisibility(View.GONE);
		camExceptionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Collapsing hides the operate bar and asks the list for wrap-content height; refreshMessages
	 * then reduces it to the last message only.
	 */
	private void collapseList() {
		isListExpanded = false;
		operateLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgListView.getLayoutParams();
		layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		refreshMessages();
	}

	/**
	 * The expanded list and the operate bar are kept apart: any visible operate bar is hidden
	 * first, and only the shrink button is shown in the bar area.
	 */
	private void expandList() {
		if (isOperateVisible) {
			hideOperate();
		}
		isListExpanded = true;
		operateLayout.setVisibility(View.VISIBLE);
		shrinkButton.setVisibility(View.VISIBLE);
		camOpLayout.setVisibility(View.GONE);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) msgListView.getLayoutParams();
		// The list gets one and a half times the video height; with bgHeight 1100 that is 1650
		// pixels.
		layoutParams.height = bgHeight * 3 / 2;
		refreshMessages();
	}

	/**
	 * Mirror of expandList: an expanded list is collapsed first, and the camera controls replace
	 * the shrink button.
	 */
	private void showOperate() {
		isOperateVisible = true;
		if (isListExpanded) {
			collapseList();
		}
		operateLayout.setVisibility(View.VISIBLE);
		shrinkButton.setVisibility(View.GONE);
		camOpLayout.setVisibility(View.VISIBLE);
	}

	private void hideOperate() {
		isOperateVisible = false;
		operateLayout.setVisibility(View.GONE);
	}

	/**
	 * Reads the three extras, then either finishes when the target or invite id is empty, or
	 * publishes the target id as ContactManager2.womanId and binds a fresh adapter to the list.
	 */
	private void initIntentData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey(CamShareActivity.EXTRA_TARGET_ID)) {
				this.targetId = extras.getString(CamShareActivity.EXTRA_TARGET_ID);
			}
			if (extras.containsKey(CamShareActivity.EXTRA_TARGET_NAME)) {
				this.targetName = extras.getString(CamShareActivity.EXTRA_TARGET_NAME);
			}
			if (extras.containsKey(CamShareActivity.EXTRA_INVITE_ID)) {
				this.inviteId = extras.getString(CamShareActivity.EXTRA_INVITE_ID);
			}
		}

		this.contactManager = ContactManager2.getInstance();
		if (TextUtils.isEmpty(this.targetId) || TextUtils.isEmpty(this.inviteId)) {
			this.finish();
		} else {
			contactManager.womanId = this.targetId;
			this.chatAdapter = new LivechatMessageAdapter(this, this.targetName);
			this.chatAdapter.setResendListener(this);
			msgListView.setSelection(msgListView.getBottom());
			msgListView.setAdapter(this.chatAdapter);
			this.refreshMessages();
		}
	}

	/**
	 * Detects the soft keyboard from the visible window frame on every layout pass: when it
	 * appears, the first measured height is stored and the text-mode pane is hidden; when it
	 * disappears while in text mode, the pane falls back to voice recording.
	 */
	private void setupKeyboardListener() {
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootLayout.getRootView().getWindowVisibleDisplayFrame(r);

				// 屏幕高度
				int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
				// 键盘高度
				int keyHeight = screenHeight - (r.bottom - r.top);

				// The frame's top offset is also subtracted, so a window showing no keyboard
				// yields 0. On a 1920-pixel screen with the frame at 60..1100, keyHeight is 880
				// and keyHeightDP is 820; with the frame at 60..1920 both terms cancel to 0.
				int keyHeightDP = screenHeight - (r.bottom - r.top) - r.top;

				if (keyHeightDP > 0) {
					isKeyboardShown = true;
					// Only the first measurement is saved, 820 pixels in the example above; later
					// openings keep the stored value.
					if (KeyBoardManager.getKeyboardHeight(activity) < 1) {
						KeyBoardManager.saveKeyboardHeight(activity, keyHeight - r.top);
					}
					// In text mode the keyboard takes the pane's place, so the pane is hidden and
					// the window switches to resize mode.
					if (bottomPane.getVisibility() == View.VISIBLE && currentMenu == MenuType.TEXT_EDIT) {
						bottomPane.setVisibility(View.GONE);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
					}
				} else {
					if (isKeyboardShown && currentMenu == MenuType.TEXT_EDIT) {
						switchMenu(MenuType.RECORD_VOICE);
					}
					isKeyboardShown = false;
				}
			}
		});
	}

	/**
	 * Seven registrations, undone one for one at the top of onDestroy; a new listener type must be
	 * added to both places.
	 */
	private void registerCamShareCallbacks() {
		camShareClient.addChatMessageListener(this);
		camShareClient.addMessageSendListener(this);
		camShareClient.addStreamListener(this);
		camShareClient.addAttachmentListener(this);
		camShareClient.addUserListener(this);
		camShareClient.addCamShareListener(this);
		camShareClient.addStreamEventListener(this);
	}

	/**
	 * Sizes the large surface to the screen height minus the keyboard height minus 40 dp, binds
	 * both streams to their surfaces and either shows the stored error or starts the coupon tip
	 * and elapsed-time notices. With heightPixels 1920, keyboardHeight 700 and dp2px(40) returning
	 * 120, the surface gets 1100 pixels.
	 */
	private void setupVideoSize() {
		int height = 0;
		DisplayMetrics dm = ScreenUtil.getDisplayMetrics(this);
		if (keyboardHeight > 0) {
			height = dm.heightPixels - keyboardHeight - DensityUtil.dp2px(this, 40);
		} else {
			// DEFAULT_KEYBOARD_HEIGHT is subtracted as raw pixels, not converted from dp.
			height = dm.heightPixels - DEFAULT_KEYBOARD_HEIGHT - DensityUtil.dp2px(this,40);
		}
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bgSurface.getLayoutParams();
		layoutParams.height = height;
		bgHeight = height;
		bgWidth = dm.widthPixels;

		// The status is read before the video views are bound, and the error branch below uses
		// that earlier value.
		LCCamShareClient.CamShareClientStatus status = camShareClient.getCamShareStatus(targetId);

		camShareClient.setVideoView(targetId, bgSurface, dm.widthPixels, height);

		LoginParam loginParam = LoginManager.getInstance().getLoginParam();
		if (loginParam != null) {
			LoginItem loginItem = loginParam.item;
			if (loginItem != null) {
				// The user's own stream goes to the small 120 by 90 dp surface; with no login item
				// no own stream is bound.
				camShareClient.setVideoView(loginItem.manid, frontSurface, DensityUtil.dp2px(activity, 120), DensityUtil.dp2px(activity, 90));
			}
		}
		// Without available video, the swap button stays as laid out and the small surface is
		// replaced by the turn-on-video prompt.
		if (camShareClient.isVideoAvailable()) {
			exchangeButton.setVisibility(View.VISIBLE);
		} else {
			frontSurface.setVisibility(View.GONE);
			turnOnVideoLayout.setVisibility(View.VISIBLE);
		}

		if (status == LCCamShareClient.CamShareClientStatus.CamshareError) {
			LCCamShareClient.CamShareClientErrorType errType = camShareClient.getErrorType(targetId);
			showErrorState(errType);
		} else {
			Coupon coupon = camShareClient.getCoupon(targetId);
			if (coupon != null) {
				tryTicketLayout.setVisibility(View.VISIBLE);
				tryChatDescText.setText(String.format(getResources().getString(R.string.camshare_try_chat_started_tips), String.valueOf(coupon.time)));
				// The try-chat tip hides itself after 60 seconds unless its close icon hides it
				// first.
				sendEmptyMessageDelayed(MSG_TRY_TIP_HIDE, 60 * 1000);
			}
			startTimeSeconds = (int) (System.currentTimeMillis() / 1000);
			// startTimeSeconds is the reference for the minute count shown by each MSG_TIMER
			// notice.
			sendEmptyMessageDelayed(MSG_TIMER, 10 * 60 * 1000);
		}

	}

	/**
	 * Emotion and magic-icon picks arrive as broadcasts carrying "emotion_id" or "magicicon_id"
	 * and are sent at once; the receiver is unregistered in onDestroy.
	 */
	private void registerEmotionReceiver() {
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("livechat.sendemotion")) {
					String emotionId = intent.getExtras().getString("emotion_id");
					sendEmotion(emotionId);
				} else if (action.equals("livechat.sendmagicicon")) {
					String iconId = intent.getExtras().getString("magicicon_id");
					sendMagicIcon(iconId);
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("livechat.sendemotion");
		intentFilter.addAction("livechat.sendmagicicon");
		BroadcastManager.registerReceiver(activity, broadcastReceiver, intentFilter);
	}

	/**
	 * Only the hidden record surface registers this callback, so its holder becomes the camera
	 * preview target; onDestroy removes it again.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camShareClient.setPreviewSurface(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Inserts an emotion key "[img:<id>]" at the cursor, drawn as the drawable field named "e"
	 * plus the id. A text of 193 characters leaves 7 free, below 8, so nothing is inserted.
	 */
	public void insertEmotionSpan(int emotionId) {
		if ((MAX_TEXT_LENGTH - messageEdit.getText().toString().length()) < 8) {
			return;
		}

		int resId = 0;
		try {
			// A missing field leaves resId at 0, and the insertion below is skipped.
			resId = R.drawable.class.getDeclaredField("e" + emotionId).getInt(null);
		}catch (Exception e) {
			e.printStackTrace();
		}

		if(resId != 0) {
			int size = getResources().getDimensionPixelSize(R.dimen.expre_drawable_size);
			Drawable d = getResources().getDrawable(resId);
			d.setBounds(0, 0, size, size);
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
			// The span covers the whole key, so the text watcher deletes the entire key when any
			// of its characters is edited.
			String emotionKey = "[img:" + emotionId + "]";
			SpannableString ss = new SpannableString(emotionKey);
			ss.setSpan(span, 0, emotionKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int selection = messageEdit.getSelectionStart();
			Editable editable = messageEdit.getEditableText();
			editable.insert(selection, ss);
		}
	}

	private void sendEmotion(String emotionId) {
		camShareClient.sendEmotionMessage(targetId, emotionId);
		refreshMessages();
	}

	public void sendMagicIcon(String magicIconId) {
		camShareClient.sendMagicIconMessage(targetId, magicIconId);
		refreshMessages();
	}

	public void sendPhoto(String sourceFile) {
		camShareClient.sendPhotoMessage(targetId, sourceFile);
		refreshMessages();
	}

	/**
	 * Does nothing when the requested mode is already active. Otherwise it hides the keyboard for
	 * the non-text modes or toggles it for text, sizes the pane, highlights the button and shows
	 * the mode's fragment, each fragment created once and reused.
	 */
	private void switchMenu(MenuType menuType) {
		if (currentMenu != menuType) {
			currentMenu = menuType;
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			if (currentMenu != MenuType.TEXT_EDIT) {
				hideSoftKeyboard();
			} else {
				toggleSoftKeyboard();
			}
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomPane.getLayoutParams();
			// The pane is at least 200 dp tall: if dp2px(200) gives 600, a keyboard height of 820
			// is used as is and one of 500 is raised to 600.
			layoutParams.height = keyboardHeight > DensityUtil.dp2px(this, 200) ? keyboardHeight : DensityUtil.dp2px(this, 200);
			bottomPane.setLayoutParams(layoutParams);
			bottomPane.setVisibility(View.VISIBLE);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			updateMenuIcons(menuType);
			switch (menuType) {
				case RECORD_VOICE:
					if (voiceFragment == null) {
						voiceFragment = new ChatVoiceRecordFragment();
					}
					transaction.replace(R.id.flPane, voiceFragment);
					break;
				case SELECT_PHOTO:
					if (pictureFragment == null) {
						pictureFragment = new CamSharePictureSelectFragment();
					}
					transaction.replace(R.id.flPane, pictureFragment);
					break;
				case NORMAL_EXPRESSION:
					if (expressionFragment == null) {
						expressionFragment = new NormalExprssionFragment();
					}
					transaction.replace(R.id.flPane, expressionFragment);
					break;
				case TEXT_EDIT:
					if (textEditFragment == null) {
						textEditFragment = new Fragment();
					}
					transaction.replace(R.id.flPane, textEditFragment);
					break;
				default:
					break;
			}
			// Allows committing after the state has been saved, since the keyboard listener can
			// switch menus at any layout pass.
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * Shows only messages of this invite: every one while the list is expanded, otherwise just the
	 * newest, or none for an empty history.
	 */
	private void refreshMessages() {
		ArrayList<LCMessageItem> list2 = new ArrayList<>();
		ArrayList<LCMessageItem> filtered = camShareClient.getChatHistory(targetId).getCamShareFilterMsglistByInviteId(inviteId);
		if (isListExpanded) {
			list2.addAll(filtered);
		} else {
			if (filtered != null && filtered.size() > 0) {
				LCMessageItem lastMessage = filtered.get(filtered.size() - 1);
				list2.add(lastMessage);
			}
		}
		chatAdapter.setMessages(list2);
		// The scroll to the bottom is posted so it runs after the list has laid out the new
		// adapter data.
		msgListView.post(new Runnable() {
			@Override
			public void run() {
				msgListView.setSelection(msgListView.getBottom());
			}
		});
	}

	/**
	 * Marks the failed item as sending again, then re-sends its content to its original recipient
	 * through the send call for its type; types without a case are only marked and refreshed.
	 */
	private void resendMessage(LCMessageItem msg) {
		camShareClient.markSending(msg);
		switch (msg.msgType) {
			case Photo:
				camShareClient.sendPhotoMessage(msg.toId, msg.getPhotoItem().srcFilePath);
				break;
			case Emotion:
				camShareClient.sendEmotionMessage(msg.toId, msg.getEmotionItem().emotionId);
				break;
			case MagicIcon:
				camShareClient.sendMagicIconMessage(msg.toId, msg.getMagicIconItem().getMagicIconId());
				break;
			case Text:
				camShareClient.sendTextMessage(msg.toId, msg.getTextItem().message, LiveChatClient.InviteStatusType.INVITE_TYPE_CAMSHARE);
				break;
			case Voice:
				camShareClient.sendVoiceMessage(msg.toId, msg.getVoiceItem().filePath, "aac", msg.getVoiceItem().timeLength);
				break;
			default:
				break;
		}

		refreshMessages();
	}

	/**
	 * Sets all four buttons to grey before tinting the active one, so exactly one button is
	 * highlighted.
	 */
	private void updateMenuIcons(MenuType type) {
		voiceButton.setImageResource(R.drawable.ic_mic_grey600_24dp);
		selectPhotoButton.setImageResource(R.drawable.ic_photo_grey600_24dp);
		expressionButton.setImageResource(R.drawable.ic_tag_faces_grey600_24dp);
		textEditButton.setImageResource(R.drawable.ic_keyboard_grey600_24dp);

		switch (type) {
			case RECORD_VOICE:
				voiceButton.setImageResource(R.drawable.ic_mic_blue_24dp);
				break;
			case SELECT_PHOTO:
				selectPhotoButton.setImageResource(R.drawable.ic_photo_blue_24dp);
				break;
			case NORMAL_EXPRESSION:
				expressionButton.setImageResource(R.drawable.ic_tag_faces_blue_24dp);
				break;
			case TEXT_EDIT:
				textEditButton.setImageResource(R.drawable.ic_keyboard_blue_24dp);
				break;
			default:
				break;
		}

		// Voice and photo modes hide the text row; the other two show it and give the field focus
		// with a visible cursor.
		if (type == MenuType.RECORD_VOICE || type == MenuType.SELECT_PHOTO) {
			editLayout.setVisibility(View.GONE);
		} else {
			editLayout.setVisibility(View.VISIBLE);
			messageEdit.requestFocus();
			messageEdit.setCursorVisible(true);
		}
	}

	/**
	 * Every listener callback funnels into one MSG_REFRESH, so the rebuild runs in onHandleMessage
	 * instead of inside the callback.
	 */
	private void requestRefresh() {
		Message message = Message.obtain();
		message.what = MSG_REFRESH;
		sendMessage(message);
	}

	/**
	 * Opens the call screen only for a logged-in user whose login item has premit set and camshare
	 * unset; any other logged-in user gets a risk-control notice, and a user who is not logged in
	 * gets nothing from this method.
	 */
	public static void startCamShare(Context fromContext, String targetId, String targetName, String inviteId) {
		if (LoginManager.getInstance().checkLogin(fromContext)) {
			LoginItem loginItem = LoginManager.getInstance().getLoginParam().item;
			if (loginItem.premit && !loginItem.camshare) {
				Intent intent = new Intent(fromContext, CamShareActivity.class);
				intent.putExtra(CamShareActivity.EXTRA_TARGET_ID, targetId);
				intent.putExtra(CamShareActivity.EXTRA_TARGET_NAME, targetName);
				intent.putExtra(CamShareActivity.EXTRA_INVITE_ID, inviteId);
				fromContext.startActivity(intent);
			} else {
				MaterialDialogAlert alert = new MaterialDialogAlert(fromContext);
				alert.setMessage(fromContext.getString(R.string.common_risk_control_notify));
				alert.addButton(alert.createButton(fromContext.getString(R.string.common_btn_ok), null));
				alert.show();
			}
		}
	}

	/**
	 * Finds every view, sets the button colours from the current site, routes clicks to onClick
	 * and sizes the error area to the stored keyboard height. onCreate's later steps use these
	 * views, so they must already exist by then.
	 */
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_camshare_video);

		rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
		msgListView = (ListView) findViewById(R.id.lvMsg);
		editLayout = (LinearLayout) findViewById(R.id.llEdit);
		messageEdit = (EditText) findViewById(R.id.etMessage);
		sendButton = (ImageButton) findViewById(R.id.btnSend);
		voiceButton = (ImageButton) findViewById(R.id.btnVoice);
		selectPhotoButton = (ImageButton) findViewById(R.id.btnSelectPhoto);
		expressionButton = (ImageButton) findViewById(R.id.btnExpression);
		textEditButton = (ImageButton) findViewById(R.id.btnTextEdit);
		feesText = (TextView) findViewById(R.id.btnFees);
		bottomPane = (FrameLayout) findViewById(R.id.flBottom);

		recordSurface = (SurfaceView) findViewById(R.id.surfaceRecord);
		// The record surface's holder reaches the client only through surfaceCreated.
		recordSurface.getHolder().addCallback(this);

		bgSurface = (SurfaceView) findViewById(R.id.surfaceBg);
		turnOnVideoLayout = (LinearLayout) findViewById(R.id.ll_turn_on_video);
		frontSurface = (SurfaceView) findViewById(R.id.surfaceFront);
		// Draws the small surface above the large one, because both are SurfaceViews in the same
		// area.
		frontSurface.setZOrderOnTop(true);
		operateLayout = (RelativeLayout) findViewById(R.id.rlOperate);
		shrinkButton = (ImageButton) findViewById(R.id.btnStrink);
		camOpLayout = (LinearLayout) findViewById(R.id.llCamOp);
		exchangeButton = (ImageButton) findViewById(R.id.btnExchange);
		endChatButton = (Button) findViewById(R.id.btnEndChat);
		tryTicketLayout = (LinearLayout) findViewById(R.id.llTryTicket);
		tryChatDescText = (TextView) findViewById(R.id.tvTryChatDesc);
		hideTryTipButton = (ImageView) findViewById(R.id.ivHideTryChatTips);

		idleView = findViewById(R.id.includeIdle);
		photoView = (CircleImageView) findViewById(R.id.ivPhoto);
		nameText = (TextView) findViewById(R.id.tvName);
		errorBodyLayout = (FrameLayout) findViewById(R.id.flErrorBody);

		normalErrorLayout = (LinearLayout) findViewById(R.id.llNormalError);
		normalErrorTitleText = (TextView) findViewById(R.id.tvNormalErrorTitle);
		normalErrorDescText = (TextView) findViewById(R.id.tvNormalErrorDesc);
		actionButton = (ButtonRaisedQN) findViewById(R.id.buttonAction);
		actionButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		monthlyFeeLayout = (LinearLayout) findViewById(R.id.llMonthlyFee);
		monthlyFeeButton = (ButtonRaisedQN) findViewById(R.id.buttonMonthlyFee);
		monthlyFeeButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		camExceptionLayout = (LinearLayout) findViewById(R.id.llCamException);
		restartButton = (ButtonRaisedQN) findViewById(R.id.buttonRestart);
		restartButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		closeButton = (ButtonRaisedQN) findViewById(R.id.buttonClose);
		closeButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));

		messageEdit.addTextChangedListener(textWatcher);
		messageEdit.setOnTouchListener(this);
		messageEdit.setOnEditorActionListener(editorActionListener);
		sendButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		selectPhotoButton.setOnClickListener(this);
		expressionButton.setOnClickListener(this);
		textEditButton.setOnClickListener(this);
		feesText.setOnClickListener(this);
		hideTryTipButton.setOnClickListener(this);

		shrinkButton.setOnClickListener(this);
		exchangeButton.setOnClickListener(this);
		endChatButton.setOnClickListener(this);

		monthlyFeeButton.setOnClickListener(this);
		restartButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// One billing notice dialog is built here and reused on each tap of the fees text.
		this.billingDialog = new MaterialDialogAlert(this);
		this.billingDialog.setTitle(this.getString(R.string.camshare_btn_billing));
		this.billingDialog.setMessage(this.getString(R.string.camshare_billing_tips));
		this.billingDialog.addButton(this.billingDialog.createButton(this.getString(R.string.common_btn_ok), null));

		msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isListExpanded) {
					expandList();
				}
			}
		});

		bgSurface.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOperateVisible) {
					hideOperate();
				} else {
					showOperate();
				}
			}
		});

		// A stored height below min_keyboard_height, including the 0 left before any keyboard was
		// measured, is raised to that minimum.
		keyboardHeight = KeyBoardManager.getKeyboardHeight(this);
		if (keyboardHeight < getResources().getDimensionPixelSize(R.dimen.min_keyboard_height)) {
			keyboardHeight = getResources().getDimensionPixelSize(R.dimen.min_keyboard_height);
		}

		LinearLayout.LayoutParams eltLayoutParam = (LinearLayout.LayoutParams) errorBodyLayout.getLayoutParams();
		eltLayoutParam.height = keyboardHeight;
	}

	/**
	 * MSG_TIMER shows the minutes since the call started and schedules itself again; with 1205
	 * seconds elapsed the toast reads 20 minutes.
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
			case MSG_REFRESH:
				refreshMessages();
				break;
			case MSG_TRY_TIP_HIDE:
				tryTicketLayout.setVisibility(View.INVISIBLE);
				break;
			case MSG_TIMER:
				int seconds = (int) (System.currentTimeMillis() / 1000) - startTimeSeconds;
				int minutes = seconds / 60;
				ToastUtil.showToast(this, String.format(this.getResources().getString(R.string.camshare_service_time_notify), String.valueOf(minutes)));
				sendEmptyMessageDelayed(MSG_TIMER, 10 * 60 * 1000);
				break;
			default:
				break;
		}
	}

	@Override
	public void OnVideoFee(boolean isSuccess, String errno, String errmsg, LCMessageItem item) {
		requestRefresh();
	}

	@Override
	public void onGetVoice(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCMessageItem item) {
		requestRefresh();
	}

	@Override
	public void onRecvVoice(LCMessageItem item) {
		requestRefresh();
	}

	/**
	 * Refreshes only for events about the current target.
	 */
	@Override
	public void onOtherEvent(String userId) {
		if (targetId.equals(userId)) {
			requestRefresh();
		}
	}

	/**
	 * The lady left during the call: the call ends as with her own failure.
	 */
	@Override
	public void onLadyOffline(String userId) {
		onCamShareFailed(userId, LCCamShareClient.CamShareClientErrorType.CamshareTargetException);
	}

	/**
	 * Her video has its first picture: her surface is shown.
	 */
	@Override
	public void onLadyPhotoReady(String userId) {
		// The large surface is shown only for the target's first frame, not for the user's own.
		if (targetId.equals(userId)) {
			bgSurface.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSendTextMessage(LiveChatClientListener.LiveChatErrType errType, String errno, String errmsg, LCMessageItem item) {
		requestRefresh();
	}

	@Override
	public void OnGetVideoPhoto(LiveChatClientListener.LiveChatErrType errType, String errno, String errmsg, String userId, String inviteId, String videoId, RequestJniLiveChat.VideoPhotoType type, String filePath, ArrayList<LCMessageItem> msgList) {
		requestRefresh();
	}

	@Override
	public void OnRecvVideo(LCMessageItem item) {
		requestRefresh();
	}

	@Override
	public void OnGetVideo(LiveChatClientListener.LiveChatErrType errType, String userId, String videoId, String inviteId, String videoPath, ArrayList<LCMessageItem> msgList) {
		requestRefresh();
	}

	@Override
	public void onSendVoice(LiveChatClientListener.LiveChatErrType errType, String errno, String errmsg, LCMessageItem item) {
		requestRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request code 300 finishes this activity, whatever the result code.
		if (requestCode == 300) {
			finish();
		} else if (requestCode == PICTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			String photoPath = data.getExtras().getString("picturePath");
			sendPhoto(photoPath);
		}
	}

	public void onCamShareStop(String userId) {

	}

	/**
	 * Leaving through onBack marks an active call as running in the background instead of ending
	 * it.
	 */
	@Override
	public void onBack() {
		super.onBack();
		setInBackgroundIfActive();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btnSend) {
			sendText();
		} else if (id == R.id.btnVoice) {
			switchMenu(MenuType.RECORD_VOICE);
		} else if (id == R.id.btnSelectPhoto) {
			switchMenu(MenuType.SELECT_PHOTO);
		} else if (id == R.id.btnExpression) {
			switchMenu(MenuType.NORMAL_EXPRESSION);
		} else if (id == R.id.btnTextEdit) {
			switchMenu(MenuType.TEXT_EDIT);
		} else if (id == R.id.btnFees) {
			this.billingDialog.show();
		} else if (id == R.id.btnStrink) {
			collapseList();
		} else if (id == R.id.btnExchange) {
			// The user's own id comes from the login item; when it is empty, only the target's
			// stream is moved during a swap.
			LoginParam loginParam = LoginManager.getInstance().getLoginParam();
			String userId = "";
			LoginItem loginItem;
			if (loginParam != null && (loginItem = loginParam.item) != null) {
				userId = loginItem.manid;
			}
			// Swaps which stream fills the large surface and which fills the 120 by 90 dp one;
			// isExchanged records the arrangement for onDestroy.
			if (isExchanged) {
				isExchanged = false;
				camShareClient.setVideoView(targetId, bgSurface, bgWidth, bgHeight);
				if (!TextUtils.isEmpty(userId)) {
					camShareClient.setVideoView(userId, frontSurface, DensityUtil.dp2px(this, 120), DensityUtil.dp2px(this, 90));
				}
			} else {
				isExchanged = true;
				if (!TextUtils.isEmpty(userId)) {
					camShareClient.setVideoView(userId, bgSurface, bgWidth, bgHeight);
				}
				camShareClient.setVideoView(targetId, frontSurface, DensityUtil.dp2px(this, 120), DensityUtil.dp2px(this, 90));
			}
			hideOperate();
		} else if (id == R.id.btnEndChat) {
			// Ends the call before finishing, unlike back and close, which leave the call to
			// onDestroy.
			camShareClient.disconnect(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternEndButton);
			hideSoftKeyboard();
			finish();
		} else if (id == R.id.buttonMonthlyFee) {
			openBuyCredits();
		} else if (id == R.id.buttonRestart) {
			// Restarts the call and hands it to AnswerCallActivity with the same target, name and
			// invite id, then closes this screen.
			camShareClient.restartCamShare(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternRestartButton);
			AnswerCallActivity.launch(this, targetId, targetName, inviteId);
			finish();
		} else if (id == R.id.buttonClose) {
			finish();
		} else if (id == R.id.ivHideTryChatTips) {
			// Closing the tip early also drops the pending auto-hide message.
			tryTicketLayout.setVisibility(View.INVISIBLE);
			removeHandlerMessage(CamShareActivity.MSG_TRY_TIP_HIDE);
		}
	}

	/**
	 * The order matters: the client is fetched before listeners are registered; the menu is set
	 * before the intent is read; setupVideoSize runs last because it needs the target id and the
	 * keyboard height.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidBug5497Workaround.assistActivity(this, true);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		camShareClient = LiveChatManager2.getInstance();
		registerCamShareCallbacks();
		setupKeyboardListener();
		registerEmotionReceiver();
		// Opens on voice recording, so no soft keyboard pops up when the screen starts.
		switchMenu(MenuType.RECORD_VOICE);
		initIntentData();
		setupVideoSize();
	}

	/**
	 * Removes every listener and the emotion receiver, clears womanId, stops the timer, marks an
	 * active call as in background, and then either disconnects or only stops the video before
	 * releasing the client.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.chatAdapter != null) {
			this.chatAdapter.stopAllEmotions();
		}
		BroadcastManager.unregisterReceiver(activity, broadcastReceiver);
		camShareClient.removeChatMessageListener(this);
		camShareClient.removeMessageSendListener(this);
		camShareClient.removeStreamListener(this);
		camShareClient.removeAttachmentListener(this);
		camShareClient.removeUserListener(this);
		camShareClient.removeCamShareListener(this);
		camShareClient.removeStreamEventListener(this);
		contactManager.womanId = "";
		removeHandlerMessage(MSG_TIMER);
		setInBackgroundIfActive();

		// Calls already failed, idle or with a failed answer are disconnected; any other call
		// keeps running and only its video output is stopped.
		LCCamShareClient.CamShareClientStatus status = camShareClient.getCamShareStatus(targetId);
		if (status == LCCamShareClient.CamShareClientStatus.CamshareError || status == LCCamShareClient.CamShareClientStatus.Idle || status == LCCamShareClient.CamShareClientStatus.InviteAnswerError) {
			camShareClient.disconnect(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.DefaultEvent);
		} else {
			// isExchanged decides which surface currently shows each stream, so each stream is
			// stopped on the surface it is actually drawn to.
			if (isExchanged) {
				camShareClient.stopVideo(targetId, frontSurface);
			} else {
				camShareClient.stopVideo(targetId, bgSurface);
			}
		}
		camShareClient.release();

		LoginParam loginParam = LoginManager.getInstance().getLoginParam();
		if (loginParam != null) {
			LoginItem loginItem = loginParam.item;
			if (loginItem != null) {
				if (isExchanged) {
					camShareClient.stopVideo(loginItem.manid, bgSurface);
				} else {
					camShareClient.stopVideo(loginItem.manid, frontSurface);
				}
			}
		}
		// Undoes the preview registration made in surfaceCreated.
		camShareClient.removeSurface(recordSurface.getHolder());
	}

	/**
	 * Only a call that is videoing, connecting or in error is marked as in background; onResume
	 * clears the flag again.
	 */
	private void setInBackgroundIfActive() {
		LCCamShareClient.CamShareClientStatus camShareClientStatus = camShareClient.getCamShareStatus(targetId);
		if (camShareClientStatus == LCCamShareClient.CamShareClientStatus.Videoing ||
				camShareClientStatus == LCCamShareClient.CamShareClientStatus.Connecting ||
				camShareClientStatus == LCCamShareClient.CamShareClientStatus.CamshareError) {
			camShareClient.setInBackground(targetId, true);
		}
	}

	/**
	 * Back is always consumed. On MIUI without the floating-window permission, and while the call
	 * is not in error, the user confirms ending the call; every other case requests the
	 * floating-window permission, which then finishes the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LCCamShareClient.CamShareClientStatus camShareClientStatus = camShareClient.getCamShareStatus(targetId);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (CompatUtil.IsMIUI() && !CompatUtil.isMiuiFloatWindowOpAllowed(this) && camShareClientStatus != LCCamShareClient.CamShareClientStatus.CamshareError) {
				showEndChatConfirm();
			} else {
				requestFloatWindow();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Confirming disconnects the call and finishes; the dialog cannot be dismissed by tapping
	 * outside, and it is shown only while the activity is resumed.
	 */
	private void showEndChatConfirm() {
		MaterialDialogAlert alert = new MaterialDialogAlert(activity);
		alert.setMessage(activity.getString(R.string.camshare_end_tips));
		alert.addButton(alert.createButton(activity.getString(R.string.common_btn_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				camShareClient.disconnect(targetId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternBackButton);
				CamShareActivity.this.finish();
			}
		}));
		alert.addButton(alert.createButton(activity.getString(R.string.common_btn_cancel), null));
		alert.setCancelable(false);
		if (isActivityResumed()) {
			alert.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the id again after returning, pairing with the clear in onDestroy.
		contactManager.womanId = targetId;
		// Returning to the foreground clears the background flag set by setInBackgroundIfActive.
		camShareClient.setInBackground(targetId, false);
	}

	/**
	 * Returns false so the text field still gets its normal touch handling and focus.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.etMessage) {
			// The mode is assigned directly rather than through switchMenu, so the pane keeps its
			// current fragment, and a later tap on the keyboard button sees no change and does
			// nothing.
			updateMenuIcons(currentMenu = MenuType.TEXT_EDIT);
		}
		return false;
	}

	public void onRecvOtherMessage(LCMessageItem msgItem) {
		requestRefresh();
	}

	public void onCamShareConnected(String userId) {
	}

	@Override
	public void onCamShareInviteFinish(boolean isSuccess, boolean isInvite, LCCamShareClient.CamShareClientErrorType errType, String userId, String inviteId) {
	}

	@Override
	public void onCamShareInviteStart(String userId) {
	}

	public void onCamShareClosed(String userId) {
	}

	@Override
	public void onGetUserInfo(LCUserItem userItem, String errnDesc) {
	}

	@Override
	public void onStreamMediaReconnect(String streamId) {

	}

	@Override
	public void onStreamMediaConnected(String streamId) {

	}

	@Override
	public void onSendMessageResult(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCMessageItem messageItem) {
		requestRefresh();
	}

	@Override
	public void onSendEmfMessage(LiveChatClientListener.LiveChatErrType errType, String errno, String errmsg, LCMessageItem msgItem) {
		requestRefresh();
	}

	@Override
	public void onSendGiftMessage(boolean isSuccess, String errno, String errmsg, LCMessageItem messageItem) {
		requestRefresh();
	}

}
