/*
 * Hosts a closable strip of hot stickers. Tapping a sticker reports its magic icon id or file name
 * to every registered listener. A long press opens a preview popup above the sticker, and the
 * preview follows the finger along the row until it lifts. Two touch listeners share state for
 * this: the long press clears passTouchEvents so the recycler's listener takes over and swallows
 * moves, and ACTION_UP or ACTION_CANCEL sets it back and dismisses the popups. The constructor
 * creates the listener list and the popups, but onFinishInflate must run before setData or show,
 * because it creates the recycler and the adapter.
 */
package com.quatelin.dating.livechat.normalexp.hotstickers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.normalexp.preview.MagicIconPreviewPopup;
import com.quatelin.dating.livechat.normalexp.preview.OtherEmotionPreviewPopup;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;
import com.quatelin.view.popEmotion.PopEmotionItem;

import java.util.ArrayList;
import java.util.List;

public class HotStickersView extends FrameLayout implements View.OnClickListener {
    public interface HotStickerOperaListener {
        void onOtherEmotionSelected(String fileName);
        void onMagicIconSelected(String magicIconId);
        void onClose();
    }

    /**
     * Created in initPopups from the constructor, so addListener works before inflation finishes.
     * Duplicates are not filtered, and each entry gets every callback.
     */
    private List<HotStickerOperaListener> listeners;
    private RecyclerView recyclerView;
    private HotStickerAdapter adapter;

    private MagicIconPreviewPopup magicPopup;
    private OtherEmotionPreviewPopup otherPopup;
    /**
     * True means the recycler scrolls normally. False, set by a long press, means the recycler's
     * listener consumes touches to move the preview.
     */
    private boolean passTouchEvents = true;

    private TextView flagText;
    private FrameLayout background;
    private ImageView closeButton;
    /**
     * Set by the close button and never cleared here, so once the strip is closed, show() keeps it
     * hidden for the life of this view.
     */
    private boolean closed;

    /**
     * Position whose preview is showing, so dragging within the same cell does not reopen it; set
     * on long press and in showPopupAt.
     */
    private int lastPosition = 0;

    public HotStickersView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Dismisses only a popup that is showing; the overridden dismiss also stops playback and
     * unregisters the popup's chat callback.
     */
    private void dismissPopups() {
        if (magicPopup != null && magicPopup.isShowing()) {
            magicPopup.dismiss();
        }
        if (otherPopup != null && otherPopup.isShowing()) {
            otherPopup.dismiss();
        }
    }

    /**
     * Runs on ACTION_UP or ACTION_CANCEL from an item or from the recycler. It closes previews and returns to
     * normal scrolling.
     */
    private void onTouchEnded() {
        dismissPopups();
        passTouchEvents = true;
    }

    View.OnTouchListener itemTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false even on ACTION_UP, so the item's click and long-click handling still
            // receive the event. The cancel sent when the recycler starts dragging hands the
            // preview over to recyclerTouchListener, so only other cancels end it.
            if (event.getAction() == MotionEvent.ACTION_UP || (event.getAction() == MotionEvent.ACTION_CANCEL
                    && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING)) {
                onTouchEnded();
            }
            return false;
        }
    };

    View.OnTouchListener recyclerTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The end of the gesture is checked first, so a final up or cancel still clears the
            // preview even while moves are being consumed.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                onTouchEnded();
            }
            // Returning false lets RecyclerView scroll as usual.
            if (passTouchEvents) {
                return false;
            }
            // Otherwise the event is consumed, which keeps the list still while the preview tracks
            // the finger. x and y are relative to the recycler, as findChildViewUnder expects.
            showPopupAt(event.getX(), event.getY());
            return true;
        }
    };

    private void initPopups(Context context) {
        listeners = new ArrayList<>();
        magicPopup = new MagicIconPreviewPopup(context);
        otherPopup = new OtherEmotionPreviewPopup(context);
        // A negative offset moves both popups 5dp higher; showAt adds it to the top edge it
        // computes.
        int offsetY = -DisplayUtil.dip2px(context, 5.0F);
        magicPopup.setOffsetY(offsetY);
        otherPopup.setOffsetY(offsetY);
    }

    private void showPopupAt(float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        int position = recyclerView.getChildAdapterPosition(child);
        // When the finger is not over a cell, the position is negative and the current preview is
        // kept.
        if (position < 0) {
            return;
        }
        // Same cell as last time, so the open preview stays instead of being reloaded.
        if (lastPosition == position) {
            return;
        }
        lastPosition = position;
        // Closes the previous cell's preview before opening the new one, because the new item may
        // use either popup.
        dismissPopups();
        PopEmotionItem popEmotionItem = adapter.getItemBean(position);
        if (popEmotionItem != null) {
            if (popEmotionItem.type == PopEmotionItem.EmotionType.MagicIcon) {
                MagicIconItem magicIconItem = (MagicIconItem)popEmotionItem.emotion;
                magicPopup.show(child);
                magicPopup.showEmotion(magicIconItem);
            } else {
                OtherEmotionConfigEmotionItem emotionConfigEmotionItem = (OtherEmotionConfigEmotionItem)popEmotionItem.emotion;
                otherPopup.show(child);
                otherPopup.showEmotion(emotionConfigEmotionItem);
            }
        }
    }

    public HotStickersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the listener list and the popups exist however the view is
     * created.
     */
    public HotStickersView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPopups(context);
    }

    public void addListener(HotStickersView.HotStickerOperaListener listener) {
        listeners.add(listener);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.img_hot_stickers_close) {
            // Only records the close and notifies listeners; the view is not hidden here, but
            // show() refuses from now on.
            closed = true;
            for (HotStickerOperaListener listener:listeners) {
                listener.onClose();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        background = findViewById(R.id.fl_hot_stickers_bg);
        flagText = findViewById(R.id.tv_hot_stickers_flag_bg);
        closeButton = findViewById(R.id.img_hot_stickers_close);
        closeButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.fl_hot_stickers_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Touches that no cell consumes reach this listener; together with itemTouchListener it
        // drives the drag preview.
        recyclerView.setOnTouchListener(recyclerTouchListener);
        adapter = new HotStickerAdapter(getContext(), itemTouchListener);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Nothing is reported when the adapter returns no bean for the clicked position.
                PopEmotionItem popEmotionItem = adapter.getItemBean(position);
                if (popEmotionItem != null) {
                    if (popEmotionItem.type == PopEmotionItem.EmotionType.MagicIcon) {
                        MagicIconItem magicIconItem = (MagicIconItem)popEmotionItem.emotion;
                        for (HotStickerOperaListener listener:listeners) {
                            listener.onMagicIconSelected(magicIconItem.id);
                        }
                    } else {
                        OtherEmotionConfigEmotionItem emotionConfigEmotionItem = (OtherEmotionConfigEmotionItem)popEmotionItem.emotion;
                        for (HotStickerOperaListener listener:listeners) {
                            listener.onOtherEmotionSelected(emotionConfigEmotionItem.fileName);
                        }
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                PopEmotionItem popEmotionItem = adapter.getItemBean(position);
                if (popEmotionItem != null) {
                    // From here on, the recycler's listener consumes moves and calls showPopupAt
                    // until the finger lifts. lastPosition stops it from reopening this same
                    // preview.
                    passTouchEvents = false;
                    lastPosition = position;
                    dismissPopups();
                    if (popEmotionItem.type == PopEmotionItem.EmotionType.MagicIcon) {
                        MagicIconItem magicIconItem = (MagicIconItem)popEmotionItem.emotion;
                        // Anchored to the pressed cell v; showAt centres the popup above it.
                        magicPopup.show(v);
                        magicPopup.showEmotion(magicIconItem);
                    } else {
                        OtherEmotionConfigEmotionItem emotionConfigEmotionItem = (OtherEmotionConfigEmotionItem)popEmotionItem.emotion;
                        otherPopup.show(v);
                        otherPopup.showEmotion(emotionConfigEmotionItem);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Leaves the view in place but removes every listener, so later taps and closes reach no one.
     */
    public void clearListeners() {
        listeners.clear();
    }

    public void applyBirthdayStyle() {
        flagText.setBackgroundResource(R.drawable.rectangle_radius6_hot_stickers_flag_brithday_bg);
        background.setBackgroundResource(R.drawable.rectangle_radius6_hot_stickers_birthday_bg);
        closeButton.setImageResource(R.drawable.ic_hot_birthday_close);
    }

    public void show() {
        if (closed) {
            return;
        }
        // An empty list keeps the strip hidden, so setData has to come before show.
        if (adapter.getItemCount() <= 0) {
            return;
        }
        setVisibility(View.VISIBLE);
    }

    public void setData(List<PopEmotionItem> data) {
        // Does not change visibility; call show() afterwards.
        adapter.setData(data);
    }
}
