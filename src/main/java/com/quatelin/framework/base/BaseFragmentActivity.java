/*
 * Supplies the shared activity base: lifecycle handling, toasts, progress and alert dialogs,
 * keyboard helpers, a weakly-held message handler and two broadcast receivers. onCreate creates
 * both progress dialogs, registers the activity with ActivitiesManager, sets the status bar, calls
 * the subclass's initLayout, then registers the close receiver and the front/back listener;
 * onDestroy undoes these. The isResumed flag, set in onResume and cleared in onPause, gates most
 * visible UI so toasts and dialogs are not shown while paused. The website-unavailable receiver is
 * only registered between onResume and onPause, while the close receiver lives from onCreate to
 * onDestroy.
 */
package com.quatelin.framework.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AlertDialog;

import app.chat.cache.OtherSynConfigManager;

import com.quatelin.baselibs.sysPermissions.manager.PermissionResetManager;
import com.quatelin.baselibs.util.ActivitiesManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.view.FlatToast;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialModelDialog;
import com.quatelin.view.MaterialProgressDialog;

import java.lang.ref.WeakReference;

/**
 * Activity基类
 *
 */
public abstract class BaseFragmentActivity extends AnalyticsFragmentActivity implements View.OnClickListener, AppFrontBackHelper.OnAppStatusListener{
		
	/**
	 * Action string the website-unavailable receiver filters on; senders must use this exact
	 * value.
	 */
	public final static String ACTION_WEBSITE_UNAVAILABLE = "website_unavailable";

	/**
	 * Activity 实例
	 */
	protected BaseFragmentActivity activity;

	/**
	 * 显示提示Toast
	 */
	protected FlatToast toast;
	/**
	 * 等待通信对话框
	 */
	protected MaterialProgressDialog progressDialog;
	/**
	 * 等待通信对话框(显示文字和圆圈的方式)
	 */
	protected MaterialProgressDialog waitingDialog;
	/**
	 * 提示框
	 */
	protected AlertDialog alertDialog;

	/**
	 * Tracks open progress-dialog requests. It is only raised when the dialog reports it is not
	 * showing, so repeated show calls while it is up do not stack: one show makes it 1, and one
	 * dismissProgressDialog brings it to 0 and closes the dialog.
	 */
	protected int pendingProgressCount = 0;
	
	/**
	 * Activity状态标识
	 */
	private boolean isResumed = false;

	/**
	 * 女士id，onResume时同步给联系人管理
	 */
	private String womanId = "";
	
	//webSite unavailable broadcast receiver and its methods
	private BroadcastReceiver websiteUnavailableReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(ACTION_WEBSITE_UNAVAILABLE)){
				Bundle bd = intent.getExtras();
				// The dialog needs all three extras, so a broadcast missing any of them is dropped
				// without a dialog.
				if(null!=bd && bd.containsKey(OtherSynConfigManager.GO_TO_WEBSITE_ID_KEY)
						&&bd.containsKey(OtherSynConfigManager.GO_TO_WEBSITE_NAME_KEY)
						&&bd.containsKey(OtherSynConfigManager.FROM_WEBSITE_NAME_KEY)){
					String goToId = bd.getString(OtherSynConfigManager.GO_TO_WEBSITE_ID_KEY);
					String goToWebsiteName = bd.getString(OtherSynConfigManager.GO_TO_WEBSITE_NAME_KEY);
					String fromWebsiteName = bd.getString(OtherSynConfigManager.FROM_WEBSITE_NAME_KEY);
					showWebsiteUnavailableDialog(fromWebsiteName, goToWebsiteName, goToId);
				}//at a safe side, if request come without necessary values, just ignore it
			}
		}
	};

	/**
	 * Called on every onResume and undone in onPause, so only the resumed activity reacts to this
	 * broadcast.
	 */
	private void registerWebsiteUnavailableReceiver() {
		IntentFilter intent = new IntentFilter();
		intent.addAction(ACTION_WEBSITE_UNAVAILABLE);
		BroadcastManager.registerReceiver(activity,websiteUnavailableReceiver, intent);
	}
	//listen to activity close event
	private BroadcastReceiver activityCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			WebSiteConfigManager.WebSiteType curWs = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
			// Only activities in the background close, and only when the current site type is
			// CharmLive; the resumed one stays open.
			if(action.equals("action.activity.close") && !isResumed
					&& curWs == WebSiteConfigManager.WebSiteType.CharmLive){
				finish();
			}
		}
	};

	/**
	 * Registered once in onCreate and unregistered in onDestroy, unlike the website receiver.
	 */
	private void registerActivityCloseReceiver() {
		IntentFilter intent = new IntentFilter();
		intent.addAction("action.activity.close");
		BroadcastManager.registerReceiver(activity,activityCloseReceiver, intent);
	}

	protected void toggleSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Toggles rather than shows, so calling it while the keyboard is up hides it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void showSoftKeyboard(EditText et) {
		if(et == null) {
			return;
		}
		// The view is focused first because showSoftInput acts on the focused view.
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, 0);
	}
	
	/**
	 * 更新为成功提示toast
	 * @param text
	 */
	public void updateToastSuccess(String text){
		// Only changes a toast that is currently showing; with no visible toast the call does
		// nothing.
		if(toast != null && toast.isShowing()){
			toast.setDone(text);
		}
	}
	
	/**
	 * 更新为失败提示toast
	 * @param text
	 */
	public void updateToastFailed(String text){
		if(toast != null && toast.isShowing()){
			toast.setFailed(text);
		}
	}
	
	
	/**
	 * 显示失败的Toast
	 * @param showText
	 */
	public void showFailedToast(String showText){
		cancelToastImmediately();
		toast = new FlatToast(this);
		toast.setFailed(showText);
		// The toast is built and stored even when paused but not shown, so a later updateToast
		// call will also skip it because it is not showing.
		if(isResumed) {
			toast.show();
		}
	}


	/**
     * 显示进入等待通信状态的Toast
     * @param showText
     */
    public void showProgressToast(String showText) {
        // Any earlier toast is cancelled normally before the replacement is created, so only one
        // toast is held at a time.
        if (toast != null) {
            if (toast.isShowing()) {
                toast.cancel();
            }
            toast = null;
        }
        toast = new FlatToast(this);
        toast.setProgressing(showText);
		if(isResumed) {
			toast.show();
		}
    }

	/**
	 * 显示WebSite不可用弹窗
	 * @param fromWebsiteName
	 * @param goToWebsiteName
	 * @param goToId
	 */
	protected void showWebsiteUnavailableDialog(String fromWebsiteName, String goToWebsiteName, final String goToId){
		String strTipFormat = getResources().getString(R.string.changeWebsite_dialog_tips);
		// The tip format takes three arguments in order: source site name, destination site name,
		// and a fixed string resource.
		String strTips = String.format(strTipFormat,fromWebsiteName, goToWebsiteName, getString(R.string.changeWebsite_dialog_tips_toAsian));
		
		String btnTxtFormat =  getResources().getString(R.string.changeWebsite_dialog_btn_txt);
		String btnTxt = String.format(btnTxtFormat, goToWebsiteName);
		
		// The dialog is attached to whichever activity ActivitiesManager reports as current, which
		// need not be this one.
		MaterialModelDialog mDialog = MaterialModelDialog.getInstance(ActivitiesManager.getInstance().currentActivity());
		mDialog.setMessage(Html.fromHtml(strTips));
		// Not cancellable by back or outside touch, so the only way out is the change-site button.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//btn click
				QnModule.getInstance().changeWebSite(WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(goToId));
			}
		};
		mDialog.addButton(mDialog.createButton(btnTxt, listener));
		mDialog.show();
	}

	/**
	 * 取消显示中的toastView
	 */
	public void cancelToast(){
		if (toast != null) {
			if (toast.isShowing()) {
				toast.cancel();
			}
			toast = null;
		}
	}
	
	/**
	 * 取消立即显示中的toastView
	 */
	public void cancelToastImmediately(){
		// Same as cancelToast but calls cancelImmediately on the toast; either way the field ends
		// as null.
		if (toast != null) {
			if (toast.isShowing()) {
				toast.cancelImmediately();
			}
			toast = null;
		}
	}
	
	/***
	 * dismiss等待通信对话框
	 */
	public void dismissProgressDialog(){
		try {
			// Decrements only from a positive count, so an extra dismiss at 0 leaves the count at
			// 0 and does not touch the progress dialog.
			if (pendingProgressCount > 0) {
				pendingProgressCount--;
				if (pendingProgressCount == 0 && progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// The waiting dialog is not counted and is dismissed on every call.
		if(waitingDialog != null){
			waitingDialog.dismiss();
		}
	}
	
	/**
	 * 隐藏键盘
	 */
	protected void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Without a focused view there is no window token to hide from, so nothing happens.
	    if (getCurrentFocus() != null) {
	        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
	
	/***
	 * 隐藏键盘
	 * 
	 * @param et
	 */
	public void hideSoftKeyboardFor(EditText et, boolean isClearFocus) {
		if(et == null) {
			return;
		}
		// Uses the application context to get the input method service and the field's window
		// token, so the field need not be focused.
		Context context=et.getContext().getApplicationContext();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		if(isClearFocus){
			et.clearFocus();
		}
	}
	
	/**
	 * 获取当前Activity状态
	 * @return
	 */
	public boolean isActivityResumed(){
		return  isResumed;
	}

	/**
	 * Keeps only a weak reference so queued messages do not keep a destroyed activity alive.
	 */
	private static class WeakBaseHandler extends Handler {
		private final WeakReference<BaseFragmentActivity> activityRef;

		public WeakBaseHandler(BaseFragmentActivity activity){
			activityRef = new WeakReference<BaseFragmentActivity>(activity);
		}

		public WeakReference<BaseFragmentActivity> getActivityRef() {
			return activityRef;
		}
	}
	protected Handler handler = new WeakBaseHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages reach onHandleMessage only while the activity is still reachable; once
			// collected they are dropped.
			if (getActivityRef() != null && getActivityRef().get() != null) {
				onHandleMessage(msg);
			}
		}
	};

	/**
	 * handler暴露接口
	 */
	protected void onHandleMessage( Message msg ){

	}

	protected void removeHandlerMessage(int what){
		// Removes only queued messages with this what code; other codes stay queued.
		handler.removeMessages(what);
	}


	/**
	 * handler暴露接口
	 * @param what
	 */
	protected void sendEmptyMessage(int what){
		handler.sendEmptyMessage(what);
	}

	protected void sendEmptyMessageDelayed(int what, long delayMillis){
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	protected void sendMessage( Message msg ){
		handler.sendMessage(msg);
	}

	protected void scheduleEmptyMessage( int what, long delayMillis ){
		// Identical to sendEmptyMessageDelayed.
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	protected void sendMessageDelayed(Message msg, long delayMillis){
		handler.sendMessageDelayed(msg, delayMillis);
	}

	@Override
	public void onClick(View v) {
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate because window features must be set before any content
		// view, which initLayout sets later in this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// finish only schedules closing; the rest of onCreate still runs, and onDestroy tears it
		// down.
		if(PermissionResetManager.isPermissionReset(this,savedInstanceState)){
			finish();
		}
		activity = this;
		//initialize to zero
		pendingProgressCount = 0;

		progressDialog = new MaterialProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);

		waitingDialog = new MaterialProgressDialog(this, R.style.themeDialog);
		waitingDialog.setCanceledOnTouchOutside(false);

		ActivitiesManager.getInstance().addActivity(this);
		setStatusBarColor(R.color.transparent_7);
		// Runs inside this onCreate, so a subclass's own onCreate body executes after its
		// initLayout.
		initLayout();
		registerActivityCloseReceiver();
		AppFrontBackHelper.getInstance().register(this);
	}

	public abstract void initLayout();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the progress dialog only if exactly one request is pending; the waiting dialog
		// is always dismissed.
		dismissProgressDialog();
		cancelToastImmediately();

		try {
			// An IllegalArgumentException from unregistering is printed and ignored so the rest of
			// teardown still runs.
			BroadcastManager.unregisterReceiver(activity, activityCloseReceiver);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}
		ActivitiesManager.getInstance().finishActivity(this);
		ImmersionBar.with(this).destroy();
		// A null token removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
		AppFrontBackHelper.getInstance().unRegister(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared before the receiver is removed so toasts and dialogs requested from here on are
		// not shown.
		isResumed = false;
		try {
			BroadcastManager.unregisterReceiver(activity, websiteUnavailableReceiver);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}
		hideSoftKeyboard();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		// Each resume writes this activity's id into the shared contact manager, so the most
		// recently resumed activity's value wins; the default is an empty string.
		ContactManager2.getInstance().womanId = this.womanId;
		registerWebsiteUnavailableReceiver();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void setStatusBarColor(@ColorRes int statusBarColor){
		setStatusBarColorAndFont(statusBarColor, false);
	}

	protected void setStatusBarColorAndFont(@ColorRes int statusBarColor, boolean font){
		// The font flag selects dark status-bar text; setStatusBarColor always passes false.
		ImmersionBar.with(this)
				.statusBarColor(statusBarColor)
				.statusBarDarkFont(font)
                .init();
	}

	protected void applyDefaultStatusBar(){
		setStatusBarColor(R.color.theme_actionbar_bg_default);
	}

	public void setWomanId(String id){
		womanId = id;
	}
	
	/**
	 * 控件抖动效果
	 * @param v
	 */
	public void shakeView(View v , boolean isVibrator){
		if(isVibrator) {
			try {
				Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
				// Pattern 100 ms off, 200 ms on, 0 ms off, with -1 meaning play once; any
				// exception from the vibrator is swallowed.
				vibrator.vibrate(new long[]{100, 200, 0}, -1);
			}catch (Exception e){}
		}
		/*load animation*/
		v.requestFocus();
		Animation shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
		/*start animation*/
		v.startAnimation(shakeAnim);
	}

	@Override
	public void onFront() {

	}

	@Override
	public void onBack() {

	}

	/**
	 * 弹出没钱提示弹窗，可跳转充值页面
	 */
	protected void showNoMoneyTips() {
		showAddCreditDialog(activity.getString(R.string.common_no_money_tips));
	}

	/**
	 * 没钱提示弹窗，可跳转充值页面
	 * @param message
	 */
	protected void showAddCreditDialog(String message){
		// Offers an add-credit button that starts the buy-credit flow and a cancel button with no
		// listener.
		MaterialDialogAlert dialog = new MaterialDialogAlert(this);
		dialog.setMessage(message);
		dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_add_credit), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//btn click
				QnModule.getInstance().buyCredit(BaseFragmentActivity.this, BuyCreditHelper.getOrderTypeValue(BuyCreditHelper.OrderType.AddCredit), "","");
			}
		}));
		dialog.addButton(dialog.createButton(activity.getString(R.string.common_btn_cancel), null));
		// While paused the dialog is built but never shown, then discarded.
		if(isActivityResumed()){
			dialog.show();
		}
	}

	protected void showAlertDialog( String message, DialogInterface.OnClickListener listener ){
		// Empty messages and paused activities show nothing.
		if (!TextUtils.isEmpty(message) && isResumed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setMessage(message)
					.setCancelable(true)
					.setPositiveButton(getResources().getString(R.string.common_btn_ok), listener);
			// If an alert is already up, the new one is dropped rather than replacing it.
			if (alertDialog != null && alertDialog.isShowing()) {
				return;
			}
			alertDialog = builder.create();
			alertDialog.show();
		}
	}
	/**
	 * 自定义通信对话框弹窗
	 * @param tips 请求提示语
	 */
	public void showProgressDialog(String tips){
		// 取消显示中的Toast
		cancelToast();
		// While paused nothing is shown and the count is not raised, so a later dismiss does not
		// close a dialog opened elsewhere.
		if(!progressDialog.isShowing() && isResumed) {
			pendingProgressCount++;
			progressDialog.setMessage(tips);
			progressDialog.show();
		}
	}

	/**
	 * 显示读取中等待对话框（显示文字和圆圈的方式）
	 */
	public void showWaitingDialog(String tips){
		cancelToast();
		if(waitingDialog != null && !waitingDialog.isShowing()) {
			// The message is updated even while paused; the dialog only appears when resumed.
			waitingDialog.setMessage(tips);
			if(isActivityResumed()) {
				waitingDialog.show();
			}
		}
	}

	/**
	 * 显示等待通信对话框（不检查Activity状态）
	 * @param tips
	 */
	public void showProgressDialogOnce( String tips ){
		// Same counting as showProgressDialog but without the resumed check, so it can show and
		// count while paused.
		if(!progressDialog.isShowing()) {
			pendingProgressCount++;
			progressDialog.setMessage(tips);
			progressDialog.show();
		}
	}

}
