/*
 * Holds a chat tip's title, color and bold flag, plus a description and its color.
 */
package com.quatelin.request.item;

import androidx.annotation.ColorRes;

public class ChatTips{

    public String title;
    public int titleColor;
    public boolean isTitleBold;
    public String des;//描述tips
    public int desColor;

    /**
     * Both colors are annotated as color resource ids, not packed ARGB values.
     */
    public ChatTips(String title, @ColorRes int titleColor, boolean isTitleBold, String des, @ColorRes int desColor){
        this.title = title;
        this.titleColor = titleColor;
        this.isTitleBold = isTitleBold;
        this.des = des;
        this.desColor = desColor;
    }
}
