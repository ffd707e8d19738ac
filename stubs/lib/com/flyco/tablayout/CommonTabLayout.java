package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;

/**
 * Stands in for CommonTabLayout of FlycoTabLayout (not served by any registry): a row of tabs
 * built from CustomTabEntity data, not tied to a pager. A tap makes a tab current and tells the
 * OnTabSelectListener. Written from the callers.
 */
public class CommonTabLayout extends TabStripLayout {

    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }

    /** Builds one tab per entity; the list must not be empty. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        mTabEntities.clear();
        mTabEntities.addAll(tabEntities);
        CharSequence[] titles = new CharSequence[tabEntities.size()];
        for (int i = 0; i < tabEntities.size(); i++) {
            titles[i] = tabEntities.get(i).getTabTitle();
        }
        buildTabs(titles, null);
    }

    @Override
    protected void onTabStyled(int position, boolean selected) {
        if (position >= mTabEntities.size()) {
            return;
        }
        CustomTabEntity entity = mTabEntities.get(position);
        int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
        TextView title = getTitleView(position);
        title.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }
}
