package com.quatelin.livemodule.liveshow.premiumvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.baselibs.view.viewPage.NoScrollViewPager;
import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.liveshow.WebViewActivity;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.premiumvideo.request.PremiumVideoRequestedUnlockedListActivity;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.BadgeHelper;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 视频列表Activity
 */

public class PremiumVideoListActivity extends BaseActionBarFragmentActivity
        implements ViewPager.OnPageChangeListener , LiveShowManager.UnreadCountListener{

    private AppBarLayout appBarLayout;
    private TabPageIndicator tabIndicator;
    private NoScrollViewPager viewPager;

    // 返回顶部键
    private ImageView topButton;
    // 已请求视频入口
    private ButtonRaised entranceButton;
    // 已请求视频入口未读个数角标容器
    private FrameLayout entranceContainer;

    private TextView descriptionView;
    private Badge badge;

    /**
     * Fragments keyed by pager position. A reference cleared by the garbage collector makes
     * getItem build a new fragment for that position.
     */
    private HashMap<Integer, SoftReference<BasePVideosFragment>> fragmentCache;
    private VideoTabsAdapter pagerAdapter;
    private int currentPosition = 0;


    /**
     * 视图初始化
     */
    private void initViews() {
        appBarLayout = (AppBarLayout)findViewById(R.id.appbarlayout);
        entranceContainer = (FrameLayout)findViewById(R.id.fl_entrance);
        descriptionView = findViewById(R.id.tv_des);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tabPageIndicator);
        viewPager = (NoScrollViewPager) findViewById(R.id.vp);
        topButton = (ImageView) findViewById(R.id.img_top);
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回到列表顶部
                BasePVideosFragment pVideosFragment = (BasePVideosFragment)pagerAdapter.getItem(currentPosition);
                pVideosFragment.scrollToTop();
                appBarLayout.setExpanded(true, true);
            }
        });
        entranceButton = (ButtonRaised) findViewById(R.id.btn_entrance);
        entranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入请求成功视频列表
                PremiumVideoRequestedUnlockedListActivity.start(activity);
            }
        });

        // 设置viewPage
        pagerAdapter = new VideoTabsAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // 设置标签
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        tabIndicator.setDividerColor(0);
        tabIndicator.setDividerPadding(DisplayUtil.dip2px(this,10));
        // currentPosition and the top button's visibility are only updated through this listener.
        tabIndicator.setOnPageChangeListener(this);

        initEntranceTips();
        // Paired with removal in onDestroy; refreshBadge can arrive until then.
        LiveShowManager.getInstance().addUnreadCountListener(this);
    }

    private void initEntranceTips() {
        String tipsText = activity.getResources().getString(R.string.premium_video_list_entrance_tips);
        String tipsLink = activity.getResources().getString(R.string.premium_video_list_entrance_tips_links);
        SpannableString spannableString = new SpannableString(tipsText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebViewActivity.createIntent(activity,
                        getResources().getString(R.string.live_webview_pv_how_it_work_title),
                        WebViewActivity.UrlIntent.PV_How_it_work,null,true));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(activity,R.color.color_1E9EFB));
                ds.setUnderlineText(true);
            }
        };
        // The link text must occur in the tips text. Otherwise indexOf returns -1 and setSpan
        // throws. Only the first occurrence becomes clickable.
        spannableString.setSpan(clickableSpan, tipsText.indexOf(tipsLink), tipsText.indexOf(tipsLink)+ tipsLink.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan receives no clicks.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

        // Starts at 0 and changes only in refreshBadge.
        badge = new QBadgeView(activity).bindTarget(entranceContainer);
        badge.setBadgeNumber(0);
        badge.setBadgeGravity(Gravity.END | Gravity.TOP);
        BadgeHelper.setBaseStyle(activity, badge,activity.getResources().getDimensionPixelSize(R.dimen.dimen_size_12sp));
    }

    public static void start(Context context){
        startWithOptions(context,false);
    }

    public static void startWithOptions(Context context,boolean clearTop) {
        Intent intent = new Intent(context, PremiumVideoListActivity.class);
        if(clearTop){
            // Brings an existing instance to the top and closes activities above it, instead of
            // stacking a second list.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_premium_video_list);
        super.logTag = PremiumVideoListActivity.class.getSimpleName();
        setTitleWithColor(getString(R.string.premium_video_list_title),R.color.theme_default_black);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveShowManager.getInstance().removeUnreadCountListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the first tab shows the back-to-top button. currentPosition picks the fragment it
        // scrolls.
        if (position == 0) {
            // 显示返回顶部键
            topButton.setVisibility(View.VISIBLE);
        } else {
            topButton.setVisibility(View.GONE);
        }
        currentPosition = position;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only asks for a refresh; the new count arrives through refreshBadge.
        LiveShowManager.getInstance().refreshUnreadCount();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class VideoTabsAdapter extends FragmentPagerAdapter {

        private String[] tabTitles;

        public VideoTabsAdapter(FragmentActivity context) {
            super(context.getSupportFragmentManager());
            tabTitles = getResources().getStringArray(R.array.premium_video_tabs);
            // Created here so the cache exists before the pager's first getItem call.
            fragmentCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {


            SoftReference<BasePVideosFragment> fragmentRef = fragmentCache.get(position);
            if (fragmentRef != null && fragmentRef.get() != null) {
                // 已缓存对象直接取出
                return fragmentRef.get();

            } else {
                // 否则创建新对象并缓存
                BasePVideosFragment fragment;
                // Position 0 is the all-videos list and every other position is the favourites
                // list. The tab count comes from the string array.
                if (position != 0) {
                    fragment = new FavVideosFragment();
                } else {
                    fragment = new AllVideosFragment();
                }
                fragmentCache.put(position, new SoftReference<>(fragment));
                return fragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    public void refreshBadge() {
        // May be called off the main thread. The count is read when the runnable runs, not when it
        // is posted.
        PremiumVideoListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int count = LiveShowManager.getInstance().getUnreadCount();
                badge.setBadgeNumber(count);
            }
        });
    }

    @Override
    public void onUnreadNumChanged(int unreadNum) {
        refreshBadge();
    }
}
