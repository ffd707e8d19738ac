/*
 * Lets the user write a mail to one anchor and send it together with a schedule time picked in the
 * time input layout. onCreate reads the anchor extras, inflates the layout and then runs initData,
 * which writes into the views that onContentInflated looks up. initData shows the anchor, builds
 * the invite sender and requests the anchor profile and the activity time. Send checks the trimmed
 * text, shows a progress toast and fetches the balance to choose the consume type. sendEmf then
 * runs, and its result hides the progress. A delivered mail opens the sent-mail page, clears the
 * editor and refreshes the activity time.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetActivityTimeCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSSendScheduleInviteItem;
import com.quatelin.livemodule.httprequest.item.LSTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.manager.ConfigManager;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewPreBidSelectInputLayout;

/**
 * An activity to edit mail content.
 *   It contains content edit box, anchor profile area, select time input layout
 *   and send mail button.
 * <br/>
 * Use method {@link ScheduleOOOMailEditActivity#start(Context, String, String, String)} to start it.
 * The avatar and name of anchor can be passed as extras.
 */
public class ScheduleOOOMailEditActivity extends BaseActionBarFragmentActivity {
	/**
	 * Parsed from a string resource in onContentInflated and read by the text watcher to compute
	 * the remaining character count; being static, it is shared by every instance of this
	 * activity.
	 */
	private static int maxContentLength;

	/**
	 * Extra keys written by start and read back by readIntentExtras.
	 */
	private final static String EXTRA_ANCHOR_ID = "anchor_id";
	private final static String EXTRA_ANCHOR_NAME = "anchor_name";
	private final static String EXTRA_ANCHOR_URL = "anchor_url";

	private SimpleDraweeView avatarView;
	private ImageView onlineFlagView;
	private TextView anchorNameView;
	private TextView anchorIdView;
	private TextView anchorAgeView;
	private EditText contentEdit;
	private TextView contentCountView;
	/**
	 * Supplies the zone id, start time, duration and time zone that sendMail passes on, and shows
	 * the active time fetched by refreshActivityTime.
	 */
	private ViewPreBidSelectInputLayout timeInputLayout;

	/**
	 * Filled from the extras; anchorName and anchorUrl may be null or empty there, in which case
	 * loadUserInfo fills them from the anchor profile.
	 */
	private String anchorId;
	private String anchorName;
	private String anchorUrl;

	/**
	 * Created in setupInviteHelper before any request is made, used by sendMail, and told to
	 * cancel pending messages in onDestroy.
	 */
	private ScheduleInviteSender scheduleInviteHelper;
	/**
	 * Reset to Credit by initData and by each balance check, and read by sendMail; it only becomes
	 * Stamp when the balance check finds enough stamps.
	 */
	private RequestJniLoiLetter.LetterCommsumeType commsumeType;

	/**
	 * The name and photo URL may be passed as null or empty; the screen then takes them from the
	 * profile fetched in loadUserInfo.
	 */
	public static void start(Context context, String anchorId, String anchorName, String anchorUrl) {
		Intent intent = new Intent(context, ScheduleOOOMailEditActivity.class);
		intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
		intent.putExtra(EXTRA_ANCHOR_NAME, anchorName);
		intent.putExtra(EXTRA_ANCHOR_URL, anchorUrl);
		context.startActivity(intent);
	}

	/**
	 * An extra that was not put in the intent comes back as null.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		anchorId = intent.getStringExtra(EXTRA_ANCHOR_ID);
		anchorName = intent.getStringExtra(EXTRA_ANCHOR_NAME);
		anchorUrl = intent.getStringExtra(EXTRA_ANCHOR_URL);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onContentInflated() {
		super.onContentInflated();
		// Integer.parseInt throws NumberFormatException if the resource text is not a plain
		// integer.
		maxContentLength =  Integer.parseInt(getString(R.string.six_thousand));

		avatarView = findViewById(R.id.iv_icon);
		onlineFlagView = findViewById(R.id.iv_onlineFlag);
		anchorNameView = findViewById(R.id.tv_anchor_name);
		anchorIdView = findViewById(R.id.tv_anchor_id);
		anchorAgeView = findViewById(R.id.tv_anchor_age);
		contentEdit = findViewById(R.id.et_content);
		contentCountView = findViewById(R.id.tv_content_count);

		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// Shows remaining characters, not typed ones: with a limit of 100, 30 typed characters
			// show 70, and 120 characters show 0 because the result is floored at zero rather than
			// going negative.
			@Override
			public void afterTextChanged(Editable s) {
				String mTextContent = contentEdit.getText().toString();
				int curCount = 0;
				if(!TextUtils.isEmpty(mTextContent)){
					curCount = mTextContent.length();
				}
				curCount = maxContentLength - curCount;
				if(curCount < 0){
					curCount = 0;
				}
				contentCountView.setText(String.valueOf(curCount));
			}
		});

		contentEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops a scrolling parent from taking the gesture, so dragging inside the edit
				// box scrolls its text; returning false lets the EditText still handle the touch
				// for focus and cursor placement.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		timeInputLayout = findViewById(R.id.time_input_layout);
		timeInputLayout.setRootBackground(R.color.white);
		// An empty description is set, so the layout shows no local-time text.
		timeInputLayout.setLocalTimeDesc("");

		ButtonRaised buttonSend = findViewById(R.id.btn_send);
		// The activity is the listener, so taps arrive in onClick below.
		buttonSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btn_send) {
			// Double taps are filtered by view id, so a second quick tap cannot start a second
			// balance request and a second send.
			if (!ButtonUtils.isFastDoubleClick(id)) {
				// send mail to the anchor
				String content = contentEdit.getText().toString().trim();
				// This check runs before the progress toast is shown, so an empty or
				// whitespace-only message leaves no progress showing.
				if(TextUtils.isEmpty(content)){
					ToastUtil.showToast(activity, R.string.please_do_not_send_the_mail_without_any_message);
					return;
				}

				// show progress dialog
				showProgressToast(activity.getString(R.string.tip_loading));
				// decide the consume type, then send
				checkBalanceAndSend();
			}
		}
	}

	/**
	 * Get the account balance to decide the consume type, then send the mail.
	 *   The default consume type is Credit, and only if the user's left post stamps
	 *   reach the stamp price of the base mail tariff, the consume type would be Stamp.
	 */
	private void checkBalanceAndSend(){
		LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
			@Override
			public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem creditItem) {
				// The choice and sendMail are posted through uiHandler, so they read and write the
				// views and commsumeType on that handler's thread.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						commsumeType = RequestJniLoiLetter.LetterCommsumeType.Credit;
						// A failed request or missing item keeps Credit and still sends. With a
						// loaded config, 2 stamps against a stamp price of 1 gives Stamp, and 0
						// against 1 stays Credit.
						if(isSuccess && creditItem != null){
							ConfigItem configItem = ConfigManager.getInstance().getConfigItem();
							if(configItem != null && creditItem.postStamp >= configItem.mailTariff.mailSendBase.stampPrice){
								commsumeType = RequestJniLoiLetter.LetterCommsumeType.Stamp;
							}
						}
						sendMail();
					}
				});
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the content is inflated, and initData runs last because it sets
		// text on the views found after inflation.
		readIntentExtras();
		inflateContent(R.layout.activity_schedule_mail_edit);

		initData();
	}

	/**
	 * The sender is built before loadUserInfo starts, because the profile callback calls
	 * setAnchorName and setAnchorUrl on it.
	 */
	private void initData() {
		commsumeType = RequestJniLoiLetter.LetterCommsumeType.Credit;
		showAnchorId(anchorId);
		if(!TextUtils.isEmpty(anchorName)) {
			// name has got from extras
			showAnchorName(anchorName);
			anchorNameView.setText(anchorName);
		}
		loadAnchorPhoto(anchorUrl);

		setupInviteHelper();

		loadUserInfo();

		refreshActivityTime();
	}

	/**
	 * Reached through the listener's onEmfSent with the id of the sent mail, which the detail page
	 * uses to load it.
	 */
	private void onMailSent(String emfId) {
		// mail was sent, go to detailed page to view the mail content
		ScheduleOOOMailSendDetailActivity.start(activity, emfId);
		// clear the mail content
		contentEdit.setText("");
		// update prebid time data after mail is sent
		refreshActivityTime();
	}

	private void setupInviteHelper() {

		// The anonymous subclass keeps the base result handling by calling super first, then hides
		// the progress toast opened in onClick, so the toast closes on both success and failure.
		scheduleInviteHelper = new ScheduleInviteSender(activity,
				"",
				anchorId,
				anchorName,
				anchorUrl,
				LSScheduleInviteType.Emf) {
			@Override
			public void onSendResult(
					boolean isSuccess,
					int errCode,
					String errMsg) {
				super.onSendResult(isSuccess, errCode, errMsg);
				// dismiss progress immediately
				cancelProgressToastImmediately();
			}
		};
		scheduleInviteHelper.setListener(new ScheduleInviteSender.SendInviteListener() {
			@Override
			public void onEmfSent(String emf) {
				onMailSent(emf);
			}

			@Override
			public void onTimeOrCreditInsufficient() {
				// When the sender reports too little time or credit, the layout's active time is
				// set to 0 through the refresh-only setter.
				timeInputLayout.setActiveTimeOnlyRefreshTime(0);
			}

			@Override
			public void onInviteSent(LSSendScheduleInviteItem item, int activityTime, String refId, String anchorId, LSScheduleInviteType scheduleInviteType, int duration, int startTime, String startTimeStr, LSTimeZoneItem timeZoneItem) {}
		});
	}

	private void sendMail() {
		// The text is read again here rather than kept from onClick, so anything typed while the
		// balance request was running is sent too.
		String content = contentEdit.getText().toString().trim();
		scheduleInviteHelper.sendEmf(
				commsumeType,
				content,
				timeInputLayout.getCurZoneId(),
				timeInputLayout.getCurStartTime(),
				timeInputLayout.getCurDuration(),
				timeInputLayout.getCurTimeZone());
	}

	private void refreshActivityTime() {
		// On success the layout gets the new active time; on failure only a connection error toast
		// is shown and the layout keeps its previous value.
		ScheduleDataManager.getInstance().getActivityTime(new OnGetActivityTimeCallback() {
			@Override
			public void onGetActivityTime(
					boolean isSuccess,
					int errCode,
					String errMsg,
					final int activeTime) {
				if (isSuccess) {
					timeInputLayout.setActiveTime(activeTime);
				} else {
					showToastById(R.string.common_connect_error_description);
				}
			}
		});
	}

	/**
	 * Fetch the anchor's profile to refresh the views.
	 */
	private void loadUserInfo(){
		LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
			@Override
			public void onGetUserInfo(final boolean isSuccess, int errCode, String errMsg, final UserInfoItem data) {
				// Nothing changes when the request fails or returns no data, so the screen keeps
				// the values from the extras.
				if(isSuccess && data != null){
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							//age and country
							showAgeAndCountry(data.age, data.country);
							//name
							if(TextUtils.isEmpty(anchorName)) {
								anchorName = data.nickName;
								showAnchorName(anchorName);
								anchorNameView.setText(anchorName);
								scheduleInviteHelper.setAnchorName(anchorName);
							}
							// photo
							if(TextUtils.isEmpty(anchorUrl)) {
								anchorUrl = data.photoUrl;
								loadAnchorPhoto(anchorUrl);
								scheduleInviteHelper.setAnchorUrl(anchorUrl);
							}
							// online state
							onlineFlagView.setVisibility(data.isOnline?View.VISIBLE:View.GONE);
						}
					});
				}
			}
		});
	}

	private void showAgeAndCountry(int age, String country){
		// Both values go into one formatted string resource, age first and country second.
		anchorAgeView.setText(getString(R.string.schedule_ooo_age_and_country_des, age, country));
	}

	private void showAnchorId(String userId){
		anchorIdView.setText(getString(R.string.anchor_id_format, userId));
	}

	private void loadAnchorPhoto(String photoUrl) {
		// An empty URL skips loading, leaving the view as it is; otherwise the image loads at 50dp
		// converted to pixels, with the default woman photo as placeholder.
		if (!TextUtils.isEmpty(photoUrl)) {
			FrescoLoadUtil.loadUrl(activity, avatarView, photoUrl, DisplayUtil.dip2px(activity, 50f), R.drawable.ic_default_photo_woman, true);
		}
	}

	private void showAnchorName(String anchorName){
		// An empty name leaves the title unchanged.
		if (!TextUtils.isEmpty(anchorName)) {
			setTitleText(getString(R.string.schedule_with, anchorName));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages of the sender are cancelled here, after the base teardown.
		scheduleInviteHelper.cancelPendingMessages();
	}
}
