package com.quatelin.dating.emf.change;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.emf.EMFAttachmentRecyclerAdapter;
import com.quatelin.dating.emf.EMFListActivity;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnEMFAdmirerViewerCallback;
import com.quatelin.request.OnEMFInboxMsgCallback;
import com.quatelin.request.OnEMFOutboxMsgCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFAdmirerViewerItem;
import com.quatelin.request.item.EMFInboxMsgItem;
import com.quatelin.request.item.EMFOutboxMsgItem;
import com.quatelin.request.item.EMFPrivatePhotoItem;
import com.quatelin.view.LadyCircleImageView;

import java.util.ArrayList;

/**
 * Reads one mail of the inbox, the outbox or the admirer box: the lady, the text, the photos,
 * private photos and virtual gift attached. A received mail can be answered; a mail of the inbox
 * or outbox can be deleted, and the list that opened it then drops it (see EMFListActivity).
 */
public class EMFDetailNewActivity extends BaseActionBarFragmentActivity implements EMFDeleteHelper.EMFDeleteListener {

    private static final String EXTRA_EMF_BEAN = "emfBean";
    private static final int MSG_MAIL_LOADED = 1;

    private EMFBean emfBean;
    private TextView timeText;
    private TextView bodyText;
    private RecyclerView attachmentList;
    private Button deleteButton;
    private EMFDeleteHelper deleteHelper;

    public static Intent createIntent(Context context, EMFBean emfBean) {
        Intent intent = new Intent(context, EMFDetailNewActivity.class);
        intent.putExtra(EXTRA_EMF_BEAN, emfBean);
        return intent;
    }

    /**
     * The mail shown (its lady and id go to the attachment preview).
     */
    public EMFBean getEmfBean() {
        return emfBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emfBean = (EMFBean) getIntent().getSerializableExtra(EXTRA_EMF_BEAN);
        if (emfBean == null) {
            finish();
            return;
        }
        getAppBar().setTitle(getString(R.string.mail_detail_title), Color.WHITE);
        addContentView(buildContentView());
        deleteHelper = new EMFDeleteHelper(this);
        deleteHelper.setListener(this);
        loadMail();
    }

    private View buildContentView() {
        int padding = DisplayUtil.dip2px(this, 16);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);

        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        LadyCircleImageView photoView = new LadyCircleImageView(this);
        int photoSize = DisplayUtil.dip2px(this, 48);
        header.addView(photoView, new LinearLayout.LayoutParams(photoSize, photoSize));
        photoView.loadPhotoUrl(emfBean.photoURL, photoSize);
        LinearLayout names = new LinearLayout(this);
        names.setOrientation(LinearLayout.VERTICAL);
        names.setPadding(padding, 0, 0, 0);
        TextView nameText = new TextView(this);
        nameText.setTextColor(Color.BLACK);
        nameText.setText(emfBean.firstName + " (" + emfBean.womanid + ")");
        names.addView(nameText);
        timeText = new TextView(this);
        timeText.setText(emfBean.sendTime);
        names.addView(timeText);
        header.addView(names);
        content.addView(header);

        bodyText = new TextView(this);
        bodyText.setTextColor(Color.BLACK);
        bodyText.setPadding(0, padding, 0, padding);
        bodyText.setText(emfBean.intro);
        content.addView(bodyText);

        attachmentList = new RecyclerView(this);
        attachmentList.setLayoutManager(new GridLayoutManager(this, 3));
        attachmentList.setNestedScrollingEnabled(false);
        content.addView(attachmentList);

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        if (emfBean.emfType != EMFBean.EMFType.Outbox) {
            Button replyButton = new Button(this);
            replyButton.setText(getString(R.string.mail_reply_default, emfBean.firstName));
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestJniEMF.ReplyType replyType = emfBean.emfType == EMFBean.EMFType.AdmirerInbox
                            ? RequestJniEMF.ReplyType.ADMIRER : RequestJniEMF.ReplyType.EMF;
                    EMFEditActivity.launch(EMFDetailNewActivity.this, emfBean.womanid, replyType, emfBean.id, "", "");
                }
            });
            buttons.addView(replyButton);
        }
        if (emfBean.emfType != EMFBean.EMFType.AdmirerInbox) {
            deleteButton = new Button(this);
            deleteButton.setText(R.string.common_btn_delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteHelper.showDeleteConfirm(emfBean.id, emfBean.emfType == EMFBean.EMFType.Outbox
                            ? RequestJniEMF.MailType.OUTBOX : RequestJniEMF.MailType.INBOX);
                }
            });
            buttons.addView(deleteButton);
        }
        content.addView(buttons);
        return scrollView;
    }

    private void loadMail() {
        showProgressDialog(getString(R.string.tip_loading));
        switch (emfBean.emfType) {
            case Outbox:
                RequestOperator.getInstance().OutboxMsg(emfBean.id, new OnEMFOutboxMsgCallback() {
                    @Override
                    public void OnEMFOutboxMsg(boolean isSuccess, String errno, String errmsg, EMFOutboxMsgItem item) {
                        postMail(isSuccess, errno, errmsg, item);
                    }
                });
                break;
            case AdmirerInbox:
                RequestOperator.getInstance().AdmirerViewer(emfBean.id, new OnEMFAdmirerViewerCallback() {
                    @Override
                    public void OnEMFAdmirerViewer(boolean isSuccess, String errno, String errmsg, EMFAdmirerViewerItem item) {
                        postMail(isSuccess, errno, errmsg, item);
                    }
                });
                break;
            default:
                RequestOperator.getInstance().InboxMsg(emfBean.id, new OnEMFInboxMsgCallback() {
                    @Override
                    public void OnEMFInboxMsg(boolean isSuccess, String errno, String errmsg, int emfId, String lastMsgId, EMFInboxMsgItem item) {
                        postMail(isSuccess, errno, errmsg, item);
                    }
                });
                break;
        }
    }

    private void postMail(boolean isSuccess, String errno, String errmsg, Object item) {
        Message msg = Message.obtain();
        msg.what = MSG_MAIL_LOADED;
        msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, item);
        sendMessage(msg);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what != MSG_MAIL_LOADED) {
            return;
        }
        dismissProgressDialog();
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        if (!response.isSuccess || response.body == null) {
            showError();
            return;
        }
        String body;
        String sendTime;
        String[] photos;
        EMFPrivatePhotoItem[] privatePhotos = null;
        String vgId = null;
        if (response.body instanceof EMFInboxMsgItem) {
            EMFInboxMsgItem item = (EMFInboxMsgItem) response.body;
            body = item.body;
            sendTime = item.sendTime;
            photos = item.photosURL;
            privatePhotos = item.privatePhotos;
            vgId = item.vgId;
            // The translator's note follows the text.
            if (!TextUtils.isEmpty(item.notetoman)) {
                body = body + "\n\n" + item.notetoman;
            }
        } else if (response.body instanceof EMFOutboxMsgItem) {
            EMFOutboxMsgItem item = (EMFOutboxMsgItem) response.body;
            body = item.content;
            sendTime = item.sendTime;
            photos = item.photosURL;
            privatePhotos = item.privatePhotos;
            vgId = item.vgId;
        } else {
            EMFAdmirerViewerItem item = (EMFAdmirerViewerItem) response.body;
            body = item.body;
            sendTime = item.sendTime;
            photos = item.photosURL;
        }
        bodyText.setText(body);
        timeText.setText(sendTime);

        ArrayList<EMFAttachmentBean> attachments = new ArrayList<EMFAttachmentBean>();
        if (photos != null) {
            for (String url : photos) {
                EMFAttachmentBean bean = new EMFAttachmentBean();
                bean.type = EMFAttachmentBean.AttachType.NORAML_PICTURE;
                bean.photoUrl = url;
                attachments.add(bean);
            }
        }
        if (privatePhotos != null) {
            for (EMFPrivatePhotoItem privatePhoto : privatePhotos) {
                EMFAttachmentBean bean = new EMFAttachmentBean();
                bean.type = EMFAttachmentBean.AttachType.PRIVATE_PHOTO;
                bean.privatePhoto = privatePhoto;
                attachments.add(bean);
            }
        }
        if (!TextUtils.isEmpty(vgId)) {
            EMFAttachmentBean bean = new EMFAttachmentBean();
            bean.type = EMFAttachmentBean.AttachType.VIRTUAL_GIFT;
            bean.vgId = vgId;
            attachments.add(bean);
        }
        EMFAttachmentRecyclerAdapter adapter = new EMFAttachmentRecyclerAdapter(this, attachments, emfBean.emfType);
        adapter.setShowType(EMFAttachmentRecyclerAdapter.ShowType.EMF);
        attachmentList.setAdapter(adapter);
    }

    @Override
    public void onDeleteStart() {
        showProgressDialog(getString(R.string.tip_loading));
    }

    @Override
    public void onDeleteFinished() {
        dismissProgressDialog();
    }

    @Override
    public void onDeleteSuccess() {
        Intent data = new Intent();
        data.putExtra(EMFListActivity.RESULT_DELETED_EMF_ID, emfBean.id);
        setResult(RESULT_OK, data);
        finish();
    }
}
