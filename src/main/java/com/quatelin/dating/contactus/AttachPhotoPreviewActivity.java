/*
 * Shows a black, full-screen pager of photos whose path strings arrive as intent extras, opened at
 * a chosen index under a "n / total" counter. start builds the intent, and onCreate reads the list
 * and index and builds the views only when the list passes ListUtils.isList. PhotoPagerAdapter
 * creates one NormalPhotoFragment per path and keeps weak references to them by position. The page
 * callbacks use those references to tell fragments they were selected or paused and to reset the
 * photo views of neighbouring pages.
 */
package com.quatelin.dating.contactus;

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

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.view.ViewPagerFixed;
import com.quatelin.dating.R;
import com.quatelin.dating.lady.NormalPhotoFragment;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.item.LadyDetail;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttachPhotoPreviewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

	public static final String EXTRA_PHOTO_LIST = "photoList";
    public static final String EXTRA_PHOTO_INDEX = "photoIndex";

    private ArrayList<String> photoList;
    private int startIndex = 0;
    private ViewPagerFixed viewPager;
    private TextView pageCountView;
    private PhotoPagerAdapter pagerAdapter;
    /**
     * Stays true until some fragment has received onFragmentSelected, so the first scroll callback
     * can deliver the selection for the opening page.
     */
    private boolean needsInitialSelect = true;


	@Override
	public void initLayout() {

	}
	
	@Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        trackPageActivity(true);
        setContentView(R.layout.activity_attach_photo_preview);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_PHOTO_LIST)) {
                photoList = bundle.getStringArrayList(EXTRA_PHOTO_LIST);
            }
            if (bundle.containsKey(EXTRA_PHOTO_INDEX)) {
                startIndex = bundle.getInt(EXTRA_PHOTO_INDEX);
            }
        }
        // If the extras give no list that ListUtils.isList accepts, initViews never runs, so the
        // cancel button, counter and pager get no handlers or content.
        if (!ListUtils.isList(photoList)) {
            return;
        }
        initViews();
    }
	

    /**
     * Returns true only when a BaseFragment is already recorded at index and was notified; callers
     * keep needsInitialSelect set while it returns false.
     */
    private boolean selectFragmentAt(int index) {
        boolean result = false;
        BaseFragment fragment = getFragmentAt(index);
        if (fragment != null) {
            fragment.onFragmentSelected(index);
            result = true;
        }
        return result;
    }

    /**
     * Yields null when the adapter is missing or empty, when no fragment was recorded at index,
     * when its weak reference was cleared, or when the fragment is not a BaseFragment.
     */
    private BaseFragment getFragmentAt(int index) {
        BaseFragment result = null;
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            if (pagerAdapter.getFragment(index) != null) {
                Fragment fragment = pagerAdapter.getFragment(index);
                if (fragment != null && fragment instanceof BaseFragment) {
                    result = (BaseFragment)fragment;
                }
            }
        }
        return result;
    }
    
    /**
     * Adds locked photos to listed ones, treating a null list as empty; e.g. 3 entries in
     * photoList with photoLockNum 2 give 5, and a null detail gives 0.
     */
    private int getPhotoCount(LadyDetail detail) {
        int photoCount = 0;
        if (detail != null) {
            photoCount = (detail.photoList == null ? 0 : detail.photoList.size());
            photoCount += detail.photoLockNum;
        }
        return photoCount;
    }
    
    private void initViews() {
        // initialize buttons
        ImageButton button = (ImageButton)findViewById(R.id.buttonCancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        // set photo count
        pageCountView = (TextView)findViewById(R.id.tvPhotoCount);
        // Shows "1 / N" at once, before the pager reports any page.
        updatePageCount(0);
        
        // initialize view pager
        pagerAdapter = new PhotoPagerAdapter(this, photoList);
        viewPager = (ViewPagerFixed) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(this);
        // Keeps one page on each side alive, which lets onPageSelected reach the neighbouring
        // fragments to reset them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // An out-of-range start index is ignored and the pager stays on page 0; e.g. index 5 with
        // 3 photos opens the first photo.
        if (startIndex < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(startIndex);
        }
    }
    
    /**
     * The index is zero-based; both values travel as extras under EXTRA_PHOTO_LIST and
     * EXTRA_PHOTO_INDEX.
     */
    public static void start(Context context, ArrayList<String> photoList, int selectIndex) {
        Intent intent = new Intent(context, AttachPhotoPreviewActivity.class);
        intent.putStringArrayListExtra(AttachPhotoPreviewActivity.EXTRA_PHOTO_LIST, photoList);
        intent.putExtra(AttachPhotoPreviewActivity.EXTRA_PHOTO_INDEX, selectIndex);
        context.startActivity(intent);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // viewPager is null when onCreate returned early, so nothing is paused then.
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            if (index >= 0) {
                BaseFragment fragment = getFragmentAt(index);
                if (fragment != null) {
                    fragment.onFragmentPause(index);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg0 is the leftmost visible page; once its fragment exists and is notified, later
        // scrolls no longer re-select it.
        if ( needsInitialSelect ) {
            if (selectFragmentAt(arg0)) {
                needsInitialSelect = false;
            }
        }
    }


    @Override
    public void onPageSelected(int arg0) {
        if (pagerAdapter != null) {
            // getFragment returns null for positions never instantiated, so arg0 - 1 on the first
            // page and arg0 + 1 on the last need no bounds check.
            if (pagerAdapter.getFragment(arg0 - 1) != null) {
                Fragment prev = pagerAdapter.getFragment(arg0 - 1);
                if (prev instanceof NormalPhotoFragment) {
                    ((NormalPhotoFragment)prev).resetPhotoView();
                }
            }
            
            if (pagerAdapter.getFragment(arg0 + 1) != null) {
                Fragment next = pagerAdapter.getFragment(arg0 + 1);
                if (next instanceof NormalPhotoFragment) {
                    ((NormalPhotoFragment)next).resetPhotoView();
                }
            }
            
        }
        
        // Also clears needsInitialSelect so onPageScrolled does not select this page again.
        if ( selectFragmentAt(arg0) ) {
            needsInitialSelect = false;
        }
        updatePageCount(arg0);
    }
    
    /**
     * Turns the zero-based position into a one-based label; e.g. position 2 with 5 photos reads "3
     * / 5".
     */
    private void updatePageCount(int index) {
        int photoCount = photoList.size();
        index++;
        if (pageCountView != null) {
            String text = index + " / " + photoCount;
            pageCountView.setText(text);
        }
    }

    private class PhotoPagerAdapter extends FragmentPagerAdapter {
        
        private List<String> photos;
        /**
         * Maps each position to the fragment last seen there; weak references leave freeing
         * fragments to the fragment manager.
         */
        private HashMap<Integer, WeakReference<Fragment>> fragmentRefs;
        
        public PhotoPagerAdapter(FragmentActivity fmActivity, List<String> photoList) {
            super(fmActivity.getSupportFragmentManager());
            photos = photoList;
            fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public int getCount() {
            return photos.size();
        }
        
        public Fragment getFragment(int position) {
            return fragmentRefs.containsKey(position) ? fragmentRefs.get(position).get() : null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may hand back a fragment the fragment manager already holds instead
            // of calling getItem, so the reference is refreshed here to match what the pager
            // shows.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a still-live fragment for this position before creating a new one from the
            // photo path.
            Fragment fragment = (fragmentRefs.containsKey(position) ? fragmentRefs.get(position).get() : null);
            if(fragment == null){
                fragment = NormalPhotoFragment.newInstance(photos.get(position));
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return fragment;
        }
    }
}
