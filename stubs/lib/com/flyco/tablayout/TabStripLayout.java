package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;

/**
 * Part of the FlycoTabLayout stand-in (not served by any registry): the row of tabs that
 * SlidingTabLayout and CommonTabLayout share. Each tab holds a title, an optional icon, a
 * MsgView for counts and dots and an optional tip icon; an indicator line is drawn under the
 * current tab. Layout attributes named tl_indicator_color, tl_indicator_height,
 * tl_textSelectColor, tl_textUnselectColor, tl_textsize and tl_tab_space_equal are read by name.
 */
abstract class TabStripLayout extends HorizontalScrollView {

    private static final String TAG_TITLE = "tab_title";

    protected final LinearLayout mTabsContainer;
    protected int mCurrentTab;
    /** Where the indicator is between the current tab and the next one (0..1). */
    protected float mIndicatorOffset;
    protected OnTabSelectListener mListener;

    private int mIndicatorColor = Color.WHITE;
    private float mIndicatorHeight;
    private int mTextSelectColor = Color.WHITE;
    private int mTextUnselectColor = 0xAAFFFFFF;
    private float mTextSizePx;
    private boolean mTabSpaceEqual;
    private float mTabPadding;
    /** Margins of the indicator line inside its tab, in pixels. */
    private float mIndicatorMarginLeft;
    private float mIndicatorMarginTop;
    private float mIndicatorMarginRight;
    private float mIndicatorMarginBottom;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    TabStripLayout(Context context, AttributeSet attrs, boolean tabSpaceEqualDefault) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorHeight = dp(2);
        mTextSizePx = sp(14);
        mTabPadding = dp(20);
        mTabSpaceEqual = tabSpaceEqualDefault;
        readAttributes(attrs);
    }

    /** Reads the few layout attributes this stand-in knows, by name, without needing R. */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("tl_indicator_color".equals(name)) {
                mIndicatorColor = colorAttr(attrs, i, mIndicatorColor);
            } else if ("tl_textSelectColor".equals(name)) {
                mTextSelectColor = colorAttr(attrs, i, mTextSelectColor);
            } else if ("tl_textUnselectColor".equals(name)) {
                mTextUnselectColor = colorAttr(attrs, i, mTextUnselectColor);
            } else if ("tl_indicator_height".equals(name)) {
                mIndicatorHeight = dimensionAttr(attrs, i, mIndicatorHeight);
            } else if ("tl_textsize".equals(name)) {
                mTextSizePx = dimensionAttr(attrs, i, mTextSizePx);
            } else if ("tl_tab_space_equal".equals(name)) {
                mTabSpaceEqual = attrs.getAttributeBooleanValue(i, mTabSpaceEqual);
            }
        }
    }

    private int colorAttr(AttributeSet attrs, int index, int defValue) {
        int resId = attrs.getAttributeResourceValue(index, 0);
        try {
            if (resId != 0) {
                return getResources().getColor(resId);
            }
            String value = attrs.getAttributeValue(index);
            return value != null ? Color.parseColor(value) : defValue;
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    private float dimensionAttr(AttributeSet attrs, int index, float defValue) {
        int resId = attrs.getAttributeResourceValue(index, 0);
        try {
            if (resId != 0) {
                return getResources().getDimension(resId);
            }
            String value = attrs.getAttributeValue(index);
            if (value == null) {
                return defValue;
            }
            if (value.endsWith("dip")) {
                return dp(Float.parseFloat(value.substring(0, value.length() - 3)));
            } else if (value.endsWith("dp")) {
                return dp(Float.parseFloat(value.substring(0, value.length() - 2)));
            } else if (value.endsWith("sp")) {
                return sp(Float.parseFloat(value.substring(0, value.length() - 2)));
            } else if (value.endsWith("px")) {
                return Float.parseFloat(value.substring(0, value.length() - 2));
            }
            return defValue;
        } catch (RuntimeException e) {
            return defValue;
        }
    }

    /** Removes every tab and builds one per title; icons are drawable resources, 0 for none. */
    protected void buildTabs(CharSequence[] titles, int[] icons) {
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());

            TextView title = new TextView(getContext());
            title.setTag(TAG_TITLE);
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
            if (icons != null && icons[i] != 0) {
                title.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            }
            tab.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

            MsgView msgView = new MsgView(getContext());
            msgView.setVisibility(View.GONE);
            tab.addView(msgView, new FrameLayout.LayoutParams(dp(18), dp(18),
                    Gravity.TOP | Gravity.END));

            ImageView tipIcon = new ImageView(getContext());
            tipIcon.setVisibility(View.GONE);
            tab.addView(tipIcon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(position);
                }
            });
            LinearLayout.LayoutParams lp;
            if (mTabSpaceEqual) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                tab.setPadding((int) mTabPadding / 2, 0, (int) mTabPadding / 2, 0);
            }
            mTabsContainer.addView(tab, lp);
        }
        if (mCurrentTab >= titles.length) {
            mCurrentTab = 0;
        }
        mIndicatorOffset = 0;
        updateTabStyles();
    }

    /** What a tap on a tab does; the listener is told after the tab became current. */
    protected void onTabClicked(int position) {
        if (position == mCurrentTab) {
            if (mListener != null) {
                mListener.onTabReselect(position);
            }
        } else {
            setCurrentTab(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= getTabCount()) {
            return;
        }
        mCurrentTab = currentTab;
        mIndicatorOffset = 0;
        updateTabStyles();
        scrollToCurrentTab();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    /** Margins of the indicator line inside its tab, in dp; the bottom one lifts it. */
    public void setIndicatorMargin(float left, float top, float right, float bottom) {
        mIndicatorMarginLeft = dp(left);
        mIndicatorMarginTop = dp(top);
        mIndicatorMarginRight = dp(right);
        mIndicatorMarginBottom = dp(bottom);
        invalidate();
    }

    /** @return the indicator's top margin, in dp */
    public float getIndicatorMarginTop() {
        return px2dp(mIndicatorMarginTop);
    }

    /** @return the indicator's bottom margin, in dp */
    public float getIndicatorMarginBottom() {
        return px2dp(mIndicatorMarginBottom);
    }

    /** Horizontal padding of each tab, in dp, split between its two sides; unused while tabs share the width equally. */
    public void setTabPadding(float tabPadding) {
        mTabPadding = dp(tabPadding);
        for (int i = 0; !mTabSpaceEqual && i < getTabCount(); i++) {
            tabAt(i).setPadding((int) mTabPadding / 2, 0, (int) mTabPadding / 2, 0);
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        mIndicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        mTextUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    /** The title view of the tab at position. */
    public TextView getTitleView(int position) {
        return (TextView) tabAt(position).findViewWithTag(TAG_TITLE);
    }

    /** The count/dot view of the tab at position. */
    public MsgView getMsgView(int position) {
        return (MsgView) tabAt(position).getChildAt(1);
    }

    /** Shows num on the tab: a count when positive, a dot when 0. */
    public void showMsg(int position, int num) {
        UnreadMsgUtils.show(getMsgView(position), num);
    }

    /** Shows a dot on the tab. */
    public void showDot(int position) {
        showMsg(position, 0);
    }

    /** Hides the count or dot of the tab. */
    public void hideMsg(int position) {
        getMsgView(position).setVisibility(View.GONE);
    }

    /**
     * Moves the count/dot view of the tab from the end of its title: leftPadding to the right of
     * the title's end, bottomPadding above the title's middle, both in dp.
     */
    public void setMsgMargin(int position, final float leftPadding, final float bottomPadding) {
        final FrameLayout tab = tabAt(position);
        placeBeside(tab, tab.getChildAt(1), leftPadding, bottomPadding);
    }

    /**
     * Shows the drawable iconRes on the tab, placed like setMsgMargin: leftPadding dp to the right
     * of the title's end and bottomPadding dp above its middle.
     */
    public void showTipIcon(int iconRes, int position, float leftPadding, float bottomPadding) {
        FrameLayout tab = tabAt(position);
        ImageView tipIcon = (ImageView) tab.getChildAt(2);
        tipIcon.setImageResource(iconRes);
        tipIcon.setVisibility(View.VISIBLE);
        placeBeside(tab, tipIcon, leftPadding, bottomPadding);
    }

    private void placeBeside(final FrameLayout tab, final View view, final float leftPadding,
                             final float bottomPadding) {
        final TextView title = (TextView) tab.findViewWithTag(TAG_TITLE);
        Runnable place = new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.leftMargin = title.getLeft() + title.getWidth() + dp(leftPadding);
                int viewHeight = lp.height > 0 ? lp.height : view.getMeasuredHeight();
                lp.topMargin = Math.max(0, tab.getHeight() / 2 - dp(bottomPadding) - viewHeight);
                view.setLayoutParams(lp);
            }
        };
        if (tab.getWidth() > 0) {
            place.run();
        } else {
            tab.post(place);
        }
    }

    protected FrameLayout tabAt(int position) {
        return (FrameLayout) mTabsContainer.getChildAt(position);
    }

    protected void updateTabStyles() {
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            title.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
            tabAt(i).setSelected(i == mCurrentTab);
            onTabStyled(i, i == mCurrentTab);
        }
        invalidate();
    }

    /** Lets a subclass style the tab further (its icon), after the text colors were set. */
    protected void onTabStyled(int position, boolean selected) {
    }

    protected void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        int target = tab.getLeft() + (int) (mIndicatorOffset * tab.getWidth())
                - (getWidth() - tab.getWidth()) / 2;
        smoothScrollTo(Math.max(0, target), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current == null || mIndicatorHeight <= 0) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        if (next != null && mIndicatorOffset > 0) {
            left += (next.getLeft() - left) * mIndicatorOffset;
            right += (next.getRight() - right) * mIndicatorOffset;
        }
        left += mIndicatorMarginLeft;
        right -= mIndicatorMarginRight;
        mIndicatorPaint.setColor(mIndicatorColor);
        float bottom = getHeight() - mIndicatorMarginBottom;
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }

    protected int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    protected float px2dp(float px) {
        return px / getResources().getDisplayMetrics().density;
    }

    protected float sp(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics());
    }
}
