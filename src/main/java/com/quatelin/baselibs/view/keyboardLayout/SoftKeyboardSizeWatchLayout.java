package com.quatelin.baselibs.view.keyboardLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A root layout that watches the visible part of its window and tells its listeners when the
 * soft keyboard opens (OnSoftPop, with the keyboard's height) and closes (OnSoftClose).
 */
public class SoftKeyboardSizeWatchLayout extends FrameLayout {

    private final List<OnResizeListener> listeners = new ArrayList<>();
    private boolean isSoftKeyboardPop = false;
    private int lastHeight = -1;

    public SoftKeyboardSizeWatchLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    private void checkKeyboard() {
        Rect r = new Rect();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        } else {
            getWindowVisibleDisplayFrame(r);
        }
        int screenHeight = getRootView().getHeight();
        int keyboardHeight = screenHeight - r.bottom;
        if (keyboardHeight == lastHeight) {
            return;
        }
        lastHeight = keyboardHeight;
        boolean pop = keyboardHeight > screenHeight / 5;
        if (pop) {
            isSoftKeyboardPop = true;
            for (OnResizeListener l : new ArrayList<>(listeners)) {
                l.OnSoftPop(keyboardHeight);
            }
        } else if (isSoftKeyboardPop) {
            isSoftKeyboardPop = false;
            for (OnResizeListener l : new ArrayList<>(listeners)) {
                l.OnSoftClose();
            }
        }
    }

    public void addOnResizeListener(OnResizeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnResizeListener(OnResizeListener listener) {
        listeners.remove(listener);
    }

    public interface OnResizeListener {
        void OnSoftPop(int height);

        void OnSoftClose();
    }
}
