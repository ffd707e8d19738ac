package com.quatelin.dating.livechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.livechat.dialog.CreditsPurchaseDialog;
import com.quatelin.dating.livechat.normalexp.change.ChatEmotionIconFragment;
import com.quatelin.dating.livechat.normalexp.change.ChatIconManager;
import com.quatelin.dating.livechat.normalexp.change.ChatMagicIconFragment;
import com.quatelin.dating.livechat.picture.change.ChatPhotoAlbumActivity;
import com.quatelin.dating.livechat.picture.change.ChatPhotoAlbumPreviewActivity;
import com.quatelin.dating.livechat.picture.change.ChatPhotoSelectFragment;
import com.quatelin.dating.livechat.theme.change.ChatThemeSelectFragment;
import com.quatelin.dating.livechat.voice.ChatVoiceManager;
import com.quatelin.dating.livechat.voice.change.ChatVoiceRecordFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livechat.ChatMessageListener;
import com.quatelin.livechat.ChatMessageListener2;
import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMagicIconItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCThemeManager;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatAttachmentListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.LiveChatStreamListener;
import com.quatelin.livechat.LiveChatThemeListener;
import com.quatelin.livechat.LiveChatUserListener;
import com.quatelin.livechat.MessageSendListener;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.MagicIconConfig;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.request.item.OtherEmotionConfigItem;
import com.quatelin.request.item.ThemeItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The live chat with one lady: her messages and the man's, an input with emotions, and panes to
 * record a voice, pick a photo, send premium emotions and magic icons, and choose a theme. The
 * live chat listeners are filtered to this lady and handed to the handler, which updates the list
 * on the main thread.
 */
public class ChatActivity extends BaseFragmentActivity implements ChatMessageListener, ChatMessageListener2,
		MessageSendListener, LiveChatStreamListener, LiveChatAttachmentListener, LiveChatUserListener,
		LiveChatThemeListener, MessageListView.OnMessageListViewEventListener, EmotionAndMagicIconListener {

	private static final String TAG = ChatActivity.class.getSimpleName();

	public static final String EXTRA_TARGET_ID = "targetId";
	public static final String EXTRA_TARGET_NAME = "targetName";
	public static final String EXTRA_TARGET_PHOTO_URL = "targetPhotoUrl";
	public static final String EXTRA_FROM_INVITE = "fromInvite";
	public static final String EXTRA_INPUT_TEXT = "inputText";

	private static final int MAX_TEXT_LENGTH = 200;
	/** Request codes of the photo pane: its album, and the preview of a photo (ChatPhotoSelectFragment). */
	private static final int REQUEST_PICK_PHOTO = 1001;
	private static final int REQUEST_PREVIEW_PHOTO = 1003;

	private static final int MSG_ADD_MESSAGE = 1;
	private static final int MSG_UPDATE_MESSAGE = 2;
	private static final int MSG_REQUEST_RESULT = 3;
	private static final int MSG_UPDATE_MESSAGES = 4;
	private static final int MSG_REFRESH_LIST = 5;

	private String targetId = "";
	private String targetName = "";
	private String targetPhotoUrl = "";
	/** The theme in use with this lady, as far as this screen has heard. */
	private String usedThemeId = "";

	private LiveChatManager2 liveChatManager;
	private MessageListView msgList;
	private EditText messageInput;
	private FrameLayout paneLayout;
	private int paneId;
	private Fragment shownPane;

	private ChatVoiceRecordFragment voiceRecordFragment;
	private ChatPhotoSelectFragment photoSelectFragment;
	private ChatEmotionIconFragment emotionIconFragment;
	private ChatMagicIconFragment magicIconFragment;
	private ChatThemeSelectFragment themeSelectFragment;

	// ------------------------------------------------------------------ 启动

	/**
	 * Opens the chat; fromInvite opens it ready to answer (input focused), inputText, if any, is
	 * put into the input.
	 */
	public static void launchChatActivity(Context context, String targetId, String targetName, String targetPhotoUrl, boolean fromInvite, String inputText) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(EXTRA_TARGET_ID, targetId);
		intent.putExtra(EXTRA_TARGET_NAME, targetName);
		intent.putExtra(EXTRA_TARGET_PHOTO_URL, targetPhotoUrl);
		intent.putExtra(EXTRA_FROM_INVITE, fromInvite);
		intent.putExtra(EXTRA_INPUT_TEXT, inputText);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void launchChatActivity(Context context, String targetId, String targetName, String targetPhotoUrl) {
		launchChatActivity(context, targetId, targetName, targetPhotoUrl, false, null);
	}

	/** Same as {@link #launchChatActivity(Context, String, String, String)}. */
	public static void launchChat(Context context, String targetId, String targetName, String targetPhotoUrl) {
		launchChatActivity(context, targetId, targetName, targetPhotoUrl, false, null);
	}

	/** Same as {@link #launchChatActivity(Context, String, String, String)}. */
	public static void launch(Context context, String targetId, String targetName, String targetPhotoUrl) {
		launchChatActivity(context, targetId, targetName, targetPhotoUrl, false, null);
	}

	/** Same as {@link #launchChatActivity(Context, String, String, String)}. */
	public static void start(Context context, String targetId, String targetName, String targetPhotoUrl) {
		launchChatActivity(context, targetId, targetName, targetPhotoUrl, false, null);
	}

	// ------------------------------------------------------------------ 界面

	@Override
	public void initLayout() {
		Intent intent = getIntent();
		targetId = notNull(intent.getStringExtra(EXTRA_TARGET_ID));
		targetName = notNull(intent.getStringExtra(EXTRA_TARGET_NAME));
		targetPhotoUrl = notNull(intent.getStringExtra(EXTRA_TARGET_PHOTO_URL));
		liveChatManager = LiveChatManager2.getInstance();
		if (TextUtils.isEmpty(targetId) || liveChatManager == null) {
			Log.e(TAG, "initLayout no lady or no live chat");
			finish();
			return;
		}
		setContentView(buildContentView());

		// The base pushes the lady to the contact manager on each resume: her messages are read here.
		setWomanId(targetId);
		ContactManager2 contactManager = ContactManager2.getInstance();
		if (contactManager != null) {
			contactManager.clearUnread(targetId);
		}
		ChatIconManager.setLadyId(targetId);

		liveChatManager.addChatMessageListener(this);
		liveChatManager.addEmotionListener(this);
		liveChatManager.addMessageSendListener(this);
		liveChatManager.addStreamListener(this);
		liveChatManager.addAttachmentListener(this);
		liveChatManager.addMagicIconListener(this);
		liveChatManager.addThemeListener(this);

		refreshMessageList();
		// The man's themes tell which one is in use with her (see playScene).
		liveChatManager.requestPaidThemes();

		String inputText = intent.getStringExtra(EXTRA_INPUT_TEXT);
		if (!TextUtils.isEmpty(inputText)) {
			messageInput.setText(inputText);
			messageInput.setSelection(messageInput.length());
		}
		if (intent.getBooleanExtra(EXTRA_FROM_INVITE, false)) {
			showSoftKeyboard(messageInput);
		}
	}

	private View buildContentView() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(this);
		title.setText(targetName);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(getResources().getColor(R.color.theme_actionbar_bg_cd));
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setPadding(dp(16), dp(12), dp(16), dp(12));
		root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		msgList = new MessageListView(this);
		msgList.setTargetName(targetName);
		msgList.setOnMessageListViewEventListener(this);
		msgList.setOnClickListener(this);
		root.addView(msgList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout inputBar = new LinearLayout(this);
		inputBar.setOrientation(LinearLayout.HORIZONTAL);
		inputBar.setGravity(Gravity.CENTER_VERTICAL);
		inputBar.addView(paneButton(R.drawable.ic_mic_grey600_24dp, 1));
		inputBar.addView(paneButton(R.drawable.ic_photo_grey600_24dp, 2));
		inputBar.addView(paneButton(R.drawable.ic_tag_faces_grey600_24dp, 3));
		inputBar.addView(paneButton(R.drawable.ic_default_preminum_emotion_grey_56dp, 4));
		inputBar.addView(paneButton(R.drawable.ic_livechat_theme_more, 5));
		messageInput = new EditText(this);
		messageInput.setMaxLines(4);
		messageInput.setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(MAX_TEXT_LENGTH)});
		messageInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePane();
			}
		});
		inputBar.addView(messageInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		Button sendButton = new Button(this);
		sendButton.setText(R.string.common_btn_send);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTextMessage();
			}
		});
		inputBar.addView(sendButton);
		root.addView(inputBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		paneLayout = new FrameLayout(this);
		paneId = View.generateViewId();
		paneLayout.setId(paneId);
		paneLayout.setVisibility(View.GONE);
		root.addView(paneLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(260)));
		return root;
	}

	private View paneButton(int iconRes, final int pane) {
		ImageButton button = new ImageButton(this);
		button.setImageResource(iconRes);
		button.setScaleType(ImageButton.ScaleType.FIT_CENTER);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPane(pane);
			}
		});
		button.setLayoutParams(new LinearLayout.LayoutParams(dp(40), dp(40)));
		return button;
	}

	/**
	 * Shows one pane (1 voice, 2 photos, 3 emotions and magic icons, 4 premium emotions, 5 themes)
	 * in place of the keyboard; the pane shown is hidden again by a second tap.
	 */
	private void showPane(int pane) {
		Fragment fragment;
		switch (pane) {
			case 1:
				if (voiceRecordFragment == null) {
					voiceRecordFragment = new ChatVoiceRecordFragment();
				}
				fragment = voiceRecordFragment;
				break;
			case 2:
				if (photoSelectFragment == null) {
					photoSelectFragment = new ChatPhotoSelectFragment();
				}
				fragment = photoSelectFragment;
				break;
			case 3:
				// the panes with pages are built anew: their pages go when the pane is removed
				magicIconFragment = new ChatMagicIconFragment();
				magicIconFragment.setSendEnabledFlag(true);
				fragment = magicIconFragment;
				break;
			case 4:
				emotionIconFragment = new ChatEmotionIconFragment();
				fragment = emotionIconFragment;
				break;
			default:
				if (themeSelectFragment == null) {
					themeSelectFragment = new ChatThemeSelectFragment();
					themeSelectFragment.setWomanId(targetId);
					themeSelectFragment.setWomanName(targetName);
				}
				fragment = themeSelectFragment;
				break;
		}
		if (shownPane != null && fragment.getClass() == shownPane.getClass() && paneLayout.getVisibility() == View.VISIBLE) {
			hidePane();
			return;
		}
		hideSoftKeyboardFor(messageInput, false);
		getSupportFragmentManager().beginTransaction().replace(paneId, fragment).commitAllowingStateLoss();
		shownPane = fragment;
		paneLayout.setVisibility(View.VISIBLE);
		msgList.scrollToBottom(false);
	}

	private void hidePane() {
		if (shownPane != null) {
			getSupportFragmentManager().beginTransaction().remove(shownPane).commitAllowingStateLoss();
			shownPane = null;
		}
		paneLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == msgList) {
			hidePane();
			hideSoftKeyboardFor(messageInput, true);
		}
	}

	/**
	 * A photo picked in the album (the photo pane's album button) or confirmed on its preview is
	 * sent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_PICK_PHOTO) {
			path = data.getStringExtra(ChatPhotoAlbumActivity.pictureKey);
		} else if (requestCode == REQUEST_PREVIEW_PHOTO) {
			path = data.getStringExtra(ChatPhotoAlbumPreviewActivity.RESULT_FILE_PATH);
		}
		if (!TextUtils.isEmpty(path)) {
			sendPhotoPath(path);
			if (photoSelectFragment != null) {
				photoSelectFragment.clearSelection();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open pane.
		if (keyCode == KeyEvent.KEYCODE_BACK && paneLayout != null && paneLayout.getVisibility() == View.VISIBLE) {
			hidePane();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (liveChatManager != null && msgList != null) {
			liveChatManager.removeChatMessageListener(this);
			liveChatManager.removeEmotionListener(this);
			liveChatManager.removeMessageSendListener(this);
			liveChatManager.removeStreamListener(this);
			liveChatManager.removeAttachmentListener(this);
			liveChatManager.removeMagicIconListener(this);
			liveChatManager.removeThemeListener(this);
			msgList.release();
			ContactManager2 contactManager = ContactManager2.getInstance();
			if (contactManager != null && targetId.equals(contactManager.womanId)) {
				contactManager.womanId = "";
			}
		}
		super.onDestroy();
	}

	private void refreshMessageList() {
		LCUserItem userItem = liveChatManager.getUserItem(targetId);
		List<LCMessageItem> items = new ArrayList<LCMessageItem>();
		if (userItem != null) {
			ArrayList<LCMessageItem> msgItems = userItem.getMsgList();
			synchronized (msgItems) {
				items.addAll(msgItems);
			}
		}
		msgList.setMessageList(items);
		msgList.scrollToBottom(false);
	}

	// ------------------------------------------------------------------ 发送

	/**
	 * Sends what the input holds, on a single line; an empty input shakes.
	 */
	private void sendTextMessage() {
		String text = messageInput.getText().toString();
		if (text.length() < 1) {
			shakeView(messageInput, true);
			return;
		}
		String message = text.replaceAll("\n", "  ");
		if (showSentMessage(liveChatManager.sendTextMessage(targetId, message, LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT))) {
			messageInput.setText("");
		}
	}

	/**
	 * The send button of the emotion pane.
	 */
	public void clickSend() {
		sendTextMessage();
	}

	/**
	 * Puts emotion res into the input: its "[img:res]" tag shown as the image. Nothing is put
	 * when the tag would pass the length limit or there is no such image.
	 */
	public void insertEmotionSpan(int res) {
		String expre = "[img:" + res + "]";
		if (MAX_TEXT_LENGTH - messageInput.getText().length() < expre.length()) {
			return;
		}
		int resId = 0;
		try {
			Field field = R.drawable.class.getDeclaredField("e" + res);
			resId = field.getInt(null);
		} catch (Exception e) {
			Log.e(TAG, "insertEmotionSpan no image for " + res);
		}
		if (resId != 0) {
			int drawableSize = getResources().getDimensionPixelSize(R.dimen.expre_drawable_size);
			Drawable drawable = getResources().getDrawable(resId);
			drawable.setBounds(0, 0, drawableSize, drawableSize);
			SpannableString ss = new SpannableString(expre);
			ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, expre.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = Math.max(messageInput.getSelectionStart(), 0);
			messageInput.getEditableText().insert(start, ss);
		}
	}

	public void sendPhotoPath(String photoPath) {
		if (!TextUtils.isEmpty(photoPath)) {
			showSentMessage(liveChatManager.sendPhoto(targetId, photoPath));
		}
	}

	/**
	 * Sends a recorded voice of recordTime seconds; under one second it is too short.
	 */
	public void sendVoice(String savePath, long recordTime) {
		if (recordTime < 1) {
			ToastUtil.showToast(this, R.string.livechat_record_voice_too_short);
			return;
		}
		showSentMessage(liveChatManager.sendVoice(targetId, savePath, "aac", (int) recordTime));
	}

	/**
	 * A recording starts: the voice that plays stops.
	 */
	public void openVoiceRecord() {
		ChatVoiceManager.getInstance(this).open();
	}

	/**
	 * Plays the scene of the theme in use with the lady again, by applying it anew; with no theme
	 * in use known, the theme pane is shown to choose one.
	 */
	public void playScene() {
		if (TextUtils.isEmpty(usedThemeId)
				|| liveChatManager.getThemeStatus(targetId, usedThemeId) != LCThemeManager.ThemeStatus.USED) {
			showPane(5);
			return;
		}
		if (!liveChatManager.applyTheme(targetId, usedThemeId)) {
			ToastUtil.showToast(this, R.string.error_msg);
		}
	}

	@Override
	public void onEmotionClick(OtherEmotionConfigEmotionItem item) {
		if (item != null && targetId.equals(ChatIconManager.getLadyId())) {
			showSentMessage(liveChatManager.sendEmotion(targetId, item.fileName));
		}
	}

	@Override
	public void onMagicIconClick(MagicIconItem item) {
		if (item != null && targetId.equals(ChatIconManager.getLadyId())) {
			showSentMessage(liveChatManager.sendMagicIcon(targetId, item.id));
		}
	}

	/**
	 * Shows a message just sent; null means the live chat refused it (not logged in).
	 */
	private boolean showSentMessage(LCMessageItem item) {
		if (item == null) {
			ToastUtil.showToast(this, R.string.error_msg);
			return false;
		}
		msgList.addMessageItem(item);
		msgList.scrollToBottom(true);
		return true;
	}

	@Override
	public void onResendClick(LCMessageItem item) {
		liveChatManager.removeMessage(item);
		switch (item.msgType) {
			case Text:
				liveChatManager.sendTextMessage(item.toId, item.getTextItem().message, LiveChatClient.InviteStatusType.INVITE_TYPE_CHAT);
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

	@Override
	public void onNoMoneyPrompt(LCMessageItem item) {
		LiveChatMessageHelper.NoMoneyFunctionType type = LiveChatMessageHelper.toNoMoneyFunctionType(item.msgType);
		CreditsPurchaseDialog.showPurchaseDialog(this, targetId, targetPhotoUrl, targetName,
				LiveChatMessageHelper.getNoMoneyMessage(this, type));
	}

	// ------------------------------------------------------------------ 回调 (filtered to this lady)

	private boolean isTarget(LCMessageItem item) {
		return item != null && (targetId.equals(item.fromId) || targetId.equals(item.toId));
	}

	private void post(int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		sendMessage(msg);
	}

	private void postResult(LiveChatErrType errType, String errno, String errmsg, LCMessageItem item) {
		if (isTarget(item)) {
			post(MSG_REQUEST_RESULT, new RequestResult(errType.ordinal(), errno, errmsg, item));
		}
	}

	private void postTargetItems(List<LCMessageItem> items) {
		if (items != null && !items.isEmpty() && isTarget(items.get(0))) {
			post(MSG_UPDATE_MESSAGES, new ArrayList<LCMessageItem>(items));
		}
	}

	private void postRecv(LCMessageItem item) {
		if (isTarget(item)) {
			post(MSG_ADD_MESSAGE, item);
		}
	}

	private void postUpdate(LCMessageItem item) {
		if (isTarget(item)) {
			post(MSG_UPDATE_MESSAGE, item);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
			case MSG_ADD_MESSAGE:
				msgList.addMessageItem((LCMessageItem) msg.obj);
				msgList.scrollToBottom(true);
				break;
			case MSG_UPDATE_MESSAGE:
				msgList.updateMessageItem((LCMessageItem) msg.obj);
				break;
			case MSG_REQUEST_RESULT:
				msgList.updateRequestResult((RequestResult) msg.obj);
				break;
			case MSG_UPDATE_MESSAGES:
				msgList.updateVideoDownload((List<LCMessageItem>) msg.obj);
				break;
			case MSG_REFRESH_LIST:
				refreshMessageList();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRecvMessage(LCMessageItem messageItem) {
		postRecv(messageItem);
	}

	@Override
	public void onSendMessageResult(LiveChatErrType errType, String errmsg, LCMessageItem messageItem) {
		postResult(errType, null, errmsg, messageItem);
	}

	@Override
	public void onGetMessageList(LiveChatErrType errType, ArrayList<LCMessageItem> messageItems) {
		if (errType == LiveChatErrType.Success) {
			sendEmptyMessage(MSG_REFRESH_LIST);
		}
	}

	@Override
	public void onMessageUpdated(LCMessageItem messageItem) {
		postUpdate(messageItem);
	}

	@Override
	public void onGetUserInfo(LCUserItem userItem, String errMsg) {
	}

	@Override
	public void onRecvMessageNotice(LCMessageItem messageItem) {
		postRecv(messageItem);
	}

	@Override
	public void OnRecvEditMsg(String womanId) {
	}

	@Override
	public void OnGetEmotionConfig(boolean isSuccess, String errno, String errmsg, OtherEmotionConfigItem item) {
	}

	@Override
	public void OnGetEmotion3gp(boolean isSuccess, LCEmotionItem emotionItem) {
	}

	@Override
	public void OnGetEmotionImage(boolean isSuccess, LCEmotionItem emotionItem) {
	}

	/**
	 * An emotion's frames came: the rows of that emotion can play it.
	 */
	@Override
	public void OnGetEmotionPlayImage(boolean isSuccess, LCEmotionItem emotionItem) {
		if (isSuccess) {
			sendEmptyMessage(MSG_REFRESH_LIST);
		}
	}

	@Override
	public void OnRecvEmotion(LCMessageItem messageItem) {
		postRecv(messageItem);
	}

	@Override
	public void OnSendEmotion(LiveChatErrType errType, String errmsg, LCMessageItem messageItem) {
		postResult(errType, null, errmsg, messageItem);
	}

	@Override
	public void OnGetMagicIconConfig(boolean isSuccess, String errno, String errmsg, MagicIconConfig config) {
	}

	@Override
	public void OnSendMagicIcon(LiveChatErrType errType, String errmsg, LCMessageItem messageItem) {
		postResult(errType, null, errmsg, messageItem);
	}

	@Override
	public void OnRecvMagicIcon(LCMessageItem messageItem) {
		postRecv(messageItem);
	}

	@Override
	public void OnGetMagicIconSrcImage(boolean isSuccess, LCMagicIconItem iconItem) {
	}

	/**
	 * A magic icon's thumbnail came: the rows of that icon can show it.
	 */
	@Override
	public void OnGetMagicIconThumbImage(boolean isSuccess, LCMagicIconItem iconItem) {
		if (isSuccess) {
			sendEmptyMessage(MSG_REFRESH_LIST);
		}
	}

	@Override
	public void onSendTextMessage(LiveChatErrType errType, String errmsg, String messageId, LCMessageItem messageItem) {
		postResult(errType, null, errmsg, messageItem);
	}

	/**
	 * A photo of this chat was fetched or paid for.
	 */
	@Override
	public void onSendEmfMessage(LiveChatErrType errType, String errmsg, String messageId, LCMessageItem messageItem) {
		postUpdate(messageItem);
	}

	@Override
	public void onSendGiftMessage(boolean isSuccess, String errno, String errmsg, LCMessageItem messageItem) {
		if (isSuccess) {
			postUpdate(messageItem);
		} else {
			postResult(LiveChatErrType.Fail, errno, errmsg, messageItem);
		}
	}

	@Override
	public void onMessageStatus(LCMessageItem messageItem) {
		postUpdate(messageItem);
	}

	@Override
	public void onSendVoice(LiveChatErrType errType, String errno, String errmsg, LCMessageItem item) {
		postResult(errType, errno, errmsg, item);
	}

	@Override
	public void onGetVoice(LiveChatErrType errType, String errmsg, LCMessageItem item) {
		postUpdate(item);
	}

	@Override
	public void onRecvVoice(LCMessageItem item) {
		postRecv(item);
	}

	@Override
	public void OnVideoFee(boolean isSuccess, String errno, String errmsg, LCMessageItem item) {
		postResult(isSuccess ? LiveChatErrType.Success : LiveChatErrType.Fail, errno, errmsg, item);
	}

	@Override
	public void OnStartGetVideo(String userId, String videoId, String inviteId, String videoPath, ArrayList<LCMessageItem> msgList) {
		postTargetItems(msgList);
	}

	@Override
	public void OnGetVideo(LiveChatErrType errType, String userId, String videoId, String inviteId, String videoPath, ArrayList<LCMessageItem> msgList) {
		if (msgList != null) {
			for (LCMessageItem item : msgList) {
				if (item.getVideoItem() != null) {
					item.getVideoItem().downloadErrType = errType;
				}
			}
		}
		postTargetItems(msgList);
	}

	@Override
	public void OnGetVideoPhoto(LiveChatErrType errType, String errno, String errmsg, String userId, String inviteId, String videoId, RequestJniLiveChat.VideoPhotoType type, String filePath, ArrayList<LCMessageItem> msgList) {
		if (errType == LiveChatErrType.Success) {
			postTargetItems(msgList);
		}
	}

	@Override
	public void OnRecvVideo(LCMessageItem item) {
		postRecv(item);
	}

	@Override
	public void onGetAllThemesResult(boolean isSuccess, String errmsg, LCPaidThemeInfo[] paidThemeList, ThemeItem[] themeList) {
		if (isSuccess && paidThemeList != null) {
			for (LCPaidThemeInfo info : paidThemeList) {
				if (targetId.equals(info.womanId)
						&& liveChatManager.getThemeStatus(targetId, info.themeId) == LCThemeManager.ThemeStatus.USED) {
					usedThemeId = info.themeId;
				}
			}
		}
	}

	@Override
	public void onApplyThemeResult(LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo paidThemeInfo) {
		if (errType == LiveChatErrType.Success && targetId.equals(womanId)) {
			usedThemeId = themeId;
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private static String notNull(String value) {
		return value == null ? "" : value;
	}
}
