/*
 * A row showing a flower type's icon and name, a free greeting card tag, and top and bottom
 * divider lines. The child views are looked up in onFinishInflate, so the inflated layout must
 * contain those ids. The setters use those fields and work only after inflation has finished.
 */
package com.quatelin.dating.flowergift.view;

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
import com.quatelin.dating.R;

public class FlowersTypeNameItemView extends ConstraintLayout {
    private ImageView iconView;
    private TextView nameView;
    private TextView freeCardView;
    private View bottomLineView;
    private View topLineView;
    public FlowersTypeNameItemView(Context context) {
        this(context,null);
    }

    public FlowersTypeNameItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FlowersTypeNameItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView)findViewById(R.id.flowers_type_tv_name);
        freeCardView = (TextView)findViewById(R.id.flowers_type_tv_free_card);
        iconView = (ImageView)findViewById(R.id.flowers_type_iv_icon);
        bottomLineView = findViewById(R.id.flowers_type_line_bottom);
        topLineView = findViewById(R.id.flowers_type_line_top);
        // Formats the free-card tag string with TextViewUtil, passing "-" and the black text color
        // as arguments.
        TextViewUtil.formatColorText(freeCardView, getContext().getString(R.string.free_greeting_card_tag), "-", ContextCompat.getColor(getContext(), R.color.live_text_color_black));
    }

    public void setName(String name) {
        nameView.setText(name);
    }
    public void setIcon(@DrawableRes int dataResource) {
        iconView.setImageResource(dataResource);
    }

    public void setFreeCardVisible(boolean show){
        // Hidden views use GONE rather than INVISIBLE, so a hidden tag or icon takes no space and
        // the constraint layout closes up around it.
        freeCardView.setVisibility(show ? VISIBLE : GONE);
    }
    public void setIconVisible(boolean show){
        iconView.setVisibility(show ? VISIBLE : GONE);
    }
}
