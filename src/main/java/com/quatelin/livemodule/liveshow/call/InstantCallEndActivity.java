/*
 * Shows the screen reached when an instant call ends, offering to call the same anchor again, open
 * a chat with them, or write them a mail. On start it asks LiveRequestOperator for the anchor's
 * user info and shows the chat entry only if they are online. Call again goes through
 * CallController, and the base class then calls onCallStarted, onCallSucceeded or onCallFailed.
 * Those hooks show and dismiss a loading dialog, and on success open the dialing screen with the
 * phone number that came in through the intent extras.
 */
package com.quatelin.livemodule.liveshow.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.livechat.LiveChatTalkActivity;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class InstantCallEndActivity extends BaseInstantCallActivity {

	/**
	 * Extra key for the phone number; it is written in start, read back in readExtras and
	 * forwarded to the dialing screen on a successful retry.
	 */
	private static final String phoneNumKey = "phone_num";

	public static void start(Context context,
							 String phoneNum,
							 String anchorId,
							 String anchorName,
							 String anchorPhotoUrl,
							 ScheduleCallBean scheduleCallBean){
		// The base builds the intent with the anchor and schedule data, and only the phone number
		// is added here; the context must be an Activity because start casts it to set the
		// transition.
		Intent intent = BaseInstantCallActivity.createIntent(context, InstantCallEndActivity.class, anchorId, anchorName, anchorPhotoUrl, scheduleCallBean);
		intent.putExtra(phoneNumKey, phoneNum);

		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
	}

	private TextView tipsView;
	private ButtonRaised callAgainButton;
	private LinearLayout messageLayout;
	private LinearLayout mailLayout;

	private String phoneNum;

	private BuildBean loadingDialog;

	/**
	 * Kept so onDestroy can dispose the user-info subscription, which stops the consumer from
	 * touching messageLayout after the screen is gone.
	 */
	private Disposable onlineStatusDisposable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		if (onlineStatusDisposable != null) {
			onlineStatusDisposable.dispose();
		}
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_instant_call_end;
	}

	@Override
	protected void readExtras(Bundle bundle) {
		// When the bundle is null, phoneNum stays null and null is what gets passed to the dialing
		// screen.
		if(bundle != null) {
			Intent intent = getIntent();
			phoneNum = intent.getStringExtra(phoneNumKey);
		}
	}

	@Override
	protected void initPresenter() {
		// Uses the anchorId field inherited from the base, so it relies on that field being filled
		// before initPresenter runs.
		updateOnlineStatus(anchorId);
	}

	@Override
	protected void bindViews() {
		tipsView = findViewById(R.id.tv_tips);
		// Html.fromHtml lets markup inside the string resource render, with anchorName substituted
		// into the format.
		tipsView.setText(Html.fromHtml(getResources().getString(R.string.instant_call_end_tips, anchorName)));

		callAgainButton = findViewById(R.id.btn_call_ag);
		callAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callAgain();
			}
		});

		messageLayout = findViewById(R.id.llMessage);
		messageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chat and mail entries both close this screen after launching their target,
				// so going back does not return here.
				LiveChatTalkActivity.start(activity, anchorId, anchorName, anchorUrl);
				InstantCallEndActivity.this.closeActivity();
			}
		});

		mailLayout = findViewById(R.id.llMail);
		mailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MailReplyActivity.startWithAnchor(InstantCallEndActivity.this.activity, anchorId);
				InstantCallEndActivity.this.closeActivity();
			}
		});
	}

	@Override
	protected void onCallFailed(int errCode, String errMsg, String noReachedErrCode) {
		// Only the loading dialog is dismissed, so the screen stays and the user can press call
		// again.
		DialogUIUtils.dismiss(loadingDialog);
	}

	//拨打之前
	@Override
	protected void onCallStarted() {
		// Created before the call request so that both onCallSucceeded and onCallFailed have a
		// dialog to dismiss.
		loadingDialog = DialogUIUtils.showLoading(activity, "", true, false, false, false);
		loadingDialog.show();
	}

	//拨打之后
	@Override
	protected void onCallSucceeded(String refNo ) {
		DialogUIUtils.dismiss(loadingDialog);

		navigateToDialing(refNo);
	}

	private void navigateToDialing(String refNo){
		InstantCallDialingActivity.startActivity(activity, refNo, phoneNum, anchorId, anchorName, anchorUrl, scheduleCallBean);
		// Finishing here means going back from the dialing screen skips this end screen.
		finish();
	}

	//call again逻辑
	private void callAgain(){
		// If no controller instance exists, the click does nothing.
		if(CallController.getInstance() != null) {
			CallController.getInstance().restartInstantCall();
		}
	}

	private void updateOnlineStatus(final String userId){
		onlineStatusDisposable = Observable.create(new ObservableOnSubscribe<UserInfoItem>() {
			@Override
			public void subscribe(final ObservableEmitter<UserInfoItem> emitter) throws Exception {
				// Emits only on success; on failure nothing is emitted and the stream never
				// completes, so messageLayout keeps its layout-defined visibility.
				LiveRequestOperator.getInstance().GetUserInfo(
						userId,
						new OnGetUserInfoCallback() {
							@Override
							public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, final UserInfoItem userItem) {
								if (isSuccess) {
									emitter.onNext(userItem);
									emitter.onComplete();
								}
							}
						});
			}
		})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<UserInfoItem>() {
					@Override
					public void accept(UserInfoItem userInfoItem) throws Exception {
						// 如果在线,显示消息入口
						if (userInfoItem.isOnline) {
							messageLayout.setVisibility(View.VISIBLE);
						}else {
							messageLayout.setVisibility(View.GONE);
						}
					}
				});
	}
}
