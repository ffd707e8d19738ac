/*
 * Registers a new account by email and then logs in with the same credentials. The user picks
 * gender and birthday from dialogs and types name, email and password, and must accept the terms;
 * onClickContinue validates these locally and calls AuthorizationHelper.register with
 * registerParam. registerParam is filled step by step before that call: country in onCreate,
 * birthday in onDateSelected, gender and name in onClickContinue. The register and LoginManager
 * callbacks are turned into Messages keyed by ResultType ordinal. onHandleMessage handles them:
 * after a successful register it runs a valid-site check and then auto login, and after login it
 * opens the home page or the login page. The activity stays registered with LoginManager from
 * onCreate to onDestroy.
 */
package com.quatelin.dating.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelin.baselibs.bean.ValidSiteIdItem;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.baselibs.util.AndroidBug5497Workaround;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.Validator;
import com.quatelin.baselibs.view.keyboardLayout.KeyBoardManager;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.login.LoginNoAuthErrorActivity;
import com.quatelin.dating.login.LoginViewUtils;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.OnRegisterCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.RegisterItem;
import com.quatelin.view.MaterialDatePickerDialog;
import com.quatelin.view.RegisterSelectSexyDialog;

import app.chat.cache.OtherSynConfigManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * New UI activity for register by email
 */
public class RegisterByEmailNewActivity extends BaseFragmentActivity implements MaterialDatePickerDialog.DateSelectCallback, CircularEditText.OnFocuseChangedCallback, LoginManager.LoginCallback, SoftKeyboardSizeWatchLayout.OnResizeListener {
	
	private SoftKeyboardSizeWatchLayout rootLayout;
	private CircularEditText sexyEdit;
	private CircularEditText lastNameEdit;
	private CircularEditText birthdayEdit;
	private CircularEditText emailEdit;
	private CircularEditText passwordEdit;
	private TextView termsText;
	private ImageView termsCheckBox;
	
	/**
	 * Last text field that held focus. The birthday and gender fields hand focus back to it after
	 * opening their dialogs.
	 */
	private View focusedView;
	/**
	 * Defaults to man, matching sexOptions[0] shown in initLayout; it is copied into
	 * registerParam.male only in onClickContinue.
	 */
	private boolean isMale = true;
	/**
	 * Flipped by each tap on the terms check box; onClickContinue refuses to register while it is
	 * false.
	 */
	private boolean termsAccepted;

	private RegisterParam registerParam;

	private String[] sexOptions;
	private ImageView backImage;
	private ImageView backButton;
	
	public RegisterByEmailNewActivity() {
		registerParam = new RegisterParam();
	}

	@Override
	public void OnLogout(boolean bActive) {

	}


	/**
	 * The ordinals serve as Message.what values and are decoded with values()[msg.what], so the
	 * sender and onHandleMessage depend on this order.
	 */
	private enum ResultType{
		REGISTER_SUCCESS, REGISTER_FAIL,
		LOGIN_SUCCESS, LOGIN_FAIL,
	}

	/**
	 * Carries the register outcome plus the email and password that were sent, so the success path
	 * can log in with the same credentials.
	 */
	private class RegisterResult{
		public String errorCode;
		public String errorMessage;
		RegisterResult(String errno, String erromsg){
			errorCode = errno;
			errorMessage = erromsg;
		}

		public String email;
		public String password;
		public RegisterItem item;
	}



	/**
	 * Runs the valid-site lookup inside an Observable and delivers to observerResult on the main
	 * thread. Both a lookup failure and a success emit true, so registration still proceeds to
	 * login. onNoValidSite opens LoginNoAuthErrorActivity and emits nothing, so the consumer and
	 * the auto login never run on that path.
	 */
	private	void checkValidSite(final String email, final String password, Consumer<Boolean> observerResult){
		Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
				LiveShowManager.getInstance().getUserValidSite(email, password, false, new OnGetValidSiteResultListener() {
					@Override
					public void onFailed(String erroNoCommon, String errorMsg) {
						emitter.onNext(true);
					}

					@Override
					public void onNoValidSite() {
						LoginNoAuthErrorActivity.start(activity);
					}

					@Override
					public void onSuccess(ArrayList<ValidSiteIdItem> validSiteIdItemArrayList) {
						emitter.onNext(true);
					}
				});
			}
		}).observeOn(AndroidSchedulers.mainThread())
		  .subscribe(observerResult);
	}



	/**
	 * 注册
	 */
	private void registerAccount(final String email, final String password){
		// The callback may arrive off the main thread, so the result is wrapped in a
		// RegisterResult and posted with sendMessage for onHandleMessage to handle.
		AuthorizationHelper.getInstance().register(email, password, registerParam, new OnRegisterCallback(){
			public void OnRegister(boolean isSuccess, String errno, String errmsg, RegisterItem item){
				//自动登陆
				Message msg = Message.obtain();
				RegisterResult data = new RegisterResult(errno, errmsg);
				if(isSuccess){
					msg.what = ResultType.REGISTER_SUCCESS.ordinal();
					data.item = item;
				}else{
					msg.what = ResultType.REGISTER_FAIL.ordinal();
				}
				data.email = email;
				data.password = password;
				msg.obj = data;
				sendMessage(msg);
			}
		});
	}

	private ImageView createDropdownIcon(){
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.ic_expand_more_grey600_24dp);
		return imageView;
	}

	/**
	 * The first setupTermsText call draws the description in the link color. Checking the box
	 * redraws it in that color, which clears the red that a rejected continue may have set.
	 */
	private void setupTermsCheckBox(){
		termsCheckBox = findViewById(R.id.checkBoxTerms);
		termsText = findViewById(R.id.tvTerms);
		termsCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				termsAccepted = !termsAccepted;
				if(termsAccepted){
					termsCheckBox.setImageResource(R.drawable.ic_register_grey_check_checked);
					setupTermsText(getResources().getColor(R.color.circle_edittext_error_link));
				}else{
					termsCheckBox.setImageResource(R.drawable.ic_register_grey_check_empty);
				}
			}
		});
		setupTermsText(getResources().getColor(R.color.circle_edittext_error_link));
	}

	/**
	 * Marks the terms-of-use and privacy substrings of the description as clickable, underlined
	 * links in the given color. Both substrings must occur in the description string, because the
	 * span bounds come from indexOf. A tap opens WebViewActivity only when the current web site
	 * has a non-empty link. LinkMovementMethod is what makes the spans react to taps.
	 */
	private void setupTermsText(final int color){
		String privacyPolicyTip = getResources().getString(R.string.regiseter_terms_policy_desc);
		SpannableString ss = new SpannableString(privacyPolicyTip);
		String termsOfUse = getResources().getString(R.string.regiseter_span_terms_of_use);
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getTermsLink();
				if(!TextUtils.isEmpty(url)){
					Intent intent = WebViewActivity.createIntent(activity, getResources().getString(R.string.regiseter_span_terms_of_use), url);
					startActivity(intent);
				}
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(color);
				ds.setUnderlineText(true);
			}
		}, privacyPolicyTip.indexOf(termsOfUse), privacyPolicyTip.indexOf(termsOfUse)+ termsOfUse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		String privacy = getResources().getString(R.string.regiseter_span_private_policy);
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getPrivacyLink();
				if(!TextUtils.isEmpty(url)){
					Intent intent = WebViewActivity.createIntent(activity, getResources().getString(R.string.regiseter_span_private_policy), url);
					startActivity(intent);
				}
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(color);
				ds.setUnderlineText(true);
			}
		}, privacyPolicyTip.indexOf(privacy), privacyPolicyTip.indexOf(privacy)+ privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		termsText.setText(ss);
		termsText.setTextColor(color);
		termsText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * mContext must be an Activity, because it is cast in order to play the enter transition.
	 */
	public static void launch(Context mContext){
		Intent i = new Intent(mContext, RegisterByEmailNewActivity.class);
		mContext.startActivity(i);
		LoginViewUtils.enterActivityTransition((Activity) mContext);
	}


	private void exitPage(){
		finish();
	}

	/**
	 * Only starts LoginManager.autoLogin; the outcome comes back through OnLogin.
	 */
	public void loginAfterRegister(final String email, final String password, RegisterItem registerItem){

		LoginManager.getInstance().autoLogin(email, password, registerItem);
	}

	@Override
	public void OnLogin(boolean isSuccess, final String errno, final String errmsg, LoginItem item, LoginErrorItem errItem) {
		Message msg = Message.obtain();
		RequestBaseResponse data = new RequestBaseResponse(isSuccess, errno, errmsg, item);
		if(isSuccess){
			msg.what = ResultType.LOGIN_SUCCESS.ordinal();
			data.body = item;
		}else{
			msg.what = ResultType.LOGIN_FAIL.ordinal();
			data.body = errItem;
		}
		msg.obj = data;
		sendMessage(msg);
	}

	@Override
	public void OnSoftClose() {
		// 判断是否关闭时，直接隐藏当前自动补全
		emailEdit.getEditor().dismissDropDown();
	}
	@Override
	public void OnSoftPop(int height) {
		// Stores the measured keyboard height through KeyBoardManager each time the keyboard
		// opens.
		KeyBoardManager.saveKeyboardHeight(activity, height);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_register_by_email_new);
		AndroidBug5497Workaround.assistActivity(this, true);
		setStatusBarColor(R.color.transparent_full);
		String menString = getString(R.string.I_am_man);
		String womenString = getString(R.string.I_am_woman);
		// Index 0 is man and 1 is woman, the same indexes RegisterSelectSexyDialog reports in
		// onClickUserSexy.
		sexOptions = new String[]{menString, womenString};

		//键盘监听
		rootLayout = findViewById(R.id.act_register_by_email_new_root_layout);
		rootLayout.addOnResizeListener(this);
		sexyEdit =  findViewById(R.id.editTextSexy);
		sexyEdit.setText(menString);
		lastNameEdit =  findViewById(R.id.editTextLastName);
		birthdayEdit =  findViewById(R.id.editTextViewBirthday);
		emailEdit =  findViewById(R.id.editTextEmail);
		passwordEdit =  findViewById(R.id.editTextPassword);
		lastNameEdit.setNoPredition();
		lastNameEdit.setHint(getString(R.string.name));
		birthdayEdit.setNoPredition();
		birthdayEdit.setHint(getString(R.string.birthday));
		emailEdit.setEmail();
		emailEdit.setHint(getString(R.string.email));
		passwordEdit.setPassword();
		passwordEdit.setHint(getString(R.string.password));
		passwordEdit.setInputActionDone();
		// Email is the starting focus target, so focusedView is valid before any focus callback
		// fires.
		focusedView = emailEdit.getEditor();
		emailEdit.requestFocus();

		lastNameEdit.setOnFocusChangedCallback(this);
		birthdayEdit.setOnFocusChangedCallback(this);
		sexyEdit.setOnFocusChangedCallback(this);
		emailEdit.setOnFocusChangedCallback(this);
		passwordEdit.setOnFocusChangedCallback(this);

		setupTermsCheckBox();
		backImage = findViewById(R.id.act_register_by_email_new_iv_backImage);
		int screenHeight = DisplayUtil.getScreenHeight(this);
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) backImage.getLayoutParams());
        // Stretches the background image to the full screen height so it stays full height when
        // the keyboard resizes the layout.
        layoutParams.height = screenHeight;
		LoginViewUtils.loadDefaultBackground(backImage);

		backButton = findViewById(R.id.act_register_by_email_new_iv_back);

		//set back button margin top
		if (android.os.Build.VERSION.SDK_INT >= 19){
			RelativeLayout.LayoutParams backlayout = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
			// With the status bar set transparent, the top margin keeps the back button out from
			// under it.
			backlayout.topMargin = DisplayUtil.getStatusBarHeight(activity);
		}

		//add dropdown icon
		sexyEdit.addRightView(createDropdownIcon());
		birthdayEdit.addRightView(createDropdownIcon());
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// Every result ends the progress dialog that onClickContinue showed. Login results arrive
		// after register, so they dismiss nothing new.
		dismissProgressDialog();
		switch(ResultType.values()[msg.what]){
			case REGISTER_SUCCESS: {
				final RegisterResult result = (RegisterResult) msg.obj;
				// Auto login runs only if checkValidSite emits, that is when the lookup fails or
				// succeeds, and not on the no-valid-site path.
				checkValidSite(result.email, result.password, new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						loginAfterRegister(result.email, result.password, result.item);
					}
				});
			}break;
			case REGISTER_FAIL:
				//failed
				RegisterResult result = (RegisterResult)msg.obj;
				String errno = result.errorCode;
				// Only these two codes get special handling. MBCE1004 (a lady's account) opens LoginNoAuthErrorActivity
				// and returns before the toast. MBCE2005 marks the email field and then still
				// shows the server message.
				switch(errno) {
					case "MBCE1004":
						// finish runs here before the return, so the activity closes and no toast
						// appears for this code.
						LoginNoAuthErrorActivity.start(activity);
						finish();
						return;
					case "MBCE2005":
						emailEdit.showError();
						break;
				}
				ToastUtil.showToast(activity, result.errorMessage);
				break;
			case LOGIN_SUCCESS:{

				// 登陆成功跳转到主页
				HomeActivity.launch(activity);
				finish();
			}break;
			case LOGIN_FAIL:{
				// 直接携带账号密码跳转到登陆界面，并自动登陆
				LoginByHomeActivity.startWithCredentials(activity,
						emailEdit.getTextString().trim(),
						passwordEdit.getTextString(), true);
				finish();
			}break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		LoginViewUtils.exitActivityTransition(this);
	}

	public void onClickBirthday(View v) {
		// Empty fields fall back to 1970-01-01. After a pick, the stored parts are reused, so the
		// dialog reopens on the previous choice.
		int year = registerParam.birthYear.length() > 0 ? Integer.parseInt(registerParam.birthYear) : 1970;
		int month = registerParam.birthMonth.length() > 0 ? Integer.parseInt(registerParam.birthMonth) : 1;
		int day = registerParam.birthDay.length() > 0 ? Integer.parseInt(registerParam.birthDay) : 1;
		MaterialDatePickerDialog datePickerDialog = new MaterialDatePickerDialog(this, this, year, month, day);
		datePickerDialog.setCancleButtonAllCaps(false);
		datePickerDialog.setOKButtonAllCaps(false);
		Calendar calendar = Calendar.getInstance();
		// The pickable range is 1921-01-01 to 2001-12-31. Only year, month and day are set, so
		// both bounds keep the current time of day.
		calendar.set(Calendar.YEAR, 1921);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		long startDate = calendar.getTimeInMillis();
		Calendar maxCalendar = Calendar.getInstance();
		maxCalendar.set(Calendar.YEAR,2001);
		maxCalendar.set(Calendar.MONTH, 11);
		maxCalendar.set(Calendar.DAY_OF_MONTH, 31);
		long endDate = maxCalendar.getTimeInMillis();
		datePickerDialog.setMinDate(startDate);
		datePickerDialog.setMaxDate(endDate);
		datePickerDialog.show();
	}

	public void onClickCancel(View v) {
		exitPage();
	}

	public void onClickContinue(View v) {
		// Clears earlier error marks first, so only the field that fails this pass is highlighted.
		emailEdit.resetUI();
		lastNameEdit.resetUI();
		birthdayEdit.resetUI();
		passwordEdit.resetUI();

		registerParam.firstName =  lastNameEdit.getText();
		// The single name field is sent as firstName, and lastName is always empty.
		registerParam.lastName =  "";

		//check input
		if (!Validator.isEmail(emailEdit.getText().toString().trim())) {
			emailEdit.showError();
			ToastUtil.showToast(activity, R.string.register_mail_format_error);
			return;
		}
		if(lastNameEdit.getText().length() < 1){
			lastNameEdit.showError();
			return;
		}
		// The whole name must be ASCII letters, so "Anna" passes but "Anna Lee" or "Zoë" fail.
		if(!Pattern.compile("^[A-Za-z]+$").matcher(lastNameEdit.getText()).matches()){
			lastNameEdit.showError();
			ToastUtil.showToast(activity, R.string.register_Name_format_error);
			return;
		}
		// The birthday text stays shorter than 3 characters until onDateSelected writes a
		// "yyyy-MM-dd" value, so this checks that a date was picked.
		if(birthdayEdit.getText().length() < 3){
			birthdayEdit.showError();
			return;
		}
		if (isMale) {
			registerParam.male = true;
		} else {
			registerParam.male = false;
		}
		// matches() needs the whole password to be 4 to 12 letters or digits. The toast tells the
		// two failures apart by length: "abc!" has a valid length and so gets the
		// illegal-characters toast, while "abc" gets the length rule.
		if(!Pattern.compile("[a-zA-Z0-9]{4,12}").matcher(passwordEdit.getText()).matches()){
			passwordEdit.showError();
			if(passwordEdit.getText().toString().length() <= 12 && passwordEdit.getText().toString().length() >= 4){
				ToastUtil.showToast(activity, R.string.your_password_contain_illegal_characters);
			}else{
				ToastUtil.showToast(activity, R.string.your_password_should_be_4_12_characters_only_numbers_and_english_letters_allowed);
			}
			return;
		}

		if(registerParam != null) {

			//check agree
			if(!this.termsAccepted){
				// The terms check happens after every field passes and shows only red text and an
				// error box, with no toast.
				setupTermsText(getResources().getColor(R.color.red_light));
				termsCheckBox.setImageResource(R.drawable.ic_register_error_check_empty);
				return;
			}

			showProgressDialog("Loading...");
			// The email is trimmed the same way it was validated, and the password is sent as
			// typed.
			registerAccount(emailEdit.getText().toString().trim(), passwordEdit.getText());
		}
	}

	public void onClickUserSexy(View view) {
		RegisterSelectSexyDialog dialog = new RegisterSelectSexyDialog(activity, new RegisterSelectSexyDialog.OnClickCallback() {
			@Override
			public void onClick(int which) {
				//0 is man
				isMale = (which == 0);
				sexyEdit.setText(sexOptions[which]);
			}
		}, isMale ? 0: 1);
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 读取IP地理位置国家信息
		OtherSynConfigManager configManager = OtherSynConfigManager.getInstance();
		if(null != configManager && null != configManager.getConfigItem()){
			// Uses the IP country from the synced config unless it is Other, and otherwise leaves
			// registerParam.country at its default.
			RequestEnum.Country country = configManager.getConfigItem().pub.ipcountry;
			if(country!=RequestEnum.Country.Other) {
				this.registerParam.country = country;
			}
		}

		LoginManager.getInstance().addListener(this);
	}

	@Override
	public void onDateSelected(int year, int month, int day) {
		String yearStr = String.valueOf(year);
		// The picker month is zero-based, so a pick of 1990, 2, 5 stores "1990", "3" and "5"
		// without padding and shows "1990-03-05".
		String monthStr = String.valueOf(month + 1);
		String dayStr = String.valueOf(day);
		registerParam.birthYear = yearStr;
		registerParam.birthMonth = monthStr;
		registerParam.birthDay = dayStr;
		
		if(monthStr.length()==1){
			monthStr = "0" + monthStr;
		}
		if(dayStr.length()==1){
			dayStr = "0" + dayStr;
		}
		birthdayEdit.setText(yearStr + "-" + monthStr + "-" + dayStr);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addListener from onCreate, so LoginManager no longer calls back into this
		// finished activity.
		LoginManager.getInstance().removeListener(this);
		if(null != rootLayout){
			rootLayout.removeOnResizeListener(this);
		}
	}

	@Override
	public void onFocuseChanged(View view, boolean hasFocus) {
		if(hasFocus){
			// The birthday and gender fields act as buttons. Gaining focus opens their dialog, and
			// focus goes back to the last text field, so focusedView never points at them.
			if(view.equals(birthdayEdit.getEditor())){
				onClickBirthday(view);
				focusedView.requestFocus();
			}else if(view.equals(sexyEdit.getEditor())){
				onClickUserSexy(view);
				focusedView.requestFocus();
			}else {
				focusedView = view;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page through exitPage and consumes the key, so the default back handling
		// does not run.
		if ((keyCode == KeyEvent.KEYCODE_BACK ))
		{
			exitPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
