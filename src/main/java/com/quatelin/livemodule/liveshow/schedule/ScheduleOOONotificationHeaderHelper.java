/*
 * Shows a header above a HeaderAndFooterRecyclerView list holding up to two invite notices: one
 * for invites that need starting and one for invites starting soon. The constructor inflates and
 * binds the header but leaves it detached. loadNotificationData attaches it for a logged-in user
 * and requests the invite status, and the reply is posted through the given Handler to
 * updateNotificationData, which sets each notice's styled text and visibility. Each notice's
 * closed flag is stored in LocalCorePreferenceManager, keyed by enum ordinal, so a closed notice
 * stays hidden until both flags are set back to true. The top view is hidden whenever both notices
 * are hidden.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetScheduleInviteStatusCallback;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteStatusItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;
import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

/**
 * One-on-One 列表页头部通知 Helper
 *
 * <p>用于管理列表页面顶部的预约通知提示，包括：
 * <ul>
 *   <li>START 状态通知</li>
 *   <li>START_SOON 状态通知</li>
 *   <li>手动刷新逻辑</li>
 *   <li>点击桥接行为</li>
 * </ul>
 *
 * <p>说明：
 * <ul>
 *   <li>通过 NotificationType 管理显示区域</li>
 *   <li>通过 preferenceManager 持久化用户关闭状态</li>
 * </ul>
 */
public class ScheduleOOONotificationHeaderHelper {
    /**
     * 刷新类型枚举
     */
    public enum RefreshType {
        /**
         * 观察者触发刷新
         */
        REFRESH_BY_LISTENER,
        /**
         * 用户主动刷新
         */
        REFRESH_BY_USER,
    }

    /**
     * 通知类型枚举
     */
    public enum NotificationType {
        /**
         * Each constant's ordinal is the preference key for that notice's closed flag, so
         * reordering or inserting constants changes which stored flag each notice reads.
         */
        START,      // 需要开始通知
        START_SOON, // 即将开始通知
    }

    private Context context;
    private HeaderAndFooterRecyclerView recyclerView;

    private View headerView;

    private View viewTop;
    private View startLayout;
    private View startSoonLayout;
    private ImageView startCloseButton;
    private ImageView startSoonCloseButton;
    private TextView startTextView;
    private TextView startSoonTextView;

    /**
     * Invite-status replies are posted to this handler before they change views, so it has to run
     * on the UI thread's looper.
     */
    private Handler uiHandler;
    private LocalCorePreferenceManager preferenceManager;
    private boolean pullDown;

    private RefreshType refreshType;

    public ScheduleOOONotificationHeaderHelper(@NonNull Context mContext,
            @NonNull HeaderAndFooterRecyclerView mRecyclerView,
            Handler handler) {
        this.context = mContext;
        this.recyclerView = mRecyclerView;
        this.uiHandler = handler;
        this.preferenceManager = new LocalCorePreferenceManager(context);

        // The header is inflated with the header container as parent for layout params but is not
        // attached; addHeaderIfNeeded attaches it later. bindViews must run here because every
        // visibility method uses the bound views. removeHeaderIfAdded then removes this header
        // view if the list reports any header.
        this.headerView = LayoutInflater.from(context).inflate(R.layout.layout_schedule_one_on_one_invite_notification, recyclerView.getHeaderContainer(), false);
        bindViews(headerView);
        removeHeaderIfAdded();
    }

    public boolean isPullDown() {
        return pullDown;
    }

    public void setPullDown(boolean pullDown) {
        this.pullDown = pullDown;
    }

    /**
     * 加载通知头部
     * 根据刷新类型和当前登录状态加载通知
     * 未登录状态下会拦截请求，避免无效请求
     *
     * @param refreshType REFRESH_BY_LISTENER 或 REFRESH_BY_USER
     */
    public void loadNotificationData(@NonNull RefreshType refreshType) {
        Log.i("info", "---------notification-------------loadNotificationData----------------start");
        // Any status other than Logined returns before the header is attached, so no header
        // appears and no request is sent.
        if(LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.Logined){
            Log.i("info", "---------notification-------------loadNotificationData----------------非登录，拦截不请求");
            return;
        }

        addHeaderIfNeeded();

        setRefreshType(refreshType);

        switch (refreshType){
            case REFRESH_BY_LISTENER:
                Log.i("info", "---------notification-------------loadNotificationData----------------REFRESH_BY_LISTENER");
                // 观察者刷新：清除缓存的关闭状态，重新请求通知
                preferenceManager.saveScheduleOneOnOneListHeader(NotificationType.START.ordinal(), true);
                preferenceManager.saveScheduleOneOnOneListHeader(NotificationType.START_SOON.ordinal(), true);
                requestScheduleInviteStatus();
                break;
            case REFRESH_BY_USER:
                // 用户主动刷新：仅在有可见通知时刷新
                if(isStartLayoutVisible() || isStartSoonLayoutVisible()){
                    requestScheduleInviteStatus();
                }
                break;
        }
    }

    public void addHeaderIfNeeded(){
        // hasHeaderView counts every header in the list, so any existing header makes this a
        // no-op.
        if(!hasHeaderView()){
            // 添加 header
            recyclerView.addHeaderView(headerView);

            // 重置所有通知可见状态
            dismissNotification(NotificationType.START);
            // A freshly attached header starts with both notices hidden, and the second dismiss
            // also hides the top view, so nothing shows until a reply arrives.
            dismissNotification(NotificationType.START_SOON);
        }
    }

    public void removeHeaderIfAdded(){
        if(hasHeaderView()){
            recyclerView.removeHeaderView(headerView);
        }
    }

    private void setRefreshType(@NonNull RefreshType refreshType) {
        this.refreshType = refreshType;
    }

    private void applyNotificationVisibility(NotificationType notificationType){
        switch (notificationType){
            case START:
                setStartLayoutVisible(true);
                break;
            case START_SOON:
                setStartSoonLayoutVisible(true);
                break;
        }
    }

    private void setStartLayoutVisible(boolean isShow){
        // GONE rather than INVISIBLE, so a hidden notice takes no height in the header.
        startLayout.setVisibility(isShow? View.VISIBLE : View.GONE);
    }

    private void setStartSoonLayoutVisible(boolean isShow){
        startSoonLayout.setVisibility(isShow? View.VISIBLE : View.GONE);
    }

    private boolean isStartLayoutVisible(){
        return startLayout.getVisibility() == View.VISIBLE;
    }

    private boolean isStartSoonLayoutVisible(){
        return startSoonLayout.getVisibility() == View.VISIBLE;
    }

    private boolean isStartHeaderEnabled(){
        // True while the user has not closed this notice since its flag was last written as true.
        return preferenceManager.getScheduleOneOnOneListHeaderStatus(NotificationType.START.ordinal()) == true;
    }

    private boolean isStartSoonHeaderEnabled(){
        return preferenceManager.getScheduleOneOnOneListHeaderStatus(NotificationType.START_SOON.ordinal()) == true;
    }

    private boolean hasHeaderView(){
        // The count covers the whole header container, not whether headerView itself is attached.
        return recyclerView.getHeaderViewCount() > 0;
    }

    private void dismissNotification(NotificationType notificationType){
        switch (notificationType){
            case START:
                setStartLayoutVisible(false);
                break;
            case START_SOON:
                setStartSoonLayoutVisible(false);
                break;
        }

        // 如果所有通知都隐藏，隐藏整个 header
        if(!isStartLayoutVisible() && !isStartSoonLayoutVisible()){
            setHeaderVisible(false);
        }
    }

    /**
     * 从 header view 中绑定所有子 view
     */
    private void bindViews(@NonNull View parentView){
        viewTop = parentView.findViewById(R.id.view_top);

        startLayout = parentView.findViewById(R.id.ll_start);
        startSoonLayout = parentView.findViewById(R.id.ll_start_soon);

        startCloseButton = parentView.findViewById(R.id.iv_start_close);
        startSoonCloseButton = parentView.findViewById(R.id.iv_start_soon_close);

        startTextView = parentView.findViewById(R.id.tv_start);
        startSoonTextView = parentView.findViewById(R.id.tv_start_soon);

        // Each close button writes false for its own notice's key before hiding it, so later
        // replies keep that notice hidden even when its count is above zero.
        startCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用户点击关闭，记录关闭状态
                preferenceManager.saveScheduleOneOnOneListHeader(NotificationType.START.ordinal(), false);
                // 隐藏通知
                dismissNotification(NotificationType.START);
            }
        });

        startSoonCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 用户点击关闭，记录关闭状态
                preferenceManager.saveScheduleOneOnOneListHeader(NotificationType.START_SOON.ordinal(), false);
                dismissNotification(NotificationType.START_SOON);
            }
        });
    }

    /**
     * 请求预约邀请状态
     */
    private void requestScheduleInviteStatus(){
        Log.i("info", "---------notification-------------loadData----------------");
        // On failure the callback does nothing, so the header keeps what it showed before. On
        // success the update is posted to uiHandler so the view changes run on that handler's
        // thread.
        LiveRequestOperator.getInstance().GetScheduleInviteStatus(new OnGetScheduleInviteStatusCallback() {
            @Override
            public void onGetScheduleInviteStatus(boolean isSuccess, int errCode, String errMsg,
                    final LSScheduleInviteStatusItem statusItem) {
                if(isSuccess){
                    Log.i("info", "---------notification-------------loadData----------------onGetScheduleInviteStatus isSuccess");
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("info", "---------notification-------------loadData----------------run");
                            updateNotificationData(statusItem);
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示 START_SOON 状态通知
     *
     * @param num 即将开始的邀请数量
     * @param startLeftSeconds 剩余开始时间（秒）
     */
    private void showStartSoonTip(int num, int startLeftSeconds){
        // startLeftSeconds becomes a whole minute count through ScheduleDurationHelper. A negative
        // invite count is shown as 0.
        String leftMinutes = String.valueOf(ScheduleDurationHelper.secondsToCeilMinutes(startLeftSeconds));
        String needStartNumStr = String.valueOf(num < 0? 0 : num);
        String checkStr = context.getString(R.string.schedule_ooo_notification_head_start_soon_tip_check);
        // The count, minutes and check text are later found again by searching this formatted
        // string, so the format must contain each of them; a missing one yields index -1 and an
        // invalid span range.
        String tipStr = context.getString(R.string.schedule_ooo_notification_head_start_soon_tip, needStartNumStr, leftMinutes, checkStr);
        // 构造spannable
        SpannableString spannable = new SpannableString(tipStr);

        // 设置颜色
        int startIndex = tipStr.indexOf(needStartNumStr);
        int endIndex = startIndex + needStartNumStr.length();
        int highlightColor = Color.parseColor("#9c3e9e");
        spannable.setSpan(new ForegroundColorSpan(highlightColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // leftMinutes颜色
        startIndex = tipStr.lastIndexOf(leftMinutes);
        // lastIndexOf takes the final match of the minutes. If the count and the minutes render as
        // the same text, for example both "5", and the format puts the count first, the two
        // highlights land on different occurrences.
        endIndex = startIndex + leftMinutes.length();
        spannable.setSpan(new ForegroundColorSpan(highlightColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置Check下划线
        startIndex = tipStr.indexOf(checkStr);
        endIndex = startIndex + checkStr.length();
        spannable.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置点击事件
        spannable.setSpan(new ClickableSpan() {
            // Tapping the check text opens the list activity on its Confirmed tab. It then clicks
            // the close button, so the notice is hidden and its closed flag saved, just as with a
            // manual close.
            @Override
            public void onClick(@NonNull View widget) {
                // 跳转到 confirmed 列表
                ScheduleOneOnOneActivity.startWithTab(context,
                        ScheduleOneOnOneActivity.TabType.Confirmed);
                // 关闭通知
                startSoonCloseButton.performClick();
            }

            // The empty override stops ClickableSpan from applying its default link color and
            // underline, so the check text's look comes only from the UnderlineSpan set above.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        startSoonTextView.setText(spannable);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without it the
        // check text would not respond.
        startSoonTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 显示 START 状态通知
     *
     * @param num 需要开始的邀请数量
     */
    private void showStartTip(int num){
        // Built like the start-soon tip but without the minutes, and with a different highlight
        // color for the count.
        String needStartNumStr = String.valueOf(num < 0? 0 : num);
        String checkStr = context.getString(R.string.schedule_ooo_notification_head_start_tip_check);
        String tipStr = context.getString(R.string.schedule_ooo_notification_head_start_tip, needStartNumStr, checkStr);
        // 构造spannable
        SpannableString spannable = new SpannableString(tipStr);
        // 设置颜色
        int startIndex = tipStr.indexOf(needStartNumStr);
        int endIndex = startIndex + needStartNumStr.length();
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#fcee02")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置Check下划线
        startIndex = tipStr.indexOf(checkStr);
        endIndex = startIndex + checkStr.length();
        spannable.setSpan(new UnderlineSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置点击事件
        spannable.setSpan(new ClickableSpan() {
            // Same jump to the Confirmed tab as the start-soon tip, but it closes the START
            // notice.
            @Override
            public void onClick(@NonNull View widget) {
                // 跳转到 confirmed 列表
                ScheduleOneOnOneActivity.startWithTab(context,
                        ScheduleOneOnOneActivity.TabType.Confirmed);
                // 关闭通知
                startCloseButton.performClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        startTextView.setText(spannable);
        startTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 更新通知数据并显示相应的通知类型
     *
     * @param statusItem 预约邀请状态数据项，包含 START 和 START_SOON 的数量信息
     */
    private void updateNotificationData(LSScheduleInviteStatusItem statusItem){
        Log.i("info", "---------notification-------------setData----------------start");
        // A null item returns before anything changes, leaving both notices as they were.
        if(statusItem == null){
            Log.i("info", "---------notification-------------setData----------------item null");
            return;
        }

        Log.i("info", "---------notification-------------setData----------------item: " + statusItem.toString());

        // 显示START状态条件 : 1,有需要开始的邀请 2，通知未被用户关闭
        if(statusItem.needStartNum > 0 && isStartHeaderEnabled()){
            // 显示需要开始提示
            showStartTip(statusItem.needStartNum);
            applyNotificationVisibility(NotificationType.START);
        }else {
            dismissNotification(NotificationType.START);
        }

        // 显示START_SOON状态条件 : 1,有即将开始的邀请 2，通知未被用户关闭
        if(statusItem.beStartNum > 0 && isStartSoonHeaderEnabled()){
            // 显示即将开始提示
            showStartSoonTip(statusItem.beStartNum, statusItem.startLeftSeconds);
            applyNotificationVisibility(NotificationType.START_SOON);
        }else {
            dismissNotification(NotificationType.START_SOON);
        }

        // 至少一种状态可显示，则头部可显示
        if(isStartLayoutVisible() || isStartSoonLayoutVisible()){
            // Example: needStartNum 3 and beStartNum 0, with both flags true, shows START and
            // hides START_SOON. The top view stays up because START is visible, and it is then
            // made visible. With both counts at 0, the two dismiss calls hide it instead.
            setHeaderVisible(true);
        }
    }

    /**
     * 静态重置通知可见状态（供外部调用）
     * 用于重置两种通知类型的关闭状态为可见
     *
     * @param context 上下文，用于初始化 LocalCorePreferenceManager
     */
    public static void resetNotificationStatus(Context context){
        // Writes the same two flags as a listener refresh, but through its own preference manager
        // and without a request, so no helper instance is needed. The flags take effect on the
        // next reply a helper handles.
        LocalCorePreferenceManager localCorePreferenceManager = new LocalCorePreferenceManager(context);
        localCorePreferenceManager.saveScheduleOneOnOneListHeader(NotificationType.START.ordinal(), true);
        localCorePreferenceManager.saveScheduleOneOnOneListHeader(NotificationType.START_SOON.ordinal(), true);
    }

    /**
     * 控制头部视图的可见性
     *
     * @param isShow true 显示头部视图，false 隐藏头部视图
     */
    private void setHeaderVisible(boolean isShow){
        if(isShow){
            // The list scrolls to the top only when the top view goes from hidden to shown. A
            // newly appearing notice comes into view, while replies that keep it shown leave the
            // scroll position alone.
            boolean wasHidden = this.viewTop.getVisibility() != View.VISIBLE;
            this.viewTop.setVisibility(View.VISIBLE);
            if(wasHidden){
                recyclerView.scrollToPosition(0);
            }
        }else {
            this.viewTop.setVisibility(View.GONE);
        }
    }
}
