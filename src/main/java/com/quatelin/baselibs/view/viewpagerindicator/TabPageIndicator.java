package com.quatelin.baselibs.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab strip of a ViewPager: one tab per page with the adapter's page title, a line under the
 * current tab, dividers between tabs and, per tab, a hint (a dot or a number) beside the title.
 * Tapping a tab shows its page. IndicatorMode says whether the tabs share the width (WEIGHT) and
 * whether the line is as wide as the tab or as its title (SAME).
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_SAME,
        MODE_NOWEIGHT_NOEXPAND_NOSAME
    }

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private IndicatorMode indicatorMode = IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME;
    private int currentPosition = 0;
    private float currentOffset = 0f;
    private int indicatorColor = Color.parseColor("#FF2196F3");
    private int indicatorHeight;
    private int dividerColor = Color.parseColor("#1A000000");
    private int dividerPadding;
    private int dividerWidth;
    private int textColorSelected = Color.BLACK;
    private int textColorUnselected = Color.GRAY;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        dividerPadding = dp(12);
        dividerWidth = Math.max(1, dp(1) / 2);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager.addOnPageChangeListener(this);
        currentPosition = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Builds the tabs again from the adapter's titles.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(12), 0, dp(12), 0);

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        tab.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView hintView = new TextView(getContext());
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        hintView.setGravity(Gravity.CENTER);
        GradientDrawable hintBg = new GradientDrawable();
        hintBg.setColor(Color.parseColor("#FFF44336"));
        hintBg.setCornerRadius(dp(8));
        hintView.setBackground(hintBg);
        hintView.setVisibility(View.GONE);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = dp(4);
        tab.addView(hintView, hintParams);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });

        LinearLayout.LayoutParams params = indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = getTitleTextView(i);
            if (title != null) {
                title.setTextColor(i == currentPosition ? textColorSelected : textColorUnselected);
            }
        }
    }

    /**
     * The view of the tab at the position, or null.
     */
    public View getCurTabView(int position) {
        return position >= 0 && position < tabsContainer.getChildCount() ? tabsContainer.getChildAt(position) : null;
    }

    /**
     * The title of the tab at the position, or null.
     */
    public TextView getTitleTextView(int position) {
        View tab = getCurTabView(position);
        return tab instanceof LinearLayout ? (TextView) ((LinearLayout) tab).getChildAt(0) : null;
    }

    /**
     * Shows or hides the tab's hint: the count when showNumber is set (99+ above 99), else a dot.
     */
    public void updateTabDiginalHint(int position, boolean show, boolean showNumber, int count) {
        View tab = getCurTabView(position);
        if (!(tab instanceof LinearLayout)) {
            return;
        }
        TextView hint = (TextView) ((LinearLayout) tab).getChildAt(1);
        if (!show) {
            hint.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams lp = hint.getLayoutParams();
        if (showNumber) {
            hint.setText(count > 99 ? "99+" : String.valueOf(count));
            hint.setPadding(dp(4), 0, dp(4), 0);
            hint.setMinWidth(dp(16));
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = dp(16);
        } else {
            hint.setText("");
            hint.setPadding(0, 0, 0, 0);
            hint.setMinWidth(0);
            lp.width = dp(8);
            lp.height = dp(8);
        }
        hint.setLayoutParams(lp);
        hint.setVisibility(View.VISIBLE);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setIndicatorMode(IndicatorMode mode) {
        this.indicatorMode = mode;
        if (viewPager != null && viewPager.getAdapter() != null) {
            notifyDataSetChanged();
        }
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setDividerPadding(int padding) {
        this.dividerPadding = padding;
        invalidate();
    }

    public void setTextColorSelected(int color) {
        this.textColorSelected = color;
        updateTabStyles();
    }

    public void setTitleUnselectedColor(int color) {
        this.textColorUnselected = color;
        updateTabStyles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        dividerPaint.setColor(dividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = lineLeft(current);
        float right = lineRight(current);
        if (currentOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * lineLeft(next) + (1f - currentOffset) * left;
            right = currentOffset * lineRight(next) + (1f - currentOffset) * right;
        }
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private float lineLeft(View tab) {
        if (indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME) {
            return tab.getLeft();
        }
        View title = ((LinearLayout) tab).getChildAt(0);
        return tab.getLeft() + title.getLeft();
    }

    private float lineRight(View tab) {
        if (indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME) {
            return tab.getRight();
        }
        View title = ((LinearLayout) tab).getChildAt(0);
        return tab.getLeft() + title.getRight();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentOffset = positionOffset;
        View tab = getCurTabView(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        currentOffset = 0f;
        updateTabStyles();
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
