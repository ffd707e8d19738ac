/*
 * Base popup that previews one chat emotion above an anchor view. showEmotion stores the item and
 * shows a spinner; the subclass then asks the chat manager for images and reports back through
 * setImageUrls and notifyResult. notifyResult posts a message to a main-looper handler, which
 * hides the spinner and either plays the image list in EmotionPlayer or leaves the player hidden.
 * dismiss clears emotionItem, stops playback and calls unregisterCallback, so subclasses drop late
 * results by checking emotionItem for null. Callers call show(anchor) and then showEmotion(item).
 */
package com.quatelin.dating.livechat.normalexp.preview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.view.EmotionPlayer;
import com.quatelin.view.MaterialProgressBar;

import java.util.ArrayList;

/**
 * 表情预览弹窗
 */
public abstract class EmotionPreviewPopup<T> extends PopupWindow {
    private View contentView;
    private MaterialProgressBar progressBar;
    private TextView creditsText;
    private EmotionPlayer emotionPlayer;
    private RecyclerView recyclerView;
    protected LiveChatManager2 liveChatClient;
    private ArrayList<String> imageUrls;

    protected Context context;

    private int offsetX;
    private int offsetY;

    protected Handler handler;

    /**
     * Message codes for the handler; any value other than MSG_SUCCESS counts as failure.
     */
    protected static final int MSG_SUCCESS = -1;
    protected static final int MSG_FAILURE = 0;

    protected T emotionItem;

    public EmotionPreviewPopup(Context context) {
        super(context);
        this.context = context;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);
        setFocusable(true);
        liveChatClient = LiveChatManager2.getInstance();
        // Bound to the main looper, so notifyResult may be called from any thread and the views
        // are still updated on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressBar.setVisibility(View.GONE);
                if (msg.what == MSG_SUCCESS) {
                    // Stops any running playback before the new list is set and played.
                    if (emotionPlayer.isPlaying()) {
                        emotionPlayer.stop();
                    }
                    emotionPlayer.setVisibility(View.VISIBLE);
                    // imageUrls must be set before notifyResult(true); it is read here on the main
                    // thread, after the message is posted.
                    emotionPlayer.setImageList(imageUrls);
                    emotionPlayer.play();
                } else {
                    emotionPlayer.setVisibility(View.INVISIBLE);
                }
            }
        };
        setContentView(createContentView());
        // Measured once with no size limits, so getContentWidth and getContentHeight have values
        // before the popup is first shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    private View createContentView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_previewer_chat_emotion, null);
        creditsText = (TextView) contentView.findViewById(R.id.tv_credits);
        progressBar = (MaterialProgressBar) contentView.findViewById(R.id.progress);
        emotionPlayer = (EmotionPlayer) contentView.findViewById(R.id.emotionPlayer);
        return contentView;
    }

    @Override
    public void dismiss() {
        // Cleared first, so subclass callbacks that arrive after this point see null and return.
        emotionItem = null;
        if (emotionPlayer.isPlaying()) {
            emotionPlayer.stop();
        }
        progressBar.setVisibility(View.GONE);
        unregisterCallback();
        super.dismiss();
    }

    protected abstract void unregisterCallback();

    protected int getContentHeight() {
        return contentView.getMeasuredHeight();
    }

    protected int getContentWidth() {
        return contentView.getMeasuredWidth();
    }

    protected void notifyResult(boolean success) {
        handler.sendEmptyMessage(success ? MSG_SUCCESS : MSG_FAILURE);
    }

    protected void showPrice(double price) {
        String currencyUnit = context.getResources().getString(R.string.livechat_emotion_preview_price);
        // The price becomes text by string concatenation, so 1.5 gives 1.5 and 2 gives 2.0, and
        // that text is inserted into the resource's format.
        creditsText.setText(String.format(currencyUnit, price + ""));
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    protected void setImageUrls(ArrayList<String> images) {
        this.imageUrls = images;
    }

    /**
     * Base step only; subclasses call super first, then show the price and start the image
     * request.
     */
    public void showEmotion(T emotionItem) {
        this.emotionItem = emotionItem;
        progressBar.setVisibility(View.VISIBLE);
        emotionPlayer.setVisibility(View.INVISIBLE);
    }

    public void show(View anchor) {
        showAt(anchor, false);
    }

    /**
     * The popup is centred horizontally on the anchor, its bottom sits on the anchor's top, and
     * then it is shifted by the offsets. For example, an anchor at x 300, y 800 with width 100 and
     * content of 200 by 150 with offsetY -15 gives x = 300 - (100 - 50) = 250 and y = 800 - 150 -
     * 15 = 635.
     */
    public void showAt(View anchor, boolean needDismiss) {
        if (anchor == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int height = getContentHeight();
        int width = getContentWidth();
        // PopupWindow ignores showAtLocation while it is already showing. show(anchor) passes
        // false here, so the caller has to dismiss first, as HotStickersView does.
        if (needDismiss && isShowing()) {
            dismiss();
        }
        Log.i("info", "x: " + location[0] + "--y: " + location[1]);
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - (width / 2 - anchor.getWidth() / 2) + offsetX, location[1] - height + offsetY);
    }

    public void setCreditsVisible(boolean visible) {
        creditsText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
