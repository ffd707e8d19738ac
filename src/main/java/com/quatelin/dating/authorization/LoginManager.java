package com.quatelin.dating.authorization;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.interfaces.IAppLogoutSuccessCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.core.sitemanager.SiteActivationManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.login.LoginFirstTimeActivity;
import com.quatelin.request.OnLoginCallback;
import com.quatelin.request.OnTokenLoginCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.RegisterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * QN 登录管理: logs the member in (account and password, a token, or the account saved by the
 * last login), keeps the logged-in member, logs out, and tells its listeners on the main thread.
 * The login is kept on the device, so the next start can log in again without the login screen.
 */
public class LoginManager {

	private static final String TAG = LoginManager.class.getName();

	/**
	 * Key of the saved LoginParam in LocalCorePreferenceManager.
	 */
	private static final String KEY_LOGIN_PARAM = "qn_login_param";

	/**
	 * 登录状态
	 */
	public enum LoginStatus {
		NONE,		// 未登录
		LOGINING,	// 登录中
		LOGINED		// 已登录
	}

	/**
	 * 登录/注销回调
	 */
	public interface LoginCallback {
		/**
		 * @param item the member on success, else null
		 * @param errItem what the server said about a failed login (may be null)
		 */
		void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem);

		/**
		 * @param bActive true when the logout was asked for (by the user or the server), false when
		 *                the app ended the login itself
		 */
		void OnLogout(boolean bActive);
	}

	private static LoginManager gLoginManager;

	private Context mContext;
	private Handler mHandler;
	private LocalCorePreferenceManager mPreferenceManager;
	private final List<LoginCallback> mListeners = new ArrayList<LoginCallback>();

	private LoginStatus mLoginStatus = LoginStatus.NONE;
	private LoginParam mLoginParam;

	public static synchronized LoginManager newInstance(Context context) {
		if (gLoginManager == null) {
			gLoginManager = new LoginManager(context);
		}
		return gLoginManager;
	}

	public static LoginManager getInstance() {
		return gLoginManager;
	}

	private LoginManager(Context context) {
		mContext = context.getApplicationContext();
		mHandler = new Handler(Looper.getMainLooper());
		mPreferenceManager = new LocalCorePreferenceManager(mContext);
		// The last login is read back so the next start can log in with it; the member itself is
		// only trusted after a new login.
		Object saved = mPreferenceManager.getObject(KEY_LOGIN_PARAM);
		if (saved instanceof LoginParam) {
			mLoginParam = (LoginParam) saved;
		}
	}

	/****************************** listeners ******************************/

	public void addListener(LoginCallback listener) {
		synchronized (mListeners) {
			if (listener != null && !mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	public void removeListener(LoginCallback listener) {
		synchronized (mListeners) {
			mListeners.remove(listener);
		}
	}

	private void notifyLogin(final boolean isSuccess, final String errno, final String errmsg,
							 final LoginItem item, final LoginErrorItem errItem) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				List<LoginCallback> listeners;
				synchronized (mListeners) {
					listeners = new ArrayList<LoginCallback>(mListeners);
				}
				for (LoginCallback listener : listeners) {
					listener.OnLogin(isSuccess, errno, errmsg, item, errItem);
				}
			}
		});
	}

	private void notifyLogout(final boolean bActive, final IAppLogoutSuccessCallback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				List<LoginCallback> listeners;
				synchronized (mListeners) {
					listeners = new ArrayList<LoginCallback>(mListeners);
				}
				for (LoginCallback listener : listeners) {
					listener.OnLogout(bActive);
				}
				if (callback != null) {
					callback.onAppLogoutSuccess();
				}
			}
		});
	}

	/****************************** state ******************************/

	public LoginStatus getLoginStatus() {
		return mLoginStatus;
	}

	/**
	 * The current login, or the one saved by the last login while logged out; null when the app
	 * has never logged in.
	 */
	public LoginParam getLoginParam() {
		return mLoginParam;
	}

	/**
	 * The logged-in member, or null when not logged in.
	 */
	public LoginItem getLoginItem() {
		if (mLoginStatus == LoginStatus.LOGINED && mLoginParam != null) {
			return mLoginParam.item;
		}
		return null;
	}

	/**
	 * Same as getLoginParam().
	 */
	public LoginParam getLoginInfo() {
		return getLoginParam();
	}

	/**
	 * The logged-in member's id, or "" when not logged in.
	 */
	public String getManId() {
		LoginItem item = getLoginItem();
		return item != null && item.manid != null ? item.manid : "";
	}

	/**
	 * Same as getManId().
	 */
	public String getUserId() {
		return getManId();
	}

	/**
	 * The account that the login screens fill in.
	 */
	public AccountInfoBean getAccountInfo() {
		return mPreferenceManager.getAccountInfo();
	}

	/**
	 * Google Play pays when the logged-in member's pay type says so.
	 */
	public boolean isSupportGooglePay() {
		LoginItem item = getLoginItem();
		return item != null && item.payType == RequestEnum.PayType.GooglePlay;
	}

	/**
	 * Live is offered to the logged-in member when the login says to show it.
	 */
	public boolean isLiveEnabled() {
		LoginItem item = getLoginItem();
		return item != null && item.livePop;
	}

	/**
	 * true when logged in. Otherwise the login screen opens (unless a login is already running)
	 * and false is returned.
	 */
	public boolean checkLogin(Context context) {
		return checkLogin(context, true, "");
	}

	public boolean checkLogin(Context context, boolean showLogin) {
		return checkLogin(context, showLogin, "");
	}

	/**
	 * @param showLogin whether to open the login screen when not logged in
	 * @param url the page to open once the login has succeeded
	 */
	public boolean checkLogin(Context context, boolean showLogin, String url) {
		if (mLoginStatus == LoginStatus.LOGINED) {
			return true;
		}
		if (showLogin && mLoginStatus == LoginStatus.NONE && context != null) {
			if (TextUtils.isEmpty(url)) {
				LoginFirstTimeActivity.start(context);
			} else {
				LoginFirstTimeActivity.startWithUrl(context, url);
			}
		}
		return false;
	}

	/****************************** login ******************************/

	/**
	 * 帐号密码登录. The result reaches the listeners.
	 */
	public void login(final String account, final String password, final String checkCode) {
		if (mLoginStatus == LoginStatus.LOGINING) {
			Log.i(TAG, "login already running");
			return;
		}
		mLoginStatus = LoginStatus.LOGINING;
		DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
			@Override
			public void onGetDeviceId(String deviceId) {
				String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
				SiteActivationManager activationManager = SiteActivationManager.peekInstance();
				boolean isMultiSite = activationManager != null && activationManager.isMultiSiteEnabled();
				RequestJniAuthorization.Login(account, password, checkCode == null ? "" : checkCode, deviceId,
						String.valueOf(QpidApplication.versionCode), Build.MODEL, Build.MANUFACTURER,
						appsflyerId, "", isMultiSite, new OnLoginCallback() {
							@Override
							public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem loginItem) {
								onLoginResult(isSuccess, errno, errmsg, account, password, "", loginItem);
							}
						});
			}
		});
	}

	/**
	 * token登录 (site switch, a link from another site).
	 */
	public void loginByToken(final String token, final String memberId) {
		if (mLoginStatus == LoginStatus.LOGINING) {
			Log.i(TAG, "loginByToken login already running");
			return;
		}
		mLoginStatus = LoginStatus.LOGINING;
		DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
			@Override
			public void onGetDeviceId(String deviceId) {
				RequestJniAuthorization.TokenLogin(token, memberId, deviceId,
						String.valueOf(QpidApplication.versionCode), Build.MODEL, Build.MANUFACTURER,
						new OnTokenLoginCallback() {
							@Override
							public void OnTokenLogin(boolean isSuccess, String errno, String errmsg, LoginItem item) {
								// The same member keeps the account and password saved before, for the
								// next start; another member is kept by his email only.
								String account = item != null ? item.email : "";
								String password = "";
								AccountInfoBean saved = getAccountInfo();
								if (item != null && saved != null && (TextUtils.equals(item.manid, saved.userId)
										|| TextUtils.equals(item.email, saved.account))) {
									account = saved.account;
									password = saved.password;
								}
								onLoginResult(isSuccess, errno, errmsg, account, password, token, item);
							}
						});
			}
		});
	}

	/**
	 * Logs in with the account of the last login (the start of the app).
	 * @return false when there is no saved account to log in with
	 */
	public boolean autoLogin() {
		if (mLoginStatus != LoginStatus.NONE || mLoginParam == null
				|| TextUtils.isEmpty(mLoginParam.account) || TextUtils.isEmpty(mLoginParam.password)) {
			return false;
		}
		login(mLoginParam.account, mLoginParam.password, "");
		return true;
	}

	/**
	 * Logs the new member in with the account just registered.
	 */
	public void autoLogin(String email, String password, RegisterItem registerItem) {
		Log.i(TAG, "autoLogin after register manid: " + (registerItem != null ? registerItem.manid : ""));
		login(email, password, "");
	}

	private void onLoginResult(boolean isSuccess, String errno, String errmsg, String account,
							   String password, String token, LoginItem item) {
		if (isSuccess && item != null) {
			handleLoginResult(account, password, token, LoginParam.LoginType.Default, item);
			notifyLogin(true, errno, errmsg, item, null);
		} else {
			mLoginStatus = LoginStatus.NONE;
			LoginErrorItem errItem = null;
			if (item != null) {
				errItem = new LoginErrorItem(item.manid, item.email, item.firstname, item.lastname, item.photoURL, false);
			}
			notifyLogin(false, errno, errmsg, null, errItem);
		}
	}

	/**
	 * Takes a login done outside this manager (the multi-site login screens): with a member it
	 * becomes the current login and is saved; without one the login has failed.
	 */
	public void handleLoginResult(String account, String password, String token, LoginParam.LoginType type, LoginItem item) {
		if (item == null) {
			mLoginStatus = LoginStatus.NONE;
			return;
		}
		mLoginParam = new LoginParam(type, account, password, token, item);
		mLoginStatus = LoginStatus.LOGINED;
		QpidApplication.isKickOff = false;
		mPreferenceManager.save(KEY_LOGIN_PARAM, mLoginParam);
		saveLoginParam(type, account, password, item.manid, token);
	}

	/**
	 * Keeps the account on the device for the login screens and the push messages.
	 */
	public void saveLoginParam(LoginParam.LoginType type, String account, String password, String manId, String token) {
		AccountInfoBean accountInfo = new AccountInfoBean(account, password, AccountInfoBean.LoginType.Default, token, manId);
		mPreferenceManager.saveAccountInfo(accountInfo);
	}

	/****************************** logout ******************************/

	public void logout(boolean bActive, boolean bClearPassword) {
		logout(bActive, bClearPassword, null);
	}

	/**
	 * Ends the login: the requests stop, the session cookies go and the listeners hear OnLogout;
	 * the callback runs after them.
	 * @param bActive passed on to OnLogout
	 * @param bClearPassword true drops the saved password, so the next start shows the login
	 *                       screen instead of logging in again
	 */
	public void logout(boolean bActive, boolean bClearPassword, IAppLogoutSuccessCallback callback) {
		Log.i(TAG, "logout bActive: " + bActive + ", bClearPassword: " + bClearPassword);
		mLoginStatus = LoginStatus.NONE;
		RequestJni.StopAllRequest();
		RequestJni.CleanCookies();
		if (mLoginParam != null) {
			mLoginParam.item = null;
			if (bClearPassword) {
				mLoginParam.password = "";
				AccountInfoBean accountInfo = getAccountInfo();
				if (accountInfo != null) {
					accountInfo.password = "";
					mPreferenceManager.saveAccountInfo(accountInfo);
				}
			}
			mPreferenceManager.save(KEY_LOGIN_PARAM, mLoginParam);
		}
		notifyLogout(bActive, callback);
	}
}
