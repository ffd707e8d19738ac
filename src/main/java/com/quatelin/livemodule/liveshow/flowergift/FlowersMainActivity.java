/*
 * Shows the flower store list and the delivery list as two tabs in one screen, using a ViewPager
 * labelled by a SlidingTabLayout. onCreate sets the layout, builds the pager and its adapter,
 * selects the page named by the LIST_TYPE extra and creates the callback the delivery fragment
 * uses to switch back to the store. The static launch methods start the activity with that extra,
 * and onNewIntent applies a new one to an activity that is already running. The adapter caches
 * fragments by position through soft references and gives the callback to the delivery fragment
 * when it creates or restores it.
 */
package com.quatelin.livemodule.liveshow.flowergift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.liveshow.flowergift.store.DeliveryListFragment;
import com.quatelin.livemodule.liveshow.flowergift.store.FlowersStoreListFragment;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * FlowersMainActivity
 * 将花店和配送列表合并在一个页面展示，用（ViewPager + Tab）作为切换处理
 * FlowersMainActivity
 * | -- Tab（"Store, Delivery"）
 * | -- ViewPager(manage A、B fragment)
 * --(Fragment A (FlowersStoreListFragment))
 * -- (Fragment B (DeliveryListFragment))
 */
public class FlowersMainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * Key for the tab to open; its value is TYPE_STORE or TYPE_DELIVERY, and only TYPE_DELIVERY
     * changes the page.
     */
    private static final String EXTRA_LIST_TYPE = "LIST_TYPE";
    /**
     * The anchor whose store is shown (the store's list asks for what can be sent to her).
     */
    public static final String EXTRA_ANCHOR_ID = "ANCHOR_ID";

    /* -----------------------   0.基础数据定义区域  ----------------------------- */
    // tab类型
    public static final String TYPE_STORE = "0";   /* 花店列表 fragment index = 0*/
    public static final String TYPE_DELIVERY = "1";  /* 配送列表 fragment index = 1*/

    /**
     * With two pages, an offscreen limit of 2 keeps both fragments alive whichever page is
     * selected.
     */
    private static final int PAGE_LIMIT = 2;
    /* -----------------------  0.基础数据定义区域end  --------------------------- */


    /* ----------------------   1.基础空间定义区域 -----------------------------  */
    // viewpager + tab
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private FlowersPagerAdapter pagerAdapter;
    /**
     * Created in initDeliveryCallback during onCreate; the adapter passes it to the delivery
     * fragment in getItem and instantiateItem.
     */
    private DeliveryListFragment.OnSwitchPageListener deliveryListener;

    /* -------------------- 1.基础空间定义区域 end  -------------------------- */


    /* -----------------------   2.主干界面逻辑（顺序：初始化UI、初始变量及回调、事件处理或开放方法、生命周期、其他基础处理 --------------------- */
    private void initDeliveryCallback(){
        // 处理外部跳转指定界面
        applyListTypeFromIntent();

        // 注册fragmentB回调
        deliveryListener = new DeliveryListFragment.OnSwitchPageListener() {
            // onSwitchToStore moves the pager to index 0, the store list, which is the same as
            // tapping its tab.
            @Override
            public void onSwitchToStore() {
                // 直接切换到花店页面
                viewPager.setCurrentItem(0);
            }
        };

    }

    /**
     * Only a LIST_TYPE of TYPE_DELIVERY moves to page 1; TYPE_STORE or any other value leaves the
     * current page as it is.
     */
    private void applyListTypeFromIntent(){
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null && bundle.containsKey(EXTRA_LIST_TYPE)){
            if(bundle.getString(EXTRA_LIST_TYPE).equals(TYPE_DELIVERY)){
                // 跳转到index == 1 的配送列表页面
                viewPager.setCurrentItem(1);
            }
        }
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.act_flowers_main_iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (SlidingTabLayout)findViewById(R.id.act_flowers_main_tabPageIndicator);
        viewPager = (ViewPager)findViewById(R.id.act_flowers_main_viewPagerContent);
        // The page listener only forwards the selected position to onAnalyticsPageSelected.
        viewPager.addOnPageChangeListener(this);

        //实例化ViewPager的适配器，并关联tabLayout

        viewPager.setOffscreenPageLimit(PAGE_LIMIT);            //界面缓存的数量设为两个
        pagerAdapter = new FlowersPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // setViewPager comes after setAdapter because the tab layout reads the page count and
        // titles from the adapter.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * 内容是否避开状态栏
     */
    private void fitWindow(boolean fit) {
        // Child 0 of the content frame is the root of the inflated layout, so this needs
        // setContentView to have run; before that the child is null and nothing changes.
        View content = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) {
            content.setFitsSystemWindows(fit);
        }
    }

    /* -----------------------   2.主干界面逻辑end（顺序：初始化UI、初始变量及回调、事件处理或开放方法、生命周期、其他基础处理 --------------------- */


    public static void launch(Context context) {
        // Opens on the store tab.
        launchWithType(context, TYPE_STORE);
    }

    public static void launchWithAnchor(Context context, String anchorId){
        Intent intent = new Intent(context, FlowersMainActivity.class);
        intent.putExtra(EXTRA_LIST_TYPE, TYPE_STORE);
        // Like launchWithType with TYPE_STORE, but also adds the anchor id under EXTRA_ANCHOR_ID.
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        context.startActivity(intent);
    }

    public static void launchWithType(Context context, String type){
        Intent intent = new Intent(context, FlowersMainActivity.class);
        intent.putExtra(EXTRA_LIST_TYPE, type);
        context.startActivity(intent);
    }

    /* -----------------------   3.生命周期区域 --------------------- */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowers_main);
        // fitWindow follows setContentView, and initViews runs before initDeliveryCallback because
        // applying the intent's list type needs viewPager to exist.
        fitWindow(true);
        //初始化界面显示
        initViews();
        // 初始化相关监听
        initDeliveryCallback();
    }

    // 处理重复进入流程
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so that applyListTypeFromIntent reads the new
        // extras and not those from the first launch.
        setIntent(intent);
        // 指示界面跳转
        applyListTypeFromIntent();
    }
    /* ---------------------  3.生命周期区域end --------------- */


    /* ---------------------   4.其他底层基础方法区域 --------------------------- */

    /**
     * 页面切换结束
     */
    @Override
    public void onPageSelected(int position) {
        // Called when a page becomes selected, whether by a swipe, a tab tap or setCurrentItem.
        onAnalyticsPageSelected(position);
    }

    /**
     * 页面切换进行中
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 页面滑动状态（ViewPager state:SCROLL_STATE_IDLE，SCROLL_STATE_DRAGGING，SCROLL_STATE_SETTLING）
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /* ---------------------   4.其他底层基础方法区域end --------------------------- */


    private class FlowersPagerAdapter extends FragmentPagerAdapter {
        // tab title 展示
        private String[] titles = {"Store", "Delivery"};

        //缓存列表
        private HashMap<Integer, SoftReference<Fragment>> fragmentCache = null;

        public FlowersPagerAdapter(FragmentActivity fa) {
            super(fa.getSupportFragmentManager());
            fragmentCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            // Two titles give two pages; getItem maps position 0 to the store list and any other
            // position to the delivery list.
            return titles.length;
        }

        /**
         * 根据position获取对应的Fragment对象
         */
        @Override
        public Fragment getItem(int position) {
            // 优先从缓存中拿取
            SoftReference<Fragment> fragmentCache = this.fragmentCache.get(position);
            // If the garbage collector has cleared the soft reference, the fragment is built again
            // and cached anew.
            if(fragmentCache!=null && fragmentCache.get()!=null){
                return fragmentCache.get();
            }

            BaseRecyclerViewFragment fragment;
            switch (position){
                case 0:{
                    // 花店列表
                    fragment = new FlowersStoreListFragment();
                }break;
                // The default branch covers position 1, the only other position while getCount
                // returns 2.
                default:{
                    // 配送列表
                    fragment = new DeliveryListFragment();
                    ((DeliveryListFragment)fragment).setOnSwitchPageListener(deliveryListener);      // 设置fragmentB的外部回调
                }break;

            }
            // 存入缓存
            this.fragmentCache.put(position, new SoftReference<Fragment>(fragment));
            // The fragment is cached before it is returned, so a later call for the same position
            // gets the same instance while the reference lasts.
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fragment restored by the fragment manager skips getItem; it gets the callback here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Setting the listener again on a fragment that getItem already set up replaces it
            // with the same object, so the repeat does no harm.
            if (fragment instanceof DeliveryListFragment) {
                ((DeliveryListFragment) fragment).setOnSwitchPageListener(deliveryListener);
            }
            return fragment;
        }

        /**
         * 获取导航页签名称
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be 0 or 1 to index titles; these are the tab labels "Store" and
            // "Delivery".
            return titles[position];
        }
    }
}
