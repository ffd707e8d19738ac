/*
 * Base for a fragment that holds a two-sided tab bar over one container, with subclasses supplying
 * the left and right child fragments. onCreateView inflates the layout and runs initView, which
 * binds the tab bar and switches children when a tab is selected. onActivityCreated then runs
 * initData, which adds both children to the container and selects the left tab. Subclasses change
 * tab labels and selection through the protected helpers.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;

/**
 * livechat scheduled call tab fragment base
 */

public abstract class ScheduledCallTabBaseFragment extends BaseFragment{

    /**
     * Set in initView; every helper below assumes onCreateView has already run.
     */
    protected ScheduleCallListTabLayout tabLayout;

    /**
     * Both children go into the same container, and the tab listener decides which one is visible.
     */
    protected void initData() {
        // 添加左、右的两个Fragment
        FragmentUtils.addFragment(getChildFragmentManager(), getLeftFragment(), R.id.fl_content);
        // getLeftFragment and getRightFragment must return the same instances on every call,
        // because the listener hides and shows them by reference.
        FragmentUtils.addFragment(getChildFragmentManager(), getRightFragment(), R.id.fl_content);

        // 默认选择左侧Fragment
        tabLayout.selectTab(ScheduleCallListTabLayout.TabType.LEFT);
    }

    protected void initView(View view) {
        tabLayout = (ScheduleCallListTabLayout) view.findViewById(R.id.tab_layout);

        tabLayout.setOnTabSelectListener(new ScheduleCallListTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelected(ScheduleCallListTabLayout.TabType type) {
                if (type == ScheduleCallListTabLayout.TabType.LEFT) {
                    FragmentUtils.hideShowFragment(getLeftFragment(), getRightFragment());
                } else {
                    FragmentUtils.hideShowFragment(getRightFragment(), getLeftFragment());
                }
            }
        });
    }

    protected void selectTab(ScheduleCallListTabLayout.TabType type) {
        tabLayout.selectTab(type);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so tabLayout is bound before children are added and the left
        // tab is selected.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_schedule_call_tab_base, container, false);
        initView(rootView);
        return rootView;
    }

    protected ScheduleCallListTabLayout.TabType getTabType() {
        return tabLayout.getTabType();
    }

    /**
     * 设置左侧tab中含有未读数文字
     *
     * @param title
     */
    protected void setLeftTabText(String title) {
        tabLayout.setTabLeftText(title);
    }

    /**
     * 设置右侧tab中含有未读数文字
     *
     * @param title
     */
    protected void setRightTabText(String title) {
        tabLayout.setTabRightText(title);
    }

    protected abstract Fragment getRightFragment();
    protected abstract Fragment getLeftFragment();
}
