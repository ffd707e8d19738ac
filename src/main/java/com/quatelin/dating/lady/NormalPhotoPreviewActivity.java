/*
 * Full-screen black pager that previews a lady's photos, opened through start with a serialized
 * LadyDetail and a starting index. onCreate reads both extras and builds the views only when a
 * LadyDetail arrived. The pager then shows one NormalPhotoFragment per unlocked photo followed by
 * one LockPhotoFragment per locked photo. Page changes tell neighbouring photo fragments to load
 * their images, tell the current BaseFragment it was selected and refresh the "current / total"
 * counter, while onPause tells the current page to pause. Fragments are found through a
 * weak-reference cache inside the pager adapter, so any lookup may return null.
 */
package com.quatelin.dating.lady;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.view.ViewPagerFixed;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.item.LadyDetail;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class NormalPhotoPreviewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    public final static String EXTRA_LADY_DETAIL = "ladyDetail";
    public final static String EXTRA_PHOTO_INDEX = "photoIndex";
	
	private PhotoPagerAdapter pagerAdapter;
	/**
	 * Stays true until some page's fragment has received onFragmentSelected, whether through
	 * onPageScrolled or onPageSelected.
	 */
	private boolean firstSelectPending = true;
	/**
	 * Starting page read from the intent; it is used only when it is below the page count.
	 */
	private int photoIndex = 0;
	private TextView photoCountText;

    /**
     * 相册
     */
    private ViewPagerFixed viewPager;

    private LadyDetail ladyDetail;

    /**
     * 切换到某个位置
     * @param position
     * @return
     */
    private boolean selectFragment(int position) {
        boolean success = false;

        // Yields false when the fragment at that position is not cached yet or is not a
        // BaseFragment, which lets callers retry later.
        BaseFragment baseFragment = getBaseFragment(position);
        if(baseFragment != null) {
            baseFragment.onFragmentSelected(position);
            success = true;
        }

        return success;
    }

    /**
     * 获取当前位置的baseFragment
     * 失败时返回null
     * @param position
     * @return
     */
    private BaseFragment getBaseFragment(int position) {
        BaseFragment baseFragment = null;

        // pagerAdapter is null when onCreate returned early, so every caller must tolerate a null
        // result.
        if(pagerAdapter != null && pagerAdapter.getCount() > 0
                && pagerAdapter.getFragment(position) != null) {

            Fragment fragment = pagerAdapter.getFragment(position);
            if(fragment instanceof BaseFragment) {
                baseFragment = (BaseFragment) fragment;
            }
        }

        return baseFragment;
    }

    /**
     * Total pages are unlocked photos plus locked ones: three photos and photoLockNum 2 give 5
     * pages, positions 0 to 2 showing photos and 3 to 4 locked pages. A missing list counts as
     * zero and a null detail gives 0.
     */
    private int countPhotos(LadyDetail ladyDetail) {
        int count = 0;
        if(ladyDetail != null) {
            if(ladyDetail.photoList != null) {
                count += ladyDetail.photoList.size();
            }

            count += ladyDetail.photoLockNum;
        }
        return count;
    }

    private void initViews() {
        ((ImageButton) findViewById(R.id.buttonCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        photoCountText = (TextView) findViewById(R.id.tvPhotoCount);
        // Shows "1 / N" before the pager exists, matching the default first page.
        updateCounter(0);

        pagerAdapter = new PhotoPagerAdapter(this, ladyDetail);
        viewPager = (ViewPagerFixed) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(this);
        // Keeps one page alive on each side of the current one; onPageSelected likewise only
        // nudges the two direct neighbours.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);

        // An index past the last page is ignored and the pager stays on page 0.
        if(photoIndex < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(photoIndex);
        }
    }

    public static void start(Context context, LadyDetail ladyDetail, int index) {
        Intent i = new Intent(context, NormalPhotoPreviewActivity.class);
        // LadyDetail travels as a Serializable extra and is read back with getSerializable in
        // onCreate.
        i.putExtra(EXTRA_LADY_DETAIL, ladyDetail);
        i.putExtra(EXTRA_PHOTO_INDEX, index);
        context.startActivity(i);
    }

	
	/**
	 * Turns the zero-based position into a one-based label, for example position 2 of 5 pages
	 * shows "3 / 5".
	 */
	private void updateCounter(int position) {
		int photoCount = countPhotos(ladyDetail);
		int currentIndex = position + 1 ;
		if(photoCountText != null) {
			String counterStr = currentIndex + " / " + photoCount;
			photoCountText.setText(counterStr);
		}
	}
	
	@Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        trackPageActivity(true);

        setContentView(R.layout.activity_lady_profile_photo_preview);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            if(bundle.containsKey(EXTRA_LADY_DETAIL)) {
                ladyDetail = (LadyDetail) bundle.getSerializable(EXTRA_LADY_DETAIL);
            }

            if(bundle.containsKey(EXTRA_PHOTO_INDEX)) {
                photoIndex = bundle.getInt(EXTRA_PHOTO_INDEX);
            }
        }

        // Without a LadyDetail no views are wired, pagerAdapter and viewPager stay null, and the
        // later callbacks fall through their null checks.
        if(ladyDetail == null) {
            return;
        }

        initViews();
    }

    @Override
    public void initLayout() {
    }
    
    private class PhotoPagerAdapter extends FragmentPagerAdapter {

        private LadyDetail ladyDetail;

        /**
         * Maps position to a weak reference so the cache does not keep fragments alive; an entry
         * can therefore yield null once its fragment is collected.
         */
        private HashMap<Integer, WeakReference<Fragment>> fragmentCache;

        public PhotoPagerAdapter(FragmentActivity fragmentActivity, LadyDetail ladyDetail) {
            super(fragmentActivity.getSupportFragmentManager());
            this.ladyDetail = ladyDetail;
            fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public int getCount() {
            return countPhotos(ladyDetail);
        }

        public Fragment getFragment(int position) {
            Fragment fragment = null;
            // A missing key, including position -1 or one past the end, simply yields null.
            if(fragmentCache.containsKey(position)) {
                fragment = fragmentCache.get(position).get();
            }

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment it restored from the FragmentManager
            // without calling getItem, so the result is recorded here too.
            Object item = super.instantiateItem(container, position);
            if(item instanceof Fragment) {
                fragmentCache.put(position, new WeakReference<Fragment>((Fragment) item));
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if(fragmentCache.containsKey(position)) {
                fragment = fragmentCache.get(position).get();
            }

            if(fragment == null) {
                // Positions inside photoList become photo pages; every other position, the locked
                // tail, gets a lock page built from the same LadyDetail.
                if(ladyDetail.photoList != null && position >= 0 && position < ladyDetail.photoList.size()) {
                    fragment = NormalPhotoFragment.newInstance(ladyDetail.photoList.get(position));

                } else {
                    fragment = LockPhotoFragment.newInstance(ladyDetail);
                }
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return fragment;
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0) { }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Retries on each scroll callback until the page's fragment exists, so the first shown
        // page is selected even if onPageSelected has not reached it.
        if(firstSelectPending) {
            if(selectFragment(arg0)) {
                firstSelectPending = false;
            }
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        /** 通知相邻页面加载图片 **/
        if(pagerAdapter != null) {
            // Asks the cached photo fragments beside the new page to load their images ahead of a
            // swipe; locked pages and uncached neighbours are skipped.
            if(pagerAdapter.getFragment(arg0 - 1) != null) {
                Fragment fragment = pagerAdapter.getFragment(arg0 - 1);
                if(fragment instanceof NormalPhotoFragment) {
                    ((NormalPhotoFragment) fragment).loadImage();
                }
            }

            if(pagerAdapter.getFragment(arg0 + 1) != null) {
                Fragment fragment = pagerAdapter.getFragment(arg0 + 1);
                if(fragment instanceof NormalPhotoFragment) {
                    ((NormalPhotoFragment) fragment).loadImage();
                }
            }
        }

        if(selectFragment(arg0)) {
            firstSelectPending = false;
        }
        updateCounter(arg0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        /** 通知当前页面暂停 **/
        if(viewPager != null) {
            int currentIndex = viewPager.getCurrentItem();
            if(currentIndex >= 0) {
                // On an empty pager getBaseFragment returns null, so nothing is paused.
                BaseFragment baseFragment = getBaseFragment(currentIndex);
                if(baseFragment != null) {
                    baseFragment.onFragmentPause(currentIndex);
                }
            }
        }
    }
}
