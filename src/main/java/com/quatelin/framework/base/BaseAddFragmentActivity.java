/*
 * Builds an activity whose single fragment is added in code: initLayout, called from the base
 * onCreate, sets activity_base_add_fragment, lets the subclass bind views through initViews, then
 * adds createFragment's result into fl_fragment.
 */
package com.quatelin.framework.base;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.dating.R;

/**
 * 通过调用FragmentUtils添加Fragment，而不是xml方式
 */

public abstract class BaseAddFragmentActivity extends BaseFragmentActivity {
    /**
     * 将fragment添加到容器
     */
    private void addFragmentToContainer() {
        FragmentUtils.addFragment(getSupportFragmentManager(),
                createFragment(),
                R.id.fl_fragment);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_base_add_fragment);
        initViews();
        addFragmentToContainer();
    }

    public abstract void initViews();

    public abstract Fragment createFragment();
}
