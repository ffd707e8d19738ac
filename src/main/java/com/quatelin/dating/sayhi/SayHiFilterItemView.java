/*
 * One filter row made of an icon, a name and a check mark, inflated from item_say_hi_filter into
 * this frame. Selection is shown by the check mark plus a background. Bottom-view rows use
 * drawables, and other rows use a flat colour.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;

/**
 * 过滤项view
 */
public class SayHiFilterItemView extends FrameLayout{
    private View itemRoot;
    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView nameView;
    private ImageView selectIcon;

    public SayHiFilterItemView(@NonNull Context context) {
        this(context, null);
    }

    public SayHiFilterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SayHiFilterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        itemRoot = LayoutInflater.from(context).inflate(R.layout.item_say_hi_filter, this, false);
        contentLayout = itemRoot.findViewById(R.id.ll_item);
        iconView = itemRoot.findViewById(R.id.iv_icon);
        nameView = itemRoot.findViewById(R.id.tv_name);
        selectIcon = itemRoot.findViewById(R.id.iv_select);

        addView(itemRoot);
    }

    public void setSelectState(boolean isSelect){
        // This uses the plain style, with a flat colour background instead of drawables.
        updateSelectState(isSelect,false);
    }

    /**
     * This replaces the row's whole background. It overwrites anything set by setNormalBackground
     * or setTopBackground, and those overwrite it in turn, so the last call wins.
     */
    public void updateSelectState(boolean isSelect,boolean isBottomView) {
        selectIcon.setVisibility(isSelect?VISIBLE:GONE);
        if(isBottomView){
            itemRoot.setBackgroundResource(isSelect? R.drawable.bg_sayhi_pop_select:R.drawable.bg_sayhi_pop_select_un);
        }else{
            itemRoot.setBackgroundColor(ContextCompat.getColor(getContext(),
                    isSelect? R.color.color_e4e4e4:R.color.white));
        }
    }

    /**
     * Only the background is changed. The check mark keeps whatever visibility it had.
     */
    public void setNormalBackground(){
        itemRoot.setBackgroundResource(R.drawable.bg_sayhi_pop_select_un);
    }

    public void setTopBackground(){
        itemRoot.setBackgroundResource(R.drawable.bg_sayhi_pop_select_un_top);
    }

    public void setIcon(@DrawableRes int iconResource){
        iconView.setImageResource(iconResource);
    }

    public void setMinWidth(int min){
        // The minimum width applies to the inner content layout, not to this frame.
        contentLayout.setMinimumWidth(min);
    }

    public void setName(@StringRes int stringResource){
        nameView.setText(stringResource);
    }

    public void setNameTextSize(float size){
        // The size is in scaled pixels (sp), the default unit of TextView.setTextSize(float).
        nameView.setTextSize(size);
    }
}
