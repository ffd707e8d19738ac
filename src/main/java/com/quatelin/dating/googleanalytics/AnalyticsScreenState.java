/*
 * Holds one screen's analytics state: the activity it belongs to, a page-activity flag, a
 * submitted flag, an ordered list of parent screen names and a TagHolder. Every tag, category,
 * tag-name and readiness query is passed straight to that TagHolder. The name list is joined with
 * dashes into a path, and getFullScreenName adds one more name to it. The two flags are written
 * only through package-private setters.
 */
package com.quatelin.dating.googleanalytics;

import android.app.Activity;

import java.util.ArrayList;

public class AnalyticsScreenState {
    public Activity activity=null;
    private boolean isPageActivityFlag=false;
    private boolean isSubmitted=false;

    public ArrayList<String> screenPathList=new ArrayList<String>();
    public TagHolder tagHolder=new TagHolder();

    public ArrayList<String> getTagList(){
        return tagHolder.getTagList();
    }

    public ArrayList<String> getCategoryList(){
        return tagHolder.getCategoryList();
    }

    public String getTagName(){
        return tagHolder.getTagName();
    }


    /**
     * Adds a dash only once the result is non-empty, so ["Home","Search"] gives "Home-Search", an
     * empty list gives "", and a leading empty entry adds no dash.
     */
    public String getScreenPath(){
        String screenPath="";
        for (String tmpScreenName : screenPathList) {
            if(!screenPath.isEmpty())
                screenPath+="-";
            screenPath+=tmpScreenName;
        }
        return screenPath;
    }

    /**
     * With path "Home" and "Detail" the result is "Home-Detail"; with an empty path it is just
     * "Detail".
     */
    public String getFullScreenName(String subPageName){
        String screenPath=getScreenPath();
        if(!screenPath.isEmpty())
            screenPath+="-";

        return screenPath+subPageName;
    }

    public boolean containsTags(String... tags){
        return tagHolder.containsTags(tags);
    }

    boolean isPageActivity(){
        return isPageActivityFlag;
    }

    public boolean isSubmitted(){
        return isSubmitted;
    }

    public boolean isReady(){
        return tagHolder.isReady();
    }

    public boolean containsAnyTag(String... tags) {
        return tagHolder.containsAnyTag(tags);
    }

    void setPageActivity(boolean isPageActivity){
        isPageActivityFlag=isPageActivity;
    }

    /**
     * Drops the earlier names and copies the given ones into this state's own list, so later
     * changes to the caller's list do not show here; a null list throws in addAll.
     */
    public void setParentScreenPath(ArrayList<String> screenPath){
        screenPathList.clear();
        screenPathList.addAll(screenPath);
    }

    void setSubmitted(boolean isSubmitted){
        this.isSubmitted=isSubmitted;
    }
}
