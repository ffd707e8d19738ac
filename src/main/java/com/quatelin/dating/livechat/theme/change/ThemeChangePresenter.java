/*
 * Drives buying and applying a chat theme for one woman's live chat. purchaseTheme or selectTheme
 * records the chosen id in currentThemeId, then asks the manager to buy or download that theme.
 * Buy and apply results arrive through the theme listener callbacks and are wrapped in a
 * RequestResult. They are then posted to a main-looper Handler, which shows toasts and dialogs and
 * reports the new status to the ThemeStatusListener. A successful buy starts a download, and a
 * finished download of the chosen, paid-but-unused theme starts applyTheme, so the chain runs buy,
 * download, activate. Results for other women are dropped, and release undoes the listener
 * registration made in the constructor.
 */
package com.quatelin.dating.livechat.theme.change;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.livechat.LiveChatMessageHelper;
import com.quatelin.dating.livechat.RequestResult;
import com.quatelin.dating.livechat.dialog.CreditsPurchaseDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livechat.LCThemeManager;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatThemeListener;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.view.MaterialDialogAlert;

public class ThemeChangePresenter implements LiveChatThemeListener {

    /**
     * Codes 1, 2 and 4 drive the flow for currentThemeId, while 11 and 21 only refresh the status
     * after a result for some other theme of the same woman.
     */
    private final static int MSG_BUY_THEME = 1;
    private final static int MSG_USE_THEME = 2;
    private final static int MSG_RESERVED = 3;
    private final static int MSG_ACTIVATE_THEME = 4;
    private final static int MSG_PAID_STATUS_UPDATE = 11;
    private final static int MSG_USED_STATUS_UPDATE = 21;

    private BaseFragmentActivity activity;
    private String womanId;
    private LiveChatManager2 liveChatManager;
    private String womanName;

    private MaterialDialogAlert buyDialog;
    private ThemeStatusListener statusListener;

    /**
     * Theme the user last picked; callbacks compare against it to tell the active flow from
     * unrelated results, and the apply result handler clears it.
     */
    private String currentThemeId;

    /**
     * Told the new status after each successful buy or apply, whether for currentThemeId or
     * another theme of this woman.
     */
    public interface ThemeStatusListener{
        void onThemeStatusChanged(LCThemeManager.ThemeStatus status);
    }

    @Override
    public void OnRecvThemeRecommend(String fromId, String toId, String msgId) {

    }


    @Override
    public void OnRecvThemeMotion(String fromId, String toId, String themeId) {

    }

    @Override
    public void onThemeDownloadUpdate(String themeId, int progress) {

    }

    @Override
    public void onThemeActionResult(LiveChatClientListener.LiveChatErrType errType, String errmsg, final String womanId, final String themeId) {

    }

    @Override
    public void onGetAllThemesResult(boolean isSuccess, String errmsg, LCPaidThemeInfo[] paidThemeList, ThemeItem[] themeList) {

    }

    @Override
    public void onBuyThemeResult(final LiveChatClientListener.LiveChatErrType errType, final String womenId, final String themeId, String errmsg, final LCPaidThemeInfo paidThemeInfo) {
        // Ignores results addressed to any other woman.
        if(this.womanId.equals(womenId)){
            // The error type is carried as its ordinal and turned back into the enum with
            // values()[ordinal] in the handler; the paid theme info travels as the body.
            RequestResult result = new RequestResult(errType.ordinal(), errmsg, null, paidThemeInfo);
            // Only a result for currentThemeId gets the full buy handling of toast, download or
            // dialogs; others just refresh the status.
            if(themeId.equals(currentThemeId)){ //当前购买的主题
                sendBuyThemeResult(result,MSG_BUY_THEME);
            }else{  //仅刷新主题包状态
                sendBuyThemeResult(result,MSG_PAID_STATUS_UPDATE);
            }

        }
    }

    @Override
    public void onApplyThemeResult(LiveChatClientListener.LiveChatErrType errType, String womenId, String themeId, String errmsg, LCPaidThemeInfo paidThemeInfo) {
        // Same filtering as the buy result: only this woman, and only currentThemeId gets the
        // activation toast and the clearing of currentThemeId.
        if(this.womanId.equals(womenId)) {
            RequestResult result = new RequestResult(errType.ordinal(), errmsg, null, paidThemeInfo);
            if(themeId.equals(currentThemeId)){ //当前使用的主题
                sendUseThemeResult(result,MSG_USE_THEME);
            }else{  //仅刷新主题包状态
                sendUseThemeResult(result,MSG_USED_STATUS_UPDATE);
            }

        }
    }

    @Override
    public void onGetPaidThemesResult(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womenId, LCPaidThemeInfo[] paidThemeList) {

    }

    /**
     * Runs on the main thread from the handler after a successful apply; themeId is not used, and
     * the toast text is the same one shown after a buy.
     */
    public void onThemeActivated(String themeId){
        showSuccessToast(activity.getString(R.string.theme_store_toast_success));
    }

    private Handler handler;

    /**
     * Registers as a theme listener at once, so release must follow; a null or empty womanId is
     * replaced by an empty string, which keeps the equals calls in the callbacks working on the
     * field.
     */
    public ThemeChangePresenter(BaseFragmentActivity activity,  final String womanId, LiveChatManager2 liveChatManager) {
        this.activity = activity;
        this.womanId = womanId;
        this.liveChatManager = liveChatManager;
        this.liveChatManager.addThemeListener(this);

        if(TextUtils.isEmpty(this.womanId)){
            this.womanId = "";
        }

        womanName = ThemeChangeUtils.getWomanFirstName(womanId);
        buyDialog = new MaterialDialogAlert(activity);

        //UI数据线程
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG_BUY_THEME:{
                        RequestResult result = (RequestResult)msg.obj;
                        LiveChatClientListener.LiveChatErrType errType = LiveChatClientListener.LiveChatErrType.values()[result.errType];
                        LCPaidThemeInfo info = (LCPaidThemeInfo)result.body;
                        // On success the theme is downloaded next and the listener hears
                        // PAID_NO_USED; the download finish then leads to activation.
                        if(errType == LiveChatClientListener.LiveChatErrType.Success){
                            onThemeBought(info.themeId);
                            if (statusListener != null) {
                                statusListener.onThemeStatusChanged(LCThemeManager.ThemeStatus.PAID_NO_USED);
                            }
                        } else if(errType == LiveChatClientListener.LiveChatErrType.NoMoney){
                            hideLoading();
                            showNoMoneyDialog();
                        } else {
                            // Any other error shows the retry dialog, which cancels the progress
                            // toast itself.
                            showBuyFailedDialog();
                        }
                    }break;
                    case MSG_USE_THEME:{
                        RequestResult result = (RequestResult)msg.obj;
                        LiveChatClientListener.LiveChatErrType errType = LiveChatClientListener.LiveChatErrType.values()[result.errType];
                        LCPaidThemeInfo info = (LCPaidThemeInfo)result.body;
                        if(errType == LiveChatClientListener.LiveChatErrType.Success){
                            onThemeActivated(info.themeId);
                            if(statusListener != null){
                                statusListener.onThemeStatusChanged(LCThemeManager.ThemeStatus.USED);
                            }
                        }else if(errType == LiveChatClientListener.LiveChatErrType.SideOffile){
                            hideLoading();
                            if(activity.isActivityResumed()){
                                buyDialog.removeAllButton();
                                buyDialog.setMessage(activity.getString(R.string.send_error_lady_offline, womanName));
                                buyDialog.addButton(buyDialog.createButton(activity.getString(R.string.common_btn_ok),null));
                                buyDialog.show();
                            }
                        }else{
                            showFailedToast("Failed");
                        }
                        // Cleared on every outcome, so a later download finish for the same id no
                        // longer matches and does not apply it again.
                        currentThemeId = "";
                    }break;
                    // Reached only from onThemeDownloadFinish; swaps the loading toast for the
                    // activating toast and starts the apply, whose result returns through
                    // onApplyThemeResult.
                    case MSG_ACTIVATE_THEME:{
                        hideLoading();
                        liveChatManager.applyTheme(womanId,currentThemeId);
                        showProgressToast(activity.getString(R.string.theme_store_toast_activating));
                    }break;
                    // Results for a theme other than currentThemeId: only a success is passed on,
                    // as USED for apply results and PAID_NO_USED for buy results, and failures
                    // show nothing.
                    case MSG_PAID_STATUS_UPDATE:
                    case MSG_USED_STATUS_UPDATE:{
                        RequestResult result = (RequestResult)msg.obj;
                        LiveChatClientListener.LiveChatErrType errType = LiveChatClientListener.LiveChatErrType.values()[result.errType];
                        if(errType == LiveChatClientListener.LiveChatErrType.Success) {
                            if (statusListener != null) {
                                statusListener.onThemeStatusChanged((msg.what == MSG_USED_STATUS_UPDATE) ? LCThemeManager.ThemeStatus.USED : LCThemeManager.ThemeStatus.PAID_NO_USED);
                            }
                        }
                    }break;
                    default:break;
                }
            }
        };
    }


    /**
     * True only when the manager's user item for this woman is both online and in a session;
     * purchaseTheme sends a buy only in that case.
     */
    public boolean isWomanOnlineInSession(){
        LCUserItem item = liveChatManager.getUserItem(womanId);
        return (item.isOnline()&&item.isInSession());
    }

    /**
     * Undoes the addThemeListener made in the constructor, so callbacks stop reaching this
     * presenter.
     */
    public void release(){
        if(liveChatManager != null){
            liveChatManager.removeThemeListener(this);
        }
    }

    @Override
    public void onThemeDownloadFinish(boolean success, String themeId, String path) {
        // All checks must pass: the download must succeed, be for the theme the user picked, and
        // that theme must be paid but not yet in use. Otherwise the download only finishes and
        // nothing is applied.
        if(success && themeId.equals(currentThemeId) //避免下载别的主题
                && (liveChatManager.getThemeStatus(womanId,currentThemeId) == LCThemeManager.ThemeStatus.PAID_NO_USED) //避免重复应用
                ){
            // The activation is posted to the handler rather than run here, so applyTheme and its
            // toasts happen on the main thread.
            Message message = Message.obtain();
            message.what = MSG_ACTIVATE_THEME;
            handler.sendMessage(message);
        }
    }

    /**
     * Second step after a successful buy: shows the success toast and downloads the theme, and
     * activation follows from onThemeDownloadFinish.
     */
    public void onThemeBought(String themeId){
        showSuccessToast(activity.getString(R.string.theme_store_toast_success));
        liveChatManager.downloadTheme(themeId);
    }

    /**
     * Entry for a theme already owned: the download leads to applyTheme only when the status is
     * PAID_NO_USED, otherwise it ends without applying.
     */
    public void selectTheme(String id){
        currentThemeId = id;
        liveChatManager.downloadTheme(id);
    }

    /**
     * The id is recorded before the online check so the retry button repurchases the same theme;
     * when she is not online in a session no buy is sent and only an alert appears.
     */
    public void purchaseTheme(String id){
        currentThemeId = id;
        if(isWomanOnlineInSession()){
            showProgressToast("Processing...");
            liveChatManager.buyTheme(womanId, id);
        }else{
            if(activity.isActivityResumed()){
                buyDialog.removeAllButton();
                String message = activity.getString(R.string.livechat_theme_renew_failed_noconversion, womanName);
                buyDialog.setMessage(message);
                buyDialog.addButton(buyDialog.createButton(activity.getString(R.string.common_btn_ok), null));
                buyDialog.show();
            }
        }
    }

    private void hideLoading(){
        activity.cancelToast();
    }

    private void showBuyFailedDialog(){
        hideLoading();
        if(activity.isActivityResumed()){
            buyDialog.removeAllButton();
            buyDialog.setMessage(activity.getString(R.string.theme_store_buy_faile));
            // Retry reruns purchaseTheme with currentThemeId, which repeats the online check.
            buyDialog.addButton(buyDialog.createButton("Retry", new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    buyDialog.dismiss();
                    purchaseTheme(currentThemeId);
                }
            }));
            buyDialog.addButton(buyDialog.createButton("Cancel", null));
            buyDialog.show();
        }
    }

    public void setStatusListener(ThemeStatusListener listenr){
        this.statusListener = listenr;
    }

    /**
     * Both send helpers post the result under the given code; Message.obtain reuses a pooled
     * message.
     */
    private void sendUseThemeResult(RequestResult callBack, int what){
        Message message = Message.obtain();
        message.what = what;
        message.obj = callBack;
        handler.sendMessage(message);
    }

    private void sendBuyThemeResult(RequestResult callBack, int what){
        Message message = Message.obtain();
        message.what = what;
        message.obj = callBack;
        handler.sendMessage(message);
    }

    private void showNoMoneyDialog(){
        // Opens the credit purchase dialog with the woman's photo, name and the buy-scene no-money
        // text, only while the activity is resumed.
        if(activity.isActivityResumed()) {
            String message = LiveChatMessageHelper.getNoMoneyMessage(activity, LiveChatMessageHelper.NoMoneyFunctionType.BuyScene);
            CreditsPurchaseDialog.showPurchaseDialog(activity, womanId, ThemeChangeUtils.getWomanPhotoUrl(womanId),
                    womanName, message);
        }
    }

    /**
     * These toast helpers do nothing while the activity is not resumed, so results arriving in the
     * background show no toast.
     */
    private void showSuccessToast(String text){
        if(activity.isActivityResumed()){
            activity.updateToastSuccess(text);
        }
    }

    private void showFailedToast(String text){
        if(activity.isActivityResumed()){
            activity.updateToastFailed(text);
        }
    }

    private void showProgressToast(String text){
        if(activity.isActivityResumed()){
            activity.showProgressToast(text);
        }
    }

}
