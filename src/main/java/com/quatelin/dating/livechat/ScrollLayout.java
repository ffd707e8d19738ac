/*
 * Wraps a ScrollView around a vertical LinearLayout it creates itself, so callers add rows through
 * getContainer. scrollToTop and scrollToBottom scroll to the container's edges after a short
 * delay.
 */
package com.quatelin.dating.livechat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 滑动布局，内含一个纵向的内容容器
 */
public class ScrollLayout extends ScrollView{

    private LinearLayout container;

    public ScrollLayout(Context context) {
        super(context);
        initContainer();
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContainer();
    }
    
    /**
     * 初始容器视图
     */
    private void initContainer(){
        // Each constructor runs this exactly once, since the two-argument one delegates to the
        // three-argument one.
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        // super.addView is called directly because ScrollView takes a single child, and that child
        // is this container.
        super.addView(container);
    }

    /**
     * 滑动到底部
     */
    public void scrollToBottom(final boolean animal){
        // Posting with a 50 ms delay defers reading the child's bounds until later, after the
        // current call returns; getChildAt(0) is the container.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The container's bottom edge is the target; ScrollView clamps it to the largest
                // scroll position the content allows.
                int offset = getChildAt(0).getBottom();
                if(animal){
                    smoothScrollTo(0, offset);
                }else{
                    scrollTo(0, offset);
                }
            }
        }, 50);
    }

    /**
     * 滑动到顶部
     */
    public void scrollToTop(final boolean animal){
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The container's top edge is the target scroll position.
                int offset = getChildAt(0).getTop();
                if(animal){
                    smoothScrollTo(0, offset);
                }else{
                    scrollTo(0, offset);
                }
            }
        }, 50);
    }

    /**
     * 获取内容容器
     * @return
     */
    public LinearLayout getContainer(){
        return container;
    }
}
