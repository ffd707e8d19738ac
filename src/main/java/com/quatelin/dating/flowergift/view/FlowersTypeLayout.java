package com.quatelin.dating.flowergift.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.flowergift.FlowersTypeLayoutAnimator;
import com.quatelin.dating.flowergift.bean.FlowerGiftInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down of the flower store's gift types over a grey background. A tap on a type hides it
 * and tells the listener; a tap on the background hides it and tells the listener null.
 */
public class FlowersTypeLayout extends FrameLayout {

    public interface OnFlowersTypeSelectListener {
        void onFlowersTypeSelected(FlowerGiftInfo flowersTypeBean);
    }

    private View bgView;
    private LinearLayout listView;
    private final List<FlowerGiftInfo> types = new ArrayList<FlowerGiftInfo>();
    private OnFlowersTypeSelectListener listener;
    private boolean showing = false;
    private boolean animating = false;

    public FlowersTypeLayout(Context context) {
        this(context, null);
    }

    public FlowersTypeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowersTypeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgView = new View(context);
        bgView.setBackgroundColor(0x80000000);
        bgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(null);
            }
        });
        addView(bgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView = new LinearLayout(context);
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setBackgroundColor(Color.WHITE);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setVisibility(GONE);
    }

    public void setOnFlowersTypeSelectListener(OnFlowersTypeSelectListener listener) {
        this.listener = listener;
    }

    public View getBgView() {
        return bgView;
    }

    public View getListView() {
        return listView;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Moves the drop-down below what stands above it (a banner, the type bar).
     */
    public void setLayoutMarginTop(int marginTop) {
        LayoutParams params = (LayoutParams) getLayoutParams();
        if (params != null) {
            params.topMargin = marginTop;
            setLayoutParams(params);
        } else {
            setPadding(getPaddingLeft(), marginTop, getPaddingRight(), getPaddingBottom());
        }
    }

    public void setData(List<FlowerGiftInfo> typeBeans) {
        types.clear();
        if (typeBeans != null) {
            types.addAll(typeBeans);
        }
        listView.removeAllViews();
        int padding = DisplayUtil.dip2px(getContext(), 16);
        for (final FlowerGiftInfo type : types) {
            TextView item = new TextView(getContext());
            item.setText(type.title);
            item.setTag(type.title);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(type);
                }
            });
            listView.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Drops the types down, the one named selectTitle marked.
     */
    public void show(String selectTitle) {
        if (showing || animating) {
            return;
        }
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView item = (TextView) listView.getChildAt(i);
            boolean selected = selectTitle != null && selectTitle.equals(item.getTag());
            item.setTextColor(selected ? Color.RED : Color.BLACK);
        }
        showing = true;
        animating = true;
        FlowersTypeLayoutAnimator.showTypeLayout(this, new AnimationEnd() {
            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }
        });
    }

    public void hide() {
        if (!showing || animating) {
            return;
        }
        showing = false;
        animating = true;
        FlowersTypeLayoutAnimator.hideTypeLayout(this, new AnimationEnd() {
            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                setVisibility(GONE);
            }
        });
    }

    private void select(FlowerGiftInfo type) {
        hide();
        if (listener != null) {
            listener.onFlowersTypeSelected(type);
        }
    }

    private abstract static class AnimationEnd implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
