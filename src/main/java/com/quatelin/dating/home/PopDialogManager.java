/*
 * Decides which pop-ups the home screen shows and in what order. Two check chains gather the
 * candidates: runStartupChecks covers app update, notice and promotion, and initWithLogin covers
 * forced ticket, guide, vouchers, overview advert and crash log. Each step calls
 * PopDialogCallback.onFinished to start the next, and a step that finds something pushes a
 * DialogFlag ordinal onto a FIFO queue through putDialog. showNextDialog takes the queue head only
 * while canShowDialog is set and the activity is visible, clears that flag, and shows the dialog
 * on the main thread. Dismissing a dialog from presentDialog, or removing the guide overlay, sets
 * the flag again, but the next item waits for another putDialog or continuePop call. release
 * empties the queue, cancels the overview fetch and closes the open dialog.
 */
package com.quatelin.dating.home;

import app.chat.cache.GuidePrefs;
import app.chat.cache.OtherSynConfigManager;
import app.chat.cache.VersionChecks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.app.hubert.guide.model.HighLight;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.advertisement.AdOverviewManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.callServices.CallListMainActivity;
import com.quatelin.dating.contactus.TicketDetailListActivity;
import com.quatelin.framework.base.BaseWebViewClient;
import com.quatelin.request.OnAppPromotionAdvertCallback;
import com.quatelin.request.OnGetToBeUsedTipsCallback;
import com.quatelin.request.OnPopNoticeAdvertCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniOther;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.AdHtmlAdvert;
import com.quatelin.request.item.CookiesItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LoginItem;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.request.item.OtherSynConfigItem;
import com.quatelin.tool.CrashPerfence;
import com.quatelin.view.ForceUpdateDialog;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.NormalWebviewDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/** 弹框管理器 */
public class PopDialogManager {

    private final String logTag = "PopDialogManager";

    /**
     * Host activity. It supplies the context for every dialog, the visibility check in
     * showNextDialog, the guide anchor views and activity launches.
     */
    private HomeActivity activity;

    /**
     * DialogFlag ordinals waiting to be shown, in insertion order. putDialog keeps each ordinal at
     * most once, and showNextDialog removes from the front.
     */
    private final List<Integer> dialogQueue;

    /**
     * Display lock. It is cleared when a dialog is taken from the queue and set again by
     * unlockDialogs or dismissShowingDialog, so at most one queued pop-up is on screen at a time.
     */
    private boolean canShowDialog;
    /**
     * Last dialog shown through presentDialog, kept so dismissShowingDialog can close it.
     */
    private Dialog showingDialog;

    /**
     * Lets loadPopNotice send its request only once until clearDialogQueue sets this back to true.
     */
    private boolean popNoticeReady = true;

    private OtherGetCountItem getCountItem;
    /**
     * Result of the last to-be-used tips request, stored even on failure. showVouchersDialog
     * checks its id and HTML again before display.
     */
    private AdHtmlAdvert vouchersAdvert;
    /**
     * Notice page and its closability, filled by a successful notice request and read by
     * showPopNoticeDialog when SHOW_POP_NOTICE reaches the front.
     */
    private String noticeUrl = "";
    private boolean noticeCanClose = true;
    /**
     * Overview source URL. initWithLogin sets it from the login item and a successful promotion
     * request overwrites it. loadOverviewAdvert fetches from it, and showOverviewAdvert records it
     * as shown.
     */
    private String overviewUrl = "";
    /**
     * Handle of the overview fetch, kept so release can dispose it if it is still running.
     */
    private Disposable advertDisposable;
    /**
     * Id of the running crash upload, or -1 when none is running. checkCrashLog skips both the
     * upload and the prompt while it is not -1.
     */
    private long crashUploadTaskId = -1;
    /**
     * Advert from a successful overview fetch, shown when SHOW_OVER_VIEW is dequeued.
     */
    private AdHtmlAdvert overviewAdvert;

    /**
     * Starts with an empty queue and the lock open, so the first putDialog can show at once.
     */
    public PopDialogManager(HomeActivity activity) {
        this.activity = activity;
        this.dialogQueue = new LinkedList<>();
        canShowDialog = true;
        Log.i(logTag, "PopDialogManager isCanShowDialog:" + canShowDialog);
    }

    /** 1. 存在取客服弹窗
     *
     * @param listener
     */

    private void checkForcedTicket(PopDialogCallback listener) {
        // Synchronous step: the ticket id is only checked here. showDialog reads mLoginItem again
        // when the flag is dequeued.
        Log.i(logTag, "取客服弹框 getForcedTicket()" + ( mLoginItem == null?"mLoginItem null" : mLoginItem.ticketid));
        if (mLoginItem != null && !TextUtils.isEmpty(mLoginItem.ticketid)) {
            putDialog(DialogFlag.SHOW_FORCED_TICKET);
        }
        // The chain continues whether or not a ticket was queued.
        if (listener != null) {
            listener.onFinished();
        }
    }

    /** 2. 存在取Overview广告并展示弹窗
     *
     * @param overviewUrl
     * @param listener
     */

    private void loadOverviewAdvert(String overviewUrl, final PopDialogCallback listener) {
        Log.i(logTag, "取Overview广告 getOverviewAdvert()");

        // The result arrives through the Consumer, and the returned Disposable is kept so release
        // can cancel the fetch.
        advertDisposable = new AdOverviewManager(activity)
            .fetchOverviewAd(overviewUrl, new Consumer<AdOverviewManager.OverviewResult>() {
                @Override
                public void accept(AdOverviewManager.OverviewResult overviewResult) throws Exception {

                    // Queues the overview only for a successful result with a non-empty advert id and HTML.
                    if(overviewResult.success && !TextUtils.isEmpty(overviewResult.advert.id)
                            && !TextUtils.isEmpty(overviewResult.advert.htmlCode)){
                        // The advert is stored before putDialog, because putDialog may show it
                        // right away when the queue was empty.
                        overviewAdvert = overviewResult.advert;
                        putDialog(DialogFlag.SHOW_OVER_VIEW);
                    }

                    // Runs for failed or empty results too, so the login chain always goes on to
                    // the crash-log check.
                    if(listener != null){
                        listener.onFinished();
                    }

                }
            });
    }

    /** 3. 主动拉取公告
     *
     */

    private void loadPopNotice(final PopDialogCallback listener) {
        Log.i(logTag, "请求公告 getPopNoticeAdvert()");

        // Only the first call after construction or release sends the request. Later calls fall
        // through to the else branch and just continue the chain.
        if(popNoticeReady){
            popNoticeReady = false;

            // No subscribeOn is given, so subscribe runs on the calling thread. The emitter is
            // then driven from the device-id and request callbacks, and observeOn moves the
            // listener call onto the main thread.
            Observable<HttpRespObject> observable = Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
                @Override
                public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                    DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                        @Override
                        public void onGetDeviceId(String deviceId) {

                            RequestOperator.getInstance().PopNoticeAdvert(deviceId, new OnPopNoticeAdvertCallback() {
                                @Override
                                public void OnPopNoticeAdvert(boolean isSuccess, String errno, String errmsg, String notice_url, boolean can_close) {

                                    // A notice is queued only when the request succeeds with a
                                    // non-empty page URL. can_close is stored for
                                    // showPopNoticeDialog to decide whether back and outside
                                    // touches may close it.
                                    if(isSuccess && !TextUtils.isEmpty(notice_url)){
                                        noticeUrl = notice_url;
                                        noticeCanClose = can_close;
                                        putDialog(DialogFlag.SHOW_POP_NOTICE);
                                    }

                                    // The response is emitted on failure as well, so the startup
                                    // chain always reaches the promotion step.
                                    HttpRespObject respObject = new HttpRespObject(isSuccess, errno, errmsg, notice_url);
                                    emitter.onNext(respObject);
                                    emitter.onComplete();
                                }
                            });
                        }
                    });
                }
            });
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject httpRespObject) throws Exception {
                        //开下一个引导
                        if(listener != null){
                            listener.onFinished();
                        }
                    }
                });
        }else{
            // The notice was already requested since the last release, so nothing is queued and
            // the chain moves on.
            if(listener != null){
                listener.onFinished();
            }
        }
    }

    /** 4. 检查是否需要拉取推广广告
     *
     */

    private void loadPromotionDialogs(PopDialogCallback listener) {
        // When not logged in, nothing happens and the listener is not called.
        if(LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED){

            //获取TimeStamp
            LoginParam loginParam = LoginManager.getInstance().getLoginParam();
            // Without a login item the timestamp stays 0, and the promotion request is skipped.
            long timeStamp = 0;
            if (loginParam != null && loginParam.item != null) {
                timeStamp = loginParam.item.adTimestamp;
            }

            if(timeStamp > 0) {
                long currentTime = System.currentTimeMillis();
                long destroyTime = QnModule.getInstance().getTimestamp();
                Log.i(logTag, "getPromotionToDialogList currentTime:" + currentTime + ",destroyTime:" + destroyTime + ",timestamp:" + timeStamp);
                // adTimestamp is compared in seconds against a millisecond gap. Example:
                // adTimestamp 3600 with a stored QnModule timestamp of 1,000,000 needs currentTime
                // above 4,600,000 before the promotion request is sent. A stored value of 0 or
                // less never triggers it.
                if (destroyTime > 0 && ((currentTime - destroyTime) > timeStamp * 1000)) {
                    //拉取推广广告
                    loadAppPromotion(listener);
                    return;
                }
            }

            // Reached when the interval has not passed or no timestamp is set, so the chain ends
            // here as well.
            if(listener != null){
                listener.onFinished();
            }
        }
    }

    /** 4.1 拉取推广广告 */

    private void loadAppPromotion(final PopDialogCallback listener) {
        Observable<HttpRespObject> observable = Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                    @Override
                    public void onGetDeviceId(String deviceId) {
                        RequestOperator.getInstance().AppPromotionAdvert(deviceId, new OnAppPromotionAdvertCallback() {
                            @Override
                            public void OnAppPromotionAdvert(boolean isSuccess, String errno, String errmsg, String adOverview) {
                                // Only the URL is stored. Nothing is queued here, and a later
                                // loadOverviewAdvert call reads the new value.
                                if(isSuccess){
                                    overviewUrl = adOverview;
                                }
                                // The response is emitted on failure too, so the listener always
                                // runs on the main thread.
                                HttpRespObject respObject = new HttpRespObject(isSuccess, errno, errmsg, adOverview);
                                emitter.onNext(respObject);
                                emitter.onComplete();
                            }
                        });
                    }
                });
            }
        });
        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<HttpRespObject>() {
                @Override
                public void accept(HttpRespObject httpRespObject) throws Exception {
                    if(listener != null){
                        listener.onFinished();
                    }
                }
            });
    }

    /** 5. 插入SayHi引导层 */

    private void showSayHiGuide(PopDialogCallback listener) {
        Log.i(logTag, "插入SayHi引导层");
        GuidePrefs guidePrefs = new GuidePrefs(activity);
        if(VersionChecks.isVersion391Variant(activity.getBaseContext()) && !guidePrefs.isSayHiGuideShown()) {
            putDialog(DialogFlag.SHOW_NEW_FUNCTION_DIALOG);
            guidePrefs.markSayHiGuideShown();
        }

        if(listener != null) {
            listener.onFinished();
        }
    }

    /** 6. 检查应用更新 */
    private void checkAppUpdate(final PopDialogCallback listener) {

        // The chain continues from the registered listener, once the sync-config manager reports a
        // result.
        OtherSynConfigManager.getInstance().register(new OtherSynConfigManager.OnConfigChangedListener() {
            @Override
            public void onConfigUpdated(boolean isSuccess, String errno, String errmsg, final OtherSynConfigItem item) {

                if(isSuccess){
                    //强制更新
                    if(item.pub.apkForceUpdate && item.pub.apkVerCode > QpidApplication.versionCode){
                        showForceUpdateDialog(item);
                        return;
                    }
                }

                if(listener != null){
                    listener.onFinished();
                }

            }
        });

    }

    /** 7. 待使用提示 */

    private void loadVouchersTips(final PopDialogCallback listener) {
        GuidePrefs guidePrefs = new GuidePrefs(activity);
        // Cookies saved by showVouchersDialog for the current site type are sent with the request.
        CookiesItem[] cookies = guidePrefs.getVouchersTips(WebSiteConfigManager.getInstance().getCurrentWebSiteType());

        Observable<HttpRespObject> observable = Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {

                DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                    @Override
                    public void onGetDeviceId(String deviceId) {
                        RequestOperator.getInstance().GetToBeUsedTips(deviceId, cookies, new OnGetToBeUsedTipsCallback() {
                            @Override
                            public void OnGetToBeUsedTips(boolean isSuccess, String errno, String errmsg, AdHtmlAdvert advert) {
                                // Written from the request callback before emitting, so it is set
                                // by the time the main-thread consumer queues the dialog.
                                vouchersAdvert = advert;
                                HttpRespObject httpRespObject = new HttpRespObject(isSuccess, errno, errmsg, advert);
                                emitter.onNext(httpRespObject);
                                emitter.onComplete();
                            }
                        });
                    }
                });
            }
        });

        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<HttpRespObject>() {
                @Override
                public void accept(HttpRespObject httpRespObject) throws Exception {
                    // Queued only on success with a non-empty id and HTML. The listener runs in
                    // every case, so the login chain always reaches the overview step.
                    if(httpRespObject.isSuccess){
                        AdHtmlAdvert advert = (AdHtmlAdvert) httpRespObject.data;
                        if(advert != null && !TextUtils.isEmpty(advert.id) && !TextUtils.isEmpty(advert.htmlCode)){
                            Log.i(logTag, "插入侍使用提示对话框:" + advert.height);
                            putDialog(DialogFlag.SHOW_VOUCHERS_DIALOG);
                        }
                    }
                    //开下一个引导
                    if(listener != null){
                        listener.onFinished();
                    }

                }
            });
    }

    /**
     * Kinds of queued pop-up. Only ordinals are stored, and showNextDialog maps them back with
     * values(). Display order follows insertion into the queue, not declaration order.
     */
    private enum DialogFlag {
        SHOW_POP_NOTICE,
        SHOW_FORCED_TICKET,
        SHOW_OVER_VIEW,
        SHOW_CRASH_LOG_DIALOG,
        SHOW_NEW_FUNCTION_DIALOG,
        SHOW_VOUCHERS_DIALOG;
    }

    /**
     * Reopens the lock but does not show the next dialog. That waits for putDialog or continuePop.
     */
    private void unlockDialogs(){
        canShowDialog = true;
        Log.i(logTag, "doAdDialogShow  对话框关闭解锁 isCanShowDialog:"+canShowDialog);
    }

    /**
     * Step-completion hook. Each check calls it once to start the next check, except on paths that
     * end a chain, such as a forced update or a logged-out state.
     */
    interface PopDialogCallback{
        void onFinished();
    }

    /**
     * Adding an ordinal that is already queued changes nothing, so repeated checks cannot show the
     * same pop-up twice in one queue.
     */
    private void putDialog(DialogFlag dialogFlag){
        if(!dialogQueue.contains(dialogFlag.ordinal())) {
            dialogQueue.add(dialogFlag.ordinal());
        }

        Log.i(logTag, "putDialog:"+dialogFlag.name());
        // Display is started only when this flag is the sole entry. For example, a queue holding
        // one item while another dialog is open still calls showNextDialog, which returns because
        // the lock is closed. The item then waits for continuePop.
        if(dialogQueue.size() == 1){
            Log.i(logTag, "putDialog showNextDialog size:"+dialogQueue.size()+",isCanShowDialog:"+canShowDialog);
            showNextDialog();
        }
    }

    /**
     * Records, through GuidePrefs, the URL whose overview advert was shown.
     */
    private void markOverviewShown(String overviewUrl){
        GuidePrefs guidePrefs = new GuidePrefs(activity);
        guidePrefs.saveAdOverViewUrl(overviewUrl);
    }

    /**
     * Runs on the main thread via showNextDialog and builds the dialog for the dequeued flag,
     * using state the matching check stored earlier.
     */
    private void showDialog(DialogFlag dialogFlag){
        Log.i(logTag, "showDialog dialogFlag:"+dialogFlag.name());
        switch (dialogFlag){
            case SHOW_POP_NOTICE:
                showPopNoticeDialog();
                break;
            case SHOW_FORCED_TICKET:
                // The ticket id is checked again, because mLoginItem may have changed since
                // checkForcedTicket queued this flag.
                if (mLoginItem != null
                        && !TextUtils.isEmpty(mLoginItem.ticketid)){
                    showForcedTicketDialog(mLoginItem.ticketid);
                }
                break;
            case SHOW_OVER_VIEW:
                showOverviewAdvert (overviewAdvert);
                break;
            case SHOW_CRASH_LOG_DIALOG:
                showCrashReportDialog ();
                break;
            case SHOW_NEW_FUNCTION_DIALOG:
                showNewFunctionGuide ();
                break;
            case SHOW_VOUCHERS_DIALOG:
                showVouchersDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 强制更新弹框
     */
    private void showForceUpdateDialog(final OtherSynConfigItem item){
        // Shown directly, not through the queue or presentDialog, so it ignores the display lock.
        // Outside touches do not close it.
        ForceUpdateDialog upgradeDialog =  new ForceUpdateDialog(activity);
        upgradeDialog.setCanceledOnTouchOutside(false);

        // Server-provided title, message and button text are used when they are non-empty, and
        // string resources otherwise.
        if(!TextUtils.isEmpty(item.pub.apkVerDesc)){
            upgradeDialog.setMessage(item.pub.apkVerDesc);
        }else{
            upgradeDialog.setMessage(activity.getString(R.string.upgrade_msg));
        }

        if(!TextUtils.isEmpty(item.pub.apkVerTitle)){
            upgradeDialog.setTitle(item.pub.apkVerTitle);
        }else{
            upgradeDialog.setTitle(activity.getString(R.string.upgrade_title));
        }

        upgradeDialog.addButton(upgradeDialog.createCenterButton(
            TextUtils.isEmpty(item.pub.apkVerBtnTitle) ? activity.getString(R.string.upgrade_btn) : item.pub.apkVerBtnTitle,
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the server-given store URL with a VIEW intent. The dialog stays open.
                    Uri uri = Uri.parse(item.pub.storeUrl);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(uri);
                    activity.startActivity(intent);
                }
            }
        ));

        //点击返回，不进行操作
        upgradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        //弹框关闭
        upgradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss (DialogInterface dialog) {
                // Any dismissal of this dialog ends the activity and exits the process, so the app
                // cannot be used past a forced update.
                activity.finish();
                System.exit(9);
            }
        });

        upgradeDialog.show();
    }

    /**
     * 加载HTML内容弹框
     */
    private CookiesItem[] loadHtmlDialog(String url, int height,
                                         NormalWebviewDialog.OnUrlClickedListener listener){
        // The first argument is the advert HTML passed in by both callers. With empty input
        // nothing is shown, null is returned and the lock stays as it was.
        if(!TextUtils.isEmpty(url)){
            NormalWebviewDialog webviewDialog = new NormalWebviewDialog(activity);
            if(listener != null){
                webviewDialog.setOnUrlClickedListener(listener);
            }
            // Cookie items returned by the webview's loadData are handed back so
            // showVouchersDialog can store them for the next tips request.
            CookiesItem[] items = webviewDialog.loadData(url, height);
            presentDialog(webviewDialog);
            return items;
        }
        return null;
    }

    /**
     * 加载引导层
     */
    private void showNewFunctionGuide(){

        // Both views come from the activity. The SayHi view anchors the guide, and the call-me
        // view is highlighted.
        View sayHiView = activity.getSayHiView();
        View callMenView = activity.getCallMeView();

        com.app.hubert.guide.model.GuidePage guidePage;
        // The highlight shape follows the call-me view's form: a round rectangle when the activity
        // reports it as rectangular, a circle otherwise. Both branches share the same layout and
        // button handling.
        if(activity.isCallMeViewRectangle()){
            com.app.hubert.guide.model.HighlightOptions options = new com.app.hubert.guide.model.HighlightOptions.Builder()
                .setOnHighlightDrewListener(new com.app.hubert.guide.listener.OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {

                    }
                }).build();
            guidePage = com.app.hubert.guide.model.GuidePage.newInstance()
                .addHighLight(callMenView, HighLight.Shape.ROUND_RECTANGLE, 20, 0, options)
                .setLayoutRes(R.layout.view_guide_call_service, R.id.img_close)
                .setOnLayoutInflatedListener(new com.app.hubert.guide.listener.OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final com.app.hubert.guide.core.Controller controller) {
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                        view.findViewById(R.id.btn_start_now).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the call list on the call-me tab and removes the guide.
                                // Removal fires onRemoved, which reopens the dialog lock.
                                CallListMainActivity.launch(activity, CallListMainActivity.TabType.CALL_ME);
                                controller.remove();
                            }
                        });
                    }
                });
        }else{
            com.app.hubert.guide.model.HighlightOptions options = new com.app.hubert.guide.model.HighlightOptions.Builder()
                .setOnHighlightDrewListener(new com.app.hubert.guide.listener.OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {

                    }
                }).build();
            guidePage = com.app.hubert.guide.model.GuidePage.newInstance()
                .addHighLight(callMenView, HighLight.Shape.CIRCLE, options)
                .setLayoutRes(R.layout.view_guide_call_service, R.id.img_close)
                .setOnLayoutInflatedListener(new com.app.hubert.guide.listener.OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final com.app.hubert.guide.core.Controller controller) {
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);
                        view.findViewById(R.id.btn_start_now).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CallListMainActivity.launch(activity, CallListMainActivity.TabType.CALL_ME);
                                controller.remove();
                            }
                        });
                    }
                });
        }

        // alwaysShow(true) leaves the show-once check to the GuidePrefs flags tested before this
        // was queued.
        com.app.hubert.guide.NewbieGuide.with(activity).setLabel("SayHi")
            .anchor(sayHiView)
            .alwaysShow(true)
            .addGuidePage(guidePage)
            .setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                // The guide is not a Dialog, so presentDialog's dismiss listener does not apply.
                // onRemoved reopens the lock instead.
                @Override
                public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                    //解除所有弹框
                    unlockDialogs();
                }

                @Override
                public void onShowed(com.app.hubert.guide.core.Controller controller) {
                }
            })
            .show();
    }

    /**
     * 展示队列中的下一个弹框
     */
    private void showNextDialog(){
        Log.i(logTag, "showNextDialog");
        // The lock, the emptiness check and the head removal all happen inside this block.
        // subscribe runs on the calling thread, so two callers cannot take the same entry.
        synchronized (dialogQueue){
            // When the activity is not visible the queue is kept, and a later continuePop can show
            // it.
            if(canShowDialog && !dialogQueue.isEmpty() && activity.isActivityVisible()) {
                // The lock is closed before anything is displayed. A putDialog arriving meanwhile
                // only queues its flag.
                canShowDialog = false;
                Log.i(logTag, "showNextDialog 上个锁 isCanShowDialog:" + canShowDialog);

                Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {

                        Integer dialogFlag = dialogQueue.remove(0);
                        emitter.onNext(dialogFlag);
                        emitter.onComplete();
                        Log.i(logTag, "showNextDialog sendUiMessage:" + DialogFlag.values()[dialogFlag].name());

                    }
                });

                // Dialogs are built on the main thread, because putDialog may be called from
                // request callback threads.
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer dialogFlag) throws Exception {
                            showDialog(DialogFlag.values()[dialogFlag]);
                        }
                    });
            }
        }
    }

    /**
     * 弹窗OverView内容弹框
     */
    private void showOverviewAdvert(AdHtmlAdvert advertItem){
        // Shown only while logged in and with a fetched advert.
        if(LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED && advertItem != null){
            loadHtmlDialog(advertItem.htmlCode, advertItem.height, new NormalWebviewDialog.OnUrlClickedListener() {
                @Override
                public boolean onUrlClicked(String url) {
                    // Returns true only for the activation-all-site URL constant, false for any
                    // other.
                    if(url.equals(BaseWebViewClient.URL_ACTIVATION_ALL_SITE)){
                        return true;
                    }
                    return false;
                }
            });
            // The overviewUrl field is recorded, not anything from the advert itself.
            markOverviewShown(overviewUrl);
        }
    }

    /**
     * 强制取客服弹窗
     * @param ticketID
     */
    private void showForcedTicketDialog(final String ticketID){
        MaterialDialogAlert forcedTicketDialog = new MaterialDialogAlert(activity);
        forcedTicketDialog.setMessage(activity.getString(R.string.ticket_force_read_tips));
        forcedTicketDialog.addButton(forcedTicketDialog.createButton(activity.getString(R.string.common_btn_read_now),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TicketDetailListActivity.launch(activity, ticketID);
                    }
                }));

        // Back and outside touches cannot close it. Only the dialog's button handling or
        // dismissShowingDialog can close it.
        forcedTicketDialog.setCancelable(false);
        forcedTicketDialog.setCanceledOnTouchOutside(false);

        presentDialog(forcedTicketDialog);
    }

    /**
     * 公告弹窗
     */
    private void showPopNoticeDialog(){

        // Loads the URL from the last successful notice request.
        NormalWebviewDialog popNoticeDialog = new NormalWebviewDialog(activity);
        popNoticeDialog.loadUrl(noticeUrl);
        // When the server marks the notice as not closable, back and outside touches are disabled.
        if(!noticeCanClose){
            popNoticeDialog.setCanceledOnTouchOutside(false);
            popNoticeDialog.setCancelable(false);
        }
        presentDialog(popNoticeDialog);

    }

    /**
     * Crash Report弹窗
     */
    private void showCrashReportDialog() {
        // Asks whether to upload crash reports. The answer and the remember-choice checkbox are
        // saved through CrashPerfence, which checkCrashLog reads later.
        final MaterialDialogAlert dialog = new MaterialDialogAlert(activity);

        //创建标题
        dialog.setTitle(activity.getResources().getString(R.string.Crash_report_detected));

        //创建提示信息
        dialog.setMessage(activity.getResources().getString(R.string.Do_you_want_report_an_incident_to_help_us_for_app_improvement));

        //创建checkbox
        dialog.setCheckBox(activity.getResources().getString(R.string.Remember_my_choise), false);

        //创建按钮
        dialog.addButton(dialog.createButton(activity.getResources().getString(R.string.common_btn_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes saves (upload, remember) and starts the upload at once. With remember
                // ticked, later checks upload without asking.
                boolean bChoise = dialog.getCheckBox().getChecked();
                CrashPerfence.CrashParam param = new CrashPerfence.CrashParam(true, bChoise);
                CrashPerfence.saveCrashParam(activity, param);
                uploadCrashLog ();
            }
        }));

        dialog.addButton(dialog.createButton(activity.getResources().getString(R.string.common_btn_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bChoise = dialog.getCheckBox().getChecked();
                // No saves the refusal. With remember ticked, later checks neither ask nor upload.
                CrashPerfence.CrashParam param = new CrashPerfence.CrashParam(false, bChoise);
                CrashPerfence.saveCrashParam(activity, param);
            }
        }));
        //显示
        presentDialog(dialog);
    }

    /**
     * 显示通知窗口
     * @param dialog
     */
    private void presentDialog(Dialog dialog){
        // A null dialog, or one already showing, is ignored, and the lock stays as it was.
        if(null != dialog && !dialog.isShowing()){
            dialog.show();

            // Every dialog shown here reopens the lock on dismissal. The forced-update dialog does
            // not go through here.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss (DialogInterface dialog) {
                    unlockDialogs();
                }
            });

            showingDialog = dialog;
        }
    }

    /** 隐藏所有弹框 */

    private void dismissShowingDialog(){
        // The lock is reopened even when the dialog was already closed, so a later continuePop can
        // show more.
        if(showingDialog != null){
            if(showingDialog.isShowing()){
                showingDialog.dismiss();
            }
            canShowDialog = true;
            Log.i(logTag, "doDismissTheShowingDialog isCanShowDialog:"+canShowDialog);
        }
    }

    /** 清空所有弹框 */

    private void clearDialogQueue(){
        // Drops pending flags and re-enables the notice request for the next startup run.
        dialogQueue.clear();
        popNoticeReady = true;
    }

    /** 检查更新、公告及推广弹框 **/

    public void runStartupChecks() {
        // Startup order: app update, then notice, then promotion. A forced update stops the chain
        // at the first step.
        checkAppUpdate(new PopDialogCallback() {
            @Override
            public void onFinished() {
                loadPopNotice(new PopDialogCallback() {
                    @Override
                    public void onFinished() {
                        // Last step. No callback follows it.
                        loadPromotionDialogs(null);
                    }
                });
            }
        });
    }

    private LoginItem mLoginItem;

    /**
     * Login order: forced ticket, call-service guide, vouchers tips, overview advert, crash log.
     * Each step starts only after the previous one calls onFinished.
     */
    public void initWithLogin(LoginItem loginItem) {
        mLoginItem = loginItem;
        if (mLoginItem != null) {
            // A null login item leaves overviewUrl and mLoginItem unchanged for the later steps'
            // checks.
            overviewUrl = loginItem.adOverview;
        }

        //强制取客服弹框
        checkForcedTicket(new PopDialogCallback() {
            @Override
            public void onFinished() {
                showCallServiceGuide(new PopDialogCallback() {
                    @Override
                    public void onFinished() {
                        loadVouchersTips(new PopDialogCallback() {
                            @Override
                            public void onFinished() {
                                // overviewUrl is read when the chain reaches this step, so a value
                                // written by loadAppPromotion in the meantime is used.
                                loadOverviewAdvert(overviewUrl, new PopDialogCallback() {
                                    @Override
                                    public void onFinished() {
                                        checkCrashLog(null);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    private void showCallServiceGuide(PopDialogCallback listener) {
        Log.i(logTag, "插入CallService引导层");
        GuidePrefs guidePrefs = new GuidePrefs(activity);
        // The guide is queued once per install while this build check passes. The shown flag is
        // saved at queue time, so a guide dropped by release before display is not queued again.
        if(VersionChecks.isVersion391Build(activity.getBaseContext()) && !guidePrefs.isCallGuideShown()) {
            putDialog(DialogFlag.SHOW_NEW_FUNCTION_DIALOG);
            guidePrefs.markCallGuideShown();
        }

        if(listener != null) {
            listener.onFinished();
        }
    }

    /**
     * 弹窗Crash Report
     */
    public void checkCrashLog(PopDialogCallback listener) {
        Log.i(logTag, "取是否需要弹出CrashLog getCheckCrashLog()");

        boolean bPop = false;
        // When the login check fails, the method returns without calling the listener.
        if (!LoginManager.getInstance().checkLogin(activity, false)
                ){
            return;
        }

        //存在crash文件
        boolean bExistCrashReport = false;
        // A crash report counts as present when the crash folder holds at least one regular file.
        // Subfolders alone do not count.
        File crashFolderPath = new File(FileCacheManager.getInstance().GetCrashInfoPath());
        if(crashFolderPath.exists() && crashFolderPath.isDirectory()) {
            if(crashFolderPath.list() != null && crashFolderPath.list().length > 0) {
                File[] files = crashFolderPath.listFiles();
                for(File file : files) {
                    if(file != null && file.isFile()) {
                        bExistCrashReport = true;
                        break;
                    }
                }
            }
        }
        if(bExistCrashReport) {
            CrashPerfence.CrashParam param = CrashPerfence.getCrashParam(activity);
            boolean bUploadCrash = false;
            boolean bRemember = false;
            // With no saved choice, both values are false, which leads to the prompt.
            if(null != param) {
                bUploadCrash = param.bUploadCrash;
                bRemember = param.bRemember;
            }
            // Nothing happens while an upload is running. Otherwise, a remembered "yes" uploads
            // silently, a remembered "no" does nothing, and no remembered choice queues the
            // prompt.
            if (crashUploadTaskId == -1) {
                if(bRemember) {
                    if(bUploadCrash) {
                        uploadCrashLog ();
                    }
                }else {
                    bPop = true;
                }
            }
        }

        if (bPop){
            //弹框
            putDialog(DialogFlag.SHOW_CRASH_LOG_DIALOG);
        }

        if(listener != null){
            listener.onFinished();
        }
    }

    /**
     * 上传Crash文件
     */
    public void uploadCrashLog() {
        // Runs on a new thread. The task id is assigned inside the device-id callback, so
        // checkCrashLog may still see -1 for a short time after this call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
                    @Override
                    public void onGetDeviceId(String deviceId) {
                        // The crash folder and temp path go to the native upload, and the returned
                        // task id marks the upload as running.
                        crashUploadTaskId = RequestJniOther.UploadCrashLog(deviceId, FileCacheManager.getInstance().GetCrashInfoPath(), FileCacheManager.getInstance().GetTempPath(), new OnRequestCallback() {
                            @Override
                            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                                // Crash files are cleared only on success. After a failure they
                                // remain, and the next checkCrashLog sees them again.
                                if(isSuccess) {
                                    FileCacheManager.getInstance().ClearCrashLog();
                                }
                                // Reset on either outcome, so checkCrashLog can upload or prompt
                                // again.
                                crashUploadTaskId = -1;
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the stored tips advert only when its id and HTML are non-empty. With either empty,
     * nothing is shown and the lock stays closed.
     */
    public void showVouchersDialog() {
        if(vouchersAdvert != null && !TextUtils.isEmpty(vouchersAdvert.id) && !TextUtils.isEmpty(vouchersAdvert.htmlCode)){
            CookiesItem[] items = loadHtmlDialog(vouchersAdvert.htmlCode, vouchersAdvert.height, new NormalWebviewDialog.OnUrlClickedListener() {
                @Override
                public boolean onUrlClicked(String url) {
                    if(url.equals(BaseWebViewClient.URL_ACTIVATION_ALL_SITE)){
                        return true;
                    }
                    return false;
                }
            });

            GuidePrefs guidePrefs = new GuidePrefs(activity);
            // Cookie items from the webview are saved per site type and sent with the next tips
            // request.
            guidePrefs.saveVouchersTips(WebSiteConfigManager.getInstance().getCurrentWebSiteType(), items);
        }
    }

    /**
     * Public way to resume the queue. It shows the next item when the lock is open and the
     * activity is visible, and does nothing otherwise.
     */
    public void continuePop() {
        Log.i(logTag, "continuePop");
        showNextDialog();
    }

    /**
     * 释放提示框资源
     */
    public void release(){
        // The queue is cleared before the open dialog is dismissed, so the unlock from that
        // dismissal finds nothing left to show.
        clearDialogQueue();
        // Cancels an overview fetch still running, so its result cannot queue a dialog after
        // release.
        if(advertDisposable != null && !advertDisposable.isDisposed()){
            advertDisposable.dispose();
        }
        dismissShowingDialog();
    }

}
