/*
 * Shows a paged list of video unlock requests, with the request type set by a subclass, and
 * handles the actions on each row. loadPage sets isLoadingMore and pageIndex, then calls
 * fetchList. The subclass overrides fetchList, sends the request and posts the reply as
 * MSG_REQUEST_LIST. handleUiMessage then appends or replaces the adapter data, shows the empty or
 * error view, and reports the total count to the listener. Pull-down, resume, retry and becoming
 * visible with an empty list all reload from page 0, while pull-up loads the next page. Reminder
 * requests run through RxJava and are disposed in onDestroy.
 */
package com.quatelin.dating.videoshow;

import app.chat.cache.OtherSynConfigManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.emf.change.EMFDetailNewActivity;
import com.quatelin.dating.videoshow.adapter.VideoShowRequestAdapter;
import com.quatelin.dating.videoshow.view.VideoShowEmptyView;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.liveshow.premiumvideo.MessageDialog;
import com.quatelin.livemodule.liveshow.premiumvideo.util.PremiumVideoHelper;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.ImageSpanJ;
import com.quatelin.request.OnSendVideoShowUnlockRequestReminderCallback;
import com.quatelin.request.OnVSRemoveVideoCallback;
import com.quatelin.request.OnVSSaveVideoCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.OtherSynConfigSiteItem;
import com.quatelin.request.item.VSUnlockVideoItem;
import com.quatelin.request.item.VSUnlockVideoListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 *   VideoShow Request
 */
public abstract class BaseVideoShowRequestsFragment extends BaseRecyclerViewFragment {

    /**
     * Receives the request type together with the server's total dataCount, which can differ from
     * how many rows are loaded. It is only called when a page arrives that has items in it.
     */
    public interface OnDataCountListener {
        void onDataCount(VideoShowRequestAdapter.RequestType type, int dataCount);
    }

    /**
     * Subclasses put this what value on the message that carries their list reply; arg1 is 1 for a
     * load-more and 0 for a refresh.
     */
    static final protected int MSG_REQUEST_LIST = 1;
    /**
     * Number of items asked for per page; loadPage multiplies it by pageIndex to get the start
     * offset.
     */
    static final protected int PAGE_SIZE4 = 20;
    private final int SECONDS_PER_DAY = 24 * 60 * 60; //一天的秒数

    private VideoShowRequestAdapter requestAdapter;
    private OnDataCountListener listener;
    /**
     * Reminder requests still waiting for their reply. Cleared in onDestroy, so no reply reaches
     * a fragment that is gone.
     */
    private final CompositeDisposable reminderDisposables = new CompositeDisposable();

    /**
     * Zero-based number of the last requested page; a refresh resets it to 0, and a load-more
     * that fails or comes back empty steps it back.
     */
    private int pageIndex = 0;
    /**
     * Subclasses read this when fetchList is called, so it must be set before that.
     */
    protected boolean isLoadingMore = false;

    protected abstract VideoShowRequestAdapter.RequestType getRequestType();

    /**
     * Builds the view shown when the list has no requests. The text links to the video list, and a
     * key icon takes the place of the "[img]" marker in the description string.
     */
    private View createKeysEmptyView() {

        String desc = mContext.getResources().getString(R.string.video_access_keys_empty_des);
        SpannableString ss = new SpannableString(desc);

        String link = mContext.getResources().getString(R.string.video_access_keys_empty_des_links);
        // The span covers the first place the link string appears inside desc. Tapping it opens
        // VideoShowListActivity with clear-top, and the span is drawn underlined in the current
        // site colour.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                VideoShowListActivity.launchWithClearTop(mContext, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                ds.setUnderlineText(true);
            }
        };
        ss.setSpan(clickableSpan, desc.indexOf(link), desc.indexOf(link) + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Intrinsic bounds have to be set before the drawable goes into the image span, or it has
        // no size to draw at.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_blue_key);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ss.setSpan(new ImageSpanJ(drawable, 2)
                , desc.indexOf("[img]"), desc.indexOf("[img]") + "[img]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The view fills its parent, and loadRecommends is started as soon as the empty view is
        // built.
        VideoShowEmptyView emptyView = new VideoShowEmptyView(mContext);
        emptyView.setTitle(R.string.video_access_keys_empty_title);
        emptyView.setDesc(ss);
        emptyView.loadRecommends();
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            // For a successful reply with items, the count is reported and the rows are appended
            // when arg1 is 1, or the list is replaced when it is 0. For an empty success, the
            // empty view is shown only if the adapter has nothing at all, so an empty last page
            // keeps the rows already loaded.
            case MSG_REQUEST_LIST: {
                HttpRespObject object = (HttpRespObject) msg.obj;
                VSUnlockVideoListItem result = (VSUnlockVideoListItem) object.data;
                boolean isSuccess = object.isSuccess;
                if (isSuccess) {
                    List<VSUnlockVideoItem> list = new ArrayList<>();
                    if (result.list != null) {
                        list.addAll(Arrays.asList(result.list));
                    }
                    if (ListUtils.isList(list)) {
                        notifyRequestCount(getRequestType(), result.dataCount);
                        appendOrSetData(list, msg.arg1 == 1);
                    } else {
                        // An empty load-more steps back so the next pull-up asks for the same
                        // page again.
                        if (msg.arg1 == 1 && pageIndex > 0) {
                            pageIndex--;
                        }
                        if (requestAdapter.getItemCount() == 0) {
                            // The adapter is cleared with null before the empty view replaces the
                            // list.
                            requestAdapter.setData(null);
                            showEmptyView(createKeysEmptyView());
                        }
                    }
                } else {
                    // A failed load-more steps back so the next pull-up asks for the same page
                    // again.
                    if (msg.arg1 == 1 && pageIndex > 0) {
                        pageIndex--;
                    }
                    // A failure only takes over the screen when nothing is loaded; otherwise rows
                    // stay visible and the error text appears as a toast.
                    if (requestAdapter.getItemCount() == 0) {
                        showErrorView();
                    } else {
                        ToastUtil.showToast(getContext(), object.errMsg);
                    }
                }
                // Runs on every path, so the pull indicator stops whether the reply succeeded,
                // failed or came back empty.
                finishRefresh();
            }
            break;
        }
    }

    /**
     * Formats the site's minimum EMF value for the dialog text, using 1 when no site config is
     * loaded.
     */
    private String getMinEmfText(){
        OtherSynConfigSiteItem siteConfig = OtherSynConfigManager.getInstance().getSiteConfig();
        double myMinEmf = null != siteConfig ?siteConfig.minEmf :1d;
        return ApplicationSettingUtil.formatCoinValueNoZero(myMinEmf);
    }

    private void openEmfDetail(VSUnlockVideoItem item){
        getActivity().startActivity(EMFDetailNewActivity.createIntent(mContext, new EMFBean(item)));
    }

    /**
     * Sends either a save or a remove for the video. The row's flag has already been flipped by
     * the caller, and the callbacks leave it as set whatever the reply.
     */
    private void updateFavorite(final String videoId, final boolean isSave){
        if(isSave){
            RequestOperator.getInstance().SaveVideo(videoId,
                    new OnVSSaveVideoCallback() {
                        @Override
                        public void OnVSSaveVideo(boolean isSuccess, String errno, String errmsg) {

                        }
                    });
        }else{
            RequestOperator.getInstance().RemoveVideo(videoId,
                    new OnVSRemoveVideoCallback() {
                        @Override
                        public void OnVSRemoveVideo(boolean isSuccess, String errno, String errmsg) {

                        }
                    });
        }
    }

    private void sendUnlockReminder(final VSUnlockVideoItem item){
        sendUnlockReminderRequest(item.videoRequestId, item.videoId, item.womanId);
    }

    /**
     * Turns the reminder callback into an Observable so the result is handled on the main thread.
     * The subscription is kept in reminderDisposables, so onDestroy can drop a reply that arrives
     * after the fragment is gone.
     */
    private void sendUnlockReminderRequest(final String keyKeyId, final String videoId, final String womanId){
        reminderDisposables.add(Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                //请求
                RequestOperator.getInstance().SendVideoShowUnlockRequestReminder(keyKeyId, videoId, womanId, new OnSendVideoShowUnlockRequestReminderCallback() {
                    @Override
                    public void onSendVideoShowUnlockRequestReminder(boolean isSuccess, String errno, String errmsg, int remainderLeftTime) {
                        // The remaining time is passed as the data of the response object, and the
                        // error branch below reads it back.
                        HttpRespObject object = new HttpRespObject(isSuccess, errno, errmsg, remainderLeftTime);
                        emitter.onNext(object);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject object) throws Exception {
                        // On success a confirmation dialog is shown and the matching row gets the
                        // current time as lastSendTime. For error code VSE00005, data is cast to
                        // Integer and formatted with PremiumVideoHelper.formatDuration into the
                        // send-later tip. Any other error shows its errMsg.
                        if(object.isSuccess){
                            showReminderSentTip();
                            markReminderSent(keyKeyId);
                        }else{
                            if("VSE00005".equals(object.errno)){ //需要稍后再发送
                                int time = (Integer) object.data;
                                String tip = getString(R.string.reminder_sent_later_tip, PremiumVideoHelper.formatDuration(time));
                                ToastUtil.showToast(getActivity(), tip);
                            }else{
                                ToastUtil.showToast(getActivity(), object.errMsg);
                            }
                        }
                    }
                }));
    }

    /**
     * Asks the user to confirm before opening the mail detail for an item whose EMF is not read
     * yet. Continue opens the detail, and Later only closes the dialog.
     */
    private void showEmfDialog(final VSUnlockVideoItem item){
        String msg = mContext.getResources().getString(R.string.video_show_detail_go_mail_tip, getMinEmfText());
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton(mContext.getResources().getString(R.string.txt_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openEmfDetail(item);
                    }
                }).setNegativeButton(mContext.getResources().getString(R.string.common_btn_later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is built first, but it is not shown if the hosting activity no longer exists.
        if (!UIUtils.isActExist(mContext)){
            return;
        }
        dialog.show();
        // AlertDialog only returns its buttons once show has built its views, so the all-caps
        // change must come after show.
        Button negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeBtn.setAllCaps(false);
        positiveBtn.setAllCaps(false);
    }

    /**
     * 展示提醒发送成功提示框
     */
    private void showReminderSentTip(){
        MessageDialog reminderSentTip = new MessageDialog(getActivity());
        reminderSentTip.setMessage(getResources().getString(R.string.premium_video_request_reminder_sent_tips));
        reminderSentTip.show();
    }

    /**
     * 更新列表
     * @param list
     * @param isLoadMore
     */
    private void appendOrSetData(List<VSUnlockVideoItem> list , boolean isLoadMore){
        VSUnlockVideoItem helpItem = new VSUnlockVideoItem();
        if(isLoadMore){
            List<VSUnlockVideoItem> originalList = requestAdapter.getList();
            if(ListUtils.isList(originalList)){
                requestAdapter.addData(originalList.size() - 1, list);
            }else{
                list.add(helpItem);
                requestAdapter.setData(list);
            }
        }else{
            list.add(helpItem);
            requestAdapter.setData(list);
        }
    }

    /**
     * 刷新点击后按钮的状态
     * @param keyRequestId
     */
    private void markReminderSent(String keyRequestId){
        // Unix time in seconds, the same unit that is written into lastSendTime.
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        if(!TextUtils.isEmpty(keyRequestId)){
            List<VSUnlockVideoItem> list = requestAdapter.getList();
            if(ListUtils.isList(list)){
                // Only the first row whose videoRequestId matches is updated, and the loop stops
                // there.
                for(VSUnlockVideoItem item : list){
                    if(item.videoRequestId.equals(keyRequestId)){
                        item.lastSendTime = currentTime;
                        requestAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Does nothing here; subclasses override it to send the request for startIndex and pageCount
     * and to post the reply as MSG_REQUEST_LIST.
     */
    protected void fetchList(int startIndex, int pageCount){

    }

    /**
     * isLoadingMore must be set before fetchList runs, because subclasses read it to tag the
     * reply. Example: after two pull-ups pageIndex is 2, so start is 2 * 20 = 40; a refresh resets
     * it to 0 and start to 0. showContent is called first so that an empty or error view from an
     * earlier load is replaced.
     */
    protected void loadPage(final boolean isLoadMore) {
        isLoadingMore = isLoadMore;
        if (isLoadMore) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        final int start = pageIndex * PAGE_SIZE4;
        showContent();
        fetchList(start, PAGE_SIZE4);
    }

    protected void notifyRequestCount(VideoShowRequestAdapter.RequestType type, int count) {
        if (listener != null) {
            listener.onDataCount(type, count);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<VSUnlockVideoItem> videoList = new ArrayList<>();
        // The adapter is created here, and handleUiMessage, markReminderSent and markEmfRead use
        // it without a null check, so they rely on this having run first.
        requestAdapter = new VideoShowRequestAdapter(getActivity(), getRequestType());
        requestAdapter.setData(videoList);
        requestAdapter.setActionListener(new VideoShowRequestAdapter.OnRequestActionListener() {
            @Override
            public void onFavoriteClick(VSUnlockVideoItem item) {
                // The flag is flipped and redrawn before the request goes out, so the heart
                // changes straight away; the new value is sent to updateFavorite.
                if(null != item){
                    boolean oldFavorite = item.isInterested;
                    item.isInterested = !oldFavorite;
                    requestAdapter.notifyDataSetChanged();
                    updateFavorite(item.videoId, !oldFavorite);
                }
            }

            @Override
            public void onSendReminderClick(VSUnlockVideoItem item) {
                sendUnlockReminder(item);
            }

            @Override
            public void onViewKeyClick(VSUnlockVideoItem item) {
                // An EMF that is already read opens directly; otherwise the confirmation dialog
                // comes first. markEmfRead sets this flag from outside the fragment.
                if(item.isEmfRead){
                    //打开查看
                    openEmfDetail(item);
                }else{
                    //是否打开EMF弹窗提示
                    showEmfDialog(item);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.setAdapter(requestAdapter);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();
        loadPage(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();
        loadPage(true);
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        // Reloads only when nothing is shown, so coming back to a filled list keeps its rows and
        // scroll position.
        if (null != requestAdapter && requestAdapter.getItemCount() == 0) {
            loadPage(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, whether or not data is already shown.
        loadPage(false);
    }

    public void setListener(OnDataCountListener listener) {
        this.listener = listener;
    }

    /**
     * Sets isEmfRead on the first row whose emfId equals messageId, so the next view-key tap on
     * that row skips the dialog. Empty ids, or ids with no matching row, change nothing.
     */
    public void markEmfRead(String messageId) {
        if (!TextUtils.isEmpty(messageId)) {
            List<VSUnlockVideoItem> list = requestAdapter.getList();
            if (ListUtils.isList(list)) {
                for (VSUnlockVideoItem item : list) {
                    if (!TextUtils.isEmpty(item.emfId)
                            && item.emfId.equals(messageId)) {
                        item.isEmfRead = true;
                        requestAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadPage(false);
    }

    @Override
    public void onDestroy() {
        // Pending reminder subscriptions are disposed before the base teardown, so their results
        // never reach this fragment's views or context.
        reminderDisposables.clear();
        super.onDestroy();
    }

}
