/*
 * Lets the user pick an anchor from two swipeable pages, contacts and follows, and then asks for a
 * call authorization for the chosen anchor. initView sets up the ViewPager with a two-page adapter
 * and links the sliding tab strip to it. Each page reports back through AuthorizationListener.
 * onSuccess passes the anchor id to the inherited requestAddAuth, while onCancel replaces this
 * dialog with the add-by-id dialog. Request errors appear as a toast.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ViewPagerWrapContent;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;

import java.util.ArrayList;

/**
 * 通过选择主播方式添加授权
 */
public class AddAuthBySelectDialog extends BaseAddCallAuthDialog implements ViewPager.OnPageChangeListener,
        AuthorizationListener {
    /**
     * Keeps one page on each side of the current one alive, so with only two pages neither page is
     * ever detached.
     */
    private static final int PAGE_LIMIT = 1;
    private SlidingTabLayout tabLayout;
    private ViewPagerWrapContent viewPager;
    private AnchorPagerAdapter pagerAdapter;

    public AddAuthBySelectDialog(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_add_call_auth_by_select;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        tabLayout = root.findViewById(R.id.stl_type);
        viewPager = root.findViewById(R.id.vp);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(PAGE_LIMIT);
        pagerAdapter = new AnchorPagerAdapter();
        // The adapter is set before the tab strip is linked, because the strip builds its tabs
        // from the adapter's page count and titles.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    void showError(HttpLccErrType errType, String errMsg) {
        // errType is ignored here, and only the server message reaches the user.
        ToastUtil.showToast(mContext, errMsg);
    }

    private class AnchorPagerAdapter extends PagerAdapter {
        /**
         * Titles are indexed by page position, so they must match the order in which the
         * constructor adds pages: index 0 is contacts and index 1 is follows.
         */
        private final String[] titles = {"Contacts", "Follows"};
        private ArrayList<ViewGroup> pageViews;

        /**
         * Both pages are built once and kept. instantiateItem reattaches the cached view and
         * destroyItem only detaches it, so a page keeps its loaded data across swipes.
         */
        public AnchorPagerAdapter() {
            pageViews = new ArrayList<>();
            BaseAddAuthSelectAnchorView contactView = new ViewAddAuthSelectAnchorByContact(mContext);
            contactView.setOnAddAuthEventListener(AddAuthBySelectDialog.this);
            pageViews.add(contactView);
            BaseAddAuthSelectAnchorView followView = new ViewAddAuthSelectAnchorByFollows(mContext);
            followView.setOnAddAuthEventListener(AddAuthBySelectDialog.this);
            pageViews.add(followView);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key, so a simple identity check
            // is enough.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onSuccess(String anchorId) {
        // The page has already resolved the anchor, so only the request is left to do.
        requestAddAuth(anchorId);
    }

    @Override
    public void onCancel() {
        // The id-entry dialog is shown before this one is dismissed, which lets the user switch
        // input method without leaving the flow.
        new AddAuthByIdDialog(mContext).show();
        dismiss();
    }
}
