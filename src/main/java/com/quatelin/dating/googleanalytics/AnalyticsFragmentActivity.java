package com.quatelin.dating.googleanalytics;

import android.os.Bundle;
import android.view.ActionMode;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.SysCompatActivity;

/**
 * Activity that reports its lifecycle, screen names and events to Google Analytics.<br>
 * <p>
 * Use <b>trackFragmentView</b> to track a fragment's screen name,
 * or <b>trackEvent</b> to track an event.<br>
 *
 * @see AnalyticsManager
 */
public class AnalyticsFragmentActivity extends SysCompatActivity {
    private ActionMode actionMode;

    /**
     * Called from onPause so an open action mode does not stay up while the activity is paused.
     * The field is cleared in onActionModeFinished.
     */
    private void finishActionMode() {
        if (null != actionMode) {
            actionMode.finish();
        }
    }

    /**
     * @param screenName screen name to track; ignored when null or empty
     * @param site       site page section
     */
    private void trackScreenName(String screenName, int site) {
        // Null or empty names are dropped here, so AnalyticsManager never receives them.
        if (null == screenName || screenName.isEmpty()) {
            return;
        }
        AnalyticsManager.getInstance().trackScreenName(this, screenName, site);
    }

    /**
     * Page Activity Tracker
     *
     * @param isPage true: Page Activate ; false : Activate
     */
    protected void trackPageActivity(boolean isPage) {
        AnalyticsManager.getInstance().setPageActivity(this, isPage);
    }

    /**
     * Track Google analytics Event
     *
     * @param category The general event category (e.g., "Videos")
     * @param action   The action for the event (e.g., "Play", "Pause")
     * @param label    An optional descriptor for the event.
     */
    public void trackEvent(String category, String action, String label) {
        AnalyticsManager.getInstance().reportEvent(category, action, label);
    }

    /**
     * Tracks a site page section.
     *
     * @param section site page section
     */
    public void trackPage(int section) {
        AnalyticsManager.getInstance().trackPage(this, section);
    }

    /**
     * Tracks a site page section and its sub section.
     *
     * @param section    site page sections
     * @param subSection site page sub sections
     */
    public void trackSubPage(int section, int subSection) {
        AnalyticsManager.getInstance().trackSubPage(this, section, subSection);
    }

    /**
     * Tracks a site page section, its sub section and a further sub section.
     *
     * @param section       site page sections
     * @param subSection    site page sub sections
     * @param subSubSection site page sub sections
     */
    public void trackSubSubPage(int section, int subSection, int subSubSection) {
        AnalyticsManager.getInstance().trackSubSubPage(this, section, subSection, subSubSection);
    }


    /**
     * Tracks the simple class name of the fragment as screen name.
     *
     * @param fragment fragment to track; ignored when null
     * @param section  site page sections
     */
    public void trackFragmentView(Fragment fragment, int section) {
        if (null == fragment) {
            return;
        }
        // For example, "com.example.ProfileFragment" is tracked as "ProfileFragment". A nested
        // class keeps its "Outer$Inner" form.
        String fullPath = fragment.getClass().getName();
        int index = fullPath.lastIndexOf(".");
        // A class with no dot in its name gives -1 and is not tracked.
        if (index > 0) {
            String activityName = fullPath.substring(index + 1);
            trackScreenName(activityName, section);
        }
    }


    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        actionMode = null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        actionMode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance().onActivityCreate(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsManager.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The action mode is finished before the pause is reported.
        finishActionMode();
        AnalyticsManager.getInstance().onActivityPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().onActivityResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.getInstance().onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.getInstance().onActivityStop(this);
    }
}
