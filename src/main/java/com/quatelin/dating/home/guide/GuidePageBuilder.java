/*
 * Holds the description of one guide page, built through chained setters: an ordered list of
 * drawable resources, a layout resource, and the ids of an optional next button and close button
 * inside that layout. Each setter returns the same builder, so a whole page can be defined in one
 * expression, and the getters let the page-rendering code read the values back.
 */
package com.quatelin.dating.home.guide;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

class GuidePageBuilder {
    /**
     * -1 marks a value that was never set. The first page of every home guide branch never calls
     * setCloseButtonId, so its close id stays -1.
     */
    private @LayoutRes int layoutId = -1;
    private int nextButtonId = -1;
    private int closeButtonId = -1;
    private List<Integer> drawableIds = new ArrayList<>();
    public GuidePageBuilder(){

    }

    public GuidePageBuilder addDrawable(@DrawableRes int drawableId){
        drawableIds.add(drawableId);
        return this;
    }

    public int getCloseButtonId() {
        return closeButtonId;
    }

    public int getNextButtonId() {
        return nextButtonId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public List<Integer> getDrawableIds() {
        // Returns the live list held by the builder, so changes made through it affect this page.
        return drawableIds;
    }

    public GuidePageBuilder setCloseButtonId(@IdRes int closeButtonId) {
        this.closeButtonId = closeButtonId;
        return this;
    }

    public GuidePageBuilder setNextButtonId(@IdRes int nextButtonId) {
        this.nextButtonId = nextButtonId;
        return this;
    }

    public GuidePageBuilder setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }
}
