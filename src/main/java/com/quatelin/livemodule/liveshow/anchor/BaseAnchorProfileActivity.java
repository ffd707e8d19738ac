/*
 * Base screen for an anchor profile page: a collapsing app bar above a nested-scrolling body
 * inside a CoordinatorLayout. onCreate inflates the shared layout and wires an offset listener
 * that reports the collapse fraction to subclasses. It then calls initHeader, initBody and
 * loadData in that order, after the base views have been found. Subclasses can lock collapsing
 * through setScrollEnabled.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;

public abstract class BaseAnchorProfileActivity extends BaseFragmentActivity {
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private NestedScrollView bodyScrollView;
    /**
     * Holds the last state requested through setScrollEnabled and starts true. It is updated
     * immediately, even when the drag-callback change has to wait for layout.
     */
    private boolean scrollEnabled = true;

    private void initViews() {
        setContentView(R.layout.activity_live_base_anchor_profile);
        setStatusBarDarkColor(R.color.transparent_full);
        coordinatorLayout = findViewById(R.id.cl_root);
        appBarLayout = findViewById(R.id.app_bar);
        bodyScrollView = findViewById(R.id.fl_body);
        setupOffsetListener();
    }

    /**
     * Precondition: the app bar's layout params must be CoordinatorLayout params carrying an
     * AppBarLayout.Behavior, or the casts fail. Passing a null callback restores the behavior's
     * default dragging.
     */
    private void applyDragCallback(AppBarLayout.Behavior.DragCallback dragCallback) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.setDragCallback(dragCallback);
    }

    private void setupOffsetListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // Fraction collapsed: 0 when fully expanded and 1 when fully collapsed. For
                // example, offset -150 with a range of 300 gives 0.5. With a range of 0 the float
                // division yields NaN or Infinity instead of throwing.
                float scrolledPercent = (float) Math.abs(verticalOffset) / (float) totalScrollRange;
                onScrollPercentChanged(totalScrollRange, scrolledPercent);
            }
        });
    }

    /**
     * Hook for subclasses, called on every app bar offset change with the fraction computed above;
     * it does nothing by default.
     */
    protected void onScrollPercentChanged(int totalScrollRange, float scrolledPercent) {}

    /** AppBarLayout 未完成布局时，等布局完成后再设置拖动回调 */
    protected void setScrollEnabled(boolean enabled) {
        // A call that repeats the current state is ignored, which also stops duplicate layout
        // listeners from being queued before the first layout.
        if (enabled == scrollEnabled) {
            return;
        }

        if (enabled) {
            scrollEnabled = true;
            if (ViewCompat.isLaidOut(appBarLayout)) {
                applyDragCallback(null);
            } else {
                appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first run so the callback is applied
                        // only once; platforms older than JELLY_BEAN only offer the older removal
                        // method.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        applyDragCallback(null);
                    }
                });
            }
            // Nested scrolling on the body is switched back on right away, so scrolling the body
            // drives the app bar again.
            bodyScrollView.setNestedScrollingEnabled(true);
        } else {
            scrollEnabled = false;
            if (ViewCompat.isLaidOut(appBarLayout)) {
                applyDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            } else {
                appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            appBarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        applyDragCallback(new AppBarLayout.Behavior.DragCallback() {
                            @Override
                            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                return false;
                            }
                        });
                    }
                });
            }
            // With nested scrolling off, scrolling the body no longer collapses or expands the app
            // bar, and the canDrag-false callback stops the bar itself from being dragged.
            bodyScrollView.setNestedScrollingEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initHeader();
        initBody();
        loadData();
    }

    protected abstract void initHeader();

    protected abstract void initBody();

    protected abstract void loadData();

}
