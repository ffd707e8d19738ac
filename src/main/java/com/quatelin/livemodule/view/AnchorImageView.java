/*
 * An image view for anchor photos that defaults to a rectangular female placeholder drawable and
 * circular cropping. setHierarchy hands the base class's placeholder, circle flag, border width,
 * border colour and radius fields to FrescoLoadUtil to build the drawable hierarchy.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.view.SimpleImageView;
import com.quatelin.livemodule.R;

public class AnchorImageView extends SimpleImageView {
    public AnchorImageView(Context context) {
        super(context);
    }

    public AnchorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getPlaceholderResIdDefault() {
        return R.drawable.ic_default_photo_woman_rect;
    }

    @Override
    protected boolean getCircleDefault() {
        return true;
    }

    @Override
    protected void setHierarchy(Context context) {
        // The single radius value is passed for all four corners, so every corner is rounded the
        // same.
        FrescoLoadUtil.setHierarchy(context, this,
                placeholderResId, isCircle,
                border, borderColor, radius, radius, radius, radius);
    }
}
