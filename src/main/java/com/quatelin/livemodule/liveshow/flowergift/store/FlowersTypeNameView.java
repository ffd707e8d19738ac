/*
 * Linear-layout variant of the flower-type name row, with name text, a free-card tag, an icon and
 * a bottom line, but no top line and no tag text formatting. Children are found in
 * onFinishInflate, so the view must be inflated from a layout with those ids before any setter is
 * called.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;

public class FlowersTypeNameView extends LinearLayout {
    private TextView nameView;
    private TextView freeCardView;
    private ImageView iconView;
    private View bottomLineView;

    public FlowersTypeNameView(Context context) {
        this(context, null);
    }


    /**
     * GONE takes the tag out of the linear flow, so the following children move up to close its
     * space.
     */
    public void setFreeCardVisible(boolean isShow) {
        freeCardView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setIconVisible(boolean isShow) {
        iconView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setBottomLineVisible(boolean isShow) {
        bottomLineView.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = findViewById(R.id.flowers_type_tv_name);
        freeCardView = findViewById(R.id.flowers_type_tv_free_card);
        iconView = findViewById(R.id.flowers_type_iv_icon);
        bottomLineView = findViewById(R.id.flowers_type_line_bottom);
    }

    private void init(Context context) {

    }

    public FlowersTypeNameView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains to this one, so init runs once for each instance.
     */
    public FlowersTypeNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
