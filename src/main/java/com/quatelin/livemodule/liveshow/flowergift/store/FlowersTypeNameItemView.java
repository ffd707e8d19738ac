/*
 * Row view for a flower type, built on ConstraintLayout, with name text, a free-card tag, an icon,
 * and top and bottom divider lines, each shown or hidden by its own setter. Child views are looked
 * up only in onFinishInflate, so the view must be inflated from a layout holding those ids. Every
 * setter must wait until inflation has finished, because the fields are null before then and the
 * calls would throw.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.R;

public class FlowersTypeNameItemView extends ConstraintLayout {
    private TextView nameView;
    private TextView freeCardView;
    private ImageView iconView;
    private View bottomLineView;
    private View topLineView;

    public FlowersTypeNameItemView(Context context) {
        this(context, null);
    }

    /**
     * Sets the top line's left and right margins to 0 so it spans the full width between its
     * constraints. The cast requires the line to be a direct child of this ConstraintLayout.
     * setLayoutParams is called again so that the new margins trigger a relayout.
     */
    public void resetTopLineMargin(){

        ConstraintLayout.LayoutParams layoutParams = (LayoutParams)topLineView.getLayoutParams();
        layoutParams.leftMargin= 0;
        layoutParams.rightMargin = 0;
        topLineView.setLayoutParams(layoutParams);
    }


    public void setFreeCardVisible(boolean isShow) {
        // GONE removes the tag from layout, so views constrained to it close the gap; the other
        // visibility setters behave the same way.
        freeCardView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setIconVisible(boolean isShow) {
        iconView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setBottomLineVisible(boolean isShow) {
        bottomLineView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTopLineVisible(boolean isShow) {
        topLineView.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = findViewById(R.id.flowers_type_tv_name);
        freeCardView = findViewById(R.id.flowers_type_tv_free_card);
        iconView = findViewById(R.id.flowers_type_iv_icon);
        bottomLineView = findViewById(R.id.flowers_type_line_bottom);
        topLineView = findViewById(R.id.flowers_type_line_top);

        //设置freeCard文本颜色
        TextViewUtil.formatColorText(freeCardView, getContext().getString(R.string.free_greeting_card_tag), "-", ContextCompat.getColor(getContext(), R.color.live_text_color_black));
    }

    private void init(Context context) {

    }

    public FlowersTypeNameItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains to this one, so init runs once for each instance whichever
     * constructor is used.
     */
    public FlowersTypeNameItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
