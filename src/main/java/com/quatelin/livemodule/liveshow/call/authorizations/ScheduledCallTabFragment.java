/*
 * Tab fragment for scheduled calls. Its left child is a ScheduledCallListToCallFragment and its
 * right child a ScheduledCallListRequestFragment, each created once when first requested. Both
 * children get the same countListener, which rewrites the tab labels with the counts they report
 * and can jump to the right tab. Both labels start with a count of 0.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.call.ScheduledCallListBaseFragment;
import com.quatelin.livemodule.liveshow.call.ScheduledCallListRequestFragment;
import com.quatelin.livemodule.liveshow.call.ScheduledCallListToCallFragment;

/**
 * livechat scheduled call tab fragment
 */

public class ScheduledCallTabFragment extends ScheduledCallTabBaseFragment{
    // 两个tab子Fragment(子Fagment添加顺序不能错，左边ScheduledCallListToCallFragment， 右边ScheduledCallListRequestFragment)
    private ScheduledCallListToCallFragment toCallFragment;
    private ScheduledCallListRequestFragment requestFragment;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Both labels show a count of 0 until the children report real numbers.
        setLeftTabText(getString(R.string.scheduled_call_list_tab_left, 0));
        setRightTabText(getString(R.string.scheduled_call_list_tab_right, 0));
    }

    @Override
    protected Fragment getRightFragment() {
        // Created lazily and then kept, so the base class's hide/show logic always sees the same
        // instance and the listener is attached once.
        if (null == requestFragment) {
            requestFragment = new ScheduledCallListRequestFragment();
            requestFragment.setListener(countListener);
        }
        return requestFragment;
    }

    @Override
    protected Fragment getLeftFragment() {
        if (null == toCallFragment) {
            toCallFragment = new ScheduledCallListToCallFragment();
            toCallFragment.setListener(countListener);
        }

        return toCallFragment;
    }

    /**
     * listener for count
     */
    ScheduledCallListBaseFragment.OnScheduledCallListChangeListener countListener = new ScheduledCallListBaseFragment.OnScheduledCallListChangeListener() {
        @Override
        public void onRequestCountChanged(int count) {
            // onRequestCountChanged updates the left label, e.g. a count of 3 is formatted into
            // scheduled_call_list_tab_left.
            String text = getString(R.string.scheduled_call_list_tab_left, count);
            setLeftTabText(text);
        }

        @Override
        public void onScheduledCountChanged(int count) {
            // onScheduledCountChanged updates the right label with scheduled_call_list_tab_right
            // in the same way.
            String text = getString(R.string.scheduled_call_list_tab_right, count);
            setRightTabText(text);
        }

        @Override
        public void onSwitchToCallTab() {
            // Moves to the right tab, whose child is requestFragment.
            selectTab(ScheduleCallListTabLayout.TabType.RIGHT);
        }
    };
}
