/*
 * Drives the login form: it reads an optional account, password and auto-login flag from the
 * launching intent, fills the fields, and then, depending on LoginManager's status, requests a
 * check-code image, logs in at once, shows a progress dialog or closes. Login and check-code
 * callbacks are not handled in place. Each wraps its result in a RequestBaseResponse and posts a
 * Message whose what is a RequestResultType ordinal. onHandleMessage then routes each error code
 * to field errors, another screen or a toast. A check-code image arriving sets needCheckCode,
 * which attemptLogin then enforces. The LoginManager and WebSiteManager listeners added in
 * onCreate are removed in onDestroy.
 */
package com.quatelin.dating.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.util.AndroidBug5497Workaround;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.RFStyleUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.keyboardLayout.KeyBoardManager;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.login.LoginAccountStoppedErrorActivity;
import com.quatelin.dating.login.LoginNoAuthErrorActivity;
import com.quatelin.dating.login.LoginViewUtils;
import com.quatelin.dating.passwordreset.PasswordResetActivity;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.OnRequestOriginalCallback;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.notify.QNNotifySendManager;

public class LoginByHomeActivity
		extends
		BaseFragmentActivity
		implements
			LoginManager.LoginCallback,
			OnRequestOriginalCallback,
			WebSiteManager.SiteChangeListener,
			SoftKeyboardSizeWatchLayout.OnResizeListener {

	//参数定义
	private final static String ACCOUNT_EXTRA = "account";
	/**
	 * Intent extra keys that startWithCredentials writes and onCreate reads back.
	 */
	private final static String PASSWORD_EXTRA = "pw";
	private final static String AUTO_LOGIN_EXTRA = "auto";

	/**
	 * Handler消息类型
	 * REQUEST_CHECKCODE_SUCCESS : 返回验证码图片
	 */
	private enum RequestResultType {
		/**
		 * Posted messages carry ordinal() in msg.what, and onHandleMessage maps it back with
		 * values()[what], so both sides must use this same enum.
		 */
		REQUEST_SUCCESS,
		REQUEST_FAIL,
		REQUEST_CHECKCODE_SUCCESS,
		REQUEST_CHECKCODE_FAIL,
		REQUEST_ONLINE_SUCCESS,
		REQUEST_ONLINE_FAIL,
		REQUEST_WEBSITES_FAIL,//取可用站点失败
	}

	private SoftKeyboardSizeWatchLayout keyboardLayout;
	private ImageView backgroundImage;
	private ImageView backImage;
	private Button loginButton;
	private CircularEditText accountEdit;
	private CircularEditText passwordEdit;
	private CircularEditText checkCodeEdit;
	private ImageView checkCodeImage;
	private TextView forgetPasswordText;

	/**
	 * These default to empty strings so restoreInputs can call length() even when the intent
	 * carried no account or password.
	 */
	private String savedAccount = "";
	private String savedPassword = "";
	private boolean autoLogin;
	/**
	 * 是否需要展示验证码
	 */
	private boolean needCheckCode;


	/**
	 * Fills the fields only from cached account info of the Default type; any other type, or no
	 * cached info, leaves the fields as they are.
	 */
	private void fillSavedAccount() {
		AccountInfoBean bean = LoginManager.getInstance().getAccountInfo();
		if (bean != null) {
			switch (bean.type) {
				case Default:
					if (!TextUtils.isEmpty(bean.account)) {
						accountEdit.setText(bean.account);
						// Putting the selection at the text length leaves the cursor after the
						// last character.
						accountEdit.getEditor().setSelection(bean.account.length());
					}
					if (!TextUtils.isEmpty(bean.password)) {
						passwordEdit.setText(bean.password);
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * setup background
	 */
	private void setupBackground(){
		// Called from the site-change callback so the background is reloaded for the new site.
		LoginViewUtils.loadDefaultBackground(backgroundImage);
	}

	/**
	 * attempt login
	 */
	private void attemptLogin() {
		// Checks the fields in order (account, password, then check code only when one is
		// required); the first empty field shows an error, the others are reset, and no request is
		// sent.
		if(TextUtils.isEmpty(accountEdit.getTextString())){
			accountEdit.showError();
			passwordEdit.resetUI();
			checkCodeEdit.resetUI();
			return;
		}

		if(TextUtils.isEmpty(passwordEdit.getTextString())){
			passwordEdit.showError();
			accountEdit.resetUI();
			checkCodeEdit.resetUI();
			return;
		}

		if (needCheckCode && TextUtils.isEmpty(checkCodeEdit.getTextString())) {
			checkCodeEdit.showError();
			accountEdit.resetUI();
			passwordEdit.resetUI();
			return;
		}

		// The dialog is dismissed in onHandleMessage, which runs for every posted result.
		showProgressDialog("Login...");
		String account = accountEdit.getText();
		String password = passwordEdit.getText();
		String checkcode = checkCodeEdit.getText();
		// The outcome comes back through OnLogin because onCreate registered this activity with
		// LoginManager.
		LoginManager.getInstance().login(account, password, checkcode);
	}

	/**
	 * restore account,password,autologin setting
	 */
	private void restoreInputs(){
		// Auto-login uses the credentials passed in the intent; otherwise the cached account from
		// an earlier successful login is used.
		if(autoLogin){//自动登录
			accountEdit.setText(savedAccount);
			accountEdit.getEditor().setSelection(savedAccount.length());
			passwordEdit.setText(savedPassword);
		}else{//填充之前登录成功缓存的账号密码
			fillSavedAccount();
		}
	}

	/**
	 * 以 主页登录页的动画启动本页面
	 * @param context
	 */
	public static void start(Context context){
		// The context must be an Activity, because it is cast to one for the enter transition.
		Intent intent = new Intent(context, LoginByHomeActivity.class);
		context.startActivity(intent);
		LoginViewUtils.enterActivityTransition((Activity)context);
	}

	public static void startWithCredentials(Context context, String account, String password, boolean autologin){
		Intent intent = new Intent(context, LoginByHomeActivity.class);
		// Empty values are left out, so the activity keeps its empty-string defaults.
		if(!TextUtils.isEmpty(account)){
			intent.putExtra(ACCOUNT_EXTRA, account);
		}
		if(!TextUtils.isEmpty(password)){
			intent.putExtra(PASSWORD_EXTRA, password);
		}
		intent.putExtra(AUTO_LOGIN_EXTRA, autologin);
		context.startActivity(intent);
		LoginViewUtils.enterActivityTransition((Activity)context);
	}

	public void requestCheckCode(){
		// The image stays unclickable until REQUEST_CHECKCODE_SUCCESS enables it again, which
		// stops repeated taps from stacking requests.
		checkCodeImage.setClickable(false);
		checkCodeEdit.setText("");
		//重新请求check code网络终止
		RequestJni.StopAllRequest();

		// Passing this routes the image bytes to OnRequestData.
		RequestJniAuthorization.GetCheckCode(false, this);
	}

	/******************* login callback ***************************/
	@Override
	public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
		// The response body is the LoginItem on success or the LoginErrorItem on failure, so
		// handlers must cast according to msg.what.
		Message msg = Message.obtain();
		RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, null);
		if(isSuccess){
			msg.what = LoginByHomeActivity.RequestResultType.REQUEST_SUCCESS.ordinal();
			response.body = item;
		}
		else{
			msg.what = LoginByHomeActivity.RequestResultType.REQUEST_FAIL.ordinal();
			response.body = errItem;
		}
		msg.obj = response;
		sendMessage(msg);
	}

	@Override
	public void OnLogout(boolean bActive) {}

	@Override
	public void OnRequestData(boolean isSuccess, String errno, String errmsg, byte[] data) {
		Message msg = Message.obtain();
		RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, null);
		if(isSuccess){
			msg.what = LoginByHomeActivity.RequestResultType.REQUEST_CHECKCODE_SUCCESS.ordinal();
			// An empty array leaves body null; the success handler then hides the image and clears
			// needCheckCode.
			if(data.length != 0){
				Bitmap checkcodeBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				response.body = checkcodeBitmap;
			}
		}
		else
		{
			msg.what = LoginByHomeActivity.RequestResultType.REQUEST_CHECKCODE_FAIL.ordinal();
		}
		msg.obj = response;
		handler.sendMessage(msg);
	}

	/****************** soft keyboard status callback ********************/
	@Override
	public void OnSoftPop(int height) {
		//save Keyboard height
		KeyBoardManager.saveKeyboardHeight(activity, height);
	}

	/**
	 * Only the pop event matters; its height is saved through KeyBoardManager.
	 */
	@Override
	public void OnSoftClose() {}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_login_by_home);

		AndroidBug5497Workaround.assistActivity(this, true);

		//全局keyboard layout初始化
		keyboardLayout = (SoftKeyboardSizeWatchLayout)findViewById(R.id.sl_root);
		keyboardLayout.addOnResizeListener(this);

		this.backgroundImage = (ImageView)findViewById(R.id.img_bg);

		// The background is pinned to the full screen height instead of the layout's measured
		// height.
		int screenHeight = DisplayUtil.getScreenHeight(this);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)backgroundImage.getLayoutParams();
		lp.height = screenHeight;

		backImage = (ImageView)findViewById(R.id.img_back);
		// From KitKat on, the back button is pushed down by the status bar height so it sits below
		// the bar.
		if(
				Build.VERSION.SDK_INT >=  android.os.Build.VERSION_CODES.KITKAT ) {
			FrameLayout.LayoutParams backImageParams = (FrameLayout.LayoutParams) backImage.getLayoutParams();
			backImageParams.topMargin = DisplayUtil.getStatusBarHeight(activity);
		}
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//load background
		LoginViewUtils.loadDefaultBackground(backgroundImage);
		//loginButton
		loginButton = (Button)findViewById(R.id.btn_login);
		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				attemptLogin();
			}
		});

		accountEdit = (CircularEditText)findViewById(R.id.cdt_account);
		passwordEdit = (CircularEditText)findViewById(R.id.cdt_pw);
		passwordEdit.setPassword();
        // The forgot-password link turns white while the password field shows an error and returns
        // to the hint colour when the field is normal.
        RFStyleUtil.addCircularEditTextListener(passwordEdit, new CircularEditText.OnCircularEditTextEventListener() {
            @Override
            public void onShowError() {
                forgetPasswordText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }

            @Override
            public void onShowNormal() {
                forgetPasswordText.setTextColor(ContextCompat.getColor(activity, R.color.login_hint_txt));
            }

            @Override
            public void onClickedToResetUI() {

            }
        });

		checkCodeEdit = (CircularEditText)findViewById(R.id.cdt_code);
		// Hidden until a check-code image arrives or the server asks for a code.
		checkCodeEdit.setVisibility(View.GONE);
		// When the check-code field shows an error, the account and password errors are cleared,
		// so only one field is flagged.
		checkCodeEdit.addCircularEditTextEventListener(new CircularEditText.OnCircularEditTextEventListener(){
			@Override
			public void onShowError() {
				accountEdit.resetUI();
				passwordEdit.resetUI();
			}
			@Override
			public void onClickedToResetUI() {
			}
			@Override
			public void onShowNormal() {
			}
		});
		//忘记密码
		forgetPasswordText = new TextView(activity);
		forgetPasswordText.setText(R.string.login_forget_password);
		// setTextSize(float) takes sp, so the pixel dimension is converted back to sp.
		forgetPasswordText.setTextSize(DisplayUtil.px2sp(
				activity, getResources().getDimensionPixelSize(R.dimen.dimen_size_14sp)));
		RFStyleUtil.setForgetTextColor(activity, forgetPasswordText, passwordEdit);
		forgetPasswordText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PasswordResetActivity.start(activity);
			}
		});
		// The link is placed inside the password field, on its right.
		passwordEdit.addRightView(forgetPasswordText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//CheckCode图片
		checkCodeImage = new ImageView(activity);
		checkCodeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestCheckCode();
			}
		});
		// The image is embedded in the check-code field at 80dp by 30dp.
		checkCodeEdit.addRightView(checkCodeImage,
				activity.getResources().getDimensionPixelSize(R.dimen.dimen_size_80dp),
				activity.getResources().getDimensionPixelSize(R.dimen.dimen_size_30dp));
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Every message, including check-code results, dismisses the progress dialog.
		super.onHandleMessage(msg);

		dismissProgressDialog();
		RequestBaseResponse response = (RequestBaseResponse)msg.obj;
		switch (LoginByHomeActivity.RequestResultType.values()[msg.what]) {
			case REQUEST_SUCCESS:{
				//登录HomePage
                HomeActivity.launch(activity);
				finish();
			}break;
			case REQUEST_FAIL:{
				// The error codes pick the reaction: field errors, another screen, a help page or
				// a toast.
				switch (response.errno){

                    case "MBCE1001" : {//账号密码错误 MBCE1001
                        accountEdit.showError();
                        passwordEdit.showError();
                        checkCodeEdit.resetUI();
                    }break;

                    case "MBCE1002":{//账号停用
                        LoginAccountStoppedErrorActivity.start(activity);
                    }break;

                    // The help URL is the current site's app host followed by the path from the
                    // string resource.
                    case "MBCE1003": {//禁止登录
						//跳转帮助WebView
						String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost() +  getResources().getString(R.string.login_forbid_help2);
						Intent intent = WebViewActivity.createIntent(activity,getResources().getString(R.string.sign_in_help),url);
						startActivity(intent);
					}break;

                    case "MBCE1004":{
                        LoginNoAuthErrorActivity.start(activity);
					}break;

					// A successful reactivation returns through onActivityResult, which retries
					// the login.
					case "MBCE1006" : {//资料重激活
						Intent intent = new Intent(activity, ReactivateProfileActivity.class);
						startActivityForResult(intent, ReactivateProfileActivity.REACTIVATE_REQUEST_CODE);
					} break;

                    // MBCE1012 and MBCE1013 are handled the same way: the code field is shown,
                    // cleared and flagged. The fresh image comes from the requestCheckCode call
                    // below.
                    case "MBCE1012": {//需要填写验证码
                        checkCodeEdit.showError();
                        checkCodeEdit.setVisibility(View.VISIBLE);
                        checkCodeEdit.setText("");
                        accountEdit.resetUI();
                        passwordEdit.resetUI();
                    }break;

                    case "MBCE1013":                                        //验证码错误
                    {

                        checkCodeEdit.showError();
                        checkCodeEdit.setVisibility(View.VISIBLE);
                        checkCodeEdit.setText("");
                        accountEdit.resetUI();
                        passwordEdit.resetUI();
                    }break;

                    case "LOCAL_ERROR_CODE_PARSEFAIL" ://解析失败
                    case "LOCAL_ERROR_CODE_TIMEOUT" ://访问超时
                    {
                        ToastUtil.showToast(activity, response.errmsg);
                    }break;

					// A missing valid site leads to the same screen as MBCE1004.
					case "LOCAL_ERROR_CODE_VALID_SITE_NULL" : {
						LoginNoAuthErrorActivity.start(activity);
					} break;

                    default : {
                        ToastUtil.showToast(activity, response.errmsg);
                    }break;
                }

                //登录失败，需重新拉取验证码
                if(!TextUtils.isEmpty(response.errno)){
                    if(!response.errno.equals("LOCAL_ERROR_CODE_TIMEOUT")){
                        requestCheckCode();
                    }
                }


			}break;
			// A successful fetch shows the code field and requires a code. If no bitmap was
			// decoded, the requirement is dropped and the image hidden, but the code field stays
			// visible.
			case REQUEST_CHECKCODE_SUCCESS:{
				//显示Captcha,并允许用户编辑
				checkCodeEdit.setVisibility(View.VISIBLE);
				needCheckCode = true;

				checkCodeImage.setClickable(true);

				if (response != null && response.body != null) {
					Bitmap checkcodeBitmap = (Bitmap)response.body;
					checkCodeImage.setImageBitmap(checkcodeBitmap);
					checkCodeImage.setVisibility(View.VISIBLE);
				}
				else {
					needCheckCode = false;
					checkCodeImage.setVisibility(View.GONE);
				}
			}break;
			// Only parse and timeout failures show a toast; any other failure is silent, and the
			// image stays unclickable from requestCheckCode.
			case REQUEST_CHECKCODE_FAIL:{
                switch (response.errno){
                    case "LOCAL_ERROR_CODE_PARSEFAIL" ://解析失败
                    case "LOCAL_ERROR_CODE_TIMEOUT" ://访问超时
                    {
						ToastUtil.showToast(activity, response.errmsg);
					}break;
                }
			}break;
			// Uses the COMMON_ error codes. After the per-code action, a new check code is fetched
			// unless the code is COMMON_LOCAL_ERROR_CODE_TIMEOUT.
			case REQUEST_WEBSITES_FAIL : {
                switch (response.errno){
                    case "COMMON_LOGIN_UNABLE_ERROR" :{
                        LoginAccountStoppedErrorActivity.start(activity);
                    } break;

                    case "COMMON_ACCOUNT_FROZEN" :{//账号冻结
						String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost() +  getResources().getString(R.string.login_forbid_help2);
						startActivity(WebViewActivity.createIntent(activity,getResources().getString(R.string.sign_in_help),url));
                    } break;

                    case "COMMON_VERIFYCODE_INVALID" :{//验证码错误
                        checkCodeEdit.setVisibility(View.VISIBLE);
                        checkCodeEdit.showError();
                        checkCodeEdit.setText("");
                        accountEdit.resetUI();
                        passwordEdit.resetUI();
                    } break;

                    // The same help page as a frozen account, but with the help3 path.
                    case "COMMON_SUBSTATION_LOGIN_PROHIBITED" :{
						String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost() +  getResources().getString(R.string.login_forbid_help3);
						startActivity(WebViewActivity.createIntent(activity,getResources().getString(R.string.sign_in_help),url));
                    } break;

                    case "COMMON_USERNAME_PASSWORD_ERROR" :{//账号密码错误
                        accountEdit.showError();
                        passwordEdit.showError();
                        checkCodeEdit.resetUI();
                    } break;

                    default:
                        break;
                }

                if(!TextUtils.isEmpty(response.errno)){
                    if(!response.errno.equals("COMMON_LOCAL_ERROR_CODE_TIMEOUT")){
                        requestCheckCode();
                    }
                }

                String errno = response.errno;
                // The two cases that open a help page skip the toast; every other code, including
                // those with no case, shows errmsg.
                if(!"COMMON_ACCOUNT_FROZEN".equals(errno) && !"COMMON_SUBSTATION_LOGIN_PROHIBITED".equals(errno)){
                    Log.i("Rowan", "LoginByHomeActivity \u53d6\u53ef\u7528\u7ad9\u70b9\u5931\u8d25 Toast");
                    ToastUtil.showToast(activity, response.errmsg);
                }
			}break;
			default:break;
		}
	}

	@Override
	public void finish(){
		super.finish();
		// Plays the exit animation matching the enter animation used by start and
		// startWithCredentials.
		LoginViewUtils.exitActivityTransition(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only REACTIVATE_RESULT_CODE triggers the retry, using the values still in the fields;
		// cancelling leaves the screen unchanged.
		if(requestCode == ReactivateProfileActivity.REACTIVATE_REQUEST_CODE && resultCode == ReactivateProfileActivity.REACTIVATE_RESULT_CODE){
			//资料重新激活重新登录
			this.attemptLogin();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.color.transparent_full);

		//获取用户名、密码信息
		Intent intent = getIntent();
		// The extras must be read before restoreInputs, which also needs the views to exist by
		// this point.
		if(intent!=null){
			if(intent.hasExtra(ACCOUNT_EXTRA)){
				savedAccount = intent.getStringExtra(ACCOUNT_EXTRA);
			}
			if(intent.hasExtra(PASSWORD_EXTRA)){
				savedPassword = intent.getStringExtra(PASSWORD_EXTRA);
			}
			if(intent.hasExtra(AUTO_LOGIN_EXTRA)){
				autoLogin = intent.getBooleanExtra(AUTO_LOGIN_EXTRA, false);
			}
		}
		restoreInputs();

		// Registering before the status check means the result of an immediate attemptLogin
		// reaches OnLogin.
		LoginManager.getInstance().addListener(this);
		WebSiteManager.getInstance().addListener(this);

		/*
		 * 登录流程：
		 * 1，判断用户是否正在登录或已登录
		 * 1.1 如是登录状态，弹出登录loading
		 * 1.2 如是已登录状态，关闭界面
		 * 2，用户未登录
		 * 2.1 如是直接登录，调用login接口
		 * 2.2 否则请求验证码
		 */
		switch (LoginManager.getInstance().getLoginStatus()) {
			// With nothing in progress, auto-login submits the restored credentials; otherwise a
			// check code is fetched first.
			case NONE: {
				if(!autoLogin){
					requestCheckCode();
				}else {
					//直接登录
					attemptLogin();
				}
			}break;
			// A login already running elsewhere reports through the listener registered above,
			// which dismisses this dialog.
			case LOGINING:{
				//登录框
				showProgressDialog("Logining...");
			}break;
			case LOGINED: {
				this.finish();
			}break;
			default:
				break;

		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registrations in onCreate so the singletons no longer hold this activity.
		LoginManager.getInstance().removeListener(this);
		WebSiteManager.getInstance().removeListener(this);

		if(keyboardLayout != null){
			keyboardLayout.removeOnResizeListener(this);
		}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Seconds since QpidApplication.launchFlag, since currentTimeMillis is divided by 1000;
		// the dialog only shows in test mode within 3600 seconds, for example 1200 seconds after
		// launch.
		int duration = (int) (System.currentTimeMillis() / 1000) - QpidApplication.launchFlag;
		if(QpidApplication.isTestMode && duration<=3600){
			//弹窗
			MaterialDialogAlert dialogTip = new MaterialDialogAlert(this);
			if(!TextUtils.isEmpty(QpidApplication.sessionTag) ){
				dialogTip.setMessage(QpidApplication.sessionTag);
			}else{
				dialogTip.setMessage(getString(R.string.livechat_kickoff_by_other));
			}
			
			dialogTip.addButton(dialogTip.createButton(getString(R.string.common_btn_ok),new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			}));
			dialogTip.show();
		}

		// Kickoff notifications are cleared on every resume.
		QNNotifySendManager.getInstance().cancelAll(NotificationTypeEnum.KICKOFF_NOTIFICATION);

		// Clearing the flag means the dialog shows at most once each time the flag is set.
		QpidApplication.isTestMode = false;
	}

	/***************** Site Change Callback ****************/
	@Override
	public void onSiteChanged(WebSiteConfigManager.WebSiteType webSiteType, String jsonString, String gateway) {
		//分站变更回调，刷新UI
		runOnUiThread(new Runnable() {
			// The site-change callback reloads the background through runOnUiThread, so the view
			// is touched only on the UI thread.
			@Override
			public void run() {
				//load background
				setupBackground();
			}
		});
	}

}
