package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Stands in for Banner of pager2banner (com.to.aboomy, not served by any registry): a
 * horizontal ViewPager2 over the given adapter that, with auto play, turns to the next page every
 * turning time and from the last page back to the first. A touch holds the turning until the
 * finger is lifted. Written from the callers.
 */
public class Banner extends FrameLayout {

    private static final long DEFAULT_TURNING_TIME = 3000;

    private final ViewPager2 mViewPager;
    private boolean mAutoPlay = true;
    private long mAutoTurningTime = DEFAULT_TURNING_TIME;
    private boolean mTurning;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            RecyclerView.Adapter<?> adapter = mViewPager.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= count) {
                    mViewPager.setCurrentItem(0, false);
                } else {
                    mViewPager.setCurrentItem(next, true);
                }
            }
            postDelayed(this, mAutoTurningTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Whether the pages turn by themselves. */
    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        if (autoPlay) {
            startTurning();
        } else {
            stopTurning();
        }
        return this;
    }

    /** Milliseconds between two turns. */
    public Banner setAutoTurningTime(long autoTurningTime) {
        mAutoTurningTime = autoTurningTime;
        return this;
    }

    public Banner setAdapter(RecyclerView.Adapter<?> adapter) {
        mViewPager.setAdapter(adapter);
        startTurning();
        return this;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return mViewPager.getAdapter();
    }

    public ViewPager2 getViewPager2() {
        return mViewPager;
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /** Shows the page at item (smoothly or at once); the turning starts over from there. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        mViewPager.setCurrentItem(item, smoothScroll);
        startTurning();
    }

    public void startTurning() {
        stopTurning();
        if (mAutoPlay && isAttachedToWindow()) {
            mTurning = true;
            postDelayed(mTurnTask, mAutoTurningTime);
        }
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurnTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTurning();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
