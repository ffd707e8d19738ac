/*
 * Two-tab bar, theme and love word, that reports taps through OnTabChangeListener. currentTab
 * always follows the last tap. tabsEnabled decides whether the highlight follows it too, so with
 * tabs disabled the drawn state can differ from currentTab. setTabSelect fakes a tap, so
 * programmatic selection takes the same path and also fires the listener.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;

public class SayHiEditTabLayout extends FrameLayout implements View.OnClickListener {
    private boolean tabsEnabled;//点击时是否更新Tab的选中态：true，显示点击态的icon和文字；
    // false，不更新选中态，回调照常触发

    private OnTabChangeListener tabChangeListener;

    public enum Tab {
        NONE,
        THEME,
        LOVE_WORD
    }

    /**
     * Starting at NONE means initView draws both tabs unselected.
     */
    private Tab currentTab = Tab.NONE;

    private LinearLayout themeTab;
    private ImageView themeIcon;
    private TextView themeText;

    private LinearLayout loveWordTab;
    private ImageView loveWordIcon;
    private TextView loveWordText;

    public interface OnTabChangeListener {
        void onThemeSelected();

        void onLoveWordSelected();
    }

    public SayHiEditTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public SayHiEditTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SayHiEditTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without attaching so its views can be looked up and set up first.
        // It is added to this frame at the end of initView.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_say_hi_edit_tab, this, false);
        themeTab = root.findViewById(R.id.ll_theme);
        themeIcon = root.findViewById(R.id.iv_theme);
        themeText = root.findViewById(R.id.tv_theme);

        loveWordTab = root.findViewById(R.id.ll_word);
        loveWordIcon = root.findViewById(R.id.iv_word);
        loveWordText = root.findViewById(R.id.tv_word);

        themeTab.setOnClickListener(this);
        loveWordTab.setOnClickListener(this);

        updateThemeTab(currentTab == Tab.THEME);
        updateLoveWordTab(currentTab == Tab.LOVE_WORD);

        // Tabs start enabled. A caller can turn this off after construction, and only later taps
        // are affected.
        setTabsEnabled(true);
        addView(root);
    }

    public void setTabsEnabled(boolean enabled) {
        tabsEnabled = enabled;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_theme) {
            // currentTab changes even when tabsEnabled is false, and the listener is called either
            // way.
            currentTab = Tab.THEME;
            if(tabsEnabled) {
                updateThemeTab(true);
                updateLoveWordTab(false);
            }

            if (tabChangeListener != null) {
                tabChangeListener.onThemeSelected();
            }
        } else if (id == R.id.ll_word) {
            currentTab = Tab.LOVE_WORD;
            if(tabsEnabled) {
                updateThemeTab(false);
                updateLoveWordTab(true);
            }

            if (tabChangeListener != null) {
                tabChangeListener.onLoveWordSelected();
            }
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener mOnTabChangeListener) {
        this.tabChangeListener = mOnTabChangeListener;
    }

    /**
     * 设置Tab的选中态
     */
    public void setTabSelect(Tab mCurrentTab){
        if(mCurrentTab == Tab.THEME) {
            // performClick goes through onClick, so the listener fires as it would for a real tap.
            // Passing NONE does nothing and leaves the current tab as it is.
            themeTab.performClick();
        }else if(mCurrentTab == Tab.LOVE_WORD){
            loveWordTab.performClick();
        }
    }

    /**
     * A selected tab gets the select background, select icon and color_FF6600 text. An unselected
     * tab gets the normal background and icon with color_999999 text.
     */
    private void updateThemeTab(boolean selected) {
        themeTab.setBackgroundResource(selected?R.drawable.bg_sayhi_edit_tab_select:R.drawable.bg_sayhi_edit_tab_normal);
        themeIcon.setImageResource(selected?R.drawable.ic_sayhi_edit_img_select:R.drawable.ic_sayhi_edit_img_normal);
        themeText.setTextColor(ContextCompat.getColor(getContext(),
                selected?R.color.color_FF6600:R.color.color_999999));
    }

    private void updateLoveWordTab(boolean selected) {
        loveWordTab.setBackgroundResource(selected?R.drawable.bg_sayhi_edit_tab_select:R.drawable.bg_sayhi_edit_tab_normal);
        loveWordIcon.setImageResource(selected?R.drawable.ic_sayhi_edit_love_word_select:
                R.drawable.ic_sayhi_edit_love_word_normal);
        loveWordText.setTextColor(ContextCompat.getColor(getContext(),
                selected?R.color.color_FF6600:R.color.color_999999));
    }
}
