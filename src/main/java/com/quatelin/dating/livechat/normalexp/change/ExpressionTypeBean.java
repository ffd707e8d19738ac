/*
 * Plain data for one expression-type cell: its kind, id, url or local resId, and the free and
 * selected flags that ExpressionTypeAdapter renders.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.graphics.drawable.Drawable;

public class ExpressionTypeBean {
    public enum EmotionType {MagicIcon, Emotion}

    public int index;
    //图标的类型
    public EmotionType type;
    //id
    public String id;
    //icon
    public String url;
    //免费标签：免费为可显示、不免费为不可显示
    public boolean isFree;
    //背景色：选中灰色、未选中为透明
    public boolean isSelected;


    //图标
    public Drawable drawable;
    public int resId;
    //图标名称
    public String name;
}
