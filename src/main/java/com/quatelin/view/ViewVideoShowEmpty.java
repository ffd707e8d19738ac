/*
 * Inflates a fixed empty-state layout into a FrameLayout; both constructors end in the
 * two-argument one, which builds the view, and initData does nothing.
 */
package com.quatelin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.dating.R;

public class ViewVideoShowEmpty extends FrameLayout {

    public ViewVideoShowEmpty(@NonNull Context context) {
        this(context, null);
    }

    private void createView() {
        // Inflated without attaching so addView below attaches it exactly once.
        View viewRoot = LayoutInflater.from(getContext()).inflate(R.layout.view_video_show_empty, this, false);

        addView(viewRoot);
    }

    public ViewVideoShowEmpty(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        createView();
        initData();
    }

    private void initData() {
    }
}
