package com.quatelin.dating.emf.change;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.view.camera.AlbumDataHolderManager;
import com.quatelin.baselibs.view.camera.AlbumHelper;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.emf.EmfSender;
import com.quatelin.dating.emf.LocalDraftStore;
import com.quatelin.dating.emf.change.upload.EMFEditAttachmentView;
import com.quatelin.dating.emf.dialog.SendSuccessDialog;
import com.quatelin.dating.livechat.picture.change.ChatPhotoAlbumActivity;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnEMFSendMsgCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.EMFSendMsgErrorItem;
import com.quatelin.request.item.EMFSendMsgItem;

import java.io.File;
import java.util.List;

/**
 * Writes a mail to a lady: a new one, or the answer to her mail, admirer mail or say hi answer.
 * The text is kept as a draft for her while unsent; photos (uploaded at once) and virtual gifts can
 * be attached. Sending goes through EmfSender, and a sent mail shows SendSuccessDialog.
 */
public class EMFEditActivity extends BaseActionBarFragmentActivity {

    private static final String EXTRA_WOMAN_ID = "womanId";
    private static final String EXTRA_REPLY_TYPE = "replyType";
    private static final String EXTRA_REPLY_ID = "replyId";
    private static final String EXTRA_MTAB = "mtab";
    private static final String EXTRA_SAYHI_RESPONSE_ID = "sayHiResponseId";

    private static final int REQUEST_PICK_PHOTO = 1;
    private static final int REQUEST_PICK_GIFT = 2;
    private static final int MSG_SEND_RESULT = 1;

    private String womanId = "";
    private RequestJniEMF.ReplyType replyType = RequestJniEMF.ReplyType.DEFAULT;
    private String replyId = "";
    private String mtab = "";
    private String sayHiResponseId = "";

    private EditText bodyInput;
    private EMFEditAttachmentView attachmentView;
    private LocalDraftStore draftStore;
    private EmfSender emfSender;
    private boolean sending = false;

    /**
     * @param replyId         the mail (or say hi) answered; empty for a new mail
     * @param mtab            the mail's comment type, if any
     * @param sayHiResponseId the say hi answer answered, if any
     */
    public static void launch(Context context, String womanId, RequestJniEMF.ReplyType replyType, String replyId, String mtab, String sayHiResponseId) {
        Intent intent = new Intent(context, EMFEditActivity.class);
        intent.putExtra(EXTRA_WOMAN_ID, womanId);
        intent.putExtra(EXTRA_REPLY_TYPE, replyType.ordinal());
        intent.putExtra(EXTRA_REPLY_ID, replyId);
        intent.putExtra(EXTRA_MTAB, mtab);
        intent.putExtra(EXTRA_SAYHI_RESPONSE_ID, sayHiResponseId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Same as {@link #launch}. */
    public static void launchMailEdit(Context context, String womanId, RequestJniEMF.ReplyType replyType, String replyId, String mtab, String sayHiResponseId) {
        launch(context, womanId, replyType, replyId, mtab, sayHiResponseId);
    }

    /** Same as {@link #launch}. */
    public static void launchEMFEditActivity(Context context, String womanId, RequestJniEMF.ReplyType replyType, String replyId, String mtab, String sayHiResponseId) {
        launch(context, womanId, replyType, replyId, mtab, sayHiResponseId);
    }

    /** Same as {@link #launch}. */
    public static void start(Context context, String womanId, RequestJniEMF.ReplyType replyType, String replyId, String mtab, String sayHiResponseId) {
        launch(context, womanId, replyType, replyId, mtab, sayHiResponseId);
    }

    /**
     * Answers the lady's answer responseId to the man's say hi sayHiId.
     */
    public static void launchSayHiReply(Context context, String womanId, String sayHiId, String responseId) {
        launch(context, womanId, RequestJniEMF.ReplyType.SAYHI, sayHiId, "", responseId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        womanId = notNull(intent.getStringExtra(EXTRA_WOMAN_ID));
        replyType = RequestJniEMF.ReplyType.values()[intent.getIntExtra(EXTRA_REPLY_TYPE, 0)];
        replyId = notNull(intent.getStringExtra(EXTRA_REPLY_ID));
        mtab = notNull(intent.getStringExtra(EXTRA_MTAB));
        sayHiResponseId = notNull(intent.getStringExtra(EXTRA_SAYHI_RESPONSE_ID));
        if (TextUtils.isEmpty(womanId)) {
            finish();
            return;
        }
        getAppBar().setTitle(womanId, Color.WHITE);
        addContentView(buildContentView());

        draftStore = new LocalDraftStore(this);
        emfSender = new EmfSender();
        String draft = draftStore.loadDraft(womanId);
        if (!TextUtils.isEmpty(draft)) {
            bodyInput.setText(draft);
            bodyInput.setSelection(bodyInput.length());
        }
    }

    private View buildContentView() {
        int padding = DisplayUtil.dip2px(this, 16);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);

        bodyInput = new EditText(this);
        bodyInput.setGravity(Gravity.TOP);
        bodyInput.setMinLines(8);
        content.addView(bodyInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        attachmentView = new EMFEditAttachmentView(this);
        attachmentView.setVisibility(View.GONE);
        content.addView(attachmentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        Button photoButton = new Button(this);
        photoButton.setText(R.string.emf_do_photo_add_tips_new);
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachmentView.isFull()) {
                    ToastUtil.showToast(EMFEditActivity.this, R.string.emf_do_photo_add_tips_new);
                } else {
                    // the album shows the list held for it, as the chat's photo pane fills it
                    AlbumDataHolderManager.getInstance().setDataList(new AlbumHelper(EMFEditActivity.this).getAlbumImageListNoPng());
                    ChatPhotoAlbumActivity.start(EMFEditActivity.this, REQUEST_PICK_PHOTO);
                }
            }
        });
        buttons.addView(photoButton);
        Button giftButton = new Button(this);
        giftButton.setText(R.string.emf_select_virtual_gift_title);
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EMFEditActivity.this, EMFVirtualGiftSelectActivity.class);
                intent.putExtra(EMFVirtualGiftSelectActivity.EXTRA_WOMAN_ID, womanId);
                startActivityForResult(intent, REQUEST_PICK_GIFT);
            }
        });
        buttons.addView(giftButton);
        TextView space = new TextView(this);
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        Button sendButton = new Button(this);
        sendButton.setText(R.string.common_btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        buttons.addView(sendButton);
        content.addView(buttons);
        return scrollView;
    }

    private void send() {
        if (sending) {
            return;
        }
        String body = bodyInput.getText().toString().trim();
        if (TextUtils.isEmpty(body)) {
            ToastUtil.showToast(this, R.string.mail_content_empty_tips);
            shakeView(bodyInput, true);
            return;
        }
        if (attachmentView.hasPendingUploads()) {
            // Photos still uploading have no attachment id yet.
            ToastUtil.showToast(this, R.string.tip_loading);
            return;
        }
        sending = true;
        showProgressDialog(getString(R.string.tip_loading));
        List<String> gifts = attachmentView.getVgIdList();
        List<String> attachs = attachmentView.getAttachmentIdList();
        emfSender.checkIntegralAndSend(womanId, body, replyType, mtab,
                gifts.toArray(new String[gifts.size()]), attachs.toArray(new String[attachs.size()]),
                replyId, "", sayHiResponseId, new OnEMFSendMsgCallback() {
                    @Override
                    public void OnEMFSendMsg(boolean isSuccess, String errno, String errmsg, EMFSendMsgItem item, EMFSendMsgErrorItem errItem) {
                        Message msg = Message.obtain();
                        msg.what = MSG_SEND_RESULT;
                        msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, errItem);
                        sendMessage(msg);
                    }
                });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what != MSG_SEND_RESULT) {
            return;
        }
        sending = false;
        dismissProgressDialog();
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        if (response.isSuccess) {
            draftStore.clearDraft(womanId);
            bodyInput.setText("");
            new SendSuccessDialog(this, womanId) {
                @Override
                public void onActionDone() {
                    finish();
                }
            }.show();
        } else if (response.body instanceof EMFSendMsgErrorItem) {
            // Refused for lack of credits.
            showAddCreditDialog(TextUtils.isEmpty(response.errmsg) ? getString(R.string.error_msg) : response.errmsg);
        } else {
            ToastUtil.showToast(this, TextUtils.isEmpty(response.errmsg) ? getString(R.string.error_msg) : response.errmsg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_PHOTO) {
            String path = data.getStringExtra(ChatPhotoAlbumActivity.pictureKey);
            if (!TextUtils.isEmpty(path)) {
                attachmentView.addLocalPhoto(path, Uri.fromFile(new File(path)));
            }
        } else if (requestCode == REQUEST_PICK_GIFT) {
            String vgId = data.getStringExtra(EMFVirtualGiftSelectActivity.EXTRA_VG_ID);
            if (!TextUtils.isEmpty(vgId)) {
                attachmentView.addVirtualGift(vgId);
            }
        }
    }

    /**
     * Leaving with text that differs from the draft keeps it as her draft.
     */
    private void saveDraftIfChanged() {
        if (draftStore == null || bodyInput == null) {
            return;
        }
        String body = bodyInput.getText().toString();
        if (draftStore.isDraftChanged(womanId, body)) {
            if (TextUtils.isEmpty(body.trim())) {
                draftStore.clearDraft(womanId);
            } else {
                draftStore.saveDraft(womanId, body);
                ToastUtil.showToast(this, R.string.emf_save_draft_tips);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveDraftIfChanged();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_button_back) {
            saveDraftIfChanged();
        }
        super.onClick(v);
    }

    private static String notNull(String value) {
        return value == null ? "" : value;
    }
}
