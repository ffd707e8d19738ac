/*
 * A tab page for authorized scheduled calls, split into a to-be-confirmed list on the left and a
 * confirmed list on the right. Each child fragment is created on first request and cached. Both
 * children share one listener, which rewrites the tab labels with the loaded counts and switches
 * to the right tab when the confirmed list first loads.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quatelin.livemodule.R;

/**
 * 授权的call安排
 */

public class ScheduledCallAuthTabFragment extends ScheduledCallTabBaseFragment {

    private ScheduledCallListAuthToBeConfirmedFragment toBeConfirmedFragment;
    private ScheduledCallListAuthConfirmedFragment confirmedFragment;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The labels show a count of 0 until each list reports its real count.
        setLeftTabText(getString(R.string.scheduled_call_list_tab_auth_left, 0));
        setRightTabText(getString(R.string.scheduled_call_list_tab_auth_right, 0));
    }

    /**
     * Shared by both lists. Each count callback updates the label on its own side.
     */
    ScheduledCallListAuthBaseFragment.OnScheduleCallListListener authCountListener = new ScheduledCallListAuthBaseFragment.OnScheduleCallListListener() {
        @Override
        public void onUnconfirmedCountLoaded(int count) {
            String tab = getString(R.string.scheduled_call_list_tab_auth_left, count);
            setLeftTabText(tab);
        }

        @Override
        public void onConfirmedCountLoaded(int count) {
            String tab = getString(R.string.scheduled_call_list_tab_auth_right, count);
            setRightTabText(tab);
        }

        @Override
        public void onConfirmedFirstLoad() {
            // Switches to the confirmed tab when the confirmed list first loads.
            selectTab(ScheduleCallListTabLayout.TabType.RIGHT);
        }
    };

    @Override
    protected Fragment getLeftFragment() {
        // Cached after the first call, so the listener is attached once and the same instance is
        // always returned.
        if (toBeConfirmedFragment == null) {
            toBeConfirmedFragment = new ScheduledCallListAuthToBeConfirmedFragment();
            toBeConfirmedFragment.setOnScheduleCallListListener(authCountListener);
        }
        return toBeConfirmedFragment;
    }

    @Override
    protected Fragment getRightFragment() {
        if (confirmedFragment == null) {
            confirmedFragment = new ScheduledCallListAuthConfirmedFragment();
            confirmedFragment.setOnScheduleCallListListener(authCountListener);
        }
        return confirmedFragment;
    }
}
