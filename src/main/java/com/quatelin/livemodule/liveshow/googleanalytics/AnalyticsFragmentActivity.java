/*
 * Base activity that forwards lifecycle steps, screen, page and event tracking to the
 * AnalyticsManager singleton, passing itself so the manager can tell activities apart. It also
 * keeps the current screen name and ends any open action mode when the activity pauses.
 */
package com.quatelin.livemodule.liveshow.googleanalytics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;

import androidx.fragment.app.Fragment;

import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.SysCompatActivity;

public class AnalyticsFragmentActivity extends SysCompatActivity {
    private static final String TAG = AnalyticsFragmentActivity.class.getName();
    /**
     * Holds the open action mode. It is set in onActionModeStarted and cleared in
     * onActionModeFinished, so it is non-null only while a mode is open.
     */
    private ActionMode actionMode;
    /**
     * Starts empty. The setter ignores null or empty names, so once a name is set the field keeps
     * the last non-empty one.
     */
    private String currentScreenName = "";

    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void trackScreen(String screenName, int nextTag) {
        // Null or empty names are dropped before they reach the manager.
        if (screenName == null || screenName.isEmpty()) {
            return;
        }
        AnalyticsManager.getInstance().trackFragmentScreen(this, screenName, nextTag);
    }

    /**
     * Marks whether this activity is registered as a page activity.
     */
    protected void setPageActivity(boolean isPageActivity){
        AnalyticsManager.getInstance().setPageActivity(this, isPageActivity);
    }

    public String getCurrentScreenName(){
        Log.i(TAG, "getCurrentScreenName screenName: " + currentScreenName);
        return currentScreenName;
    }

    public void sendEvent(String category, String action, String label){
        AnalyticsManager.getInstance().sendEvent(category, action, label);
    }

    /**
     * A page of the screen's tabs was selected: it is tracked as the screen's page.
     */
    protected void onAnalyticsPageSelected(int position) {
        // The selected tab position is tracked as the first page level only.
        trackPage(position);
    }

    public void trackPage(int level1) {
        AnalyticsManager.getInstance().trackPage(this, level1);
    }

    public void trackPage(int level1, int level2){
        AnalyticsManager.getInstance().trackPage(this, level1, level2);
    }

    public void trackPage(int level1, int level2, int level3){
        AnalyticsManager.getInstance().trackPage(this, level1, level2, level3);
    }

    public void trackFragment(Fragment fragment, int nextTag) {
        if (fragment == null) {
            return;
        }
        String fgName = fragment.getClass().getName();
        // Strips the package: "com.app.GiftFragment" becomes "GiftFragment". A class name with no
        // dot after its first character is not tracked at all.
        if (fgName.lastIndexOf(".") > 0) {
            fgName = fgName.substring(fgName.lastIndexOf(".") + 1);
            trackScreen(fgName, nextTag);
        }
    }

    public void setCurrentScreenName(String name){
        Log.i(TAG, "setCurrentScreenName screenName: " + name);
        // TextUtils.isEmpty covers both null and "", so the call is logged but the stored name
        // stays unchanged.
        if(!TextUtils.isEmpty(name)){
            currentScreenName = name;
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        // Cleared so that finishActionMode does not try to finish a mode that has already ended.
        actionMode = null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        this.actionMode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is notified after super so that it sees an activity that has already been
        // created.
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
        // The action mode is closed before the manager is told about the pause.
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
