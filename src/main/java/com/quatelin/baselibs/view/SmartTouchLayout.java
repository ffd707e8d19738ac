package com.quatelin.baselibs.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A frame for a full-screen picture page: with move-exit on, dragging the content down shrinks
 * it and, when let go far enough, closes the screen with the content flying back to where it
 * came from (the end view's place and size on the screen, setEndViewLocalSize); with zoom on,
 * two fingers scale the content.
 */
public class SmartTouchLayout extends FrameLayout {

    /** Which side of the end view the content is scaled to when it flies back. */
    public enum EndViewScaleSide {
        Width, Height
    }

    private static final float EXIT_FRACTION = 0.2f;
    private static final long ANIM_DURATION = 250;

    private boolean moveExitEnable = false;
    private boolean zoomEnable = false;
    private int endWidth;
    private int endHeight;
    private int endX;
    private int endY;
    private EndViewScaleSide endScaleSide = EndViewScaleSide.Width;

    private final int touchSlop;
    private final ScaleGestureDetector scaleDetector;
    private float downX;
    private float downY;
    private boolean dragging = false;
    private float zoom = 1f;

    public SmartTouchLayout(Context context) {
        this(context, null);
    }

    public SmartTouchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                View content = getContent();
                if (content == null) {
                    return false;
                }
                zoom = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor()));
                content.setScaleX(zoom);
                content.setScaleY(zoom);
                return true;
            }
        });
    }

    /**
     * The place and size (pixels, screen coordinates) of the view the content came from.
     */
    public void setEndViewLocalSize(int width, int height, int x, int y, EndViewScaleSide scaleSide) {
        this.endWidth = width;
        this.endHeight = height;
        this.endX = x;
        this.endY = y;
        this.endScaleSide = scaleSide == null ? EndViewScaleSide.Width : scaleSide;
    }

    public void setMoveExitEnable(boolean enable) {
        this.moveExitEnable = enable;
    }

    public void setZoomEnable(boolean enable) {
        this.zoomEnable = enable;
        if (!enable) {
            zoom = 1f;
            View content = getContent();
            if (content != null) {
                content.setScaleX(1f);
                content.setScaleY(1f);
            }
        }
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (zoomEnable && ev.getPointerCount() > 1) {
            return true;
        }
        if (!moveExitEnable || zoom > 1f) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                float dx = ev.getRawX() - downX;
                if (dy > touchSlop && dy > Math.abs(dx)) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomEnable) {
            scaleDetector.onTouchEvent(ev);
            if (ev.getPointerCount() > 1) {
                return true;
            }
        }
        View content = getContent();
        if (!moveExitEnable || content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && zoom <= 1f && ev.getRawY() - downY > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float dy = Math.max(0, ev.getRawY() - downY);
                    float scale = Math.max(0.4f, 1f - dy / Math.max(1, getHeight()));
                    content.setTranslationX(ev.getRawX() - downX);
                    content.setTranslationY(dy);
                    content.setScaleX(scale);
                    content.setScaleY(scale);
                    if (getBackground() != null) {
                        getBackground().setAlpha((int) (255 * scale));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (content.getTranslationY() > getHeight() * EXIT_FRACTION) {
                        exit(content);
                    } else {
                        restore(content);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void restore(View content) {
        content.animate().translationX(0).translationY(0).scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION)
                .setListener(null).start();
        if (getBackground() != null) {
            getBackground().setAlpha(255);
        }
    }

    private void exit(View content) {
        final Activity activity = findActivity(getContext());
        if (endWidth <= 0 || endHeight <= 0 || content.getWidth() == 0 || content.getHeight() == 0) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        float scale = endScaleSide == EndViewScaleSide.Width
                ? (float) endWidth / content.getWidth() : (float) endHeight / content.getHeight();
        float targetCenterX = endX + endWidth / 2f - location[0];
        float targetCenterY = endY + endHeight / 2f - location[1];
        float tx = targetCenterX - (content.getLeft() + content.getWidth() / 2f);
        float ty = targetCenterY - (content.getTop() + content.getHeight() / 2f);
        content.animate().translationX(tx).translationY(ty).scaleX(scale).scaleY(scale).setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (activity != null) {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }
                }).start();
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
