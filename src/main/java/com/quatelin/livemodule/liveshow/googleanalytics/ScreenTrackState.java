package com.quatelin.livemodule.liveshow.googleanalytics;

import android.app.Activity;

import java.util.ArrayList;

/**
 * A wrapper used to track an activity screen.
 */
public class ScreenTrackState {
    public Activity activity = null;
    private boolean pageActivity = false;
    private boolean submitted = false;
    public ArrayList<String> screenPathList = new ArrayList<>();
    public ScreenTagInfo screenInfo = new ScreenTagInfo();

    /**
     * Get screen tags to indicate this screen level.
     */
    public ArrayList<String> getTags() {
        return screenInfo.getTags();
    }

    public ArrayList<String> getExtraTags() {
        return screenInfo.getExtraTags();
    }

    public String getScreenName() {
        return screenInfo.getScreenName();
    }

    /**
     * Get screen path by joining {@link #screenPathList} with "-".
     */
    public String getScreenPath() {
        // For example, ["Home", "Live"] gives "Home-Live", and an empty list gives "". A dash is
        // added only after a non-empty prefix, so ["", "A"] gives "A".
        String path = "";
        for (String name : screenPathList) {
            if (!path.isEmpty()) {
                path += "-";
            }
            path += name;
        }
        return path;
    }

    /**
     * Return full screen name in format "$screenPath-$targetScreenName".
     */
    public String getFullScreenName(String followingScreenName) {
        // For example, path "Home-Live" and "Gift" give "Home-Live-Gift". With an empty path the
        // result is the following name alone.
        String fullName = getScreenPath();
        if (!fullName.isEmpty()) {
            fullName += "-";
        }
        fullName += followingScreenName;
        return fullName;
    }

    public boolean hasAnyTag(String... tagGroup) {
        return screenInfo.hasAnyTag(tagGroup);
    }

    /**
     * Return if this screen is registered as a pageActivity.
     */
    boolean isPageActivity() {
        return pageActivity;
    }

    /**
     * Return if this screen has been submitted.
     */
    public boolean isSubmitted() {
        return submitted;
    }

    /**
     * Return if this screenTrackState is ready for submission.
     *
     * @return {@code true} if this screenTrackState is ready for submission,{@code false} otherwise.
     */
    public boolean isReady() {
        return screenInfo.isReady();
    }

    public boolean containsAllTags(String... tagGroup) {
        return screenInfo.containsAllTags(tagGroup);
    }

    void setPageActivity(boolean pageActivity) {
        this.pageActivity = pageActivity;
    }

    public void setParentScreenPath(ArrayList<String> parentScreenStack){
        // Copies the contents, so later changes to the caller's list do not affect this path.
        // Passing this state's own screenPathList leaves it empty, because clear runs first.
        screenPathList.clear();
        screenPathList.addAll(parentScreenStack);
    }

    void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}
