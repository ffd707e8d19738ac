/*
 * Activity that finishes following an app link which needs confirmation or a main-site switch.
 * onCreate reads the URL and either shows the module's conflict tip with OK and Cancel buttons or
 * goes straight to switchSiteAndHandle. OK stops the current module, waits three seconds, then
 * either opens the URL on the current site or switches site through WebSiteManager. The
 * site-change callback logs in by token, and the login callback ends in finishWhenResumed, which
 * opens the URL and finishes once the activity is in the foreground.
 */
package com.quatelin.core.urlhandle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.bootstrap.AppBootstrap;

import com.quatelin.baselibs.bean.ServiceConflictStatusEnum;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.OnAuthorizationCallback;
import com.quatelin.baselibs.util.ActivitiesManager;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.R;

public class UrlHandleDialogActivity extends Activity implements WebSiteManager.SiteChangeListener, OnAuthorizationCallback {
	
	/**
	 * Intent extra that carries the URL from start into onCreate.
	 */
	private static final String DIALOG_URL_KEY = "dialogUrl";
	/**
	 * Stays null if the extra is missing, and is then passed as null to getConflictTips and
	 * getTargetWebType.
	 */
	private String dialogUrl;

	/**
	 * 检测异常 警告框
	 *
	 * @param url 待跳转的目标连接
	 */
	private String getConflictTips(String url) {

		// An empty result, from a missing module or any status except NormalConflict, makes
		// onCreate skip the dialog and switch directly.
		String descrition = "";
		IModule module = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
		if (null != module) {

			ServiceConflictStatusEnum status = module.checkServiceConflictStatus(url);
			if (ServiceConflictStatusEnum.NormalConflict == status) {
				descrition = module.getServiceConflictTips(url);
			}
		}
		return descrition;
	}

	public static void start(Context context, String url) {
		Intent intentAuth = new Intent(context, UrlHandleDialogActivity.class);
		intentAuth.putExtra(DIALOG_URL_KEY, url);
		// NEW_TASK lets callers start this from a non-activity context, and CLEAR_TOP clears
		// activities above an existing instance in the task.
		intentAuth.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intentAuth);
	}

	/**
	 * Set once the dialog or a site switch has been shown, and passed as the last argument to
	 * openWebSite.
	 */
	private boolean dialogShown = false;
	/**
	 * Lets onSiteChanged act only on the first matching callback.
	 */
	private boolean loginHandled = false;

	private void finishWhenResumed() {

		// While paused, the finish is only recorded in pendingFinish, and onResume calls this
		// method again.
		if (resumed) {
			pendingFinish = false;
			// Posted to the UI thread so the view change, the open and the finish run there
			// whichever thread delivered the callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					progressBar.setVisibility(View.GONE);
					WebSiteType currentWebSite = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
					// After a switch, the current site type is already the target site.
					AppBootstrap.getInstance().openWebSite(currentWebSite, "", dialogUrl, dialogShown);
					UrlHandleDialogActivity.this.finish();
					overridePendingTransition(R.anim.fade_not, R.anim.anim_activity_fade_out);
				}
			});
		} else {
			pendingFinish = true;
		}
	}

	private void switchSiteAndHandle() {

		WebSiteConfigManager websiteManager = WebSiteConfigManager.getInstance();

		WebSiteType targetWebType = CoreUrlHelper.getTargetWebType(dialogUrl);
		// Switches only when the URL names a main site different from the current one; otherwise
		// the URL opens at once on the current site.
		if (targetWebType != null && !websiteManager.isCurrentSite(targetWebType)) {

			dialogShown = true;

			// 切换web
			llDialog.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);

			// The listener is added before changeSite so the change callback reaches
			// onSiteChanged; onDestroy removes it.
			WebSiteManager.getInstance().addListener(this);
			WebSiteManager.getInstance().changeSite(targetWebType);
		} else {
			AppBootstrap.getInstance().openWebSite(websiteManager.getCurrentWebSiteType(), "", dialogUrl, dialogShown);
			finish();
		}
	}

	private void showConflictDialog(String descrition) {

		dialogShown = true;

		llDialog.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);

		TextView tvDesc = (TextView) findViewById(R.id.tvDesc);
		tvDesc.setText(descrition);

		final Button btnOk = (Button) findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				llDialog.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

				//停止冲突module功能
				IModule iModule = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
				iModule.stopFunctions();

				// 3s后进行切换操作
				btnOk.postDelayed(new Runnable() {
					@Override
					public void run() {

						switchSiteAndHandle();
					}
				}, 3000);
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btnCancel);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancel closes without opening the URL.
				finish();
			}
		});
	}

	private LinearLayout llDialog;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, since a window feature cannot be requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dialog);

		// Lets the login started in onSiteChanged come back through onLogin; onDestroy removes it.
		AppBootstrap.getInstance().addAuthorizationCallback(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			if (bundle.containsKey(DIALOG_URL_KEY)) {

				dialogUrl = bundle.getString(DIALOG_URL_KEY);
			}
		}

		// These views are looked up before the branch below, because both switchSiteAndHandle and
		// showConflictDialog use them.
		llDialog = (LinearLayout) findViewById(R.id.llDialog);
		progressBar = (ProgressBar) findViewById(R.id.pbProcessing);

		String descrition = getConflictTips(dialogUrl);
		if (TextUtils.isEmpty(descrition)) {
			switchSiteAndHandle();
		} else {

			showConflictDialog(descrition);
		}

		ActivitiesManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		WebSiteManager.getInstance().removeListener(this);
		AppBootstrap.getInstance().removeAuthorizationCallback(this);

		ActivitiesManager.getInstance().finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the screen closes only through Cancel or after the URL has been
		// opened.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLogin(boolean isSuccess, String errno, String errmsg, String userId) {

		// Success and failure both end in opening the URL and finishing.
		finishWhenResumed();
	}

	/**
	 * Set when a finish is requested while the activity is paused.
	 */
	private boolean pendingFinish;
	private boolean resumed = false;
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;

		if(pendingFinish) {
			finishWhenResumed();
		}
	}

	@Override
	public void onSiteChanged(final WebSiteType webSiteType, final String token, String userId) {

		WebSiteType targetWebType = CoreUrlHelper.getTargetWebType(dialogUrl);
		// Ignores changes to other sites, URLs without a target site, and any callback after the
		// first handled one.
		if (targetWebType == null || targetWebType != webSiteType || loginHandled) {

			return;
		}
		loginHandled = true;
		// With both a token and a user id, the new module logs in and onLogin later finishes;
		// otherwise the activity finishes directly.
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
			IModule module = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
			module.loginByToken(token, userId);
		} else {

			finishWhenResumed();
		}
	}
}
