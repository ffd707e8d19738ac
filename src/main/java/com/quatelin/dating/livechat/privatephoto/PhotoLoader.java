/*
 * Finds or fetches a private photo for a chat message at a requested size and reports its local
 * file path through PhotoLoadCallback. load first looks for an existing file with resolvePath. If
 * none exists, it registers as a MessageSendListener and asks LiveChatManager2 for the photo. The
 * matching reply arrives in onSendEmfMessage and is posted to a Handler, whose handleMessage
 * unregisters, resolves the path again and calls onPhotoReady or onPhotoFailed. message, photoSize
 * and callback hold the state of one load, so an instance tracks one request at a time.
 */
package com.quatelin.dating.livechat.privatephoto;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.MessageSendListener;
import com.quatelin.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.request.RequestJniLiveChat.PhotoSizeType;

import java.io.File;

public class PhotoLoader implements MessageSendListener {
    public interface PhotoLoadCallback {

        public void onPhotoReady(PhotoLoader loader, String path);

        public void onPhotoFailed(PhotoLoader loader);

    }


    private LiveChatManager2 client;
    private PhotoLoadCallback callback;

    /**
     * Set by load; read again by the reply filter and by the handler.
     */
    private LCMessageItem message;
    private PhotoSizeType photoSize;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // arg1 holds the ordinal written in onSendEmfMessage, and values()[ordinal] turns it
            // back into the same constant.
            LiveChatErrType result = LiveChatErrType.values()[msg.arg1];
            LCMessageItem item = (LCMessageItem) msg.obj;

            // The listener is dropped on every matched reply, success or not; a later load
            // registers it again.
            client.unregisterMessageSendListener(PhotoLoader.this);

            if (result == LiveChatErrType.Success) {
                // Success whose file still can't be found on disk is reported through
                // onPhotoFailed.
                String path = resolvePath(item, photoSize);
                if ((!TextUtils.isEmpty(path))
                        && (null != PhotoLoader.this.callback)
                        ) {
                    // After onPhotoReady the callback is kept. After onPhotoFailed it is cleared,
                    // so no later reply reaches the caller.
                    callback.onPhotoReady(PhotoLoader.this, path);
                } else if (TextUtils.isEmpty(path) && callback != null) {
                    callback.onPhotoFailed(PhotoLoader.this);
                    callback = null;
                }
            } else {
                if (callback != null) {
                    callback.onPhotoFailed(PhotoLoader.this);
                    callback = null;
                }
            }
        }

    };


    public PhotoLoader(Context context) {
        client = LiveChatManager2.getInstance();
    }

    /**
     * Picks a file by the charge flag and the size. Charged photos map Original to srcFilePath,
     * Large to showSrcFilePath, and Middle or Small to thumbSrcFilePath. Uncharged photos map
     * Large to showFuzzyFilePath and Middle or Small to thumbFuzzyFilePath. Returns null when the
     * chosen path is empty, its file is absent or no case matches. For example, uncharged with
     * Small and an existing thumbFuzzyFilePath returns that path.
     */
    private String resolvePath(LCMessageItem item, PhotoSizeType type) {
        if (item.getPhotoItem().charge) {
            switch (type) {
                case Original: {
                    if ((!TextUtils.isEmpty(item.getPhotoItem().srcFilePath))
                            && (new File(item.getPhotoItem().srcFilePath).exists())) {
                        return item.getPhotoItem().srcFilePath;
                    }
                }
                break;

                case Large: {
                    if ((!TextUtils.isEmpty(item.getPhotoItem().showSrcFilePath))
                            && (new File(item.getPhotoItem().showSrcFilePath).exists())) {
                        return item.getPhotoItem().showSrcFilePath;
                    }
                }
                break;

                case Middle:
                case Small: {
                    if ((!TextUtils.isEmpty(item.getPhotoItem().thumbSrcFilePath))
                            && (new File(item.getPhotoItem().thumbSrcFilePath).exists())
                            ) {
                        return item.getPhotoItem().thumbSrcFilePath;
                    }
                }
                break;

                default:
                    break;
            }
        } else {
            // Only fuzzy variants are checked here; Original falls into default and yields null.
            switch (type) {
                case Large: {
                    if ((!TextUtils.isEmpty(item.getPhotoItem().showFuzzyFilePath))
                            && (new File(item.getPhotoItem().showFuzzyFilePath).exists())
                            ) {
                        return item.getPhotoItem().showFuzzyFilePath;
                    }
                }
                break;

                case Middle:
                case Small: {
                    if ((!TextUtils.isEmpty(item.getPhotoItem().thumbFuzzyFilePath))
                            && (new File(item.getPhotoItem().thumbFuzzyFilePath).exists())
                            ) {
                        return item.getPhotoItem().thumbFuzzyFilePath;
                    }
                }
                break;

                default:
                    break;
            }
        }

        return null;
    }

    public void load(LCMessageItem item, PhotoSizeType size,
                     PhotoLoadCallback callback) {
        message = item;
        photoSize = size;
        this.callback = callback;

        // A file already on disk is reported synchronously before load returns, and no listener is
        // registered.
        String path = resolvePath(item, size);
        if (!TextUtils.isEmpty(path)) {
            if (null != this.callback) {
                callback.onPhotoReady(this, path);
            }
        } else {
            client.registerMessageSendListener(this);

            // A false return means no request was issued, so the listener is undone and failure is
            // reported at once.
            boolean sent = client.getPhoto(item.getUserItem().userId, item.msgId, size);
            if (!sent) {
                client.unregisterMessageSendListener(this);

                if (callback != null) {
                    callback.onPhotoFailed(this);
                    this.callback = null;
                }
            }
        }
    }

    /**
     * Detaches the caller only. A later reply still arrives and unregisters the listener, but
     * calls nothing.
     */
    public void clearCallback() {
        this.callback = null;
    }

    @Override
    public void onSendTextMessage(LiveChatErrType result, String errno, String errmsg,
                                  LCMessageItem item) {
    }

    @Override
    public void onSendEmfMessage(LiveChatErrType result, String errno, String errmsg, LCMessageItem item) {
        // Replies for other messages are ignored. message is read here, so load must have run
        // first.
        if (item.msgId == message.msgId) {
            Message msg = Message.obtain();
            msg.arg1 = result.ordinal();
            msg.obj = item;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onSendGiftMessage(boolean success, String errno, String errmsg,
                                  LCMessageItem item) {
    }

    @Override
    public void onMessageStatus(LCMessageItem item) {
    }

}
