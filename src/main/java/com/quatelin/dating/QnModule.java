/*
 * Bridges a host application to the dating module. It builds the request layer and the login,
 * chat, contact, lady, gift, quick-match, invite and advert managers once, then serves the host's
 * IModule calls by handing them to those managers. LoginManager is the hub: this class and several
 * managers register as its listeners. A session timeout from the request layer goes to
 * kickOffUser, which logs out and opens a transition screen. Calls back to the host go through the
 * listener given to setOnMoudleListener, and each of them does nothing while no listener is set.
 */
package com.quatelin.dating;

import app.chat.cache.EmotionManager;
import app.chat.cache.GiftUrls;
import app.chat.cache.InviteManager;
import app.chat.cache.LiveInviteManager;
import app.chat.cache.MemberStatusManager;
import app.chat.cache.OtherSynConfigManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quatelin.dating.sayhi.SayHiTemplateManager;
import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.bean.ServiceConflictStatusEnum;
import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.fa.FirebaseCamshareHelper;
import com.quatelin.baselibs.fcm.push.send.PushSendBean;
import com.quatelin.baselibs.interfaces.IAppLogoutSuccessCallback;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.IModuleListener;
import com.quatelin.baselibs.interfaces.OnGetTokenCallback;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.baselibs.interfaces.OnGetVerifyCodeCallback;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.advertisement.AdvertActionHelper;
import com.quatelin.dating.analysis.AdAnakysisManager;
import com.quatelin.dating.authorization.AuthorizationHelper;
import com.quatelin.dating.authorization.KickOffTransitionActivity;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.blocklist.BlockedUserManager;
import com.quatelin.dating.cam.CamShareFloatManager;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.credit.BuyCreditActivity;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.dating.pay.GPBuyCreditActivity;
import com.quatelin.dating.quickmatch.QuickMatchManager;
import com.quatelin.framework.util.AppStateUtil;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.OnGetWebsiteUrlTokenCallback;
import com.quatelin.request.OnRequestOriginalCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.view.notify.QNNotifySendManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 全球通同圈模块实现接口
 */
public class QnModule implements IModule, LoginManager.LoginCallback {
	
	private static QnModule instance; //单例实例
	
	/**
	 * Kept for its resources and its application context, which are used to build strings, launch
	 * HomeActivity and start the kick-off screen.
	 */
	private Application application;
	/**
	 * Stays null until setOnMoudleListener runs; every forwarding method checks it and then does
	 * nothing or returns its default.
	 */
	private IModuleListener moduleListener;
	private long timestamp = 0;  //存储活跃上报截止时间
	private boolean changingWebSite;//同圈跳转本圈正在切圈过程中
	
	/**
	 * Does not assign the static instance, so a module built directly is never returned by
	 * getInstance; only getOrCreate stores it.
	 */
	public QnModule(Application app){
		this.application = app;
		
		initModules(this.application);
	}

	/**
	 * Runs on each initOrResetModule and drops only the private photo and video caches; other file
	 * caches are left in place.
	 */
	private void clearCaches() {
		FileCacheManager.getInstance().clearAllPrivatePhotoCache();
		FileCacheManager.getInstance().clearAllVideoCache();
	}

	/**
	 * Returns null until getOrCreate has run once.
	 */
	public static QnModule getInstance(){
		return instance;
	}
	
	/**
	 * Order matters: the request operator and cookie directory are set before any manager is
	 * created, and LoginManager exists before the listeners are added to it. Each addListener call
	 * subscribes that manager to login and logout callbacks.
	 */
	private void initModules(Application app){
		try {
			PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			if(null != pi){
				String versionCodeValue = pi.versionName;
				boolean isContainingString = versionCodeValue.matches(".*[a-zA-Z].*");
				// The integer versionCode is sent as a string, so versionCode 57 becomes "57"; a
				// missing package only prints the stack trace and skips all three settings.
				RequestJni.SetVersionCode(String.valueOf(pi.versionCode));
				RequestJni.SetDeviceId(app);
				RequestJni.SetAppId(app.getPackageName());
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		//初始化请求器
		RequestOperator.newInstance(this.application).setOnSessionTimeoutListener(new RequestOperator.OnSessionTimeoutListener() {
			@Override
			public void onSessionTimeout(String errno, String errmsg) {
				kickOffUser(errmsg);
			}
		});
		
		MemberStatusManager.newInstance(this.application);
		
		//初始化Cookie路径并清理Cookie
		RequestJni.SetCookiesDirectory(FileCacheManager.getInstance().getFileCacheHomePath());
		// Each new process starts without any stored cookies, because the directory is set and
		// then cleaned.
		RequestJni.CleanCookies();
		
		LoginManager mLoginManager = LoginManager.newInstance(app);
		mLoginManager.addListener(this);
		
		AuthorizationHelper.newInstance(app);
		
		LiveChatManager2 mLiveChatSDK = LiveChatManager2.newInstance(app);
		mLoginManager.addListener(mLiveChatSDK);

		mLoginManager.addListener( GiftUrls.newInstance(app) );
		mLoginManager.addListener( QuickMatchManager.newInstance(app) );
		OtherSynConfigManager.getInstance();
		
		LadyManager accountManager = LadyManager.newInstance(app);
		// The chat manager gets the lady manager before the lady manager is registered for login
		// events.
		mLiveChatSDK.setLadyManager(accountManager);
		mLoginManager.addListener( accountManager );
		
		mLoginManager.addListener( ContactManager2.newInstance( app ) );
		
		BlockedUserManager.create(app);
		
		//视频邀请监听器注册
		InviteManager.getInstance();
		LiveInviteManager.getInstance();
		
		AdAnakysisManager.newInstance(app);
		AdvertActionHelper.newInstance(app);
		
		//显示LiveCamShare浮标
		CamShareFloatManager.getInstance(app);
		// The emotion list is fetched at start-up with no callback, so its result is not reported
		// to this class.
		EmotionManager.getInstance().fetchEmotionList(null);
	}	

	/**
	 * A site id that ParsingWebSite cannot map gives null and counts as the current site. So only
	 * a URL that resolves to a different known site type returns false.
	 */
	private boolean isUrlInCurrentSite(String url){
		String webSiteString = CoreUrlHelper.getUrlSiteId(url);
		WebSiteConfigManager.getInstance();
		WebSiteConfigManager.WebSiteType siteType = WebSiteConfigManager.ParsingWebSite(webSiteString);
		return siteType == null || siteType == WebSiteConfigManager.getInstance().getCurrentWebSiteType();
	}
	
	/**
	 * Creates the module on the first call only; later calls return the same instance and ignore
	 * their argument.
	 */
	public static QnModule getOrCreate(Application app){
		if(null == instance){
			instance = new QnModule(app);
		}
		return instance;
	}

	/**
	 * Maps server login codes to the host's shared codes. For example "MBCE1013" becomes
	 * "COMMON_VERIFYCODE_INVALID", and any unlisted code becomes
	 * "COMMON_LOCAL_ERROR_CODE_PARSEFAIL". errno must be non-null, since a switch on a null String
	 * throws NullPointerException.
	 */
	private String mapLoginErrorCode(String errno) {
		String code = errno;
		switch (errno){
			case "MBCE1012":
			case "MBCE1013":
				code = "COMMON_VERIFYCODE_INVALID";
				break;
			case "MBCE1001":
				code = "COMMON_USERNAME_PASSWORD_ERROR";
				break;
			case "MBCE1003":
				code = "COMMON_ACCOUNT_FROZEN";
				break;
			case "LOCAL_ERROR_CODE_TIMEOUT":
				code = "COMMON_LOCAL_ERROR_CODE_TIMEOUT";
				break;
			case "MBCE1004":
				code = "COMMON_SUBSTATION_LOGIN_PROHIBITED";
				break;
			case "MBCE1002":
				code = "COMMON_LOGIN_UNABLE_ERROR";
				break;
			default:
				code = "COMMON_LOCAL_ERROR_CODE_PARSEFAIL";
				break;
		}
		return code;
	}

	@Override
	public void OnLogin(boolean success, String errno, String errmsg,
			LoginItem item, LoginErrorItem errItem) {
		// With no login item, for example after a failed login, the host receives an empty man id.
		String manId = "";
		if(item != null){
			manId = item.manid;
		}
		if(moduleListener != null){
			moduleListener.onLogin(success, mapLoginErrorCode(errno), errmsg, manId);
		}
		// A login result, whether it succeeded or failed, ends the site change that
		// startChangeWebSite began.
		changingWebSite = false;
	}

	@Override
	public void OnLogout(boolean bActive) {
		// The logout stopped every request: the say hi template's waiters would wait for ever.
		SayHiTemplateManager.getInstance().reset();
	}

	public void cancelAllNotifications() {
		if(moduleListener != null){
			moduleListener.cancelAllNotification();
		}
	}

	public void cancelNotification(NotificationTypeEnum type) {
		if(moduleListener != null){
			moduleListener.cancelNotification(type);
		}
	}

	/**
	 * A conflict is reported only when both hold: the URL points to another known site and a live
	 * chat is running. A URL on the current site, or no chat, gives NoConflict.
	 */
	@Override
	public ServiceConflictStatusEnum checkServiceConflictStatus(String url) {
		ServiceConflictStatusEnum mStatus = ServiceConflictStatusEnum.NoConflict;
		boolean isStartChat = LiveChatManager2.getInstance().isChatting();
		if(!isUrlInCurrentSite(url) && isStartChat){
			mStatus = ServiceConflictStatusEnum.NormalConflict;
		}
		return mStatus;
	}

	public void doChangeWebsiteAndToLogin(String m_account, String m_password, boolean m_bRememberMe) {
		if(moduleListener != null){
			// Always asks the host to change to this one fixed site type, whatever site is
			// current, and passes the credentials along for the login after it.
			moduleListener.doChangeWebSiteAndToLogin(WebSiteConfigManager.WebSiteType.CharmLive, m_account, m_password, m_bRememberMe);
		}
	}

	public void changeWebSite(WebSiteConfigManager.WebSiteType type) {
		if(moduleListener != null){
			moduleListener.doChangeWebSite(type);
		}
	}
	
	/**
	 * Returns an empty list when no listener is set; otherwise it returns whatever list the
	 * listener gives.
	 */
	public List<WebSiteConfigManager.WebSiteType> getCurrentValidSiteList(boolean supportCL) {
		List<WebSiteConfigManager.WebSiteType> typeList = new ArrayList<WebSiteConfigManager.WebSiteType>();
		if(moduleListener != null){
			typeList = moduleListener.getCurrentValidSiteList(supportCL);
		}
		return typeList;
	}

	@Override
	public String getServiceConflictTips(String url) {
		String tips = "";
		String siteName = LiveChatManager2.getInstance().getChattingSiteName();
		if(!TextUtils.isEmpty(siteName)){
			// When a chatting site name exists it is put into the format string; for any empty
			// name the default tip is used.
			tips = String.format(application.getResources().getString(R.string.camshare_service_switch_site_tips_normal), siteName);
		}else{
			tips = application.getResources().getString(R.string.camshare_service_switch_site_tips_default);
		}
		return tips;
	}

	@Override
	public void getUserValidSite(String email, String password, boolean isLocal, OnGetValidSiteResultListener callback) {
		if(moduleListener != null){
			moduleListener.getUserValidSite(email, password, isLocal, callback);
		}
	}

	@Override
	public void getVerifyCode(final OnGetVerifyCodeCallback callback) {
		RequestJniAuthorization.GetCheckCode( false,
				new OnRequestOriginalCallback() {
			@Override
			public void OnRequestData(boolean success, String errno, String errmsg, byte[] data) {
				if(callback != null){
					callback.onGetVerifyCode(success, errno, errmsg, data);
				}
			}
		});
	}

	@Override
	public void getWebSiteToken(final WebSiteConfigManager.WebSiteType targetWebsiteType, final OnGetTokenCallback callback) {
		// The callback must be non-null. If the site type has no configured site, it gets two
		// empty strings at once and no request is made.
		WebSiteBean bean = WebSiteConfigManager.getInstance().getWebsiteByWebType(targetWebsiteType);
		if (bean != null)
			RequestOperator.getInstance().GetWebsiteUrlToken(bean.getSiteId(),
					new OnGetWebsiteUrlTokenCallback() {
						@Override
						public void OnGetWebsiteUrlToken(boolean success, String errno,
								String errmsg, String token) {
							// The success flag and error fields are not passed on, so the token is
							// handed over as received. The member id is empty unless a login param
							// with a non-empty man id exists.
							LoginParam param = LoginManager.getInstance().getLoginParam();
							String member = "";
							if(param != null){
								if(param.item != null){
									if(!TextUtils.isEmpty(param.item.manid)){
										member = param.item.manid;
									}
								}
							}
							callback.onGetToken(token, member);
						}
					});
		else callback.onGetToken("","");
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Points the native request layer at the new site's hosts, log path and payment domain after
	 * clearing the media caches. It then gives quick match the local id that the site id maps to.
	 */
	@Override
	public void initOrResetModule(WebSiteBean bean) {
		clearCaches();
		
		RequestJni.SetLogDirectory(
				FileCacheManager.getInstance().GetLogPath());
		RequestJni.SetWebSite(bean.getWebSiteHost(), bean.getAppSiteHost(), bean.getSiteId());
		RequestJni.SetGooglePlaySite(bean.getGooglePayDomain());
		//更新视频通话支持的webId
		QuickMatchManager.getInstance().updateLocalSiteId(
				WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(bean.getSiteId())));
	}

	@Override
	public boolean isModuleLogined() {
		// Any login status other than NONE counts as logged in, not only LOGINED.
		return LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.NONE;
	}

	public boolean isChangingWebSite() {
		return changingWebSite;
	}

	@Override
	public void launchModuleWithUrl(String token, String url,
									boolean isNeedBackHome) {
		HomeActivity.launchWithUrl(application, token, url);
	}

	@Override
	public void login(String account, String password, String verifyCode) {
		LoginManager.getInstance().login(account, password, verifyCode);
	}

	@Override
	public void loginByToken(String token, String memberId) {
		LoginManager.getInstance().loginByToken(token, memberId);
	}

	@Override
	public void logout() {
		LoginManager.getInstance().logout(true, false);
	}

	public void buyCredit(Context context, int orderType, String switchFlags, String number) {
		// An empty order number makes this the same as buyCreditWithOrder without an order.
		buyCreditWithOrder(context, orderType, switchFlags, number, "");
	}

	public void buyCreditWithOrder(Context context, int orderType, String switchFlags,
								   String number, String orderNo){
		// QNPlay is the default when no login data exists. A logged-in user's own pay type
		// replaces it, and that value may be null.
		RequestEnum.PayType payType = RequestEnum.PayType.QNPlay;
		LoginParam param = LoginManager.getInstance().getLoginParam();
		if(param != null && param.item != null){
			payType = param.item.payType;
		}
		// A flower-gift order always opens the order-aware credit page, whatever the pay type.
		// Other orders open the Google Play page when the user's pay type is GooglePlay, which
		// drops the order arguments. Otherwise they open the plain credit page without the order
		// number.
		if(orderType == BuyCreditHelper.getOrderTypeValue(BuyCreditHelper.OrderType.FlowerGift)){
			//支付类型为花篮
			BuyCreditActivity.launchWithOrder(context, orderType, switchFlags, number, orderNo);
		}else{
			if(payType != null && payType == RequestEnum.PayType.GooglePlay){
				//google play支付
				GPBuyCreditActivity.launch(context);
			}else{
				BuyCreditActivity.launch(context, orderType, switchFlags, number);
			}
		}
	}

	@Override
	public void onModuleGAEvent(String category, String action, String label) {
		AnalyticsManager.getInstance().reportEvent(category, action, label);
	}

	public void notifyAppsFlyerEvent(String gaCategoty){
		if(moduleListener != null){
			moduleListener.onAppsFlyerEventNotify(gaCategoty);
		}
	}

	public void showChangeWebsiteDialog(Activity activityTarget) {
		if(moduleListener != null){
			boolean isSupportGPay = LoginManager.getInstance().isSupportGooglePay();
			moduleListener.onChangeWebsiteDialogShow(activityTarget, isSupportGPay);
		}
	}

	public void notifyManualLogout() {
		if(moduleListener != null){
			moduleListener.onManualLogout();
		}
	}

	/**
	 * Acts only while logged in and not already kicked off, so repeated session timeouts trigger
	 * it once. The flag stays set here.
	 */
	public void kickOffUser(final String kickOffReason) {
		final LoginManager mgrLogin = LoginManager.getInstance();
		if (mgrLogin != null
				&& !QpidApplication.isKickOff
				&& mgrLogin.getLoginStatus() == LoginManager.LoginStatus.LOGINED) {
			// The reason and the kick time are stored on the application before logout starts. The
			// time is in whole seconds, cast to int.
			QpidApplication.isKickOff = true;
			QpidApplication.kickOffMessage = kickOffReason;
			// 获取被踢时间
			QpidApplication.kickOffTime = (int) (System.currentTimeMillis() / 1000);
			// 应用在后台时通过通知栏提示被踢
			if(AppStateUtil.isBackground(application.getApplicationContext())){
				// In the background the user learns of the kick-off from a notification; in the
				// foreground only the transition screen shows it.
				QNNotifySendManager.getInstance().showKickOffNotification(kickOffReason);
			}
			mgrLogin.logout(true, false, new IAppLogoutSuccessCallback() {
				@Override
				public void onAppLogoutSuccess() {
					// 登出成功后
					Intent intent = new Intent(
							application.getApplicationContext(),
							KickOffTransitionActivity.class);
					// The screen is started from the application context after logout succeeds,
					// which is why it needs FLAG_ACTIVITY_NEW_TASK; the reason goes along under
					// the key "kickoff".
					intent.putExtra("kickoff", kickOffReason);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					QpidApplication.getContext().startActivity(intent);
				}
			});
		}
	}

	@Override
	public void setForTest(boolean isForTest) {
		
	}

	@Override
	public void setOnMoudleListener(IModuleListener l) {
		moduleListener = l;
	}

	@Override
	public void setProxy(String proxyUrl) {
		
	}

	@Override
	public void startChangeWebSite() {
		// Stays true until the next OnLogin callback clears it; isChangingWebSite reports it.
		changingWebSite = true;
	}

	/**
	 * Disconnects every cam-share session with the external site-change reason, then returns true
	 * in all cases.
	 */
	@Override
	public boolean stopFunctions() {
		boolean ret = true;
		LiveChatManager2 chat = LiveChatManager2.getInstance();
		List<String> sessionList = chat.getCamShareSessionList();
		for(String sessionId : sessionList){
			chat.disconnectCamShare(sessionId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternSiteChange);
		}
		return ret;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String getModuleServiceName() {
		return "qn";
	}

	@Override
	public void onPushClickGAReport(String data) {
		
	}

	public void notifyPushNotification(NotificationTypeEnum type, PushSendBean data){
		if(moduleListener != null){
			moduleListener.onPushNotification(type, data);
		}
	}

	/**
	 * Returns false when no listener is set; otherwise it returns the listener's answer.
	 */
	public boolean handleUrl(String url) {
		boolean handled = false;
		if(moduleListener != null){
			handled =  moduleListener.onMoudleUrlHandle(url);
		}
		return handled;
	}
}
