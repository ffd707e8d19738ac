/*
 * A square-cornered avatar that keeps AnchorImageView's placeholder and hierarchy setup and
 * changes only the circle default to false.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;

/***************
 * 通用 rect方形头像
 */
public class AnchorNormalImageView extends AnchorImageView {
    public AnchorNormalImageView(Context context) {
        super(context);
    }

    public AnchorNormalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean getCircleDefault() {
        return false;
    }
}
