package com.quatelin.livemodule.liveshow.bubble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of invitation bubbles over a screen. The subclass gives the list's adapter and the id of
 * its RecyclerView (made here when the layout holds none). While bubbles are shown their
 * countdown bars are redrawn every second; the view hides itself when it has no bubble.
 */
public abstract class BubblePopView<T> extends FrameLayout {

    private static final long TICK_MILLIS = 1000;

    protected Context context;
    protected BubbleHelper bubbleHelper;
    protected BaseRecyclerViewAdapter adapter;
    protected RecyclerView recyclerView;
    private OnHangoutMsgPopListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public BubblePopView(Context context) {
        this(context, null);
    }

    public BubblePopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubblePopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.bubbleHelper = new BubbleHelper(context);
    }

    /**
     * The view id of the list.
     */
    protected abstract int getRecyclerViewLayoutResId();

    protected abstract BaseRecyclerViewAdapter getAdapter();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureList();
    }

    private void ensureList() {
        if (recyclerView != null) {
            return;
        }
        View found = findViewById(getRecyclerViewLayoutResId());
        if (found instanceof RecyclerView) {
            recyclerView = (RecyclerView) found;
        } else {
            recyclerView = new RecyclerView(context);
            recyclerView.setId(getRecyclerViewLayoutResId());
            addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = getAdapter();
        adapter.setOnItemClickListener(new com.quatelin.baselibs.util.BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setOnHangoutMsgPopListener(OnHangoutMsgPopListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    private List<T> list() {
        ensureList();
        return (List<T>) adapter.getList();
    }

    /**
     * The bubble at the index, or null.
     */
    public T getBubble(int index) {
        List<T> list = list();
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public void setBubbles(List<T> bubbles) {
        List<T> list = list();
        synchronized (list) {
            list.clear();
            if (bubbles != null) {
                list.addAll(bubbles);
            }
        }
        notifyBubblesChanged();
    }

    public void addBubble(T bubble) {
        if (bubble == null) {
            return;
        }
        List<T> list = list();
        synchronized (list) {
            list.add(bubble);
        }
        adapter.notifyItemInserted(list.size() - 1);
        updateState();
    }

    /**
     * Takes the bubble at the index away and tells the listener.
     */
    public void removeBubbleAt(int index) {
        List<T> list = list();
        synchronized (list) {
            if (index < 0 || index >= list.size()) {
                return;
            }
            list.remove(index);
        }
        adapter.notifyItemRemoved(index);
        if (listener != null) {
            listener.onItemDismiss(index);
        }
        updateState();
    }

    public void clearBubbles() {
        setBubbles(null);
    }

    public void refresh() {
        notifyBubblesChanged();
    }

    public void notifyRangeChanged(int startPosition, int count) {
        ensureList();
        adapter.notifyItemRangeChanged(startPosition, count);
        updateState();
    }

    public void notifyBubblesChanged() {
        ensureList();
        adapter.notifyDataSetChanged();
        updateState();
    }

    /**
     * Stops the countdown redraws, when the screen goes.
     */
    public void release() {
        handler.removeCallbacks(ticker);
    }

    private void updateState() {
        boolean hasBubbles = adapter.getItemCount() > 0;
        setVisibility(hasBubbles ? View.VISIBLE : View.GONE);
        handler.removeCallbacks(ticker);
        if (hasBubbles) {
            handler.postDelayed(ticker, TICK_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
