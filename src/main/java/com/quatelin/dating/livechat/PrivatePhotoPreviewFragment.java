package com.quatelin.dating.livechat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCPhotoItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.MessageSendListener;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.view.MaterialProgressBar;

import java.io.File;

/**
 * One page of the private photo preview: the large photo of a live chat photo message, clear once
 * paid and fuzzy before, with its description. The photo is loaded when the page is selected and
 * dropped when it is not, so only the pages in view hold a large bitmap.
 */
public class PrivatePhotoPreviewFragment extends BaseFragment implements MessageSendListener {

    private static final String ARG_MSG_ITEM = "msgitem";
    private static final int MSG_PHOTO_FETCHED = 1;

    private LCMessageItem messageItem;
    private LiveChatManager2 liveChatManager;

    private ImageView photoView;
    private MaterialProgressBar progressBar;
    private TextView descView;

    public static PrivatePhotoPreviewFragment newInstance(LCMessageItem item) {
        PrivatePhotoPreviewFragment fragment = new PrivatePhotoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_MSG_ITEM, item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        photoView = new ImageView(inflater.getContext());
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = new MaterialProgressBar(inflater.getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        descView = new TextView(inflater.getContext());
        descView.setTextColor(Color.WHITE);
        descView.setGravity(Gravity.CENTER);
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        descView.setPadding(padding, padding, padding, padding);
        root.addView(descView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        liveChatManager = LiveChatManager2.getInstance();
        liveChatManager.registerPhotoListener(this);
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_MSG_ITEM)) {
            LCMessageItem item = (LCMessageItem) args.getSerializable(ARG_MSG_ITEM);
            // The manager's copy is preferred: the serialized one may hold old paths.
            if (item != null && item.getUserItem() != null) {
                messageItem = liveChatManager.getMessageWithMsgId(item.getUserItem().userId, item.msgId);
            }
            if (messageItem == null) {
                messageItem = item;
            }
        }
        if (messageItem != null && messageItem.getPhotoItem() != null) {
            String desc = messageItem.getPhotoItem().photoDesc;
            descView.setText(TextUtils.isEmpty(desc) ? "" : "\"" + desc + "\"");
        }
    }

    @Override
    public void onFragmentSelected(int position) {
        super.onFragmentSelected(position);
        showPhoto(true);
    }

    /**
     * The page left the screen: its large bitmap is dropped.
     */
    public void onPageUnselected() {
        if (photoView != null) {
            photoView.setImageResource(R.drawable.private_photo_unviewed);
        }
    }

    /**
     * Shows the large photo from disk; with no file yet, a download is started when asked.
     */
    private void showPhoto(boolean download) {
        if (messageItem == null || messageItem.getPhotoItem() == null || photoView == null) {
            return;
        }
        LCPhotoItem photoItem = messageItem.getPhotoItem();
        String path = photoItem.charge ? photoItem.showSrcFilePath : photoItem.showFuzzyFilePath;
        // A photo the man sent himself is shown from the file he picked.
        if (TextUtils.isEmpty(path) && messageItem.sendType == LCMessageItem.SendType.Send) {
            path = photoItem.srcFilePath;
        }
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
                progressBar.setVisibility(View.GONE);
                return;
            }
        }
        photoView.setImageResource(R.drawable.private_photo_unviewed);
        if (download && messageItem.getUserItem() != null
                && liveChatManager.getPhoto(messageItem.getUserItem().userId, messageItem.msgId, RequestJniLiveChat.PhotoSizeType.Large)) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what == MSG_PHOTO_FETCHED) {
            // No new download on a failed one: the page shows the placeholder until selected again.
            showPhoto(false);
        }
    }

    private boolean isThisPhoto(LCMessageItem item) {
        return item != null && messageItem != null && item.getPhotoItem() != null && messageItem.getPhotoItem() != null
                && TextUtils.equals(item.getPhotoItem().photoId, messageItem.getPhotoItem().photoId);
    }

    @Override
    public void onSendEmfMessage(LiveChatClientListener.LiveChatErrType errType, String errmsg, String messageId, LCMessageItem item) {
        // The manager reports a fetched photo here; the live item carries the new path.
        if (isThisPhoto(item)) {
            messageItem = item;
            sendEmptyUiMessage(MSG_PHOTO_FETCHED);
        }
    }

    @Override
    public void onSendTextMessage(LiveChatClientListener.LiveChatErrType errType, String errmsg, String messageId, LCMessageItem messageItem) {
    }

    @Override
    public void onSendGiftMessage(boolean isSuccess, String errno, String errmsg, LCMessageItem messageItem) {
    }

    @Override
    public void onMessageStatus(LCMessageItem item) {
    }

    @Override
    public void onDestroy() {
        if (liveChatManager != null) {
            liveChatManager.unregisterPhotoListener(this);
        }
        super.onDestroy();
    }
}
