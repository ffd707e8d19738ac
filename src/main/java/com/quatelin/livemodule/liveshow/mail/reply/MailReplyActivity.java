/*
 * Screen for writing and sending a reply letter to one anchor, with optional photo attachments
 * paid for by either stamps or credits. onCreate builds the views and reads the launch extras,
 * then fetches the anchor's profile; only after that succeeds is the editor filled from passed
 * content, a saved draft or a default greeting. Each onResume re-checks mail privileges and
 * reloads the balance, which picks the payment type that sendLetter later routes through
 * LoiLetterSender. The sender reports back through the OnLetterSendListener callbacks below, which
 * confirm prices, offer retries or finish the screen.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FileProviderUtil;
import com.quatelin.baselibs.util.SystemUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.SendImgRiskType;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.livechat.album.AlbumPathUtil;
import com.quatelin.livemodule.liveshow.mail.MailDraftStore;
import com.quatelin.livemodule.liveshow.mail.MailTapHintHelper;
import com.quatelin.livemodule.liveshow.mail.credit.MailBlockHelper;
import com.quatelin.livemodule.liveshow.mail.credit.BlockType;
import com.quatelin.livemodule.liveshow.mail.dialog.MailNoCreditsDialog;
import com.quatelin.livemodule.liveshow.mail.dialog.MailNoMoneyDialog;
import com.quatelin.livemodule.liveshow.mail.dialog.MailNoStampsDialog;
import com.quatelin.livemodule.liveshow.mail.dialog.MailPhotoSourceDialog;
import com.quatelin.livemodule.liveshow.mail.dialog.MailSaveDraftDialog;
import com.quatelin.livemodule.liveshow.manager.ConfigManager;
import com.quatelin.livemodule.liveshow.manager.LoiLetterSender;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.ViewMailTopLadyInfo;
import com.quatelin.livemodule.view.dialog.ThreeBtnsDialog;
import com.quatelin.livemodule.view.dialog.TwoBtnRaisedDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

/**
 * Serves as both the screen and the listener for LoiLetterSender results, so every callback of
 * that interface lands here on the same instance that holds the editor and balance state.
 */
public class MailReplyActivity extends BaseFragmentActivity implements SoftKeyboardSizeWatchLayout.OnResizeListener, LoiLetterSender.OnLetterSendListener {
    /**
     * Extra keys are written only by the static start methods and read back in loadIntentData.
     */
    private final static String ANCHOR_ID_KEY = "PRAM_ANCHOR_ID_KEY";
    private final static String LOI_ID_KEY = "PRAM_LOI_ID_KEY";
    private final static String EMF_ID_KEY = "PRAM_EMF_ID_KEY";
    private final static String SAY_HI_ID_KEY = "PRAM_SAY_HI_ID_KEY";
    private final static String CONTENT_ID_KEY = "PRAM_CONTENT_ID_KEY";
    /**
     * Both request codes let onActivityResult tell a camera capture from an album pick;
     * MailBlockHelper.REQUEST_CODE is handled there as well.
     */
    private final static int REQUEST_CODE_CAMERA = 0X0003;
    private final static int REQUEST_CODE_ALBUM = 0X0004;

    //view
    private ViewMailTopLadyInfo ladyInfoView;
    private FrameLayout inputArea;
    private LinearLayout operaLayout;
    private ImageView backImage;
    private TextView costTipsView;
    private EditText contentEdit;
    private AddPhotoSelector photoSelector;
    private ButtonRaised sendButton;

    //variable declaration
    private String draftKey;
    private String anchorId;
    private String anchorName;
    private CompositeDisposable disposables;
    private LoginItem loginItem;
    /**
     * Null until loadAccountBalance succeeds; the shortage dialogs compare the amount needed
     * against this last loaded snapshot.
     */
    private LSLeftCreditItem leftCredit;

    private LoiLetterSender presenter;
    private MailDraftStore draftManager;
    /**
     * Starts as Unkown and is set only by useStampCost or useCreditCost; sendLetter picks its
     * branch from this value.
     */
    private RequestJniLoiLetter.LetterCommsumeType commsumeType;
    private MailTapHintHelper costHelper;

    //photo
    private final int PHOTO_LIMIT = 3;
    /**
     * Holds the file the camera was told to write to, because the camera result itself is read
     * from that path and not from the returned intent.
     */
    private String photoPath;

    //keyboard
    private enum InputState {
        HIDE,//隐藏
        KEYBOARD,//键盘弹出
    }

    private SoftKeyboardSizeWatchLayout rootLayout;

    /**
     * Stay empty unless the launching intent carried the matching extra; all four are handed to
     * the sender unchanged.
     */
    private String loiId = "";
    private String emfId = "";
    private String sayHiId = "";
    private String contentId = "";

    private int replyFlag = 0;

    private InputState inputState = InputState.HIDE;


    /**
     * Formats the anchor's nickname into a greeting, using a separate string on Meizu devices. The
     * result serves both as the placeholder text and as the baseline that trySend and confirmExit
     * compare against to detect untouched content.
     */
    private String getDefaultContent() {
        if (SystemUtils.isMeizu()) {
            return activity.getString(R.string.mail_reply_default_4_meizu, anchorName);
        }
        return activity.getString(R.string.mail_reply_default, anchorName);
    }

    /**
     * Runs after initViews, because loadAnchorInfo, started at the end, writes into the header and
     * editor when its result arrives. It also creates the sender, draft store and disposable
     * container that later methods and onDestroy rely on.
     */
    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey(ANCHOR_ID_KEY)) {
                anchorId = bundle.getString(ANCHOR_ID_KEY);
            }

            if (bundle.containsKey(LOI_ID_KEY)) {
                loiId = bundle.getString(LOI_ID_KEY);
            }

            if (bundle.containsKey(EMF_ID_KEY)) {
                emfId = bundle.getString(EMF_ID_KEY);
            }

            if (bundle.containsKey(SAY_HI_ID_KEY)) {
                sayHiId = bundle.getString(SAY_HI_ID_KEY);
            }

            if (bundle.containsKey(CONTENT_ID_KEY)) {
                contentId = bundle.getString(CONTENT_ID_KEY);
            }
        }

        draftKey = anchorId;
        presenter = new LoiLetterSender(this);
        disposables = new CompositeDisposable();
        loginItem = LoginManager.getInstance().getLoginItem();
        draftManager = new MailDraftStore(activity);
        commsumeType = RequestJniLoiLetter.LetterCommsumeType.Unkown;
        costHelper = new MailTapHintHelper(activity);
        loadAnchorInfo();
    }

    /**
     * Lets a long letter scroll inside the edit box instead of the enclosing layout.
     */
    private void bindScrollTouch() {
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text can still scroll either way, the parent is told not to steal the
                // gesture; on ACTION_UP the block is lifted so the parent behaves normally
                // afterwards. Returning false keeps the EditText's own touch handling (cursor,
                // selection).
                if (contentEdit.canScrollVertically(1) ||
                        contentEdit.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    private void initViews() {
        // Views must exist before loadIntentData starts the profile request and before onResume
        // touches photoSelector.
        setContentView(R.layout.activity_live_mail_reply_detail);
        this.rootLayout = findViewById(R.id.sl_root);
        rootLayout.addOnResizeListener(this);

        ladyInfoView = findViewById(R.id.v_lady_info);

        inputArea = findViewById(R.id.fl_inputArea);
        operaLayout = findViewById(R.id.ll_opera);

        backImage = findViewById(R.id.img_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        // On API levels above 18 the back button's top margin is set to the status bar height so
        // it sits below the bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backImage.getLayoutParams();
            layoutParams.topMargin = DisplayUtil.getStatusBarHeight(activity);
        }

        costTipsView = findViewById(R.id.tv_cost_tips);

        contentEdit = findViewById(R.id.edt_content);
        // Any non-empty text enables sending, including whitespace only; trySend rejects that case
        // separately.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    setSendEnabled(false);
                } else {
                    setSendEnabled(true);
                }
            }
        });

        photoSelector = findViewById(R.id.aps);
        // Tapping the add slot starts the permission check and the camera-or-album choice.
        photoSelector.setOnPhotoSelectorEventListener(new AddPhotoSelector.SelectorListener() {
            @Override
            public void onAddClick() {
                requestPhoto();
            }
        });

        sendButton = findViewById(R.id.btn_send);

        bindScrollTouch();
    }

    /**
     * 退出确认
     */
    private void confirmExit() {
        // Asks only when the text differs from the stored draft or the default greeting. First
        // button saves the trimmed text under draftKey, second drops the draft, both then finish;
        // the third leaves the user on the screen.
        if (draftManager.hasContentChanged(draftKey, contentEdit.getText().toString(), getDefaultContent())) {
            MailSaveDraftDialog.show(activity, new ThreeBtnsDialog.OnClickCallback() {
                @Override
                public void OnFirstButtonClick(View v) {
                    draftManager.saveContent(draftKey, contentEdit.getText().toString().trim());
                    finish();
                }

                @Override
                public void OnSecondButtonClick(View v) {
                    draftManager.clearContent(draftKey);
                    finish();
                }

                @Override
                public void OnThirdButtonClick(View v) {

                }
            });
        } else {
            finish();
        }
    }

    /**
     * /尝试发的检测
     */
    private void trySend() {
        // Checks run in order: pending photo uploads block sending first, then content that is
        // blank after trimming or still exactly equal to the default greeting. Only when both pass
        // is the progress toast shown and sendLetter called.
        String[] photoURLs = collectPhotoUrls();
        if (!photoSelector.isAllPhotosUploaded()) {
            showOkDialog(getString(R.string.mail_photo_not_upload_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            return;
        }

        if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) || contentEdit.getText().toString().equals(getDefaultContent())) {
            // Invalid content
            showOkDialog(getString(R.string.mail_content_empty_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            return;
        }

        showProgressToast(getString(R.string.live_sending));
        sendLetter(photoURLs);
    }

    /**
     * Called only from a successful profile load, so anchorName is set before getDefaultContent
     * formats it. Text priority is content passed in the intent, then a stored draft for
     * "userId_anchorId", then the default greeting.
     */
    private void initInputContent() {
        if (TextUtils.isEmpty(anchorId)) {
            setSendEnabled(false);
        } else {
            setSendEnabled(true);
        }

        photoSelector.setMaxPhotos(loginItem.userPriv.mailPriv.userSendMailImgPriv.maxImg, PHOTO_LIMIT);
        draftKey = loginItem.userId + "_" + anchorId;
        if (TextUtils.isEmpty(contentId)) {
            String value = draftManager.loadContent(draftKey);
            if (!TextUtils.isEmpty(value)) {
                setInputText(value);
            } else {
                setInputText(getDefaultContent());
            }
        } else {
            setInputText(contentId);
        }
    }

    /**
     * Puts the cursor at the end of the new text and focuses the editor; on KitKat and later the
     * edit box also gets a scrolling movement method so long letters scroll inside it.
     */
    private void setInputText(String value) {
        contentEdit.setText(value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentEdit.setMovementMethod(ScrollingMovementMethod
                    .getInstance());
        }
        contentEdit.setSelection(value.length());
        contentEdit.requestFocus();
    }

    /**
     * Enabling attaches a fresh click listener each time; ButtonUtils.isFastDoubleClick keyed by
     * the button id drops a rapid second tap so trySend is not run twice. Disabling only changes
     * the colour and enabled flag.
     */
    private void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendButton.setButtonBackground(getResources().getColor(R.color.theme_sky_blue));
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prevent fast double click
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        trySend();
                    }
                }
            });
            sendButton.setEnabled(true);
        } else {
            sendButton.setButtonBackground(getResources().getColor(R.color.send_btn_unable));
            sendButton.setEnabled(false);
        }
    }

    /**
     * Opens a plain reply with only the anchor id, so the editor falls back to a draft or the
     * greeting.
     */
    public static void startWithAnchor(Context context, String anchorId) {
        Intent intent = new Intent(context, MailReplyActivity.class);
        intent.putExtra(ANCHOR_ID_KEY, anchorId);
        context.startActivity(intent);
    }

    /**
     * The defaultContent given here travels as CONTENT_ID_KEY and becomes contentId, which
     * initInputContent uses ahead of any saved draft.
     */
    public static void startWithEmf(Context context, String anchorId, String emfID,String defaultContent){
        Intent intent = new Intent(context, MailReplyActivity.class);
        intent.putExtra(ANCHOR_ID_KEY, anchorId);
        intent.putExtra(EMF_ID_KEY, emfID);
        intent.putExtra(CONTENT_ID_KEY, defaultContent);
        context.startActivity(intent);
    }


    /**
     * Same as startWithEmf but passes the letter id under LOI_ID_KEY.
     */
    public static void startWithLoi(Context context, String anchorId, String loiId,String defaultContent) {
        Intent intent = new Intent(context, MailReplyActivity.class);
        intent.putExtra(ANCHOR_ID_KEY, anchorId);
        intent.putExtra(LOI_ID_KEY, loiId);
        intent.putExtra(CONTENT_ID_KEY, defaultContent);
        context.startActivity(intent);
    }

    /**
     * Carries the say-hi response id; no content is passed, so draft or greeting text is shown.
     */
    public static void startWithSayHi(Context context, String anchorId, String sayHiResponseId) {
        Intent intent = new Intent(context, MailReplyActivity.class);
        intent.putExtra(ANCHOR_ID_KEY, anchorId);
        intent.putExtra(SAY_HI_ID_KEY, sayHiResponseId);
        context.startActivity(intent);
    }

    /**
     * 权限检测
     */
    private void checkSendPrivilege() {
        // Runs on every onResume, so returning from a purchase or block screen reloads the balance
        // and re-picks the payment type. If any privilege object is null nothing happens and
        // commsumeType keeps its previous value.
        if (loginItem != null && loginItem.userPriv != null && loginItem.userPriv.mailPriv != null) {
            if (!loginItem.userPriv.mailPriv.userSendMailPriv) {
                //无邮件权限
                showOkDialogWithDismiss(getString(R.string.mail_no_auth), null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        MailReplyActivity.this.finish();
                    }
                });
            } else {
                // Photo attachments are hidden entirely when the image privilege is NoSend.
                if (loginItem.userPriv.mailPriv.userSendMailImgPriv.isPriv == SendImgRiskType.NoSend) {
                    photoSelector.setVisibility(View.GONE);
                } else {
                    photoSelector.setVisibility(View.VISIBLE);
                }

                loadAccountBalance();
            }
        }
    }

    /**
     * 获取用户余额
     */
    private void loadAccountBalance() {
        // Wraps the callback request in an Observable that emits one HttpResult per callback, then
        // handles it on the main thread so UI updates are allowed; the subscription is kept in
        // disposables so onDestroy can cancel it.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
                    @Override
                    public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem item) {
                        HttpResult resp = new HttpResult(isSuccess, errCode, errMsg, item);
                        emitter.onNext(resp);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpRespObject) {
                        if (httpRespObject.isSuccess) {
                            if (null != httpRespObject.data) {
                                leftCredit = (LSLeftCreditItem) httpRespObject.data;
                                // 检测PostStamp
                                ConfigItem config = ConfigManager.getInstance().getConfig();
                                // Stamps are preferred when enough are held, otherwise credits are
                                // tried, otherwise the block screen opens. Example: postStamp 0
                                // with stampPrice 1, balance 5.0 with creditPrice 2.5, selects
                                // credit.
                                if (leftCredit.postStamp >= config.mailTariff.mailSendBase.stampPrice) {
                                    useStampCost();
                                } else if (leftCredit.balance >= config.mailTariff.mailSendBase.creditPrice) {
                                    useCreditCost();
                                } else {
                                    MailBlockHelper.start(MailReplyActivity.this, BlockType.BLOCK_SEND, anchorId);
                                }
                            }
                        } else {
                            // 错误处理
                            ToastUtil.showToast(activity, httpRespObject.errMsg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 加载女士信息
     */
    private void loadAnchorInfo() {
        // Fetches the anchor profile the same way as the balance request. On success it fills the
        // header with name, photo and online state and then calls initInputContent; on failure
        // only a toast is shown and the editor is not initialised.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
                    @Override
                    public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem item) {
                        HttpResult resp = new HttpResult(isSuccess, errCode, errMsg, item);
                        emitter.onNext(resp);
                    }
                });

            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpRespObject) {
                        if (httpRespObject.isSuccess) {
                            if (null != httpRespObject.data) {
                                UserInfoItem item = (UserInfoItem) httpRespObject.data;
                                anchorName = item.nickName;
                                if(!item.isOnline){
                                    ladyInfoView.setAnchorOnlineStatus( false);
                                }else{
                                    ladyInfoView.setAnchorOnlineStatus( true);
                                }
                                ladyInfoView.setAnchorName(ViewMailTopLadyInfo.Type.SendTo,anchorName);
                                ladyInfoView.setAnchorPic(item.photoUrl);
                                initInputContent();
                            }
                        } else {
                            // 错误处理
                            ToastUtil.showToast(activity, httpRespObject.errMsg);
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Gathers the uploaded url of each attachment in list order, returning an empty array instead
     * of null when there are none so the sender always receives an array.
     */
    private String[] collectPhotoUrls() {
        List<AddPhotoSelector.PhotoAttachment> items = photoSelector.getPhotoAttachmentList();
        String[] photoURLs;
        if (items != null && items.size() > 0) {
            photoURLs = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                photoURLs[i] = items.get(i).url;
            }
        } else {
            photoURLs = new String[]{};
        }
        return photoURLs;
    }

    /**
     * 获取相机权限
     */
    private void requestPhoto() {
        // Only after the permission check passes is the source dialog shown; a refused permission
        // does nothing.
        new PermissionManager(activity, new PermissionManager.PermissionCallback() {

            @Override
            public void onSuccessful() {
                // Show dialog to pick camera or photo album
                MailPhotoSourceDialog.show(activity, new ThreeBtnsDialog.OnClickCallback() {
                    @Override
                    public void OnFirstButtonClick(View v) {
                        // The temp path is kept in photoPath because the camera writes to the file
                        // given through FileProviderUtil and onActivityResult reads it back from
                        // there.
                        String path = FileCacheManager.getInstance().GetWebviewCompatTempCameraImageUrl();
                        photoPath = path;

                        File outputImage = new File(path);

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        FileProviderUtil.setIntentData(activity, intent, outputImage, true);

                        startActivityForResult(intent, REQUEST_CODE_CAMERA);
                    }

                    @Override
                    public void OnSecondButtonClick(View v) {
                        // The album intent is filled by FileProviderUtil; the chosen item's uri
                        // comes back in the result intent.
                        Intent intent = new Intent();
                        FileProviderUtil.setIntentData4SystemAlbum(intent, "");
                        startActivityForResult(intent, REQUEST_CODE_ALBUM);
                    }

                    @Override
                    public void OnThirdButtonClick(View v) {

                    }
                });
            }

            @Override
            public void onFailure() {

            }
        }).requestPhoto(this);

    }

    /**
     * 开始发送信件
     */
    private void sendLetter(String[] photoURLs) {
        // While commsumeType is still Unkown, nothing is sent and the sending toast is dismissed.
        // That happens when the balance has not loaded or neither price is affordable.
        if (commsumeType == RequestJniLoiLetter.LetterCommsumeType.Stamp) {
            // The untrimmed editor text is sent, even though drafts are stored trimmed.
            presenter.sendWithStamp(anchorId, loiId, emfId, sayHiId, contentEdit.getText().toString(), photoURLs);
        } else if (commsumeType == RequestJniLoiLetter.LetterCommsumeType.Credit) {
            presenter.sendWithCredit(anchorId, loiId, emfId, sayHiId, contentEdit.getText().toString(), photoURLs);
        } else {
            dismissProgressToast();
        }
    }

    /**
     * Switches payment to credits and shows the coin tip; tapping the tip calls useStampCost, so
     * the two methods flip between each other on each tap.
     */
    private void useCreditCost() {
        commsumeType = RequestJniLoiLetter.LetterCommsumeType.Credit;
        costHelper.applyCoinTip(costTipsView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useStampCost();
            }
        });
    }

    /**
     * Mirror of useCreditCost: selects stamps and makes the tip switch back to credits when
     * tapped.
     */
    private void useStampCost() {
        commsumeType = RequestJniLoiLetter.LetterCommsumeType.Stamp;
        costHelper.applyPostStampTip(costTipsView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCreditCost();
            }
        });
    }

    /**
     * 上报点击
     */
    private void reportStampClick(String clickFrom) {
        // Reports a click with the given source code through LiveShowManager; reportCreditClick
        // differs only in its first argument.
        PurchaseRequest request = new PurchaseRequest(String.valueOf(0), clickFrom, "");
        LiveShowManager.getInstance().reportClick(activity, request);
    }

    /**
     * 上报点击
     */
    private void reportCreditClick(String clickFrom) {
        PurchaseRequest request = new PurchaseRequest(String.valueOf(7), clickFrom, "");
        LiveShowManager.getInstance().reportClick(activity, request);
    }

    /**
     * Shows how many credits are needed. The second button compares against the last loaded
     * balance: with balance 3 and 5 needed it only reports a click, otherwise it retries with
     * credits provided every photo has uploaded.
     */
    @Override
    public void onCreditsNeeded(final double credits) {
        dismissProgressToast();
        MailNoCreditsDialog.show(activity, credits, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View v) {
                reportCreditClick("B10");
            }

            @Override
            public void OnSecondButtonClick(View v) {
                if (leftCredit.balance < credits) {
                    //金额不足
                    reportStampClick("B11");
                } else {
                    if (photoSelector.isAllPhotosUploaded()) {
                        showProgressToast(getString(R.string.live_sending));
                        presenter.retryWithCredit();
                    }
                }
            }

            @Override
            public void OnThirdButtonClick(View v) {

            }
        });
    }

    /**
     * Both shortage callbacks close the progress toast and report a click for the other payment
     * type.
     */
    @Override
    public void onStampShortage() {
        dismissProgressToast();
        reportCreditClick("B11");
    }

    @Override
    public void onStampsNeeded(final double stamps) {
        dismissProgressToast();
        MailNoStampsDialog.show(activity, stamps, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View v) {
                if (leftCredit.postStamp < stamps) {
                    //金额不足
                    reportCreditClick("B11");
                } else {
                    if (photoSelector.isAllPhotosUploaded()) {
                        showProgressToast(getString(R.string.live_sending));
                        presenter.retryWithStamp();
                    }
                }
            }

            @Override
            public void OnSecondButtonClick(View v) {
                reportStampClick("B10");
            }

            @Override
            public void OnThirdButtonClick(View v) {

            }
        });
    }

    @Override
    public void onStampPrice(double stamps) {
        dismissProgressToast();
        // The plural text is used only when more than one stamp is due, so 1 or 0.5 get the
        // singular wording and 2 the plural; confirming calls presenter.send().
        showOkCancelDialog(stamps > 1 ?
                getString(R.string.mail_send_double_check_stamps, stamps) :
                getString(R.string.mail_send_double_check_stamp, stamps), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //  确定
                showProgressToast(getString(R.string.live_sending));
                presenter.send();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onCreditShortage() {
        dismissProgressToast();
        reportStampClick("B11");
    }

    /**
     * A connection failure only closes the progress toast and shows the given tip.
     */
    @Override
    public void onConnectFail(String tips) {
        dismissProgressToast();
        ToastUtil.showToast(activity, tips);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_CAMERA: {
                if (resultCode == RESULT_OK) {

                    // The camera result intent is not used; the file written at the stored
                    // photoPath is normalised by AlbumPathUtil and added as an attachment.
                    photoPath = AlbumPathUtil.processPhotoPath(photoPath);

                    AddPhotoSelector.PhotoAttachment item = new AddPhotoSelector.PhotoAttachment();
                    item.path = photoPath;
                    Log.i("Devon", "ReplyDetailActivity take photo path:" + item.path);
                    photoSelector.addPhoto(item);
                }
                break;
            }

            case REQUEST_CODE_ALBUM: {
                if (resultCode == RESULT_OK && null != data) {
                    Uri uri = data.getData();
                    // This local variable shadows the field, so an album pick leaves the stored
                    // camera path untouched.
                    String photoPath = CompatUtil.getSelectedPhotoPath(this, uri);
                    photoPath = AlbumPathUtil.processPhotoPath(photoPath);

                    AddPhotoSelector.PhotoAttachment item = new AddPhotoSelector.PhotoAttachment();
                    item.path = photoPath;
                    Log.i("Devon", "ReplyDetailActivity select photo --> URI:" + uri);
                    Log.i("Devon", "ReplyDetailActivity select photo --> path:" + item.path);
                    photoSelector.addPhoto(item);
                }
                break;
            }

            // An OK result from the block screen closes this screen as well.
            case MailBlockHelper.REQUEST_CODE:
                if(resultCode == RESULT_OK) {
                    finish();
                }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        // Removing the resize listener and clearing disposables stops pending balance or profile
        // results from reaching this destroyed screen; the sender is released last.
        super.onDestroy();
        if (null != rootLayout) {
            rootLayout.removeOnResizeListener(this);
        }
        disposables.clear();
        presenter.release();
    }

    /**
     * Sender errors close the progress toast and show the message in a dialog that does nothing
     * further.
     */
    @Override
    public void onError(String tips) {
        dismissProgressToast();
        showOkDialog(tips, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the draft prompt in confirmExit runs instead of an immediate
        // close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkSendPrivilege();
    }


    /**
     * After a successful send the draft for draftKey is removed, and the screen closes when the
     * success dialog is confirmed.
     */
    @Override
    public void onSuccess() {
        dismissProgressToast();
        draftManager.clearContent(draftKey);
        showOkDialog(getString(R.string.mail_send_success), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void OnSoftClose() {

    }

    @Override
    public void OnSoftPop(int height) {

    }

    /**
     * Neither payment type suffices; each button only reports a purchase click, with no retry.
     */
    @Override
    public void onNoCreditOrStamp() {
        dismissProgressToast();
        MailNoMoneyDialog.show(activity, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View v) {
                reportCreditClick("B11");
            }

            @Override
            public void OnSecondButtonClick(View v) {
                reportStampClick("B10");
            }

            @Override
            public void OnThirdButtonClick(View v) {

            }
        });
    }

    @Override
    public void onCreditPrice(double credits) {
        dismissProgressToast();
        // The price is formatted by formatCoinValueNoZero before insertion; confirming calls
        // presenter.send(), cancelling does nothing.
        showOkCancelDialog(getString(R.string.mail_send_double_check_credit, ApplicationSettingUtil.formatCoinValueNoZero(credits)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //  确定
                showProgressToast(getString(R.string.live_sending));
                presenter.send();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
}
