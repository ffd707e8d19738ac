/*
 * Shows a swipeable pager of theme detail pages, one ThemeDetailFragment per ThemeItem, opening at
 * a given index. The list, the woman id and the start index arrive as intent extras from start or
 * startSingle. parseIntent fills in defaults before initViews, which needs the list size;
 * initPager then sets the adapter and jumps to the start page. Left and right buttons step the
 * pager by one page.
 */
package com.quatelin.dating.livechat.theme.change;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.item.ThemeItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ThemeDetailsVPActivity extends BaseActionBarFragmentActivity {

    private static final String EXTRA_WOMAN_ID = "womanId";
    private static final String EXTRA_THEME_IDS = "themeIds";
    private static final String EXTRA_CUS_POS = "cusPos";

    private ViewPager viewPager;
    private View leftBtn;
    private View rightBtn;

    private int curPos;
    private String womanId;
    private ArrayList<ThemeItem> themeList;

    private ThemeDetailPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_theme_details_vp);
        // The order matters: initViews reads themeList, and initPager needs the viewPager found by
        // initViews.
        parseIntent(getIntent());
        initViews();
        initPager();
    }

    private void initPager(){
        pagerAdapter = new ThemeDetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps the index to the page range, so a start index past the end opens the
        // last page.
        viewPager.setCurrentItem(curPos);
    }

    private void initViews(){

        getAppBar().setTitle("Scene details", -1);

        viewPager = (ViewPager) findViewById(R.id.act_theme_detail_viewPager);
        leftBtn = findViewById(R.id.act_theme_detail_btn_left);
        rightBtn = findViewById(R.id.act_theme_detail_btn_right);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // With zero or one theme there is no other page to step to, so both arrows are hidden.
        if(themeList.size() < 2){
            leftBtn.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
        }
    }

    private void parseIntent(Intent intent){
        // Missing extras become position 0, an empty woman id and an empty list, so the later code
        // never sees a null woman id or list.
        curPos = intent.getIntExtra(EXTRA_CUS_POS, 0);
        womanId = intent.getStringExtra(EXTRA_WOMAN_ID);
        themeList = (ArrayList<ThemeItem>)intent.getSerializableExtra(EXTRA_THEME_IDS);

        if(TextUtils.isEmpty(womanId)){
            womanId = "";
        }

        if(themeList == null){
            themeList = new ArrayList<>();
        }
    }

    public static void startSingle(Context context, String womanId, ThemeItem themeItem){
        ArrayList<ThemeItem> themeItems = new ArrayList<>();
        themeItems.add(themeItem);
        start(context, womanId, themeItems, 0);
    }

    /**
     * The list goes into the intent as a Serializable ArrayList, so every ThemeItem in it must be
     * serializable.
     */
    public static void start(Context context, String womanId, ArrayList<ThemeItem> themeItems, int index){
        Intent intent = new Intent(context, ThemeDetailsVPActivity.class);
        intent.putExtra(EXTRA_CUS_POS, index);
        intent.putExtra(EXTRA_WOMAN_ID, womanId);
        intent.putExtra(EXTRA_THEME_IDS, themeItems);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId() == R.id.act_theme_detail_btn_left){
            // ViewPager clamps out-of-range steps: pressing left on page 0 stays on page 0.
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }else if(v.getId() == R.id.act_theme_detail_btn_right){
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    private class ThemeDetailPagerAdapter extends FragmentStatePagerAdapter{

        /**
         * Weak references let the system collect pages that are no longer in use; getItem rebuilds
         * any entry that has been cleared or is missing.
         */
        private HashMap<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();
        public ThemeDetailPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            // Reuses a fragment for this position if it is still alive; otherwise it builds a new
            // page, whose setters also write womanId and the item into its arguments.
            if(fragmentCache.containsKey(position)){
                fragment = fragmentCache.get(position).get();
            }

            if(fragment == null){

                ThemeItem themeItem = themeList.get(position);

                ThemeDetailFragment tmpFragment = new ThemeDetailFragment();
                tmpFragment.setWomanId(womanId);
                tmpFragment.setThemeItem(themeItem);
                fragmentCache.put(position, new WeakReference<>(tmpFragment));
                fragment = tmpFragment;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return themeList.size();
        }
    }
}
