package com.quatelin.livemodule.liveshow.googleanalytics;

import android.app.Activity;
import android.text.TextUtils;

import com.quatelin.baselibs.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracking of the Live screens: events go to the app's analytics; each activity keeps a
 * ScreenTrackState, whose screen is reported when the activity comes to the front, or for a page
 * activity once a page (or a fragment of it) was tracked.
 */
public class AnalyticsManager {

    private static final String TAG = AnalyticsManager.class.getSimpleName();

    private static AnalyticsManager instance;

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    private final Map<Activity, ScreenTrackState> screenStates = new HashMap<>();

    private AnalyticsManager() {
    }

    /****************************** events ******************************/

    public void reportEvent(String category, String action, String label) {
        com.quatelin.dating.googleanalytics.AnalyticsManager.getInstance().reportEvent(category, action, label);
    }

    public void sendEvent(String category, String action, String label) {
        reportEvent(category, action, label);
    }

    public void reportGAEvent(String category, String action, String label) {
        reportEvent(category, action, label);
    }

    /****************************** screens ******************************/

    public void onActivityCreate(Activity activity) {
        getScreenState(activity);
    }

    public void onActivityStart(Activity activity) {
        getScreenState(activity);
    }

    public void onActivityResume(Activity activity) {
        ScreenTrackState state = getScreenState(activity);
        if (!state.isPageActivity()) {
            sendScreen(state, state.getScreenPath());
        } else if (state.isReady()) {
            sendScreen(state, state.getFullScreenName(state.getScreenName()));
        }
    }

    public void onActivityPause(Activity activity) {
        getScreenState(activity).setSubmitted(false);
    }

    public void onActivityStop(Activity activity) {
        getScreenState(activity);
    }

    public void onActivityDestroy(Activity activity) {
        synchronized (screenStates) {
            screenStates.remove(activity);
        }
    }

    public void setPageActivity(Activity activity, boolean isPageActivity) {
        getScreenState(activity).setPageActivity(isPageActivity);
    }

    /**
     * A fragment of the activity came to the front: its screen is reported under the activity's
     * path, tagged with the level it stands on.
     */
    public void trackFragmentScreen(Activity activity, String screenName, int nextTag) {
        ScreenTrackState state = getScreenState(activity);
        state.screenInfo.setScreenName(screenName);
        state.screenInfo.addTag(String.valueOf(nextTag));
        sendScreen(state, state.getFullScreenName(screenName));
    }

    public void trackPage(Activity activity, int level1) {
        trackLevels(activity, String.valueOf(level1));
    }

    public void trackPage(Activity activity, int level1, int level2) {
        trackLevels(activity, level1 + "-" + level2);
    }

    public void trackPage(Activity activity, int level1, int level2, int level3) {
        trackLevels(activity, level1 + "-" + level2 + "-" + level3);
    }

    private void trackLevels(Activity activity, String page) {
        ScreenTrackState state = getScreenState(activity);
        state.screenInfo.addTag(page);
        state.screenInfo.setScreenName(page);
        sendScreen(state, state.getFullScreenName(page));
    }

    private ScreenTrackState getScreenState(Activity activity) {
        synchronized (screenStates) {
            ScreenTrackState state = screenStates.get(activity);
            if (state == null) {
                state = new ScreenTrackState();
                state.activity = activity;
                state.screenPathList.add(activity.getClass().getSimpleName());
                screenStates.put(activity, state);
            }
            return state;
        }
    }

    private void sendScreen(ScreenTrackState state, String screenName) {
        if (TextUtils.isEmpty(screenName)) {
            return;
        }
        Log.i(TAG, "screen: " + screenName);
        state.setSubmitted(true);
    }
}
