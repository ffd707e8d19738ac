/*
 * Runs the screen for placing, answering or resuming a cam share call with one woman. Views are
 * bound first, then the intent extras are read and the name and photo are loaded. After the video
 * and float-window permission prompts, resolveInviteStatus reads the manager's cam share status
 * and picks a layout: answer a received invite, send a new one, prompt the user, or hand off to
 * CamShareActivity2020. LiveChatManager2 listener callbacks and handler messages (the 20-second
 * timer, tip rotation, lady detail and coupon results) then redraw the page through
 * showInviteState. The fields errorType, inviteId and inviteMatched carry state between these
 * steps, and onDestroy uses them to reject, background or disconnect the invite.
 */
package com.quatelin.dating.cam;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.fa.FirebaseCamshareHelper;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.AppFrontBackHelper;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.dating.livechat.ChatCamInviteLimitedBaseActivity;
import com.quatelin.livechat.LCCamShareClient;
import com.quatelin.livechat.LCCamShareClient.CamShareClientErrorType;
import com.quatelin.livechat.LCCamShareClient.CamShareClientStatus;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.OnCheckCouponCallCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.Coupon;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialDialogAlert;

/**
 * Activity and cam share listener for a single target woman, whose id is in targetUserId. Every
 * callback and button acts only on her cam share, through the shared LiveChatManager2 instance.
 */
public class AnswerCallActivity extends ChatCamInviteLimitedBaseActivity implements LCCamShareClient.CamShareClientListener{
    /**
     * These four ids are the what codes handled in onHandleMessage. MSG_INVITE_TIPS and
     * MSG_ROTATE_TIPS are timed messages, while MSG_LADY_DETAIL and MSG_COUPON carry a
     * RequestBaseResponse built in the async request callbacks.
     */
    private static final int MSG_INVITE_TIPS = 1;//邀请20秒后提示
    private static final int MSG_LADY_DETAIL = 2;//获取女士详情
    private static final int MSG_COUPON = 3;//试聊券校验结果
    private static final int MSG_ROTATE_TIPS = 4;//邀请中文案轮播

    /**
     * 20 × 1000 = 20000 ms. The timer is scheduled in onCamShareInviteStart and removed when an
     * answer arrives, so the after-20s layout appears only for an invite that got no answer.
     */
    private static final int INVITE_TIMEOUT_MS = 20*1000;
    /**
     * Extras read by readIntentAndInit. launch sets all three, while startIfAllowed sets only the
     * id and the name.
     */
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TARGET_NAME = "targetName";
    public static final String EXTRA_INVITE_ID = "inviteId";

    private ImageView backButton;
    private ImageView goBackgroundButton;
    private SimpleDraweeView photo;
    private TextView nameView;
    private TextSwitcher tipsSwitcher;
    private ButtonRaisedQN chatNowButton;
    private ButtonRaisedQN sendMailButton;
    private ButtonRaisedQN purchaseButton;
    private ButtonRaisedQN startAgainButton;
    private TextView startChatNowView;
    private TextView cancelInviteView;
    private LinearLayout tryTicketLayout;
    private TextView tryChatDescView;

    //data
    private String targetUserId;
    private String targetName;
    private String photoUrl;
    /**
     * A non-empty value makes resolveInviteStatus answer this invite instead of sending a new one.
     * It also makes onDestroy reject the invite unless inviteMatched was set.
     */
    private String inviteId;
    /**
     * Last failure reported for the invite, with NONE meaning no failure. With NONE, btnStartAgain
     * goes through requestInvite; any other value is reset to NONE and the invite is resent
     * directly. showErrorButtons reads it to pick buttons.
     */
    private CamShareClientErrorType errorType = CamShareClientErrorType.NONE;
    private LiveChatManager2 liveChatManager;
    private ContactManager2 contactManager;
    /**
     * Set only when a successful answer carries the same invite id this page was opened with.
     * While it stays false, onDestroy rejects the opened invite.
     */
    private boolean inviteMatched = false;

    /**
     * Answer callback for any woman; events for other women are ignored. On success the page
     * forwards to CamShareActivity2020 with the callback's invite id and closes. On failure it
     * records the error, then either offers to switch away from live chat or shows the error
     * layout.
     */
    @Override
    public void onCamShareInviteAnswer(boolean isSuccess, boolean requestByService, CamShareClientErrorType errType, String womanId, String inviteId) {
        if(isTargetUser(womanId)) {
            // Removes the pending 20-second message so the after-20s layout cannot replace the
            // result shown below.
            removeHandlerMessage(MSG_INVITE_TIPS);
            if(isSuccess){
                // The parameter shadows the field, so this.inviteId is the invite the page was
                // opened for. A successful answer to a different invite still forwards, but
                // onDestroy will then reject the opened one.
                if(inviteId.equals(this.inviteId)){
                    inviteMatched = true;
                }

                CamShareActivity2020.startActivity(this, targetUserId, targetName, photoUrl, inviteId);
                finish();
            }else{
                // Stored before any view change, so that showErrorButtons and a later
                // btnStartAgain click both see it.
                errorType = errType;
                if(errType == CamShareClientErrorType.InLiveChatException){// 特殊处理
                    //弹提示框，是否从LiveChat切换到CamShare
                    MaterialDialogAlert dialogAlert = new MaterialDialogAlert(activity);
                    dialogAlert.setMessage(activity.getString(R.string.livechat_switch_to_camshare_tips));
                    dialogAlert.addButton(dialogAlert.createButton(activity.getString(R.string.common_btn_yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Yes ends the current live chat, puts the page back in the inviting
                            // layout and resends the invite. errorType keeps the live chat error,
                            // so a later btnStartAgain resends directly.
                            liveChatManager.endLiveChat(targetUserId);
                            // 自动重发邀请
                            String inviteTips = String.format(getString(R.string.camshare_inviting_tips), targetName);
                            showInviteState(InviteState.Answer_or_inviting, inviteTips);
                            liveChatManager.sendCamShareInvite(targetUserId, targetName);
                        }
                    }));
                    dialogAlert.addButton(dialogAlert.createButton(activity.getString(R.string.common_btn_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }));
                    // The dialog cannot be dismissed without a choice: the user must pick Yes or
                    // Cancel, and Cancel closes the page.
                    dialogAlert.setCancelable(false);

                    // The dialog is shown only while the page is resumed; otherwise no dialog
                    // appears and the current layout stays.
                    if(isActivityResumed()){
                        dialogAlert.show();
                    }
                }else{
                    //Show Error Tips & Buttons
                    String errorTips = getErrorTips(errType);
                    // Error_Category stops the photo pulse and picks buttons from errorType. The
                    // text comes from getErrorTips.
                    showInviteState(InviteState.Error_Category, errorTips);
                }
            }
        }
    }

    /**
     * Starts the 20-second timer only for the target woman. onCamShareInviteAnswer removes it.
     */
    @Override
    public void onCamShareInviteStart(String womanId) {
        if(isTargetUser(womanId)){
            scheduleEmptyMessage(MSG_INVITE_TIPS, INVITE_TIMEOUT_MS);
        }
    }

    /**
     * This and the remaining listener callbacks have empty bodies, so the page reacts only to
     * invite start and invite answer events.
     */
    @Override
    public void onCamShareFailed(String womanId, CamShareClientErrorType errType) {

    }

    @Override
    public void onOtherEvent(String womanId) {

    }

    @Override
    public void onStreamMediaConnected(String womanId) {
    }

    @Override
    public void onStreamMediaReconnect(String womanId) {
    }

    @Override
    public void onLadyPhotoReady(String womanId) {
    }

    @Override
    public void onLadyOffline(String userId) {

    }

    /**
     * Handles each message id after the base class has seen it. Async results for lady detail and
     * coupon arrive here, so their view updates run in this method and not in the request
     * callbacks.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        switch (msg.what){
            case MSG_INVITE_TIPS:{ //邀请20秒未应答，切换为可转后台的样式
                String tips = String.format(getString(R.string.camshare_inviting_tips), targetName);
                // Shows the layout with cancel and go-background controls. The text is still the
                // inviting text, so tip rotation continues.
                showInviteState(InviteState.Send_Inivte_After_20s, tips);
            }break;
            case MSG_LADY_DETAIL:{ //女士详情加载
                RequestBaseResponse response = (RequestBaseResponse) msg.obj;
                // A failed response or a null body leaves the placeholder photo and photoUrl
                // unchanged.
                if(response.isSuccess){
                    LadyDetail item = (LadyDetail) response.body;
                    if(item != null){
                        FrescoLoadUtil.loadUrl(activity,
                                photo,
                                item.photoURL,
                                DisplayUtil.dip2px(activity, 160),
                                R.drawable.default_profile_photo_for_camshare,
                                true);
                        //bg
                        FrescoLoadUtil.loadUrl(bgPhoto, item.photoURL, DisplayUtil.getScreenHeight(activity));
                        // Passed on when the page hands off to CamShareActivity2020 or
                        // ChatActivity. This line and loadLadyPhoto are the only places that set
                        // it.
                        photoUrl = item.photoURL;
                    }
                }
            }break;
            case MSG_COUPON:{
                RequestBaseResponse response = (RequestBaseResponse) msg.obj;
                if(response.isSuccess){
                    Coupon coupon = (Coupon) response.body;
                    // Only a coupon with status Yes or Started reveals the try-chat row.
                    // coupon.time is inserted into the format as text; for example, 3 becomes "3".
                    if(coupon != null &&
                            (coupon.status == Coupon.CouponStatus.Yes
                                    || coupon.status == Coupon.CouponStatus.Started)){
                        tryChatDescView.setText(String.format(getResources().getString(R.string.camshare_try_chat_answer_tips)
                                , String.valueOf(coupon.time)));
                        tryTicketLayout.setVisibility(View.VISIBLE);
                    }
                }
            }break;
            case MSG_ROTATE_TIPS:
                // The index cycles 0 → 1 → 2 → 0. From 2 the increment gives 3, which equals
                // tipsArray.length, so it wraps to 0.
                tipsIndex++;
                if(tipsIndex >= tipsArray.length){
                    tipsIndex = 0;
                }
                // setCurrentText swaps the text without the slide animations.
                tipsSwitcher.setCurrentText(tipsArray[tipsIndex]);

                // The message re-posts itself every 300 ms until stopTipsRotation removes it.
                sendEmptyMessageDelayed(MSG_ROTATE_TIPS, 300);
                break;
        }
    }

    /**
     * Handles every button and link registered in initLayout, after the base class sees the click.
     * Each exit to another flow first stops the cam share with ExternFlowExchange.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tvCancelInvite:{
                CamShareClientStatus camStatus = liveChatManager.getCamShareStatus(targetUserId);
                // Inviting sends a cancel for the invite, and InviteAnswerError disconnects the
                // cam share. In any other state the page just closes.
                if(camStatus == CamShareClientStatus.Inviting){
                    // 发送取消邀请
                    liveChatManager.cancelCamShareInvite(targetUserId);

                }else if(camStatus == CamShareClientStatus.InviteAnswerError){
                    liveChatManager.disconnectCamShare(targetUserId, FirebaseCamshareHelper.CamshareDisconnectEvent.DefaultEvent);
                }

                finish();
            }break;
            case R.id.btnChatNow:
            case R.id.tvStartChatNow:{
                // The cam share is stopped before the chat screen opens, and the page then closes.
                liveChatManager.stopCamShare(targetUserId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternFlowExchange);
                ChatActivity.launchChatActivity(activity, targetUserId, targetName, photoUrl, true, null);
                finish();
            }break;
            case R.id.btnSendMail:{
                liveChatManager.stopCamShare(targetUserId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternFlowExchange);
                EMFEditActivity.launch(activity, targetUserId, RequestJniEMF.ReplyType.DEFAULT, "", "", "");
                finish();
            }break;
            case R.id.btnPurchase:{
                liveChatManager.stopCamShare(targetUserId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternFlowExchange);
                // The page stays open after the credit purchase starts and shows BuyCredit_Back.
                // Its start-again button resends the invite directly, because errorType still
                // holds the no-money error.
                QnModule.getInstance().buyCredit(activity, BuyCreditHelper.createOrderParam(BuyCreditHelper.OrderType.AddCredit), "", "");
                String tips = String.format(getString(R.string.camshare_nomoney_retry_tips), targetName);
                showInviteState(InviteState.BuyCredit_Back, tips);
            }break;
            case R.id.btnStartAgain:{
                //无错误时走邀请限制检查，否则重置错误并直接发起邀请
                if(errorType == CamShareClientErrorType.NONE){
                    String tips = String.format(getString(R.string.camshare_inviting_tips), targetName);
                    showInviteState(InviteState.Answer_or_inviting, tips);
                    // With no recorded error, for example from the Woman_Invite_Enter prompt, the
                    // base-class requestInvite is used. The branch below skips it.
                    requestInvite(targetUserId, true);
                }else{
                    //reset errorType
                    errorType = CamShareClientErrorType.NONE;
                    String tips = String.format(getString(R.string.camshare_inviting_tips), targetName);
                    showInviteState(InviteState.Answer_or_inviting, tips);
                    // Direct resend, used for retries after any recorded error.
                    liveChatManager.sendCamShareInvite(targetUserId, targetName);
                }
            }break;
            // Back and go-background behave the same. While the invite is still Inviting on MIUI
            // without the float-window op allowed, the user must confirm, because confirming
            // cancels the invite. In all other cases the page finishes and onDestroy decides what
            // happens to the invite.
            case R.id.ivBack:
            case R.id.ivGoBackground:
            {
                CamShareClientStatus camStatus = liveChatManager.getCamShareStatus(targetUserId);
                if(camStatus == CamShareClientStatus.Inviting){
                    if(CompatUtil.IsMIUI() && !CompatUtil.isMiuiFloatWindowOpAllowed(this)) {
                        showExitConfirm();
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }
            }break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 300 re-runs resolveInviteStatus, which rebuilds the layout from the current
        // cam share status.
        if(requestCode == 300){
            resolveInviteStatus();

        }
    }

    /**
     * Marks this woman as the current contact and takes her cam share out of the background.
     * cancelPendingInvite sets the background flag back to true when the page is left mid-invite.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //通知service当前在camshare邀请页面
        contactManager.womanId = targetUserId;

        liveChatManager.setCamShareInBackground(targetUserId, false);
    }

    @Override
    public void onBack() {
        super.onBack();
        // After the base handling, a pending invite, answer or reconnect is moved to the
        // background rather than cancelled.
        cancelPendingInvite();
    }

    /**
     * Cleanup runs in this order: stop listening and animating, remove the rotation message,
     * background any pending invite unless a cam page is on top, reject an unmatched received
     * invite, disconnect if the cam share ended or failed, then refresh the clients.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering first means no later answer callback can reach this finished page.
        liveChatManager.unregisterCamShareListener(this);

        //停止动画
        stopPhotoAnimation();

        // Without this, the 300 ms rotation message would keep re-posting itself after destroy.
        removeHandlerMessage(MSG_ROTATE_TIPS);

        Activity activity = AppFrontBackHelper.getInstance().getCurrentTopActivity();
        // When CamShareActivity2020 or another AnswerCallActivity is the top activity, the
        // invite's background flag is not changed here.
        if(!(activity instanceof CamShareActivity2020)
                && !(activity instanceof AnswerCallActivity)){
            cancelPendingInvite();
        }

        // Only a page opened with an invite id rejects it, and only when no successful answer
        // matched that id.
        if(!inviteMatched && !TextUtils.isEmpty(inviteId)){
            liveChatManager.rejectCamShareInvite(targetUserId, inviteId);
        }

        CamShareClientStatus camStatus = liveChatManager.getCamShareStatus(targetUserId);
        // In these ended or failed states, the current contact is cleared and the cam share is
        // disconnected. Inviting, Answering, Connecting and Videoing are left running.
        if(camStatus == CamShareClientStatus.CamshareError
                || camStatus == CamShareClientStatus.Idle
                || camStatus == CamShareClientStatus.InviteAnswerError){
            contactManager.womanId = "";
            liveChatManager.disconnectCamShare(targetUserId, FirebaseCamshareHelper.CamshareDisconnectEvent.DefaultEvent);
        }

        liveChatManager.refreshCamShareClients();
    }

    // 关闭的时候
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on MIUI without the float-window op allowed asks for confirmation, unless the
        // invite has already failed. Returning true consumes the key, so the base class does not
        // handle it.
        CamShareClientStatus camStatus = liveChatManager.getCamShareStatus(targetUserId);
        if(keyCode == KeyEvent.KEYCODE_BACK && CompatUtil.IsMIUI() && !CompatUtil.isMiuiFloatWindowOpAllowed(this)
                && camStatus != CamShareClientStatus.InviteAnswerError){
            showExitConfirm();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Views and listeners must be bound before readIntentAndInit, because that call sets the name
     * view, loads the photos and, through resolveInviteStatus, calls showInviteState on these
     * views.
     */
    @Override
    public void initLayout() {
        super.initLayout();

        setContentView(R.layout.activity_answer_call);

        bgPhoto = (SimpleDraweeView) findViewById(R.id.ivBg);
        backButton = (ImageView)findViewById(R.id.ivBack);
        goBackgroundButton = (ImageView)findViewById(R.id.ivGoBackground);
        photo = (SimpleDraweeView)findViewById(R.id.ivPhoto);
        nameView = (TextView)findViewById(R.id.tvName);
        chatNowButton = (ButtonRaisedQN)findViewById(R.id.btnChatNow);
        sendMailButton = (ButtonRaisedQN)findViewById(R.id.btnSendMail);
        purchaseButton = (ButtonRaisedQN)findViewById(R.id.btnPurchase);
        startAgainButton = (ButtonRaisedQN)findViewById(R.id.btnStartAgain);
        startChatNowView = (TextView)findViewById(R.id.tvStartChatNow);
        cancelInviteView = (TextView)findViewById(R.id.tvCancelInvite);
        tryTicketLayout = (LinearLayout)findViewById(R.id.llTryTicket);
        tryChatDescView = (TextView) findViewById(R.id.tvTryChatDesc);
        backButton.setOnClickListener(this);
        goBackgroundButton.setOnClickListener(this);
        chatNowButton.setOnClickListener(this);
        sendMailButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        startAgainButton.setOnClickListener(this);
        startChatNowView.setOnClickListener(this);
        cancelInviteView.setOnClickListener(this);
        setupTipsSwitcher();

        readIntentAndInit();
    }

    /**
     * Three rotating inviting texts, filled by buildInvitingTips. MSG_ROTATE_TIPS wraps on this
     * length of 3.
     */
    private String[] tipsArray = new String[3];
    private int tipsIndex = 0;
    private SimpleDraweeView bgPhoto;

    /**
     * Reads whichever extras are present, registers for cam share callbacks, loads the name and
     * photo, and builds the rotation texts. It then starts the permission chain that ends in
     * resolveInviteStatus.
     */
    private void readIntentAndInit(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            if (bundle.containsKey(EXTRA_TARGET_ID)) {
                targetUserId = bundle.getString(EXTRA_TARGET_ID);
            }

            if (bundle.containsKey(EXTRA_TARGET_NAME)) {
                targetName = bundle.getString(EXTRA_TARGET_NAME);
            }

            if(bundle.containsKey(EXTRA_INVITE_ID)){
                inviteId = bundle.getString(EXTRA_INVITE_ID);
            }
        }

        liveChatManager = LiveChatManager2.getInstance() ;
        // Registered here and unregistered in onDestroy.
        liveChatManager.registerCamShareListener(this);
        contactManager = ContactManager2.getInstance();

        loadUserInfo();

        //cam rotate tips
        buildInvitingTips(targetName);

        // This is the last step, so the status decision waits for both permission prompts.
        requestVideoPermission();
    }

    /**
     * The float-window request follows whether the video callback reports success or failure.
     * resolveInviteStatus likewise follows either float-window callback, so the status decision
     * runs once both prompts are done.
     */
    private void requestVideoPermission() {
        PermissionManager permissionManager = new PermissionManager(activity, new PermissionManager.PermissionCallback() {
            @Override
            public void onSuccessful() {
                requestFloatWindowPermission();
            }

            @Override
            public void onFailure() {
                requestFloatWindowPermission();
            }
        });
        permissionManager.requestVideo(this);
    }

    private void requestFloatWindowPermission() {
        PermissionManager permissionManager = new PermissionManager(activity, new PermissionManager.PermissionCallback() {
            @Override
            public void onSuccessful() {
                resolveInviteStatus();
            }

            @Override
            public void onFailure() {
                resolveInviteStatus();
            }
        });
        permissionManager.requestFloatWindow();
    }

    /**
     * Built once from the name known after loadUserInfo. That is the only later place targetName
     * can change, and it runs before this.
     */
    private void buildInvitingTips(String name) {
        tipsArray[0] = String.format(getString(R.string.camshare_inviting_tips), name);
        tipsArray[1] = String.format(getString(R.string.camshare_inviting_tips_1), name);
        tipsArray[2] = String.format(getString(R.string.camshare_inviting_tips_2), name);
    }

    /**
     * Chooses the page state from the target woman's cam share status. Without a target id the
     * page closes at once.
     */
    private void resolveInviteStatus() {
        if(!TextUtils.isEmpty(targetUserId)){
            // Marks the woman as the current contact and refreshes her contact entry before the
            // status is read.
            contactManager.womanId = targetUserId;
            contactManager.refreshContact(targetUserId);
            CamShareClientStatus camShareClientStatus = liveChatManager.getCamShareStatus(targetUserId);
            // An invite already in progress goes straight to the after-20s layout, with its cancel
            // and go-background controls.
            if(camShareClientStatus == CamShareClientStatus.Inviting){
                String inviteTips = String.format(getString(R.string.camshare_inviting_tips), targetName);
                showInviteState(InviteState.Send_Inivte_After_20s, inviteTips);

            }else if(camShareClientStatus == CamShareClientStatus.Answering){
                String inviteTips = String.format(getString(R.string.camshare_inviting_tips), targetName);
                showInviteState(InviteState.Answer_or_inviting, inviteTips);

            }else if(camShareClientStatus == CamShareClientStatus.InviteAnswerError) {
                // The manager's stored error type is copied into errorType so that
                // showErrorButtons, called through showInviteState, picks the matching buttons.
                errorType = liveChatManager.getCamShareErrorType(targetUserId);
                showInviteState(InviteState.Error_Category, getErrorTips(errorType));
            }else if (camShareClientStatus == CamShareClientStatus.Connecting
                    || camShareClientStatus == CamShareClientStatus.Videoing
                    || camShareClientStatus == CamShareClientStatus.CamshareError) {
                // Once the call is connecting, videoing or in cam error, the call screen takes
                // over. It receives the manager's current invite id, not the intent extra.
                String inviteId = liveChatManager.getCamShareInviteId(targetUserId);
                CamShareActivity2020.startActivity(this, targetUserId, targetName, photoUrl, inviteId);
                finish();

            }else{
                // An invite id from the intent means the page answers her invite.
                if(!TextUtils.isEmpty(inviteId)){
                    String inviteTips = String.format(getString(R.string.camshare_inviting_tips), targetName);
                    showInviteState(InviteState.Answer_or_inviting, inviteTips);
                    liveChatManager.answerCamShareInvite(targetUserId, targetName);
                }else{
                    // Without an invite id, her last message decides. A valid cam share invite
                    // shows a prompt to start; otherwise a new invite goes out at once. The coupon
                    // check runs in both cases.
                    LCUserItem userItem = liveChatManager.getUserWithId(targetUserId);
                    LCMessageItem lastMessageItem = userItem.getTheOtherLastMessage();
                    //校验券
                    checkCoupon(targetUserId);
                    if(lastMessageItem != null && lastMessageItem.isValidCamshareInvite()){ //判断回复邀请
                        String notifyTips = String.format(getString(R.string.camshare_invite_notify_tips), targetName);
                        showInviteState(InviteState.Woman_Invite_Enter, notifyTips);
                        // trackPage gets 1 for the prompt path and 0 for the direct-invite path.
                        trackPage(1);
                    }else{ //发送邀请
                        String inviteTips = String.format(getString(R.string.camshare_inviting_tips), targetName);
                        showInviteState(InviteState.Answer_or_inviting, inviteTips);
                        liveChatManager.sendCamShareInvite(targetUserId, targetName);
                        trackPage(0);
                    }
                }
            }
        }else{
            finish();
        }
    }

    /**
     * Returns false for null or empty ids, so callbacks without a woman id are ignored.
     */
    private boolean isTargetUser(String womanId){
        boolean result = false;
        if(!TextUtils.isEmpty(womanId)){
            if(womanId.equals(targetUserId)){
                result = true;
            }
        }
        return result;
    }

    /**
     * 女士最近消息是有效的Camshare邀请且当前空闲
     * @return
     */
    private boolean shouldShowPendingInvite(){
        //woman invite逻辑
        LCUserItem userItem = liveChatManager.getUserWithId(targetUserId);
        LCMessageItem lastMessageItem = userItem.getTheOtherLastMessage();
        if(lastMessageItem != null && lastMessageItem.isValidCamshareInvite()
                && liveChatManager.getCamShareStatus(targetUserId) == CamShareClientStatus.Idle){
            return true;
        }
        return false;
    }

    //加载女士名字和头像
    private void loadUserInfo(){
        if(!TextUtils.isEmpty(targetUserId)){
            LCUserItem userItem = liveChatManager.getUserWithId(targetUserId);
            // The user item's name is used only when the intent brought no name and the item has
            // one.
            if(!TextUtils.isEmpty(userItem.userName) && TextUtils.isEmpty(targetName)){
                targetName = userItem.userName;
            }
            nameView.setText(targetName);
            loadLadyPhoto();
        }
    }

    /**
     * Asks for a CamShare coupon for the woman and posts the result as MSG_COUPON. There a usable
     * coupon shows the try-chat row.
     */
    private void checkCoupon(String womanId){
        RequestOperator.getInstance().CheckCoupon(womanId, RequestJniLiveChat.ServiceType.CamShare, new OnCheckCouponCallCallback() {
            @Override
            public void OnCheckCoupon(long reqId, boolean isSuccess, String errno, String errmsg, Coupon coupon) {
                Message message = Message.obtain();
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, coupon);
                message.what = MSG_COUPON;
                message.obj = response;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Uses the cached lady detail when there is one. Otherwise it queries the detail and hands the
     * result to MSG_LADY_DETAIL, which applies the same two image loads and sets photoUrl.
     */
    private void loadLadyPhoto(){
        LadyManager ladyManager = LadyManager.getInstance();
        LadyDetail ladyDetail = ladyManager.getLadyDetail(targetUserId);
        if(ladyDetail != null){
            // Loads the foreground photo at 160 dp with the cam share placeholder, and the
            // background at screen height.
            FrescoLoadUtil.loadUrl(activity,
                    photo,
                    ladyDetail.photoURL,
                    DisplayUtil.dip2px(activity, 160),
                    R.drawable.default_profile_photo_for_camshare,
                    true);
            //bg
            FrescoLoadUtil.loadUrl(bgPhoto, ladyDetail.photoURL, DisplayUtil.getScreenHeight(activity));
            photoUrl = ladyDetail.photoURL;
        }else{
            ladyManager.queryLadyDetail(targetUserId, new LadyManager.LadyDetailCallback() {
                @Override
                public void onLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail item) {
                    Message message = Message.obtain();
                    message.what = MSG_LADY_DETAIL;
                    RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                    message.obj = response;
                    sendMessage(message);
                }
            });
        }
    }

    /**
     * New text slides in from the top and old text slides out at the bottom. The factory builds
     * the white, centred 14 sp text views that the switcher alternates between.
     */
    private void setupTipsSwitcher(){
        tipsSwitcher = (TextSwitcher)findViewById(R.id.tsDesc);

        Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);

        tipsSwitcher.setInAnimation(in);
        tipsSwitcher.setOutAnimation(out);
        tipsSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(activity);
                t.setTextSize(14);
                t.setTextColor(Color.parseColor("#ffffff"));
                t.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                t.setIncludeFontPadding(false);
                t.setLineSpacing(DisplayUtil.dip2px(activity, 2), 1);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.CENTER;
                t.setLayoutParams(params);

                return t;
            }
        });
    }


    /**
     * 展示邀请过程各种状态
     */
    private enum InviteState{
        Woman_Invite_Enter, //进入页面，展示女士邀请回复提示界面
        Answer_or_inviting, //发起邀请ing,界面样式
        Send_Inivte_After_20s, //发送邀请20s..(可以关闭界面)
        Error_Category, //邀请过程的error，及界面上相应处理
        BuyCredit_Back //购买Credit返回，界面上重展示相应样式
    }

    /**
     * Resets the controls to a base layout, with back visible and everything else hidden. It then
     * shows the controls for the given state, sets the name and tips, and starts or stops tip
     * rotation. Because of the reset, each call fully defines which buttons are visible.
     */
    private void showInviteState(InviteState type, String tips){
        //reset: backButton, goBackgroundButton,
        backButton.setVisibility(View.VISIBLE);
        goBackgroundButton.setVisibility(View.GONE);
        //button reset
        chatNowButton.setVisibility(View.GONE);
        sendMailButton.setVisibility(View.GONE);
        purchaseButton.setVisibility(View.GONE);
        startAgainButton.setVisibility(View.GONE);
        startChatNowView.setVisibility(View.GONE);
        cancelInviteView.setVisibility(View.GONE);

        switch (type){
            case Woman_Invite_Enter:
            {
                //show tips, button: startAgainButton, startChatNowView
                startAgainButton.setButtonTitle(getResources().getString(R.string.camshare_trans_start_camshare));
                startAgainButton.setVisibility(View.VISIBLE);
                startChatNowView.setVisibility(View.VISIBLE);

            }break;
            case Answer_or_inviting:
            {
                startPulseAnimation();
            }break;
            case Send_Inivte_After_20s:{
                startPulseAnimation();
                cancelInviteView.setVisibility(View.VISIBLE);
                goBackgroundButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            }break;
            case Error_Category:
            {
                //stop animation
                stopPhotoAnimation();
                //show error, show button
                showErrorButtons();
            }break;
            case BuyCredit_Back:
            {
                startAgainButton.setButtonTitle(getResources().getString(R.string.camshare_trans_start_camshare_again));
                startAgainButton.setVisibility(View.VISIBLE);
                startChatNowView.setVisibility(View.VISIBLE);
            }break;
        }

        nameView.setText(targetName);
        // The after-20s state swaps the text without animation; every other state slides the new
        // text in.
        if(type == InviteState.Send_Inivte_After_20s){
            tipsSwitcher.setCurrentText(tips);
        }else{
            tipsSwitcher.setText(tips);
        }

        //inviting tips -> start rotate tips
        if(tips.contains(getResources().getString(R.string.camshare_inviting_tips_key))){
            // Tips containing the inviting key text start the 300 ms rotation. Error and prompt
            // texts stop it, so the rotation cannot overwrite them.
            startTipsRotation();
        }else{
            stopTipsRotation();
        }
    }

    /**
     * Adds buttons on top of the reset done in showInviteState, chosen by errorType. Types not
     * listed here, such as NONE, add nothing.
     */
    private void showErrorButtons(){
        switch (this.errorType) {
            case NORMAL:
            case CamshareInviteOverTime:
            case CamshareInviteRefuse: {
                //start button txt set
                startAgainButton.setButtonTitle(getResources().getString(R.string.camshare_trans_start_camshare_again));
                startAgainButton.setVisibility(View.VISIBLE);
                startChatNowView.setVisibility(View.VISIBLE);
            }break;
            case CamshareServiceException: {
                //chat now & send mail
                chatNowButton.setVisibility(View.VISIBLE);
                sendMailButton.setVisibility(View.VISIBLE);
            }break;
            case CamshareTargetException: {
                //send mail
                sendMailButton.setVisibility(View.VISIBLE);
            }
            break;
            case CamshareNoEnoughMoney: {
                //purchase
                purchaseButton.setVisibility(View.VISIBLE);
            }
            break;
            // This case shows no buttons; the alert closes the page when it is confirmed.
            case CamshareInviteLimitedOverTime:{//弹警告，确认后关闭页面
                showAlertDialog(getString(R.string.error_msg), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }break;
        }
    }

    /**
     * Builds the text for the error layout. The woman's name is inserted for the refuse, invalid
     * and no-money cases. Unlisted types and the limited-time case return the initial empty
     * string.
     */
    private String getErrorTips(CamShareClientErrorType errType){
        String tips = "";
        switch (errType){
            case NORMAL:
            case CamshareInviteOverTime: {
                tips = getResources().getString(R.string.camshare_normal_error_tips);
            }
            break;
            case CamshareInviteRefuse:{
                tips = String.format(getString(R.string.camshare_invitation_refuse_tips), targetName);
            }
            break;
            case CamshareServiceException: {
                tips = String.format(getString(R.string.camshare_invalid_error_tips), targetName);
            }
            break;
            case CamshareTargetException: {
                //woman not exist
                tips = String.format(getString(R.string.camshare_invalid_error_tips), targetName);
            }
            break;
            case CamshareNoEnoughMoney: {
                tips = String.format(getString(R.string.camshare_nomoney_error_tips), targetName);
            }
            break;
            //不处理，弹窗提示后直接返回
            case CamshareInviteLimitedOverTime:
                break;
        }
        return tips;
    }

    /**
     * 起播动画
     */
    private void startPulseAnimation(){
        // Scales the photo from 1 to 1.125 around its centre, so a 160 dp photo grows to 180 dp.
        // With REVERSE and INFINITE, each grow or shrink takes 1000 ms, so one full pulse lasts 2
        // s.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1,
                1.125f,
                1,
                1.125f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        // No fill after the animation, so clearing it in stopPhotoAnimation returns the photo to
        // its normal size.
        scaleAnimation.setFillAfter(false);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        photo.startAnimation(scaleAnimation);
    }

    private void stopPhotoAnimation(){
        photo.clearAnimation();
    }

    /**
     * OK cancels a still-pending invite, or disconnects with ExternBackButton in any other state,
     * then closes the page. The dialog cannot be dismissed without a choice and is shown only
     * while the page is resumed.
     */
    private void showExitConfirm(){
        MaterialDialogAlert dialogAlert = new MaterialDialogAlert(activity);
        dialogAlert.setMessage(activity.getString(R.string.camshare_end_tips));
        dialogAlert.addButton(dialogAlert.createButton(activity.getString(R.string.common_btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CamShareClientStatus camShareClientStatus = liveChatManager.getCamShareStatus(targetUserId);
                if(camShareClientStatus == CamShareClientStatus.Inviting){//邀请中，未建立cam，发邀请取消
                    liveChatManager.cancelCamShareInvite(targetUserId);
                }else{
                    liveChatManager.disconnectCamShare(targetUserId, FirebaseCamshareHelper.CamshareDisconnectEvent.ExternBackButton);
                }
                finish();
            }
        }));
        dialogAlert.addButton(dialogAlert.createButton(activity.getString(R.string.common_btn_cancel), null));
        dialogAlert.setCancelable(false);
        if(isActivityResumed()){
            dialogAlert.show();
        }
    }


    /**
     * 邀请、应答或重连中离开页面时，将当前Camshare转入后台
     */
    private void cancelPendingInvite(){
        // Only these in-flight states are moved to the background; all other states are left
        // unchanged.
        CamShareClientStatus camShareClientStatus = liveChatManager.getCamShareStatus(targetUserId);
        if(camShareClientStatus == CamShareClientStatus.Inviting
                || camShareClientStatus == CamShareClientStatus.Answering
                || camShareClientStatus == CamShareClientStatus.Reconnecting){
            liveChatManager.setCamShareInBackground(targetUserId, true);
        }
    }

    private void startTipsRotation(){
        // Removing first keeps a single pending rotation message when showInviteState is called
        // several times in a row. The first swap happens 300 ms after this call.
        stopTipsRotation();
        sendEmptyMessageDelayed(MSG_ROTATE_TIPS, 300);
    }

    private void stopTipsRotation(){
        removeHandlerMessage(MSG_ROTATE_TIPS);
    }

    /**
     * Starts a cam share with a woman when there is no invite id. A blocked woman gets a notice.
     * After the login check, a user passing the premit and camshare test is asked to end a live
     * chat of another service type, told the service is busy, or sent to this page. A user failing
     * the test gets an account-lock or risk notice.
     */
    public static void startIfAllowed(final Context context, final String womanId, final String womanName){
        if(LiveChatManager2.getInstance().isInBlockList(womanId)){//Cancel if userid in blocklist
            String message = context.getResources().getString(R.string.common_lady_inblocklist_notify);
            MaterialDialogAlert alert = new MaterialDialogAlert(context);
            alert.setMessage(message);
            alert.addButton(alert.createButton(context.getString(R.string.common_btn_ok), null));
            alert.show();
            return;
        }

        //Check if user risk control or not
        LiveChatManager2 chatManager = LiveChatManager2.getInstance();
        // Nothing further happens here when checkLogin returns false.
        if(LoginManager.getInstance().checkLogin(context)){
            LoginParam loginParam =  LoginManager.getInstance().getLoginParam();

            //check if user premit or risk control
            if(loginParam.item.premit && !loginParam.item.camshare){
                LCUserItem lcUserItem = chatManager.getUserWithId(womanId);
                // An active session of a different service type must be ended first.
                if(lcUserItem.isInSession() && lcUserItem.serviceType != LCUserItem.ChatServiceType.Camshare) {
                    MaterialDialogAlert dialogAlert = new MaterialDialogAlert(context);
                    dialogAlert.setMessage(context.getString(R.string.livechat_switch_to_camshare_tips));
                    dialogAlert.addButton(dialogAlert.createButton(context.getString(R.string.common_btn_yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveChatManager2.getInstance().endLiveChat(womanId);

                            // After ending the live chat, the whole check runs again, so every
                            // test is repeated against the updated session.
                            startIfAllowed(context, womanId, womanName);
                        }
                    }));
                    dialogAlert.addButton(dialogAlert.createButton(context.getString(R.string.common_btn_cancel), null));
                    dialogAlert.show();

                }else if(!chatManager.isInCamShare(womanId) && chatManager.isCamShareBusy()){
                    // Shown when the cam share is busy and is not already with this woman.
                    MaterialDialogAlert dialogAlert = new MaterialDialogAlert(context);
                    dialogAlert.setMessage(context.getString(R.string.camshare_service_inuse_tips));
                    dialogAlert.addButton(dialogAlert.createButton(context.getString(R.string.common_btn_ok), null));
                    dialogAlert.show();
                }else {
                    // The page is launched with only an id and a name, so resolveInviteStatus
                    // either prompts the user or sends a new invite.
                    Intent intent = new Intent(context, AnswerCallActivity.class);
                    intent.putExtra(AnswerCallActivity.EXTRA_TARGET_ID, womanId);
                    intent.putExtra(AnswerCallActivity.EXTRA_TARGET_NAME, womanName);
                    context.startActivity(intent);
                }
            }else{
                String promptMsg;
                // premit false gives the lock notice; premit true with camshare true gives the
                // risk notice.
                if(!loginParam.item.premit){
                    promptMsg = context.getResources().getString(R.string.common_account_lock_notify);
                }else{
                    promptMsg = context.getResources().getString(R.string.common_risk_control_notify);
                }

                MaterialDialogAlert alert = new MaterialDialogAlert(context);
                alert.setMessage(promptMsg);
                alert.addButton(alert.createButton(context.getString(R.string.common_btn_ok), null));
                alert.show();
            }
        }
    }

    /**
     * Opens the page for a received invite. The invite id makes resolveInviteStatus answer that
     * invite.
     */
    public static void launch(Context context, String targetId, String targetName, String inviteId){
        Intent intent = new Intent(context, AnswerCallActivity.class);
        intent.putExtra(AnswerCallActivity.EXTRA_TARGET_ID, targetId);
        intent.putExtra(AnswerCallActivity.EXTRA_TARGET_NAME, targetName);
        intent.putExtra(AnswerCallActivity.EXTRA_INVITE_ID, inviteId);
        context.startActivity(intent);
    }

    /**
     * Override of the base-class limit hook. Only when not limited is the invite sent through the
     * in-chat path; otherwise nothing happens here.
     */
    @Override
    public void updateLimitedState(boolean is_limited){
        if(!is_limited){
            liveChatManager.sendCamShareInviteInChat(targetUserId, targetName);
        }
    }
}
