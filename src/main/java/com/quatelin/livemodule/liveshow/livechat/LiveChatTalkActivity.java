package com.quatelin.livemodule.liveshow.livechat;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.FileProviderUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.livechat.LCMessageItem;
import com.quatelin.livemodule.livechat.LCPhotoInfoItem;
import com.quatelin.livemodule.livechat.LCPhotoItem;
import com.quatelin.livemodule.livechat.LCSendMessageErrorItem;
import com.quatelin.livemodule.livechat.LCUserItem;
import com.quatelin.livemodule.livechat.LCVideoItem;
import com.quatelin.livemodule.livechat.LCVoiceItem;
import com.quatelin.livemodule.livechat.LiveChatManager;
import com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.livemodule.livechathttprequest.LCRequestJniLiveChat;
import com.quatelin.livemodule.livemessage.item.LiveMessageItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteRepository;
import com.quatelin.livemodule.liveshow.schedule.util.ScheduleDurationHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Live chat 聊天界面: the messages with one anchor, kept by LiveChatManager, and a text box to
 * send more. Voices play here, photos open in the preview, videos in the system player, and
 * schedule invites are accepted from their rows.
 */
public class LiveChatTalkActivity extends BaseFragmentActivity implements
        LiveChatManager.LiveChatManagerListener, LiveChatTalkAdapter.MessageActionListener {

    private static final String TAG = LiveChatTalkActivity.class.getSimpleName();

    private static final String KEY_ANCHOR_ID = "anchorId";
    private static final String KEY_ANCHOR_NAME = "anchorName";
    private static final String KEY_ANCHOR_PHOTO = "anchorPhotoUrl";

    private String anchorId;
    private String anchorName;
    private String anchorPhotoUrl;

    private final List<LCMessageItem> messages = new ArrayList<>();
    private LiveChatTalkAdapter adapter;
    private RecyclerView messageList;
    private static final int PADDING_DP = 12;

    private EditText inputEdit;
    private TextView titleView;
    private MediaPlayer voicePlayer;

    public static void start(Context context, String anchorId, String anchorName, String anchorPhotoUrl) {
        Intent intent = new Intent(context, LiveChatTalkActivity.class);
        intent.putExtra(KEY_ANCHOR_ID, anchorId);
        intent.putExtra(KEY_ANCHOR_NAME, anchorName);
        intent.putExtra(KEY_ANCHOR_PHOTO, anchorPhotoUrl);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        anchorId = getIntent().getStringExtra(KEY_ANCHOR_ID);
        anchorName = getIntent().getStringExtra(KEY_ANCHOR_NAME);
        anchorPhotoUrl = getIntent().getStringExtra(KEY_ANCHOR_PHOTO);

        initViews();
        setChatTitle(TextUtils.isEmpty(anchorName) ? anchorId : anchorName);

        LiveChatManager.getInstance().registerListener(this);
        reloadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LiveChatManager.getInstance().MarkMessagesRead(anchorId);
    }

    /**
     * The chat screen is built in code: a title row, the messages, and the text box with its send
     * button at the bottom.
     */
    private void initViews() {
        int padding = (int) (PADDING_DP * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleRow = new LinearLayout(this);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        titleRow.setPadding(padding, padding, padding, padding);
        ImageView backButton = new ImageView(this);
        backButton.setImageResource(R.drawable.ic_arrow_back_grey600_24dp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRow.addView(backButton);
        titleView = new TextView(this);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setPadding(padding, 0, 0, 0);
        titleRow.addView(titleView);
        root.addView(titleRow);

        messageList = new RecyclerView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        adapter = new LiveChatTalkAdapter(this, messages);
        adapter.setListener(this);
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setPadding(padding, padding, padding, padding);
        inputEdit = new EditText(this);
        inputRow.addView(inputEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(this);
        sendButton.setText(R.string.common_btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputRow.addView(sendButton);
        root.addView(inputRow);

        setContentView(root);
    }

    private void setChatTitle(String title) {
        titleView.setText(title);
    }

    private void sendText() {
        String text = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        LCMessageItem item = LiveChatManager.getInstance().SendTextMessage(anchorId, text);
        if (item != null) {
            inputEdit.setText("");
        }
        reloadMessages();
    }

    /**
     * 从LiveChatManager重新读取消息(主线程)
     */
    private void reloadMessages() {
        messages.clear();
        List<LCMessageItem> list = LiveChatManager.getInstance().GetMessagesWithUser(anchorId);
        if (list != null) {
            messages.addAll(list);
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            messageList.scrollToPosition(messages.size() - 1);
        }
    }

    private boolean isThisChat(LCMessageItem item) {
        return item != null && anchorId != null && anchorId.equals(item.getTargetId());
    }

    private void reloadOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reloadMessages();
            }
        });
    }

    // ----------------------------- LiveChatManagerListener -----------------------------

    @Override
    public void onLoginStatusChanged(boolean isLogin, LiveChatErrType errType, String errmsg) {
        Log.d(TAG, "onLoginStatusChanged isLogin: %b", isLogin);
        if (isLogin) {
            reloadOnUi();
        }
    }

    @Override
    public void onSendMessage(LCMessageItem item, LCSendMessageErrorItem errorItem) {
        if (isThisChat(item)) {
            reloadOnUi();
        }
    }

    @Override
    public void onRecvMessage(LCMessageItem item) {
        if (isThisChat(item)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadMessages();
                    if (isResumed()) {
                        LiveChatManager.getInstance().MarkMessagesRead(anchorId);
                    }
                }
            });
        }
    }

    @Override
    public void onMessageUpdate(LCMessageItem item) {
        if (isThisChat(item)) {
            reloadOnUi();
        }
    }

    @Override
    public void onUserUpdate(final LCUserItem userItem) {
        if (userItem != null && anchorId != null && anchorId.equals(userItem.userId) && !TextUtils.isEmpty(userItem.userName)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    anchorName = userItem.userName;
                    setChatTitle(anchorName);
                }
            });
        }
    }

    // ----------------------------- MessageActionListener -----------------------------

    @Override
    public void onRefresh() {
        reloadMessages();
    }

    @Override
    public void onLiveMessage(LiveMessageItem item) {
        Log.d(TAG, "onLiveMessage: %s", item);
    }

    @Override
    public void onVoiceClick(View view, LCMessageItem item) {
        LCVoiceItem voiceItem = item.getVoiceItem();
        if (voiceItem == null || TextUtils.isEmpty(voiceItem.filePath) || !new File(voiceItem.filePath).exists()) {
            return;
        }
        stopVoice();
        try {
            voicePlayer = new MediaPlayer();
            voicePlayer.setDataSource(voiceItem.filePath);
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            voicePlayer.prepare();
            voicePlayer.start();
            voiceItem.setRead(this, true);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(TAG, "onVoiceClick play fail: %s", e.getMessage());
            stopVoice();
        }
    }

    private void stopVoice() {
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    @Override
    public void resendMessage(LCMessageItem item) {
        if (item.msgType == LCMessageItem.MessageType.Text) {
            LiveChatManager.getInstance().ResendTextMessage(item);
            reloadMessages();
        }
    }

    @Override
    public void onPhotoClick(LCMessageItem item) {
        LCPhotoItem photoItem = item.getPhotoItem();
        if (photoItem == null) {
            return;
        }
        LCPhotoInfoItem infoItem = photoItem.charge ? photoItem.mClearLargePhotoInfo : photoItem.mFuzzyLargePhotoInfo;
        if (infoItem != null && !TextUtils.isEmpty(infoItem.photoPath) && new File(infoItem.photoPath).exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProviderUtil.getUriForFile(this, new File(infoItem.photoPath)), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } else {
            // The picture comes through onMessageUpdate once downloaded.
            LiveChatManager.getInstance().GetPhoto(item.getTargetId(), item.msgId, LCRequestJniLiveChat.PhotoSizeType.Large);
        }
    }

    @Override
    public void onVideoClick(LCMessageItem item) {
        LCVideoItem videoItem = item.getVideoItem();
        if (videoItem == null || TextUtils.isEmpty(videoItem.videoUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoItem.videoUrl), "video/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onPreBidAccept(final LCMessageItem item, final int duration) {
        if (item.getScheduleInviteItem() == null) {
            return;
        }
        item.getScheduleInviteItem().isLoading = true;
        adapter.notifyDataSetChanged();
        new ScheduleInviteRepository(LSScheduleInviteType.Livechat).acceptInvite(item.getScheduleInviteItem().scheduleInviteId,
                duration, new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult result) throws Exception {
                        item.getScheduleInviteItem().isLoading = false;
                        if (result.isSuccess) {
                            ScheduleInviteRepository.AcceptResult acceptResult = (ScheduleInviteRepository.AcceptResult) result.data;
                            item.getScheduleInviteItem().updateByAccept(duration, acceptResult.statusUpdateTime);
                            showToastById(R.string.schedule_invite_accept_success_tips);
                        } else {
                            HttpLccErrType errType = IntToEnumUtils.intToHttpErrorType(result.errCode);
                            if (errType == HttpLccErrType.HTTP_LCC_ERR_NO_CREDIT || errType == HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT) {
                                ScheduleDurationHelper.showCreditsPurchaseDialog(LiveChatTalkActivity.this, anchorId, anchorPhotoUrl, anchorName, false);
                            } else {
                                showToastText(result.errMsg);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVoice();
        LiveChatManager.getInstance().unregisterListener(this);
    }
}
