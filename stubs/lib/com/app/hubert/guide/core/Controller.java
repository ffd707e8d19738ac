package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * Part of the NewbieGuide stand-in (com.app.hubert, not served by any registry): puts a guide's
 * pages on screen one after another over the anchor (the activity's content by default), and
 * takes the guide away. A guide without alwaysShow shows once per label, remembered in shared
 * preferences. Written from the callers.
 */
public class Controller {

    private static final String PREFS_NAME = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final View anchor;
    private final List<GuidePage> guidePages;
    private final OnGuideChangedListener onGuideChangedListener;
    private final SharedPreferences prefs;

    private ViewGroup mParent;
    private GuideLayout mCurrentLayout;
    private int mCurrentIndex = -1;
    private boolean mShowing;

    Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label;
        alwaysShow = builder.alwaysShow;
        anchor = builder.anchor;
        guidePages = builder.guidePages;
        onGuideChangedListener = builder.onGuideChangedListener;
        prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
    }

    /** Shows the first page, unless the guide was shown before and is not alwaysShow. */
    public void show() {
        if (mShowing || guidePages.isEmpty()) {
            return;
        }
        if (!alwaysShow && prefs.getInt(label, 0) > 0) {
            return;
        }
        mParent = findParent();
        if (mParent == null) {
            return;
        }
        mShowing = true;
        // Waits for layout so that the highlighted views have their places.
        mParent.post(new Runnable() {
            @Override
            public void run() {
                if (!mShowing) {
                    return;
                }
                prefs.edit().putInt(label, prefs.getInt(label, 0) + 1).apply();
                showPage(0);
                if (onGuideChangedListener != null) {
                    onGuideChangedListener.onShowed(Controller.this);
                }
            }
        });
    }

    private ViewGroup findParent() {
        if (anchor instanceof FrameLayout) {
            return (ViewGroup) anchor;
        }
        if (anchor != null && anchor.getParent() instanceof FrameLayout) {
            return (ViewGroup) anchor.getParent();
        }
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /** Shows the page at position, replacing the one on screen. */
    public void showPage(int position) {
        if (position < 0 || position >= guidePages.size() || mParent == null) {
            return;
        }
        if (mCurrentLayout != null) {
            mCurrentLayout.dismiss();
        }
        mCurrentIndex = position;
        mCurrentLayout = new GuideLayout(activity, guidePages.get(position), this);
        mCurrentLayout.showIn(mParent);
    }

    /** Moves to the next page, or removes the guide after the last one. */
    void onPageDone() {
        if (mCurrentIndex < guidePages.size() - 1) {
            showPage(mCurrentIndex + 1);
        } else {
            remove();
        }
    }

    /** Takes the guide off the screen. */
    public void remove() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        if (mCurrentLayout != null) {
            mCurrentLayout.dismiss();
            mCurrentLayout = null;
        }
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onRemoved(this);
        }
    }

    /** Forgets that the guide with this label was shown, so it shows again. */
    public void resetLabel(String label) {
        prefs.edit().putInt(label, 0).apply();
    }
}
