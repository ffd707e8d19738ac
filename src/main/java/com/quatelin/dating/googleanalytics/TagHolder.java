package com.quatelin.dating.googleanalytics;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The screen tags of one activity in the order they were set, each with its category (the page
 * section it belongs to). A page activity reports its screen only once a tag is set.
 */
public class TagHolder {
    private final ArrayList<String> tagList = new ArrayList<String>();
    private final ArrayList<String> categoryList = new ArrayList<String>();

    /**
     * Adds a tag, or moves it to the end with its new category when it is already there.
     */
    public void addTag(String category, String tag) {
        int index = tagList.indexOf(tag);
        if (index >= 0) {
            tagList.remove(index);
            categoryList.remove(index);
        }
        tagList.add(tag);
        categoryList.add(category);
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    public ArrayList<String> getCategoryList() {
        return categoryList;
    }

    /**
     * The last tag set, or "" when there is none.
     */
    public String getTagName() {
        return tagList.isEmpty() ? "" : tagList.get(tagList.size() - 1);
    }

    public boolean containsTags(String... tags) {
        return tagList.containsAll(Arrays.asList(tags));
    }

    public boolean containsAnyTag(String... tags) {
        for (String tag : tags) {
            if (tagList.contains(tag)) {
                return true;
            }
        }
        return false;
    }

    public boolean isReady() {
        return !tagList.isEmpty();
    }
}
