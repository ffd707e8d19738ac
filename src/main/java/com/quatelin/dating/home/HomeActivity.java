package com.quatelin.dating.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.chat.cache.GuidePrefs;

import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.contactus.ContactTicketListActivity;
import com.quatelin.dating.favorites.FavoriteListActivity;
import com.quatelin.dating.flowergift.FlowersStoreListActivity;
import com.quatelin.dating.home.guide.HomeGuidePageActivity;
import com.quatelin.dating.home.search.HomeLadySearchActivity;
import com.quatelin.dating.home.search.SearchLadyConditionBean;
import com.quatelin.dating.login.LoginFirstTimeActivity;
import com.quatelin.dating.profile.MyProfileDeleteAccountActivity;
import com.quatelin.dating.profile.MyProfileDetailLatestActivity;
import com.quatelin.dating.profile.voucher.MyVouchersListActivity;
import com.quatelin.dating.quickmatch.QuickMatchActivity;
import com.quatelin.dating.videoshow.VideoShowListActivity;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;
import com.quatelin.view.MaterialDialogAlert;

import java.util.List;

/**
 * The QN home: the ladies' lists (HomeContentFragment) with a drawer menu for the screens its
 * top menu does not reach. It logs in with the saved account or a token when it opens without a
 * login, opens the link it was launched with, and runs the home pop-ups (PopDialogManager): the
 * start-up ones at once, the member's ones after the login, when it also starts the home guide
 * that the member has not been through on this site.
 */
public class HomeActivity extends BaseFragmentActivity implements HomeContentFragment.HomeCallback,
		LoginManager.LoginCallback {

	private static final String TAG = HomeActivity.class.getName();

	private static final String EXTRA_TOKEN = "token";
	private static final String EXTRA_URL = "url";
	private static final String EXTRA_KICKOFF = "kickoff";
	private static final String EXTRA_NEED_LOGIN = "needLogin";

	/**
	 * The version of the home guide (HomeGuidePageActivity): a site whose saved guide version
	 * differs shows the guide once the member is logged in.
	 */
	private static final int GUIDE_VERSION = 1;

	private DrawerLayout drawerLayout;
	private ListView menuListView;
	private MenuAdapter menuAdapter;
	private List<MenuHelper.MenuItem> menuItems;
	private HomeContentFragment contentFragment;
	/** The site that the home shows. */
	private WebSiteConfigManager.WebSiteType siteType;
	private PopDialogManager popDialogManager;

	/**
	 * A link waiting for the login that it needs.
	 */
	private String pendingUrl = "";

	public static void launch(Context context) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens the home, logging in with the token when there is one, and then the link.
	 */
	public static void launchWithUrl(Context context, String token, String url) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra(EXTRA_TOKEN, token);
		intent.putExtra(EXTRA_URL, url);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void initLayout() {
		drawerLayout = new DrawerLayout(this);
		FrameLayout content = new FrameLayout(this);
		content.setId(View.generateViewId());
		drawerLayout.addView(content, new DrawerLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		menuListView = new ListView(this);
		menuListView.setBackgroundColor(getResources().getColor(android.R.color.white));
		DrawerLayout.LayoutParams menuParams = new DrawerLayout.LayoutParams(
				HomeDrawerUtil.getDrawerWidth(this), ViewGroup.LayoutParams.MATCH_PARENT);
		menuParams.gravity = Gravity.START;
		drawerLayout.addView(menuListView, menuParams);
		setContentView(drawerLayout);

		menuItems = MenuHelper.createHomeMenu(this, getMemberName());
		menuAdapter = new MenuAdapter(this, menuItems);
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onMenuClick(menuAdapter.getItem(position));
			}
		});

		siteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
		contentFragment = HomeContentFragment.newInstance(null);
		contentFragment.setHomeCallback(this);
		getSupportFragmentManager().beginTransaction().replace(content.getId(), contentFragment).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginManager.getInstance().addListener(this);

		popDialogManager = new PopDialogManager(this);
		popDialogManager.runStartupChecks();
		boolean logined = LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED;
		if (logined) {
			popDialogManager.initWithLogin(LoginManager.getInstance().getLoginItem());
		}
		handleIntent(getIntent());
		// after the link: a link to the home starts it again, which clears the screens above it
		if (logined) {
			startGuideIfNew();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// a switch to another site reuses the home: it shows the new site
		if (siteType != WebSiteConfigManager.getInstance().getCurrentWebSiteType()) {
			siteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
			contentFragment.onSiteChanged(siteType);
		}
		handleIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		popDialogManager.continuePop();
	}

	/**
	 * The lady search (opened from the list's drop-down) hands its condition back here; the guide
	 * that the member went through is not shown again on this site.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == HomeGuidePageActivity.REQUEST_CODE && resultCode == RESULT_OK) {
			new GuidePrefs(this).saveGuideVersion(WebSiteConfigManager.getInstance().getCurrentWebSiteType(),
					GUIDE_VERSION);
		}
		if (requestCode == HomeLadySearchActivity.REQUEST_CODE_SEARCH && resultCode == RESULT_OK && data != null
				&& contentFragment != null) {
			SearchLadyConditionBean condition = (SearchLadyConditionBean) data
					.getSerializableExtra(HomeLadySearchActivity.KEY_SEARCH_CONDITION);
			if (condition != null) {
				contentFragment.applySearchCondition(condition);
			}
		}
	}

	@Override
	protected void onDestroy() {
		LoginManager.getInstance().removeListener(this);
		if (popDialogManager != null) {
			popDialogManager.release();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		if (drawerLayout != null && drawerLayout.isDrawerOpen(menuListView)) {
			drawerLayout.closeDrawer(menuListView);
			return;
		}
		super.onBackPressed();
	}

	/**
	 * A kick-off message is shown; a login is started when there is none (token, then the saved
	 * account, else the login screen); the link opens once the member is logged in.
	 */
	private void handleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String kickoff = intent.getStringExtra(EXTRA_KICKOFF);
		if (!TextUtils.isEmpty(kickoff)) {
			showKickOffDialog(kickoff);
			return;
		}
		if (intent.getBooleanExtra(EXTRA_NEED_LOGIN, false)) {
			LoginFirstTimeActivity.start(this);
			return;
		}

		String token = intent.getStringExtra(EXTRA_TOKEN);
		String url = intent.getStringExtra(EXTRA_URL);
		LoginManager loginManager = LoginManager.getInstance();
		if (loginManager.getLoginStatus() == LoginManager.LoginStatus.NONE) {
			if (!TextUtils.isEmpty(token)) {
				loginManager.loginByToken(token, getSavedMemberId());
			} else if (!loginManager.autoLogin()) {
				// No account to log in with: the link waits for the login screen's result.
				pendingUrl = url == null ? "" : url;
				LoginFirstTimeActivity.startWithUrl(this, pendingUrl);
				return;
			}
		}
		if (!TextUtils.isEmpty(url)) {
			if (loginManager.getLoginStatus() == LoginManager.LoginStatus.LOGINED) {
				new UrlJumpHelper(this).handleUrl(url);
			} else {
				pendingUrl = url;
			}
		}
	}

	private void startGuideIfNew() {
		if (!new GuidePrefs(this).isGuideVersionMatched(WebSiteConfigManager.getInstance().getCurrentWebSiteType(),
				GUIDE_VERSION)) {
			HomeGuidePageActivity.startGuidePage(this);
		}
	}

	private String getSavedMemberId() {
		LoginParam param = LoginManager.getInstance().getLoginParam();
		if (param != null && param.item != null && !TextUtils.isEmpty(param.item.manid)) {
			return param.item.manid;
		}
		AccountInfoBean accountInfo = LoginManager.getInstance().getAccountInfo();
		return accountInfo != null && accountInfo.userId != null ? accountInfo.userId : "";
	}

	private String getMemberName() {
		LoginItem item = LoginManager.getInstance().getLoginItem();
		return item != null && item.firstname != null ? item.firstname : "";
	}

	private void showKickOffDialog(String message) {
		MaterialDialogAlert alert = new MaterialDialogAlert(this);
		alert.setMessage(message);
		alert.addButton(alert.createButton(getString(R.string.login), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginFirstTimeActivity.start(HomeActivity.this);
			}
		}));
		alert.addButton(alert.createButton(getString(R.string.common_btn_cancel), null));
		alert.show();
	}

	private void onMenuClick(MenuHelper.MenuItem item) {
		if (item == null || item.type != MenuHelper.ItemType.ITEM) {
			return;
		}
		drawerLayout.closeDrawer(menuListView);
		if (!LoginManager.getInstance().checkLogin(this)) {
			return;
		}
		switch (item.action) {
			case FAVORITES:
				startActivity(new Intent(this, FavoriteListActivity.class));
				break;
			case FLOWERS:
				FlowersStoreListActivity.launch(this);
				break;
			case QUICK_MATCH:
				startActivity(new Intent(this, QuickMatchActivity.class));
				break;
			case VIDEO_SHOW:
				VideoShowListActivity.launch(this);
				break;
			case VOUCHERS:
				startActivity(new Intent(this, MyVouchersListActivity.class));
				break;
			case MY_PROFILE:
				MyProfileDetailLatestActivity.start(this);
				break;
			case DELETE_ACCOUNT:
				startActivity(new Intent(this, MyProfileDeleteAccountActivity.class));
				break;
			case CONTACT_US:
				startActivity(new Intent(this, ContactTicketListActivity.class));
				break;
			case CHANGE_SITE:
				QnModule.getInstance().showChangeWebsiteDialog(this);
				break;
			case LOGOUT:
				// A manual logout keeps the account but not the password, so the next start shows the
				// login screen.
				LoginManager.getInstance().logout(true, true);
				QnModule.getInstance().notifyManualLogout();
				LoginFirstTimeActivity.start(this);
				finish();
				break;
			default:
				break;
		}
	}

	/****************************** what PopDialogManager asks ******************************/

	public View getSayHiView() {
		return contentFragment != null ? contentFragment.getSayHiHighlightView() : null;
	}

	public View getCallMeView() {
		return contentFragment != null ? contentFragment.getCallHighlightView() : null;
	}

	/**
	 * The call entry is highlighted as a rectangle when it is wider than high, else as a circle.
	 */
	public boolean isCallMeViewRectangle() {
		View view = getCallMeView();
		return view != null && view.getWidth() != view.getHeight();
	}

	public boolean isActivityVisible() {
		return isActivityResumed();
	}

	/**
	 * Resends the activation mail (or another handling of the login email) and says how it went.
	 */
	public void requestHandleEmail(RequestEnum.HandleEmailType type, final String email) {
		showProgressDialog("");
		RequestOperator.getInstance().ActivateEmail(type, email, "", new OnRequestCallback() {
			@Override
			public void OnRequest(final boolean isSuccess, String errno, final String errmsg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						if (isSuccess) {
							contentFragment.updateMailVerifyEmail(email);
						} else {
							ToastUtil.showToast(HomeActivity.this, errmsg);
						}
					}
				});
			}
		});
	}

	/****************************** HomeContentFragment.HomeCallback ******************************/

	@Override
	public void showFavourResult(boolean state, String result) {
		dismissProgressDialog();
		ToastUtil.showToast(this, result);
	}

	@Override
	public void OnClickOpenDrawer(View v) {
		drawerLayout.openDrawer(menuListView);
	}

	@Override
	public void onListTypeChanged(HomeContentFragment.DropListType type) {
		Log.i(TAG, "onListTypeChanged: " + type);
	}

	@Override
	public void showLoading(String result) {
		showProgressDialog(result);
	}

	/****************************** LoginManager.LoginCallback ******************************/

	@Override
	public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
		if (!isSuccess) {
			return;
		}
		if (menuItems != null && !menuItems.isEmpty()) {
			menuItems.get(0).desc = item != null && item.firstname != null ? item.firstname : "";
			menuAdapter.notifyDataSetChanged();
		}
		popDialogManager.initWithLogin(item);
		startGuideIfNew();
		if (!TextUtils.isEmpty(pendingUrl)) {
			String url = pendingUrl;
			pendingUrl = "";
			new UrlJumpHelper(this).handleUrl(url);
		}
	}

	@Override
	public void OnLogout(boolean bActive) {
	}
}
