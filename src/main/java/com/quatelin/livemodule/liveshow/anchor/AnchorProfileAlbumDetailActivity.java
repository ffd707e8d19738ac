/*
 * Full-screen pager over an anchor's album that opens at a chosen photo. start packs the album
 * list and the starting index into the launch intent, and onCreate reads them back and sets up a
 * ViewPagerFixed with AlbumPagerAdapter. For each page the adapter picks a text, locked or
 * unlocked detail fragment. It keeps that fragment in a soft-referenced cache keyed by the album
 * item, so the fragment can be reused until the garbage collector clears it.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quatelin.baselibs.view.ViewPagerFixed;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.liveshow.anchor.fragment.AlbumDetailLockFragment;
import com.quatelin.livemodule.liveshow.anchor.fragment.AlbumDetailTextFragment;
import com.quatelin.livemodule.liveshow.anchor.fragment.AlbumDetailUnLockFragment;
import com.quatelin.livemodule.liveshow.anchor.fragment.BaseAlbumDetailFragment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnchorProfileAlbumDetailActivity extends BaseFragmentActivity {

    private final static String ALBUM_LIST_KEY = "ALBUM_LIST";
    private final static String ALBUM_CURR_INDEX_KEY = "ALBUM_CURR_INDEX";

    /**
     * The items must be parcelable to travel in the intent, and selectIndex becomes the first page
     * shown.
     */
    public static void start(Context context, ArrayList<AnchorAlbumItem> anchorAlbumItems, int selectIndex) {
        Intent intent = new Intent(context, AnchorProfileAlbumDetailActivity.class);
        intent.putParcelableArrayListExtra(ALBUM_LIST_KEY, anchorAlbumItems);
        intent.putExtra(ALBUM_CURR_INDEX_KEY, selectIndex);
        context.startActivity(intent);
    }

    private ViewPagerFixed viewPager;

    private List<AnchorAlbumItem> albumList = null;
    private int currentIndex = 0;
    private AlbumPagerAdapter pagerAdapter;

    /**
     * Created in AlbumPagerAdapter's constructor, so it exists only once onCreate has built the
     * adapter.
     */
    private HashMap<AnchorAlbumItem, SoftReference<BaseAlbumDetailFragment>> fragmentCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_profile_album_detail);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Missing extras leave albumList null, which gives zero pages, and leave the start index
        // at 0.
        if (bundle != null) {
            if (bundle.containsKey(ALBUM_LIST_KEY)) {
                albumList = bundle.getParcelableArrayList(ALBUM_LIST_KEY);
            }
            if (bundle.containsKey(ALBUM_CURR_INDEX_KEY)) {
                currentIndex = bundle.getInt(ALBUM_CURR_INDEX_KEY);
            }
        }

        pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex, true);
    }

    private class AlbumPagerAdapter extends FragmentStatePagerAdapter {

        public AlbumPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            return albumList != null ? albumList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            AnchorAlbumItem item = albumList.get(position);
            // Soft references let the garbage collector drop cached fragments; both a missing
            // entry and a cleared reference lead to a fresh fragment below.
            SoftReference<BaseAlbumDetailFragment> softReference =  fragmentCache.get(item);
            BaseAlbumDetailFragment baseAlbumDetailFragment = null;
            if (softReference == null ||  softReference.get() == null) {
                // Precedence: a background resource other than -1 means a text page; otherwise the
                // watch flag picks locked or unlocked, so fileDescBgResId -1 with isCanWatch false
                // gives AlbumDetailLockFragment.
                if (item.fileDescBgResId != -1) { //显示文字
                    baseAlbumDetailFragment = AlbumDetailTextFragment.newInstance(item);
                }
                else {
                    if (!item.isCanWatch) {
                        baseAlbumDetailFragment = AlbumDetailLockFragment.newInstance(item);
                    }
                    else {
                        baseAlbumDetailFragment = AlbumDetailUnLockFragment.newInstance(item);
                    }
                }
                fragmentCache.put(item, new SoftReference<>(baseAlbumDetailFragment));
                return baseAlbumDetailFragment;
            }
            return softReference.get();
        }
    }
}
