/*
 * Base activity that gives every screen shared dialogs, toasts, keyboard helpers, status bar
 * styling, broadcast handling and a message handler. onCreate builds two progress dialogs, styles
 * the status bar, registers the close receiver and adds the activity to ActivitiesManager and
 * AppFrontBackHelper, and onDestroy releases all of these. The resumed flag is true between
 * onResume and onPause, and most dialogs and toasts check it so they appear only while the screen
 * is in front. onResume registers the session-timeout receiver and onPause removes it, so that
 * receiver is registered only while resumed. Subclasses post work through uiHandler, which passes
 * a message to handleUiMessage only while its weak reference still points to an activity.
 */
package com.quatelin.livemodule.framework.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quatelin.baselibs.sysPermissions.manager.PermissionResetManager;
import com.quatelin.baselibs.util.ActivitiesManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.livemodule.liveshow.liveroom.BaseCommonFullScreenLiveRoomActivity;
import com.quatelin.livemodule.liveshow.liveroom.credits.CreditsTipsDialog;
import com.quatelin.livemodule.liveshow.liveroom.floatwindow.LivingRoomFloatWindowManager;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.view.FlatToast;
import com.quatelin.livemodule.view.MaterialProgressDialog;
import com.quatelin.livemodule.view.NormalProgressDialog;
import com.quatelin.livemodule.view.SimpleDoubleBtnTipsDialog;

import java.lang.ref.WeakReference;

public class BaseFragmentActivity extends AnalyticsFragmentActivity implements View.OnClickListener
        , AppFrontBackHelper.OnAppStatusListener{

    /**
     * Tag for the Log calls in this class. It is protected so a subclass can set its own tag.
     */
    protected String logTag = BaseFragmentActivity.class.getName();

    protected Activity activity;

    protected MaterialProgressDialog materialProgressDialog;
    protected NormalProgressDialog normalProgressDialog;
    protected AlertDialog alertDialog;
    protected FlatToast flatToast;

    protected CreditsTipsDialog tipsDialog;

    /**
     * The show methods set this to 1 rather than adding to it, so it is only ever 0 or 1. For
     * example, showProgressDialog is called twice (the count stays 1), then dismissProgressDialog
     * is called once: the count drops to 0 and the dialog closes.
     */
    protected int progressCount = 0;

    /**
     * Set to true after super.onResume and to false in onPause. It gates the OK dialogs,
     * showProgressDialog, showProgressToast and setProgressDialogCancelable.
     */
    private boolean resumed = false;//恢复可见标识
    /**
     * Set by onBack and cleared by onFront, which AppFrontBackHelper calls when the whole app
     * changes between foreground and background.
     */
    private boolean inBackground = false;//处于后台运行


    @SuppressLint("HandlerLeak")
    protected Handler uiHandler = new ActivityWeakHandler(this) {//activity类型弱引用handler
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message if the activity has been garbage-collected, so handleUiMessage
            // never runs for an activity that is gone.
            if (getActivityRef() != null && getActivityRef().get() != null) {
                handleUiMessage(msg);
            }
        }
    };

    /**
     * Registered in onResume and unregistered in onPause, so only the activity in front raises the
     * timeout dialog.
     */
    private BroadcastReceiver sessionTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quatelin.livemodule.liveshow.ACTION_SESSION_TIMEOUT")) {
                showSessionTimeoutDialog();
            }
        }
    };

    /**
     * Registered in onCreate and unregistered in onDestroy, so it hears close broadcasts for the
     * whole life of the activity.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            // Only activities that are not resumed finish, so a close broadcast clears the screens
            // behind while the visible one stays. When the current site type is CharmLive, no
            // activity finishes.
            if (action.equals("action.activity.close") && !resumed && (webSiteType != WebSiteConfigManager.WebSiteType.CharmLive)) {
                finish();
            }
        }
    };

    /**
     * 持有activity弱引用的handler
     */
    protected static class ActivityWeakHandler extends Handler {
        /**
         * A weak reference, so messages still waiting in the queue do not keep the activity in
         * memory.
         */
        private final WeakReference<BaseFragmentActivity> activityRef;

        public ActivityWeakHandler(BaseFragmentActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public WeakReference<BaseFragmentActivity> getActivityRef() {
            return activityRef;
        }
    }

    /**
     * Does nothing for an empty message or when not resumed. All three OK dialogs share the
     * alertDialog field, so a new request is dropped (not queued) while another one is showing.
     */
    protected void showOkDialog(String msg, DialogInterface.OnClickListener positiveListener){
        if(!TextUtils.isEmpty(msg) && resumed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.common_btn_ok)
                            , positiveListener);
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * 添加Dismiss监听的Ok AlertDialog显示
     * @param msg
     * @param positiveListener
     * @param dismissListener
     */
    protected void showOkDialogWithDismiss(String msg
            , DialogInterface.OnClickListener positiveListener
            , DialogInterface.OnDismissListener dismissListener){
        if(!TextUtils.isEmpty(msg) && resumed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.common_btn_ok)
                            , positiveListener);
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }
            alertDialog = builder.create();
            // The dismiss listener is optional. With null, the dialog behaves like showOkDialog.
            if(dismissListener != null) {
                alertDialog.setOnDismissListener(dismissListener);
            }
            alertDialog.show();
        }
    }

    protected void showOkCancelDialog(String msg
            , DialogInterface.OnClickListener positiveListener
            , DialogInterface.OnClickListener negativeListener) {
        if(!TextUtils.isEmpty(msg) && resumed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.common_btn_ok)
                            , positiveListener)
                    .setNegativeButton(getResources().getString(R.string.common_btn_cancel)
                            , negativeListener);
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Needs onCreate to have run, because materialProgressDialog is created there. It does nothing
     * if the dialog is already showing or the activity is paused.
     */
    public void showProgressDialog(String tips) {
        if (!materialProgressDialog.isShowing() && resumed) {
            progressCount = 1;
            materialProgressDialog.setMessage(tips);
            materialProgressDialog.show();
        }
    }

    /**
     * This dialog is not counted and not gated by resumed. Every dismissProgressDialog call closes
     * it.
     */
    public void showNormalProgress(String tip){
        if(normalProgressDialog != null && !normalProgressDialog.isShowing()){
            normalProgressDialog.setMessage(tip);
            normalProgressDialog.show();
        }
    }

    /**
     * The same as showProgressDialog but without the resumed check, so it can show while the
     * activity is paused.
     */
    public void showProgressDialogForced(String tips) {
        if (!materialProgressDialog.isShowing()) {
            progressCount = 1;
            materialProgressDialog.setMessage(tips);
            materialProgressDialog.show();
        }
    }

    /**
     * 显示两个btn的弹框
     * @param tipStrId
     * @param leftBtnStrId
     * @param rightBtnStrId
     * @param listener
     */
    public void showDoubleButtonTipsDialog(int tipStrId, int leftBtnStrId, int rightBtnStrId
            , SimpleDoubleBtnTipsDialog.OnTipsDialogBtnClickListener listener){
        SimpleDoubleBtnTipsDialog dialog = new SimpleDoubleBtnTipsDialog(this);
        dialog.setOnBtnClickListener(listener);
        // The dialog receives the tip text, then the right-button text, then the left-button text.
        dialog.show(getResources().getString(tipStrId), getResources().getString(rightBtnStrId)
                , getResources().getString(leftBtnStrId));
    }

    public void showSoftKeyboard(EditText et) {
        if(et == null) return;
        // Focus is requested first because showSoftInput opens the keyboard for a focused view.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    /**
     * 显示toast
     * @param strResId
     */
    public void showToastById(int strResId){
        // Uses the activity field, which stays null until onCreate runs.
        ToastUtil.showToast(activity, strResId);
    }

    public void showToastText(String tips){
        if(TextUtils.isEmpty(tips))return;
        ToastUtil.showToast(activity, tips);
    }

    /**
     * 显示任务完成toast
     * @param str
     */
    public void showToastDone(String str){
        // Only updates a flat toast that showProgressToast left on screen. With no such toast, the
        // text is dropped.
        if(flatToast != null && flatToast.isShowing()){
            flatToast.setDone(str);
        }
    }

    /**
     * 显示任务失败toast
     * @param str
     */
    public void showToastFailed(String str){
        if(flatToast != null && flatToast.isShowing()){
            flatToast.setFailed(str);
        }
    }

    /**
     * 显示长toast
     * @param tips
     */
    public void showLongToast(String tips){
        if(TextUtils.isEmpty(tips))return;
        ToastUtil.showToastLong(activity, tips);
    }
    /**
     * 显示执行中toast
     * @param progress
     */
    public void showProgressToast(String progress){
        // Any earlier flat toast is cancelled and replaced, so at most one exists. The new toast
        // is always created but shown only when resumed. If it was not shown, isShowing is false,
        // so showToastDone and showToastFailed ignore it.
        if(null != flatToast){
            if(flatToast.isShowing()){
                flatToast.cancel();
            }
            flatToast = null;
        }
        flatToast = new FlatToast(this);
        flatToast.setProgressing(progress);
        if(resumed) {
            flatToast.show();
        }
    }

    /**
     * 立即取消执行中toast
     */
    public void cancelProgressToastImmediately(){
        // Uses cancelImmediately, while dismissProgressToast calls cancel on the toast instead.
        if(null != flatToast){
            if(flatToast.isShowing()){
                flatToast.cancelImmediately();
            }
            flatToast = null;
        }
    }

    /**
     * 刷新ui执行
     * @param msg
     */
    protected void handleUiMessage(Message msg) {
        // The default only logs. Subclasses override this to react to messages sent through
        // uiHandler.
        if(null != msg){
            Log.d(logTag, "handleUiMessage-msg.what:" + msg.what);
        }
        else{
            Log.d(logTag, "handleUiMessage");
        }
    }

    /**
     * 隐藏等待框
     */
    public void dismissProgressDialog() {
        try{
            // At a count of 0 the material dialog is left alone, so extra calls never drive the
            // count below zero. An exception from dismiss is caught and printed, so the normal
            // dialog below is still closed.
            if(progressCount > 0){
                progressCount--;
                if (progressCount == 0 && materialProgressDialog != null) {
                    materialProgressDialog.dismiss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(normalProgressDialog != null) {
            normalProgressDialog.dismiss();
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard(){
        InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, because the window token comes from the focused
        // view.
        if(getCurrentFocus()!=null){
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     * @param editText
     * @param bClearFocus 是否清除焦点
     */
    public void hideSoftInput(EditText editText, boolean bClearFocus){
        if(editText == null) return;
        // Gets the input method manager from the EditText's application context rather than from
        // this activity.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if(bClearFocus){
            //清除焦点
            editText.clearFocus();
        }
    }

    /**
     * 隐藏等待Toast
     */
    public void dismissProgressToast() {
        if(null != flatToast){
            if(flatToast.isShowing()){
                flatToast.cancel();
            }
            flatToast = null;
        }
    }

    protected boolean isInBackground(){
        return this.inBackground;
    }

    /**
     * Runnables share uiHandler with messages, so onDestroy also removes any that are still
     * pending.
     */
    protected void postUiRunnableDelayed(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    protected void removeUiRunnable(Runnable runnable) {
        uiHandler.removeCallbacks(runnable);
    }

    @Override
    public void onBack() {
        this.inBackground = true;
    }

    @Override
    public void onClick(View v) {
        Log.d(logTag, "onClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the no-title feature is requested before any content is
        // added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // finish() does not return early here: the rest of onCreate still runs, and onDestroy
        // later releases what it sets up.
        if (PermissionResetManager.isPermissionReset(this, savedInstanceState)) {
            finish();
        }

        // Set before the receivers are registered, because registerCloseReceiver and the toast
        // helpers use this field.
        activity = this;
        progressCount = 0;


        //初始化materialProgressDialog-默认不可取消
        materialProgressDialog = new MaterialProgressDialog(this);
        materialProgressDialog.setCanceledOnTouchOutside(false);

        //初始化normalProgressDialog-默认不可取消
        normalProgressDialog = new NormalProgressDialog(this, R.style.themeDialog);
        normalProgressDialog.setCanceledOnTouchOutside(false);

        setStatusBarColor(R.color.transparent_7);

        registerCloseReceiver();

        // Paired with finishActivity in onDestroy.
        ActivitiesManager.getInstance().addActivity(this);
        //注册App前后台切换监听器
        AppFrontBackHelper.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;

        // Registered on every resume and unregistered on every pause, so the receiver is not
        // registered twice.
        registerSessionTimeoutReceiver();

        LiveShowManager.getInstance().onActivityResume(this);

        //处理小窗口开启问题(部分界面）
        if(!isFullScreenLiveRoom()){
            //前景可显示全屏直播间小窗并且未启动
            if(FullScreenLiveRoomCommonManager.getInstance().isRoomMinimizable()
                    && LivingRoomFloatWindowManager.getInstance().isClosed()){
                // Reached only when this activity is not a full-screen live room, the room can be
                // minimized and the float window is closed. In that case, returning to any other
                // screen asks for the small window again.
                Log.i("info", "----------onResume-----------BaseFragment");
                //启动小窗
                LivingRoomFloatWindowManager.getInstance().requestShowFloatWindow();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;

        // An IllegalArgumentException from the unregister call is caught so that onPause still
        // goes on to hide the keyboard.
        try {
            BroadcastManager.unregisterReceiver(activity, sessionTimeoutReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        hideSoftKeyboard();
    }

    @Override
    public void onFront() {
        this.inBackground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The count is at most 1, so this single call closes the material dialog if it is up. It
        // also closes the normal dialog.
        dismissProgressDialog();
        try {
            BroadcastManager.unregisterReceiver(activity, closeReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        LiveShowManager.getInstance().onActivityDestroy(this);

        ImmersionBar.with(this).destroy();
        // A null token removes every pending message and runnable, so none is delivered after
        // destroy.
        uiHandler.removeCallbacksAndMessages(null);

        //销毁当前Activity
        ActivitiesManager.getInstance().finishActivity(this);
        //移除App前后台切换监听
        AppFrontBackHelper.getInstance().unRegister(this);

    }

    private void showSessionTimeoutDialog() {
        // The dialog cannot be cancelled: the only way out is the positive button, which hands the
        // timeout to LiveShowManager.
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseFragmentActivity.this)
                .setMessage(getResources().getString(R.string.live_session_timeout_desc))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.live_common_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LiveShowManager.getInstance().handleSessionTimeout();
                    }
                });
        // If isResumed() is false, the timeout is dropped and no dialog is kept for later.
        if (isResumed()) {//activity是否在前台
            builder.create().show();
        }
    }

    private boolean isFullScreenLiveRoom(){
        // Decided by the runtime type, so every subclass of BaseCommonFullScreenLiveRoomActivity
        // counts as a full-screen live room.
        return BaseFragmentActivity.this instanceof BaseCommonFullScreenLiveRoomActivity;
    }

    /**
     * 注册会话超时广播
     */
    private void registerSessionTimeoutReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quatelin.livemodule.liveshow.ACTION_SESSION_TIMEOUT");
        BroadcastManager.registerReceiver(activity, sessionTimeoutReceiver, intentFilter);
    }

    private void registerCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.activity.close");
        BroadcastManager.registerReceiver(activity, closeReceiver, intentFilter);
    }

    public void showLiveTipsWithParams(String tips, PurchaseRequest params){
        // The dialog is created once and then reused. While it is showing, new tips are ignored.
        if(tipsDialog == null){
            tipsDialog = new CreditsTipsDialog(this);
        }
        if(!tipsDialog.isShowing()) {
            tipsDialog.setCreditsTips(tips);
            tipsDialog.setTipsParams(params);
            tipsDialog.show();
        }
    }

    public void showLiveTipsById(int strId){
        if(tipsDialog == null){
            tipsDialog = new CreditsTipsDialog(this);
        }
        if(!tipsDialog.isShowing()) {
            tipsDialog.setCreditsTips(getResources().getString(strId));
            // Tips given by string id get a new, default PurchaseRequest.
            tipsDialog.setTipsParams(new PurchaseRequest());
            tipsDialog.show();
        }
    }

    /**
     * 移除同一个what的消息
     *
     * @param what
     */
    protected void removeUiMessages(int what) {
        uiHandler.removeMessages(what);
    }

    /**
     * 发送空消息（what = id)
     *
     * @param what
     */
    protected void sendEmptyUiMessage(int what) {
        uiHandler.sendEmptyMessage(what);
    }

    /**
     * 延迟发送空消息（what = id)
     */
    protected void sendEmptyUiMessageDelayed(int what, long delayMillis) {
        uiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * 发送消息
     *
     * @param msg
     */
    protected void sendUiMessage(Message msg) {
        uiHandler.sendMessage(msg);
    }

    /**
     * 发送延迟空消息（what = id)
     *
     * @param what id
     */
    protected void postEmptyUiMessageDelayed(int what, long delayMillis) {
        // Does the same thing as sendEmptyUiMessageDelayed.
        uiHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void sendUiMessageDelayed(Message msg, long delayMillis) {
        uiHandler.sendMessageDelayed(msg, delayMillis);
    }

    protected void setStatusBarColor(int colorResId) {
        // onCreate applies a default color through this method, and onDestroy releases the
        // ImmersionBar state.
        ImmersionBar.with(this)
                .statusBarColor(colorResId)
                .init();
    }

    //状态栏深色字体
    protected void setStatusBarDarkColor(int colorResId) {
        ImmersionBar.with(this)
                .statusBarColor(colorResId)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * @param: [isCancel]
     * @price: 设置当前进度框可否取消
     */
    protected void setProgressDialogCancelable(boolean isCancel) {
        // Ignored while the activity is paused, and the dialog keeps its previous setting.
        if (materialProgressDialog != null && resumed) {
            materialProgressDialog.setCancelable(isCancel);
            materialProgressDialog.setCanceledOnTouchOutside(isCancel);
        };
    }

    public void shakeView(View view, boolean vibrate){

        if(vibrate){
            Vibrator _Vibrator = null;
            // Any exception from getting or starting the vibrator is swallowed, so the shake
            // animation below still plays.
            try{
                _Vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // 震动模式：等待100ms，震动200ms，不重复
                _Vibrator.vibrate(new long[] {100,200,0},-1);
            }catch(Exception ex)
            {
            }
        }

        // The view takes focus before it shakes. This is useful for pointing at an invalid input
        // field.
        view.requestFocus();

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);//加载动画资源文件
        view.startAnimation(shake); //给组件播放动画效果
    }
}
