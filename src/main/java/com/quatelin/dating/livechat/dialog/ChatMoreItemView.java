/*
 * Compound row for the More dialog that shows an icon, a text and an optional count badge. Child
 * views are looked up in onFinishInflate. The setters and badge methods therefore work only after
 * the row is inflated from a layout that contains those ids.
 */
package com.quatelin.dating.livechat.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.quatelin.dating.R;
import com.quatelin.livemodule.view.RedCircleView;

/**
 * 展示More对话框里条目View的显示 支持图标，文本，右侧红色气泡提示
 * 其中红色气泡提示有红色气泡view、支持显示的文本 封装在 RedCircleView里
 *
 */
public class ChatMoreItemView extends LinearLayout {

    private ImageView icon ;
    private TextView content ;
    private RedCircleView redCircle;


    public ChatMoreItemView(Context context) {
        super(context);
    }
    
    public ChatMoreItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMoreItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 隐藏红色气泡
     */
    public void hideBadge(){
        redCircle.hide();
    }
    /**
     * 显示红色气泡
     *
     */
    public void showBadge(String show_count){
        // Made visible before the text is set, so a badge hidden at inflation shows again.
        redCircle.setVisibility(View.VISIBLE);
        redCircle.showText(show_count);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        icon = findViewById(R.id.item_chat_more_iv_icon);
        content = findViewById(R.id.item_chat_more_tv_content);
        redCircle = findViewById(R.id.item_chat_more_red_circle);
        // The badge starts with bold text and stays hidden until showBadge is called.
        redCircle.setTextBold();
        redCircle.setVisibility(View.GONE);
    }

    public void setContent(String text){
        content.setText(text) ;
    }

    /**
     * 设置图标资源文件对应的id号
     * @param icon_resource
     */
    public void setIcon(@DrawableRes int icon_resource){
        icon.setImageResource(icon_resource);
    }
}
