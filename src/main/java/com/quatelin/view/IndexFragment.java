package com.quatelin.view;

import androidx.viewpager.widget.ViewPager;

import com.quatelin.framework.base.BaseFragment;

/**
 * A fragment that is one page of a ViewPager and hears that pager's page changes; the pager's
 * host registers the page as its OnPageChangeListener.
 */
public abstract class IndexFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
}
