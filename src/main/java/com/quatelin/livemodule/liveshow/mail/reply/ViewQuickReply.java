/*
 * Compact reply box placed inside a mail screen. It inflates a text editor, a cost tip and a send
 * button, holds the reply target given by setup() and setAnchor(), and sends the text through a
 * LoiLetterSender paid with either stamps or credits. The sender reports back through the listener
 * methods at the bottom, which close the loading dialog and then show a confirmation, a purchase
 * prompt, an error or a success alert. Drafts live in a MailDraftStore under a key made from the
 * user and the anchor. Save and send outcomes go to the ReplySaveListener. Sending stays disabled
 * until setAnchor gives a non-empty anchor id.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dou361.dialogui.DialogUIUtils;
import com.dou361.dialogui.bean.BuildBean;
import com.quatelin.baselibs.util.SystemUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.mail.MailDraftStore;
import com.quatelin.livemodule.liveshow.mail.MailTapHintHelper;
import com.quatelin.livemodule.liveshow.mail.dialog.MailNoCreditsDialog;
import com.quatelin.livemodule.liveshow.mail.dialog.MailNoMoneyDialog;
import com.quatelin.livemodule.liveshow.mail.dialog.MailNoStampsDialog;
import com.quatelin.livemodule.liveshow.mail.dialog.MailSaveDraftDialog;
import com.quatelin.livemodule.liveshow.manager.LoiLetterSender;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.view.dialog.ThreeBtnsDialog;
import com.quatelin.livemodule.view.dialog.TwoBtnRaisedDialog;

public class ViewQuickReply extends FrameLayout implements LoiLetterSender.OnLetterSendListener {

    private Context context;
    /**
     * Decides which of loiMailId and emfMailId setup fills, and which full-editor entry
     * openFullEditor uses.
     */
    private ReplyType replyType;
    private String loiMailId;
    private String emfMailId;

    private String anchorId;
    private String anchorName;

    private TextView replyTitleView;
    private EditText contentEdit;

    private TextView costTipsView;
    private ButtonRaised sendButton;
    private LoiLetterSender mailSender;

    private BuildBean loadingDialog;

    private MailDraftStore draftStore;
    private MailTapHintHelper costTipsHelper;
    /**
     * Payment choice for the next send, set only by selectCreditMode and selectStampMode;
     * sendReply picks the sender call from it.
     */
    private RequestJniLoiLetter.LetterCommsumeType commsumeType;
    /**
     * Balances from the last updateCostState; the shortage dialogs compare them with the reported
     * price to choose between buying and retrying.
     */
    private double credits;
    private double stamps;

    private ReplySaveListener saveListener;



    public enum ReplyType {
        Loi,
        EMF
    }

    public enum SaveResult{
        Save,
        Del,
        Cancel,
        NoChange
    }

    public interface ReplySaveListener{
        void onSaveResult(SaveResult result);
        void onSendSuccess();
    }

    private LoginItem loginItem;
    /**
     * For user u1 and anchor a9 the key is "u1_a9"; with no login item it is just the anchor id.
     */
    private String draftKey;
    
    public ViewQuickReply(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ViewQuickReply(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        // Read once when the view is built, so setAnchor uses this user id even if the login
        // changes later.
        loginItem = LoginManager.getInstance().getLoginItem();

        mailSender = new LoiLetterSender(this);
        draftStore = new MailDraftStore(this.context);

        costTipsHelper = new MailTapHintHelper(this.context);

        // With a null root the attach flag has no effect; the inflated view is attached by addView
        // at the end of init.
        View view = LayoutInflater.from(context).inflate(R.layout.view_mail_quick_reply, null, true);

        replyTitleView = (TextView) view.findViewById(R.id.tv_full);
        replyTitleView.setOnClickListener(v -> {
            // The fast-double-click guard, keyed on the view id, keeps a quick second tap from
            // opening the editor twice.
            if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                openFullEditor();
            }
        });

        contentEdit = (EditText) view.findViewById(R.id.edt_content);
        contentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only toggles once an anchor is set; whitespace-only text still enables the
                // button, and sendReply rejects that text later.
                if (!TextUtils.isEmpty(anchorId)) {
                    if (TextUtils.isEmpty(s.toString())) {
                        setSendBtnEnabled(false);
                    } else {
                        setSendBtnEnabled(true);
                    }
                }
            }
        });
        bindEditTouch();

        costTipsView = (TextView) view.findViewById(R.id.tv_cost_tips);

        sendButton = (ButtonRaised) view.findViewById(R.id.btn_send);

        addView(view);
    }

    private void bindEditTouch(){
        contentEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the text can scroll, the parent is asked not to intercept, so drags move
                // the text rather than the outer container; interception is allowed again on
                // ACTION_UP. Returning false lets the EditText handle the touch as usual.
                if (contentEdit.canScrollVertically(1) || contentEdit.canScrollVertically(-1)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Also resets the payment to credit mode and shows its tip, so a later updateCostState may
     * override that choice.
     */
    public void setup(ReplyType type, String mailId, ReplySaveListener saveListener){
        replyType = type;
        if(replyType == ReplyType.Loi){
            loiMailId = mailId;
        }else if(replyType == ReplyType.EMF){
            emfMailId = mailId;
        }
        this.saveListener = saveListener;
        this.selectCreditMode();
    }

    public void setAnchor(String anchorId, String anchorName){
        // For the same non-empty anchor, only a missing name is filled in and the content
        // refreshed. A different anchor rebuilds the draft key and reloads the draft or the
        // greeting.
        if(!TextUtils.isEmpty(this.anchorId) && this.anchorId.equals(anchorId)){
            if(TextUtils.isEmpty(this.anchorName)){
                this.anchorName = anchorName;
                refreshContentState();
            }
        }else{
            this.anchorId = anchorId;
            this.anchorName = anchorName;
            if(loginItem != null) {
                draftKey = loginItem.userId + "_" + anchorId;
            }else {
                draftKey = anchorId;
            }
            resetDraft();
            refreshContentState();
        }
    }

    private void resetDraft() {

    }

    /**
     * Stamps are preferred when they cover the stamp price; credit mode is chosen only when stamps
     * fall short but credits cover the credit price. With stamps 0 against a price of 1 and
     * credits 5 against a price of 3, credit mode is chosen; when neither covers, stamp mode is
     * kept. The prices are not stored.
     */
    public void updateCostState(double credits, double stamps, double mailCreditPrice, double mailStampPrice) {
        this.credits = credits;
        this.stamps = stamps;
        if (stamps >= mailStampPrice) {
            selectStampMode();
        } else if (credits >= mailCreditPrice) {
            selectCreditMode();
        }else{
            selectStampMode();
        }
    }

    private void refreshContentState(){
        // A saved draft wins over the default greeting; with neither, the editor text is left as
        // it is.
        String draftContent = draftStore.loadContent(draftKey);
        if(!TextUtils.isEmpty(draftContent)){
            setEditDefaultContent(draftContent);
        }else if(!TextUtils.isEmpty(anchorName)){
            String defaultContent = getDefaultContent();
            setEditDefaultContent(defaultContent);
        }

        if (!TextUtils.isEmpty(anchorId) && !TextUtils.isEmpty(contentEdit.getText().toString())) {
            setSendBtnEnabled(true);
        } else {
            setSendBtnEnabled(false);
        }
    }

    private void showLoadingDialog(){
        // Closes any earlier loading dialog first, so repeated sends don't stack two of them.
        DialogUIUtils.dismiss(loadingDialog);
        loadingDialog = DialogUIUtils.showLoading(context, context.getString(R.string.live_sending), true, false, false, false);
        loadingDialog.show();
    }

    private void setEditDefaultContent(String content) {
        contentEdit.setText(content);
        // Lets long text scroll inside the editor; the cursor is then placed at the end of the
        // text.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            contentEdit.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        contentEdit.setSelection(content.length());
    }

    private String getDefaultContent() {
        String defaultContent;
        // Meizu devices get their own variant of the greeting string.
        if (SystemUtils.isMeizu()) {
            defaultContent = context.getString(R.string.mail_reply_default_4_meizu, anchorName);
        } else {
            defaultContent = context.getString(R.string.mail_reply_default, anchorName);
        }
        return defaultContent;
    }

    /**
     * 设置发送按钮是否可用
     */
    private void setSendBtnEnabled(boolean isEnable) {
        if (isEnable) {
            sendButton.setButtonBackground(getResources().getColor(R.color.theme_sky_blue));
            // A fresh click listener replaces the old one each time the button is enabled.
            sendButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                        sendReply();
                    }
                }
            });
            sendButton.setEnabled(true);
        } else {
            sendButton.setButtonBackground(getResources().getColor(R.color.send_btn_unable));
            sendButton.setEnabled(false);
        }
    }

    private void sendReply() {
        // Rejects text that is blank after trimming or still exactly the default greeting.
        if(TextUtils.isEmpty(contentEdit.getText().toString().trim())
                || contentEdit.getText().toString().equals(getDefaultContent())){
            showAlert(context.getString(R.string.mail_content_empty_tips), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            return;
        }

        showLoadingDialog();
        // Both calls pass the anchor, both mail ids (the one setup did not fill stays null), an
        // empty string, the text and an empty String array.
        if (commsumeType == RequestJniLoiLetter.LetterCommsumeType.Stamp) {
            mailSender.sendWithStamp(anchorId, loiMailId, emfMailId, "", contentEdit.getText().toString(), new String[0]);
        } else if (commsumeType == RequestJniLoiLetter.LetterCommsumeType.Credit) {
            mailSender.sendWithCredit(anchorId, loiMailId, emfMailId, "", contentEdit.getText().toString(), new String[0]);
        }
    }

    /**
     * selectCreditMode  默认点击按钮， 显示塞信的费用提示
     */
    private void selectCreditMode() {
        // Tapping the tip switches to stamp mode, and selectStampMode's tip switches back, so the
        // two toggle each other.
        commsumeType = RequestJniLoiLetter.LetterCommsumeType.Credit;
        costTipsHelper.applyQuickCoinTip(costTipsView, v -> {
            selectStampMode();
        });
    }

    private void selectStampMode() {
        commsumeType = RequestJniLoiLetter.LetterCommsumeType.Stamp;
        costTipsHelper.applyQuickPostStampTip(costTipsView, v -> {
            selectCreditMode();
        });
    }

    protected void showAlert(String msg, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.common_btn_ok), onClickListener)
                .create().show();
    }

    public void onSaveRequested() {
        // The store decides whether the text differs from the saved draft, given the greeting.
        // Only then are save, delete and cancel offered, and Save trims the text before storing
        // it.
        boolean contentChanged = draftStore.hasContentChanged(draftKey, contentEdit.getText().toString(), getDefaultContent());
        if (contentChanged) {
            MailSaveDraftDialog.show(context, new ThreeBtnsDialog.OnClickCallback() {
                @Override
                public void OnFirstButtonClick(View v) {
                    draftStore.saveContent(draftKey, contentEdit.getText().toString().trim());
                    if (saveListener != null) {
                        saveListener.onSaveResult(SaveResult.Save);
                    }
                }

                @Override
                public void OnSecondButtonClick(View v) {
                    draftStore.clearContent(draftKey);
                    if (saveListener != null) {
                        saveListener.onSaveResult(SaveResult.Del);
                    }
                }

                @Override
                public void OnThirdButtonClick(View v) {
                    if (saveListener != null) {
                        saveListener.onSaveResult(SaveResult.Cancel);
                    }
                }
            });
        } else {
            if(saveListener != null) {
                saveListener.onSaveResult(SaveResult.NoChange);
            }
        }
    }

    protected void showConfirm(String msg, DialogInterface.OnClickListener onOkClickListener, DialogInterface.OnClickListener onCancelClickListener) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(true)
                .setPositiveButton(getResources().getString(R.string.live_common_btn_yes), onOkClickListener)
                .setNegativeButton(getResources().getString(R.string.common_btn_cancel), onCancelClickListener)
                .create().show();
    }

    private void dismissLoadingDialog() {
        DialogUIUtils.dismiss(loadingDialog);
    }

    public void openFullEditor() {
        if(TextUtils.isEmpty(anchorId)){
            return;
        }
        // An untouched greeting is passed on as an empty string, so the full editor does not take
        // it as user text.
        boolean hasContent = !contentEdit.getText().toString().equals(getDefaultContent());
        if(replyType == ReplyType.Loi){
            MailReplyActivity.startWithLoi(context, anchorId, loiMailId, hasContent ? contentEdit.getText().toString(): "");
        }else if(replyType == ReplyType.EMF){
            MailReplyActivity.startWithEmf(context, anchorId, emfMailId, hasContent ? contentEdit.getText().toString(): "");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the sender and drops the listener, so results that arrive after detaching reach
        // no caller.
        DialogUIUtils.dismiss(loadingDialog);
        mailSender.release();
        saveListener = null;
    }


    //==========================LoiLetterSender.OnLetterSendListener=============================================
    @Override
    public void onCreditPrice(double credits) {
        // The sender reports the price before sending; OK shows loading and calls send(), and
        // Cancel does nothing.
        dismissLoadingDialog();
        showConfirm(context.getString(R.string.mail_quick_send_double_check),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingDialog();
                        mailSender.send();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * The first button buys credits. The second buys stamps when the last known credits are below
     * the price, and retries with credits otherwise, so credits 2 against a price of 5 opens the
     * purchase.
     */
    @Override
    public void onCreditsNeeded(double price) {
        dismissLoadingDialog();
        MailNoCreditsDialog.show(context, price, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View v) {
                trackCreditClick("B10");
            }

            @Override
            public void OnSecondButtonClick(View v) {
                if (credits < price) {
                    trackStampClick("B11");
                } else {
                    showLoadingDialog();
                    mailSender.retryWithCredit();
                }
            }

            @Override
            public void OnThirdButtonClick(View v) {

            }
        });
    }

    /**
     * Same confirmation as onCreditPrice, reached when stamps pay for the send.
     */
    @Override
    public void onStampPrice(double stamps) {
        dismissLoadingDialog();
        showConfirm(context.getString(R.string.mail_quick_send_double_check),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingDialog();
                        mailSender.send();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    /**
     * Mirrors onCreditsNeeded with the buttons swapped: the first retries with stamps only when
     * the stamps cover the price, otherwise it buys credits, and the second buys stamps.
     */
    @Override
    public void onStampsNeeded(double price) {
        dismissLoadingDialog();
        MailNoStampsDialog.show(context, price, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View v) {
                if (stamps < price) {
                    trackCreditClick("B11");
                } else {
                    showLoadingDialog();
                    mailSender.retryWithStamp();
                }
            }

            @Override
            public void OnSecondButtonClick(View v) {
                trackStampClick("B10");
            }

            @Override
            public void OnThirdButtonClick(View v) {

            }
        });
    }

    /**
     * The draft is cleared at once, but the listener hears of the success only when the alert's OK
     * is tapped.
     */
    @Override
    public void onSuccess() {
        dismissLoadingDialog();
        draftStore.clearContent(draftKey);
        showAlert(context.getString(R.string.mail_send_success), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(saveListener != null){
                    saveListener.onSendSuccess();
                }
            }
        });
    }

    @Override
    public void onError(String tips) {
        dismissLoadingDialog();
        showAlert(tips, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    /**
     * Connection failures show a toast instead of an alert.
     */
    @Override
    public void onConnectFail(String tips){
        dismissLoadingDialog();
        ToastUtil.showToast(context, tips);
    }

    /**
     * Offers both purchases, credits first and stamps second.
     */
    @Override
    public void onNoCreditOrStamp() {
        dismissLoadingDialog();
        MailNoMoneyDialog.show(context, new TwoBtnRaisedDialog.OnClickCallback() {
            @Override
            public void OnFirstButtonClick(View v) {
                trackCreditClick("B11");
            }

            @Override
            public void OnSecondButtonClick(View v) {
                trackStampClick("B10");
            }

            @Override
            public void OnThirdButtonClick(View v) {

            }
        });
    }

    /**
     * A shortage goes straight to a purchase, with no dialog in between.
     */
    @Override
    public void onCreditShortage() {
        dismissLoadingDialog();
        trackStampClick("B11");
    }

    @Override
    public void onStampShortage() {
        dismissLoadingDialog();
        trackCreditClick("B11");
    }

    private void trackStampClick(String clickFrom) {
        // The two purchase helpers differ only in the first PurchaseRequest value, "0" here and
        // "7" in trackCreditClick; clickFrom is passed through unchanged.
        PurchaseRequest purchaseRequest = new PurchaseRequest(String.valueOf(0), clickFrom, "");
        LiveShowManager.getInstance().startPurchase(context, purchaseRequest);
    }

    private void trackCreditClick(String clickFrom) {
        PurchaseRequest purchaseRequest = new PurchaseRequest(String.valueOf(7), clickFrom, "");
        LiveShowManager.getInstance().startPurchase(context, purchaseRequest);
    }
}
