/*
 * A two-tab switch built from two text views. Clicking either tab marks it selected and bold,
 * clears the other, records the side and notifies the listener. selectTab follows the same path by
 * simulating a click, so programmatic selection also notifies. setTabType changes only the state
 * and style, without notifying. tabType stays null until a tab is clicked or set.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.R;

public class ScheduleCallListTabLayout extends FrameLayout implements View.OnClickListener {
    public enum TabType {
        LEFT,
        RIGHT
    }
    public interface OnTabSelectListener {
        void onTabSelected(TabType type);
    }

    private OnTabSelectListener tabSelectListener;
    private TextView leftTab;
    private TextView rightTab;
    private TabType tabType;

    public ScheduleCallListTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public ScheduleCallListTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the tab views are always inflated exactly once.
     */
    public ScheduleCallListTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View tabView = inflater.inflate(R.layout.layout_schedule_call_list_tab, this, false);
        leftTab = tabView.findViewById(R.id.tv_left);
        rightTab = tabView.findViewById(R.id.tv_right);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        addView(tabView);
    }

    /**
     * Styles both tabs on every call, so exactly one is selected. For example, RIGHT leaves the
     * left tab unselected and not bold. Passing null clears both tabs.
     */
    private void updateTabStyle(TabType tab) {
        leftTab.setSelected(tab == TabType.LEFT);
        TextViewUtil.setTextBold(leftTab, tab == TabType.LEFT);
        rightTab.setSelected(tab == TabType.RIGHT);
        TextViewUtil.setTextBold(rightTab, tab == TabType.RIGHT);
    }

    public void selectTab(TabType type) {
        if (type == TabType.LEFT) {
            // performClick runs the click listener registered in initViews, so onClick updates the
            // style and notifies.
            leftTab.performClick();
        } else {
            rightTab.performClick();
        }
    }

    public TabType getTabType() {
        return tabType;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            setTabType(TabType.LEFT);
        } else if (id == R.id.tv_right) {
            setTabType(TabType.RIGHT);
        }
        // Fires even when the tapped tab was already selected.
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(tabType);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public void setTabLeftText(String text) {
        this.leftTab.setText(text);
    }

    public void setTabRightText(String text) {
        this.rightTab.setText(text);
    }

    public void setTabType(TabType type) {
        tabType = type;
        updateTabStyle(tabType);
    }

}
