/*
 * Hosts a two-tab pager: the scheduled-call list at position 0 and the call-me list at position 1.
 * The tab to open arrives in the intent as a TabType ordinal. The adapter builds each tab
 * fragment, gives it one of the activity's listeners, and keeps a soft-reference cache so that
 * onActivityResult can reach the scheduled-call fragment to reload its lists. Tab callbacks either
 * mark a tab with a dot and padding or select it. Time zones are loaded in setupContent and reset
 * in onDestroy.
 */
package com.quatelin.dating.callServices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.dialog.CreditsPurchaseDialog;
import com.quatelin.framework.base.BaseTabbarTitleCenterFragmentActivity;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class CallListMainActivity extends BaseTabbarTitleCenterFragmentActivity {

    /**
     * Request codes that onActivityResult matches; a result with any other code is ignored here.
     */
    public static final int REQUEST_SCHEDULE_EDIT = 22;
    public static final int REQUEST_CALL_ME_EDIT = 23;

    /**
     * The extra holds a TabType ordinal that is used directly as the pager index, so the enum
     * order must match the adapter order (SCHEDULE_CALL 0, CALL_ME 1).
     */
    private static final String EXTRA_TAB_TYPE = "tabType";

    public enum TabType{
        SCHEDULE_CALL, CALL_ME
    }

    private int tabPaddingPx;
    private TabPagerAdapter pagerAdapter;

    /**
     * True marks tab 0 with a dot and padding; false selects tab 0 instead.
     */
    OnResultListener scheduledListener = new OnResultListener() {
        @Override
        public void onResult(boolean bResult) {
            if(bResult) {
                refreshTab(0);
            }else{
                selectTab(0);
            }
        }
    };

    /**
     * CallMeTabFragment passes its authorized-list count here, so a count of 3 marks tab 1 with a
     * dot, while 0 selects tab 1.
     */
    OnIndexSelectedListener callMeListener = new OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int index) {
            if(index > 0) {
                refreshTab(1);
            }else{
                selectTab(1);
            }
        }
    };

    /**
     * Uses the 8dp padding worked out in initViews, so it must not run before initViews.
     */
    private void refreshTab(int pos){
        showDot(pos);
        setTabMsgSize(pos, tabPaddingPx);
    }

    public static void launchScheduled(Context context){
        launch(context, TabType.SCHEDULE_CALL);
    }

    public static void launch(Context context, TabType tabType){
        Intent intent = new Intent(context, CallListMainActivity.class);
        // The ordinal is read back in setupContent as the pager index.
        intent.putExtra(EXTRA_TAB_TYPE, tabType.ordinal());
        context.startActivity(intent);
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        pagerAdapter = new TabPagerAdapter(this);
        return pagerAdapter;
    }

    @Override
    protected void setupContent() {
        // Paired with the reset in onDestroy.
        CallTimezoneManager.getInstance().loadTimeZones(activity);

        if(getIntent() != null) {
            // Without the extra, SCHEDULE_CALL's ordinal 0 opens the first tab.
            int tabIndex = getIntent().getIntExtra(EXTRA_TAB_TYPE, TabType.SCHEDULE_CALL.ordinal());
            viewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        trackPageActivity(true);

        tabLayout.setIndicatorMargin(10, tabLayout.getIndicatorMarginTop()
                , 10, tabLayout.getIndicatorMarginBottom());

        // Converted once here and reused on each refreshTab call.
        tabPaddingPx = DisplayUtil.dip2px(activity, 8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SCHEDULE_EDIT: {
                if (resultCode == Activity.RESULT_OK) {
                    // Null when tab 0 was never built or its soft reference was cleared; the
                    // reload is then skipped.
                    ScheduledCallTabFragment fragment = (ScheduledCallTabFragment) pagerAdapter.getCachedFragment(0);
                    if(fragment != null){
                        fragment.reloadAllLists();
                    }
                }
            }break;
            case REQUEST_CALL_ME_EDIT: {
                if (resultCode == Activity.RESULT_OK) {
                    if(data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // The ladyId from the result extras is passed to the purchase dialog
                            // along with two empty strings.
                            final String ladyId = bundle.getString("ladyId");

                            // 延迟200毫秒弹框
                            appBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String note = getString(R.string.callme_edit_nocredit_tips);
                                    CreditsPurchaseDialog.showPurchaseDialog(activity, ladyId, "", "", note);
                                }
                            }, 200);
                        } //!bundle = null
                    }//!data = null
                }
            }break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears what loadTimeZones set up in setupContent.
        CallTimezoneManager.getInstance().reset();
    }

    /**
     * Position 0 is ScheduledCallTabFragment and any other position is CallMeTabFragment, matching
     * the two titles.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private String[] tabTitles = new String[] {"Scheduled", "Call Me"};
        /**
         * Soft references let the garbage collector drop cached fragments, so every lookup may
         * return null.
         */
        private HashMap<Integer, SoftReference<Fragment>> fragmentCache = null;

        public TabPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            fragmentCache = new HashMap<>();
        }

        public Fragment getCachedFragment(int tabIndex){
            SoftReference<Fragment> reference = fragmentCache.get(tabIndex);
            if(reference != null && reference.get() != null){
                return reference.get();
            }
            return null;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A cached fragment is reused as is. Listeners and the cache entry are also set in
            // instantiateItem, which covers fragments restored by the fragment manager.
            Fragment fragment = getCachedFragment(position);
            if(fragment == null){
                if(position == 0){
                    ScheduledCallTabFragment listFragment = new ScheduledCallTabFragment();
                    fragment = (Fragment) listFragment;
                    listFragment.setUnreadCountListener(scheduledListener);
                }else {
                    CallMeTabFragment listFragment = new CallMeTabFragment();
                    fragment = (Fragment) listFragment;
                    listFragment.setListener(callMeListener);
                }
                // getItem keys the cache by pager position, the same key getCachedFragment uses.
                fragmentCache.put(position , new SoftReference<Fragment>(fragment));
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment the fragment manager already holds, or else
            // calls getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if(fragment instanceof ScheduledCallTabFragment){
                ((ScheduledCallTabFragment) fragment).setUnreadCountListener(scheduledListener);
            }else if(fragment instanceof CallMeTabFragment){
                ((CallMeTabFragment) fragment).setListener(callMeListener);
            }
            // Overwrites any older entry, so the cache follows the fragment the pager is actually
            // showing.
            fragmentCache.put(position, new SoftReference<Fragment>(fragment));
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
