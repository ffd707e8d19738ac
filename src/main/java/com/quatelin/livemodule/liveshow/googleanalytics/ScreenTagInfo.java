package com.quatelin.livemodule.liveshow.googleanalytics;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tags that say where in a screen the member is (the page, the tab), and the name the screen
 * is reported under.
 */
public class ScreenTagInfo {

    private final ArrayList<String> tags = new ArrayList<>();
    private final ArrayList<String> extraTags = new ArrayList<>();
    private String screenName = "";

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<String> getExtraTags() {
        return extraTags;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName == null ? "" : screenName;
    }

    /**
     * Adds the tag of the screen's level; one already there is not added again.
     */
    public void addTag(String tag) {
        if (!TextUtils.isEmpty(tag) && !tags.contains(tag)) {
            tags.add(tag);
        }
    }

    public void addExtraTag(String tag) {
        if (!TextUtils.isEmpty(tag) && !extraTags.contains(tag)) {
            extraTags.add(tag);
        }
    }

    public boolean hasAnyTag(String... tagGroup) {
        for (String tag : tagGroup) {
            if (tags.contains(tag) || extraTags.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsAllTags(String... tagGroup) {
        return tags.containsAll(Arrays.asList(tagGroup));
    }

    /**
     * Ready to be reported once the screen has a name.
     */
    public boolean isReady() {
        return !TextUtils.isEmpty(screenName);
    }
}
