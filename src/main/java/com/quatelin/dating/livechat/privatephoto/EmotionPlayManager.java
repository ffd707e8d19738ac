/*
 * Plays emotion animations for chat messages one at a time. enqueue adds a message, and playNext
 * starts it when nothing is busy by asking LiveChatManager2 for the emotion's play images, with
 * this object registered as the listener. The reply in OnGetEmotionPlayImage is posted to a
 * Handler. The Handler checks the reply against currentItem, tells each EmotionPlayListener
 * whether the item failed or is ready, and calls onPlayDone to clear busy and start the next
 * waiting message. The queue, busy and currentItem are read and written without locks; only the
 * listener list is guarded by synchronized blocks.
 */
package com.quatelin.dating.livechat.privatephoto;

import android.os.Handler;
import android.os.Message;

import com.quatelin.livechat.ChatMessageListener2;
import com.quatelin.livechat.LCEmotionItem;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.OtherEmotionConfigItem;

import java.util.ArrayList;
import java.util.List;

public class EmotionPlayManager implements ChatMessageListener2 {
    private LiveChatManager2 client;

    private LCMessageItem currentItem;
    private ArrayList<LCMessageItem> queue = new ArrayList<LCMessageItem>();
    private boolean busy = false;

    private static EmotionPlayManager instance;

    private List<EmotionPlayListener> listeners;

    /**
     * Returns null until getInstance has created the single instance.
     */
    public static synchronized EmotionPlayManager peekInstance() {
        return instance;
    }

    public static EmotionPlayManager getInstance() {
        if (instance == null) {
            instance = new EmotionPlayManager();
        }
        return instance;
    }

    private EmotionPlayManager() {
        listeners = new ArrayList<EmotionPlayListener>();
        client = LiveChatManager2.getInstance();
    }

    /**
     * Starts at most one item, since busy stays true from here until onPlayDone. It takes the last
     * element, so the newest waiting message goes first. For example, enqueue A while idle and it
     * plays at once; enqueue B and C while A plays, and when A finishes C plays before B.
     */
    private void playNext() {
        if ((!busy)
                && (queue.size() > 0)
                ) {
            busy = true;

            // The item stays in the queue while it plays; onPlayDone is what removes it.
            currentItem = queue.get(queue.size() - 1);

            // Registered before the request so that the reply reaches OnGetEmotionPlayImage.
            client.registerEmotionListener(this);

            notifyPreparing(currentItem);

            // A false return means the request was not issued, so the item is failed here and the
            // queue moves on without waiting for a reply.
            if (!client.getEmotionPlayImage(currentItem.getEmotionItem().emotionId)) {
                client.unregisterEmotionListener(this);
                notifyFailed(currentItem);
                onPlayDone();
            }
        }
    }

    /**
     * busy is cleared first so the playNext call below can start. ArrayList.remove(Object) drops
     * the first element equal to currentItem.
     */
    private void onPlayDone() {
        busy = false;

        if (queue.size() > 0) {
            queue.remove(currentItem);

            playNext();
        } else {
            client.unregisterEmotionListener(this);
        }
    }

    private void notifyFailed(LCMessageItem bean) {
        synchronized (this.listeners) {
            for (EmotionPlayListener listener : this.listeners) {
                listener.onFailed(bean);
            }
        }
    }

    private void notifyPreparing(LCMessageItem bean) {
        synchronized (this.listeners) {
            for (EmotionPlayListener listener : this.listeners) {
                listener.onPreparing(bean);
            }
        }
    }

    private void notifyReady(LCMessageItem bean) {
        synchronized (this.listeners) {
            for (EmotionPlayListener listener : this.listeners) {
                listener.onReady(bean);
            }
        }
    }

    @Override
    public void OnGetEmotionConfig(boolean success, String errno, String errmsg, OtherEmotionConfigItem item) {

    }

    @Override
    public void OnRecvEmotion(LCMessageItem item) {

    }

    @Override
    public void OnSendEmotion(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCMessageItem item) {

    }

    @Override
    public void OnGetEmotionImage(boolean success, LCEmotionItem item) {

    }

    @Override
    public void OnGetEmotion3gp(boolean success, LCEmotionItem item) {

    }

    @Override
    public void OnGetEmotionPlayImage(boolean success, LCEmotionItem item) {
        // Forwards the reply to handler so that listener calls and queue changes run on the
        // handler's Looper thread; arg1 carries success as 1 or 0.
        Message msg = Message.obtain();
        msg.arg1 = success ? 1 : 0;
        msg.obj = item;
        this.handler.sendMessage(msg);
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first calls getInstance.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LCEmotionItem item = (LCEmotionItem) msg.obj;

            // check whether it is still the current item
            if ((null != currentItem) && (null != currentItem.getEmotionItem()) && (null != item)) {
                // A reply for another emotion id notifies nobody and leaves the current item
                // waiting for its own reply.
                if (item.emotionId.equals(currentItem.getEmotionItem().emotionId)
                        ) {
                    // The listener is dropped for each matched reply; playNext registers it again
                    // if another item starts.
                    client.unregisterEmotionListener(EmotionPlayManager.this);

                    boolean successed = (msg.arg1 == 1);
                    // A success with a null or empty playBigImages notifies no listener, but the
                    // item is still completed below.
                    if (successed) {
                        if ((item.playBigImages != null)
                                && (item.playBigImages.size() > 0)
                                ) {
                            notifyReady(currentItem);
                        }
                    } else {
                        notifyFailed(currentItem);
                    }
                    onPlayDone();
                }
            }
        }

    };

    /**
     * A listener already present, by equals, is not added a second time.
     */
    public void addListener(EmotionPlayListener listener) {
        synchronized (this.listeners) {
            if (this.listeners.contains(listener) == false) {
                this.listeners.add(listener);
            }
        }
    }

    /**
     * If something is already playing, the new item waits until onPlayDone picks it.
     */
    public void enqueue(LCMessageItem item) {
        queue.add(item);

        playNext();
    }

    public void removeListener(EmotionPlayListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    public interface EmotionPlayListener {

        public void onFailed(LCMessageItem bean);

        public void onPreparing(LCMessageItem bean);

        public void onReady(LCMessageItem bean);

    }

}
