package com.quatelin.dating;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.bootstrap.AppBootstrap;

import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.urlhandle.AppLinkUrlHandler;
import com.quatelin.dating.admirer.AdmirersListActivity2021;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.contactsorinvite.ContactsInviteListActivity;
import com.quatelin.dating.emf.EMFListActivity;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.dating.login.LoginFirstTimeActivity;

/**
 * Opens the QN screen that an app link names (module=..., see QNUrlBuilder): the home, a lady's
 * profile, the admirers' mail, the mailbox, the chat list, an advert page, the login. The chat
 * and cam share links are left to the caller, which checks the login first.
 */
public class AppUrlManager {

	private static final String TAG = AppUrlManager.class.getName();

	private static AppUrlManager gAppUrlManager;

	private Context mContext;

	public static synchronized AppUrlManager getInstance() {
		if (gAppUrlManager == null) {
			gAppUrlManager = new AppUrlManager(QpidApplication.getContext());
		}
		return gAppUrlManager;
	}

	private AppUrlManager(Context context) {
		mContext = context.getApplicationContext();
	}

	private boolean isLogined() {
		return LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED;
	}

	private void startActivity(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * @return true when the link named a screen and it has been opened; false for any other link,
	 * and for a screen that needs the login while there is none
	 */
	public boolean handleUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Uri uri = Uri.parse(url);
		if (!uri.isHierarchical()) {
			return false;
		}
		String module = uri.getQueryParameter(CoreUrlHelper.KEY_MODULE);
		if (TextUtils.isEmpty(module)) {
			return false;
		}
		String ladyId = uri.getQueryParameter(QNUrlBuilder.KEY_LADY_ID);
		Log.i(TAG, "handleUrl module: " + module + " url: " + url);
		switch (module) {
			case QNUrlBuilder.MODULE_MAIN:
			case QNUrlBuilder.MODULE_ONLINE_LADY: {
				HomeActivity.launch(mContext);
				return true;
			}
			case QNUrlBuilder.MODULE_LADY_DETAIL: {
				if (TextUtils.isEmpty(ladyId)) {
					return false;
				}
				LadyDetailActivity.launch(mContext, ladyId, true);
				return true;
			}
			case QNUrlBuilder.MODULE_LOGIN: {
				if (isLogined()) {
					HomeActivity.launch(mContext);
				} else {
					startActivity(new Intent(mContext, LoginFirstTimeActivity.class));
				}
				return true;
			}
			case QNUrlBuilder.MODULE_ADMIRER_LIST:
			case QNUrlBuilder.MODULE_ADMIRER_DETAIL: {
				if (!isLogined()) {
					return false;
				}
				startActivity(new Intent(mContext, AdmirersListActivity2021.class));
				return true;
			}
			case QNUrlBuilder.MODULE_EMF: {
				if (!isLogined()) {
					return false;
				}
				startActivity(new Intent(mContext, EMFListActivity.class));
				return true;
			}
			case QNUrlBuilder.MODULE_LIVECHAT_LIST: {
				if (!isLogined()) {
					return false;
				}
				startActivity(new Intent(mContext, ContactsInviteListActivity.class));
				return true;
			}
			case CoreUrlHelper.MODULE_PUSH_NEWS:
			case QNUrlBuilder.MODULE_ADVERT: {
				String advertUrl = uri.getQueryParameter(QNUrlBuilder.KEY_URL);
				if (TextUtils.isEmpty(advertUrl)) {
					return false;
				}
				if (advertUrl.startsWith(CoreUrlHelper.APP_URL_BASE)) {
					// An app link goes through the app's link handler, as the links inside the app do.
					if (!new AppLinkUrlHandler(mContext).handleAppLink(advertUrl)) {
						AppBootstrap.getInstance().openWebSite(
								WebSiteConfigManager.getInstance().getCurrentWebSiteType(), "", advertUrl, false);
					}
					return true;
				}
				startActivity(WebViewActivity.createIntent(mContext, "", advertUrl));
				return true;
			}
			default:
				return false;
		}
	}
}
