/*
 * Shows a page-by-page list of premium video access-key requests and handles the actions on each
 * row. loadData sets the page and the loadingMore flag, then calls requestList. Subclasses
 * implement requestList to fetch rows from start = pageIndex*PAGE_SIZE and post the reply as
 * MSG_LOAD_LIST. handleUiMessage then replaces or extends the adapter's rows, or shows the empty
 * or error view. Row clicks open the key mail (after a price dialog when it is unread), send a
 * reminder limited by limitSeconds, or toggle interest in the video; the adapter is created in
 * onActivityCreated and must exist before any reply arrives.
 */
package com.quatelin.livemodule.liveshow.premiumvideo.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAddInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnDeleteInterestedPremiumVideoCallback;
import com.quatelin.livemodule.httprequest.OnRemindeSendPremiumVideoKeyRequestCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoAccessKeyItem;
import com.quatelin.livemodule.httprequest.item.LSPremiumVideoInfoItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.mail.MailDetailRecvActivity;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.premiumvideo.MessageDialog;
import com.quatelin.livemodule.liveshow.premiumvideo.adapter.PremiumVideoRequestAdapter;
import com.quatelin.livemodule.liveshow.premiumvideo.util.PremiumVideoHelper;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的视频开启密钥列表（基类）
 */
public abstract class BasePremiumVideoRequestsFragment extends BaseRecyclerViewFragment {

    /**
     * Message code under which subclasses post a page result; handleUiMessage acts only on this
     * code.
     */
    protected static final int MSG_LOAD_LIST = 1;
    /**
     * Rows asked for per page; the request offset is pageIndex times this, so page 3 starts at row
     * 60.
     */
    protected static final int PAGE_SIZE = 20;

    /**
     * Created in onActivityCreated; updateListData, updateReminderTime, updateMailReadStatus and
     * handleUiMessage all read it and expect it to be set by then.
     */
    private PremiumVideoRequestAdapter adapter;
    /**
     * Subclasses read this when requestList is called, so it must be set before that.
     */
    protected boolean loadingMore;
    /**
     * Zero-based page last requested: loadData raises it for load-more and resets it to 0
     * otherwise, and handleUiMessage lowers it after an empty or failed load-more.
     */
    private int pageIndex;

    /**
     * need implement in subClass
     */
    protected abstract PremiumVideoRequestAdapter.RequestType getRequestType();

    /**
     * 刷新列表
     */
    protected void notifyListChanged(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Subclasses supply the view shown when the list comes back empty; onActivityCreated installs
     * it once.
     */
    protected abstract View createEmptyView();

    @Override
    public void reload() {
        // A reload always restarts from page 0 and replaces the rows.
        super.reload();
        loadData(false);
    }

    /**
     * 功能描述：收藏视频
     */
    private void updateInterested(String premiumVideoId, boolean isInterested){
        // True sends an add request and false a delete; both callbacks are empty, so the row
        // relies on the flip already made in onFavoriteClick.
        if(isInterested){
            LiveRequestOperator.getInstance().AddInterestedPremiumVideo(premiumVideoId, new OnAddInterestedPremiumVideoCallback() {
                @Override
                public void onAddInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                }
            });
        }else{
            LiveRequestOperator.getInstance().DeleteInterestedPremiumVideo(premiumVideoId, new OnDeleteInterestedPremiumVideoCallback() {
                @Override
                public void onDeleteInterestedPremiumVideo(boolean isSuccess, int errCode, String errMsg, String videoId) {
                }
            });
        }
    }


    /**
     * 功能描述：提醒回复密钥申请
     */
    private void sendReminder(LSPremiumVideoAccessKeyItem item){
        // The elapsed time is compared with limitSeconds. For example, currentTime 1000,
        // lastSendTime 900 and limitSeconds 86400 give 100, which is not over the limit, so the
        // toast runs instead of a request.
        if((item.currentTime - item.lastSendTime) > item.limitSeconds){
            requestSendReminder(item.requestId);
        }else{
            String tips = getResources().getString(R.string.reminder_sent_later_tip
                    , PremiumVideoHelper.formatCountdown(item.currentTime, item.lastSendTime, item.limitSeconds));
            // If the formatted tip comes back empty, the reminder is sent anyway rather than
            // showing a blank toast.
            if(!TextUtils.isEmpty(tips)){
                ToastUtil.showToast(getActivity(), tips);
            }else{
                requestSendReminder(item.requestId);
            }
        }
    }

    private void requestSendReminder(String requestId){
        LiveRequestOperator.getInstance().RemindeSendPremiumVideoKeyRequest(requestId, new OnRemindeSendPremiumVideoKeyRequestCallback() {
            @Override
            public void onRemindeSendPremiumVideoKeyRequest(final boolean success, final int errCode, final String errMsg, final String keyRequestId, final int currentTime, final int limitSeconds, final int lastSendTime) {
                // The reply may arrive after the fragment is detached; with no activity the result
                // is dropped, otherwise the UI work moves to the main thread.
                Activity activity = getActivity();
                if(activity!=null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!success){
                                HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(errCode);
                                // This error code is handled like success: the same dialog shows,
                                // and the row takes the server's lastSendTime so its countdown
                                // matches the server.
                                if(errType == HttpLccErrType.HTTP_LCC_ERR_PREMIUMVIDEO_REQUEST_LESS_ONEDAY_SEND){
                                    showReminderSentDialog();
                                    //刷新列表时间
                                    updateReminderTime(keyRequestId, currentTime, lastSendTime);
                                }else{
                                    ToastUtil.showToast(getActivity(), errMsg);
                                }
                            }else{
                                //弹框
                                showReminderSentDialog();
                                //刷新列表时间（刚发送，最后发送时间即当前时间）
                                updateReminderTime(keyRequestId, currentTime, currentTime);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 功能描述：跳转查看邮件
     */
    private void showReadMailDialog(final LSPremiumVideoAccessKeyItem accessKeyItem){
        //1、获取配置
        ConfigItem configItem = LoginManager.getInstance().getConfigItem();
        // These defaults are used when the config or its mail-read tariff is missing; otherwise
        // both prices come from the config through formatCoinValueNoZero.
        String coinPrice = "1";
        String creditPrice = "0.8";
        if(configItem!=null && configItem.mailTariff!=null && configItem.mailTariff.mailReadBase!=null){
            coinPrice = ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailReadBase.stampPrice);
            creditPrice = ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailReadBase.creditPrice);
        }
        //2、弹框
        String message = context.getResources().getString(R.string.schedule_ooo_go_to_mail_detail_tip2
                , coinPrice
                , creditPrice);
        // Continue opens the mail detail for this request's email; Later only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.txt_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //3、跳转邮件查看页
                        MailDetailRecvActivity.start(getActivity(), accessKeyItem.emfId, accessKeyItem.premiumVideoInfo.anchorId, accessKeyItem.emfReadStatus, 1100);
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.common_btn_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();

        //设置aleat不能被outside触摸关闭
        dialog.setCanceledOnTouchOutside(false);
        //判断界面是否存在，是存在显示出来
        if (!UIUtils.isActExist(context)) {
            // The dialog is built but not shown when the host activity no longer exists.
            return;
        }
        dialog.show();
        // The buttons are fetched after show(), once the dialog has built them; setAllCaps(false)
        // keeps the labels in their resource case.
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setAllCaps(false);
        negativeButton.setAllCaps(false);
    }

    /**
     * 功能描述：提示框
     */
    private void showReminderSentDialog(){
        // A new MessageDialog is made on each call and no reference is kept, so repeated reminders
        // show separate dialogs.
        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setMessage(getResources().getString(R.string.premium_video_request_reminder_sent_tips));
        dialog.show();
    }


    /**
     * 功能描述：刷新列表数据
     */
    private void updateListData(List<LSPremiumVideoAccessKeyItem> videoAccessKeyItems, boolean isLoadMore){
        //添加虚拟空对象
        LSPremiumVideoAccessKeyItem spaceItem = new LSPremiumVideoAccessKeyItem();
        // An empty item is kept as the last row. Load-more inserts the new rows at size-1, ahead
        // of that spacer, so an old list of 21 rows (20 plus the spacer) gets the new page at
        // index 20.
        if(isLoadMore){
            List<LSPremiumVideoAccessKeyItem> oldList = adapter.getList();
            if(ListUtils.isList(oldList)){
                adapter.addData((oldList.size()-1), videoAccessKeyItems);
            }else{
                // With no old rows to extend, the page is set fresh with its own spacer, the same
                // as a refresh.
                videoAccessKeyItems.add(spaceItem);
                adapter.setData(videoAccessKeyItems);
            }
        }else{
            videoAccessKeyItems.add(spaceItem);
            adapter.setData(videoAccessKeyItems);
        }
    }

    /**
     * 功能描述：更新提醒发送时间
     */
    private void updateReminderTime(String keyRequestId, int currentTime, int lastRequestTime){
        // A missing id or a time of zero or less leaves the list unchanged. Only the first row
        // with a matching requestId is updated, followed by one redraw.
        if(!TextUtils.isEmpty(keyRequestId) && currentTime>0 && lastRequestTime>0){
            List<LSPremiumVideoAccessKeyItem> list = adapter.getList();
            if(ListUtils.isList(list)){
                for(LSPremiumVideoAccessKeyItem item : list){
                    if(item.requestId.equals(keyRequestId)){
                        item.lastSendTime = lastRequestTime;
                        item.currentTime = currentTime;
                        //刷新
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 功能描述：mailId阅读状态更新
     */
    public void updateMailReadStatus(String mailId){
        // Marks the first row whose emfId equals mailId as read, so a later view-key click opens
        // the mail directly without the price dialog; rows with no emfId are skipped.
        if(!TextUtils.isEmpty(mailId)){
            List<LSPremiumVideoAccessKeyItem> list = adapter.getList();
            if(ListUtils.isList(list)){
                for(LSPremiumVideoAccessKeyItem item : list){
                    if(!TextUtils.isEmpty(item.emfId) && item.emfId.equals(mailId)){
                        item.emfReadStatus = true;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_LOAD_LIST:
                // arg1 is 1 when the request was a load-more and 0 for a first page or refresh, as
                // the subclasses set it from loadingMore.
                HttpResult result = (HttpResult) msg.obj;
                List<LSPremiumVideoAccessKeyItem> accessKeyItems = (List<LSPremiumVideoAccessKeyItem>) result.data;
                stopRefreshing();
                if (result.isSuccess) {
                    if (ListUtils.isList(accessKeyItems)) {
                        //隐藏空页面
                        hideEmptyState();
                        //隐藏错误页面
                        hideErrorView();
                        updateListData(accessKeyItems, msg.arg1==1);
                    } else {
                        // An empty load-more steps back so the next pull-up asks for the same
                        // page again.
                        if (msg.arg1 == 1 && pageIndex > 0) {
                            pageIndex--;
                        }
                        // Only a list with no rows switches to the empty state; a refresh that
                        // returns nothing while rows are shown leaves them in place.
                        if (adapter.getItemCount() == 0) {
                            adapter.setData(null);
                            //显示空页面
                            showEmptyState();
                        }
                    }
                } else {
                    // A failed load-more steps back so the next pull-up asks for the same page again.
                    if (msg.arg1 == 1 && pageIndex > 0) {
                        pageIndex--;
                    }
                    // With no rows to keep, the full error view shows; otherwise the rows stay and
                    // the error message is toasted.
                    if (adapter.getItemCount() == 0) {
                        showErrorView();
                    } else {
                        ToastUtil.showToast(getContext(), result.errMsg);
                    }
                }
                stopRefreshing();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<LSPremiumVideoAccessKeyItem> list = new ArrayList<>();
        // The adapter is given an empty list before any load, so later reads of its list start
        // from an empty list.
        adapter = new PremiumVideoRequestAdapter(getActivity(), getRequestType());
        adapter.setData(list);
        adapter.setOnRequestActionListener(new PremiumVideoRequestAdapter.OnRequestActionListener() {
            @Override
            public void onViewKeyClick(LSPremiumVideoAccessKeyItem accessKeyItem) {
                //跳转查看邮件
                if(accessKeyItem.emfReadStatus){
                    // Already-read mail opens at once; unread mail first shows the price dialog
                    // from showReadMailDialog.
                    MailDetailRecvActivity.start(getActivity(), accessKeyItem.emfId, accessKeyItem.premiumVideoInfo.anchorId, accessKeyItem.emfReadStatus, 1100);
                }else {
                    //弹窗
                    showReadMailDialog(accessKeyItem);
                }
            }

            @Override
            public void onSendReminderClick(LSPremiumVideoAccessKeyItem accessKeyItem) {
                //提醒回复密钥申请
                sendReminder(accessKeyItem);
            }

            @Override
            public void onFavoriteClick(LSPremiumVideoAccessKeyItem accessKeyItem) {
                if(accessKeyItem!=null){
                    LSPremiumVideoInfoItem premiumVideoInfo = accessKeyItem.premiumVideoInfo;
                    boolean isInterested = premiumVideoInfo.isInterested;
                    // The flag is flipped and the list redrawn before the request is sent, so the
                    // row changes at once; the server is sent the new value.
                    premiumVideoInfo.isInterested = !isInterested;
                    adapter.notifyDataSetChanged();
                    updateInterested(accessKeyItem.premiumVideoInfo.videoId, !isInterested);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The subclass empty view is installed and hidden until a reply shows the list is empty;
        // then the first page is requested.
        setEmptyRootView(createEmptyView());
        hideEmptyState();
        loadData(false);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        // Pull-down drops the paging and asks for page 0, which replaces the rows.
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        // Pull-up asks for the next page, which is added ahead of the spacer.
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void showEmptyState(){
        showEmptyView();
    }

    /**
     * Empty here; subclasses send the network request and post the reply as MSG_LOAD_LIST. start
     * is a row offset, not a page number.
     */
    protected void requestList(int start, int pageSize){

    }

    protected void loadData(final boolean loadMore){
        // loadingMore is set before requestList so the subclass can capture it. For example,
        // pageIndex 2 with loadMore true gives page 3 and start 60, while false resets start to 0.
        loadingMore = loadMore;
        if(loadMore){
            pageIndex++;
        }
        else{
            pageIndex = 0;
        }
        requestList(pageIndex*PAGE_SIZE,PAGE_SIZE);
    }

    @Override
    protected void onRetry() {
        // Retry hides the error view by showing the content, then restarts from page 0.
        super.onRetry();
        showContent();
        loadData(false);
    }
}
