/*
 * Hosts the one-on-one schedule screen: a ViewPager of four list fragments, one per TabType in
 * declaration order, under a TabPageIndicator, plus a title-bar info icon and a send button.
 * onCreate builds the views, then reads the starting tab from the intent, which startWithTab fills
 * with a tab ordinal. It also registers with the shared UnreadNumManager and fetches counts;
 * onDestroy unregisters. Counts arriving through onUnreadNumChanged become badges on the Pending
 * and Confirmed tabs. The send button checks the account balance and opens either the broadcaster
 * select dialog or a no-credit dialog.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleWorksDialog;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.framework.base.BaseRecyclerViewFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSPayType;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.MainUnreadNumItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.schedule.dialog.GPNoCreditDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleMailBroadcasterSelectDialog;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleNoCreditDialog;
import com.quatelin.livemodule.liveshow.schedule.fragments.ConfirmedFragment;
import com.quatelin.livemodule.liveshow.schedule.fragments.DeclinedFragment;
import com.quatelin.livemodule.liveshow.schedule.fragments.ExpiredFragment;
import com.quatelin.livemodule.liveshow.schedule.fragments.PendingFragment;
import com.quatelin.livemodule.utils.ButtonUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ScheduleOneOnOneActivity extends BaseActionBarFragmentActivity implements ViewPager.OnPageChangeListener, UnreadNumManager.UnreadListener {

    public enum TabType {
        Pending, Confirmed, Declined, Expired
    }

    /**
     * Intent extra key shared by startWithTab, which writes a tab ordinal under it, and
     * initPageFromIntent, which reads it.
     */
    private static final String PAGE_INDEX_KEY = "pageIndex";
    private TabPageIndicator    tabIndicator;
    private ViewPager viewPager;

    private TabAdapter tabAdapter;

    private ImageView sendScheduleButton;

    /* one to one 邀请 */
    private UnreadNumManager scheduleInviteManager;

    /**
     * Requests the balance and handles the reply on the UI thread, doing nothing when isResumed()
     * is false. Prices default to 0.8 credit and 1.0 stamp unless the login config carries mail
     * tariff prices. isDisableSend is true when either balance reaches its price, and then the
     * select dialog opens. Example with the defaults: balance 0.5 and 1 stamp gives true; balance
     * 0.5 and 0 stamps gives false and a no-credit dialog. A failed request or a null item also
     * opens the select dialog.
     */
    private void checkBalanceAndShowDialog(){
        LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
            @Override
            public void onGetAccountBalance(final boolean isSuccess, int errCode, String errMsg,
                                            final LSLeftCreditItem leftCreditItem) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isResumed()){
                            return;
                        }

                        if (isSuccess && leftCreditItem != null) {
                            // 获取本地价格配置
                            double mailCreditPrice = 0.8;
                            double mailStampPrice = 1.0;
                            ConfigItem configItem = LoginManager.getInstance().getConfigItem();
                            if (configItem != null
                                    && configItem.mailTariff != null
                                    && configItem.mailTariff.mailSendBase != null) {
                                mailCreditPrice = configItem.mailTariff.mailSendBase.creditPrice;
                                mailStampPrice = configItem.mailTariff.mailSendBase.stampPrice;
                            }

                            // 有邮票和 credit 任意一项可以用，则可以发 one-on-one
                            // 否则不能发，给出无 credit 提示
                            boolean isDisableSend = leftCreditItem.balance >= mailCreditPrice || leftCreditItem.postStamp >= mailStampPrice;
                            if (isDisableSend) {
                                // 显示one-on-one邀请对话框
                                ScheduleMailBroadcasterSelectDialog.show(getSupportFragmentManager());
                            } else {
                                // Pay type falls back to QNPlay when there is no login item. Only
                                // GooglePlay picks GPNoCreditDialog; every other type gets
                                // ScheduleNoCreditDialog.
                                LSPayType payType = LSPayType.QNPlay;
                                LoginItem loginItem = LoginManager.getInstance().getLoginItem();
                                if (loginItem != null) {
                                    payType = loginItem.payType;
                                }
                                if (payType == LSPayType.GooglePlay) {
                                    // GooglePlay 结算，提示去充值
                                    new GPNoCreditDialog(activity).show();
                                } else {
                                    // 提示充值
                                    new ScheduleNoCreditDialog(activity).show();
                                }
                            }
                        } else {
                            // 显示one-on-one邀请对话框
                            ScheduleMailBroadcasterSelectDialog.show(getSupportFragmentManager());
                        }
                    }
                });
            }
        });
    }

    /**
     * 加载日程提示
     */
    private void loadScheduleData(){
        scheduleInviteManager.fetchUnreadNum();
    }

    /**
     * 从Intent中解析页面参数
     */
    private void initPageFromIntent(){
        // The default tab is 0. An index outside 0 to getCount()-1 is ignored and the pager keeps
        // its current item. This reads tabAdapter, so initViews must have run first.
        int pageIndex = 0;

        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey(PAGE_INDEX_KEY)){
            pageIndex = bundle.getInt(PAGE_INDEX_KEY);
        }

        // 大体防护
        if(pageIndex >= 0 && pageIndex < tabAdapter.getCount()){
            viewPager.setCurrentItem(pageIndex);
        }

        // 观察者
        scheduleInviteManager = UnreadNumManager.peekInstance();
        // The manager is a shared instance from peekInstance. The listener added here is removed
        // in onDestroy, and counts are fetched only after registering, so this activity is already
        // listening when the request starts.
        scheduleInviteManager.addListener(this);

        // 加载数据
        loadScheduleData();
    }

    /**
     * 标题栏右侧: how schedule one-on-one works
     */
    private void initTitleBar() {
        addRightIcon(R.drawable.ic_info_outline_grey600_24dp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ScheduleWorksDialog(ScheduleOneOnOneActivity.this).show();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initViews() {
        tabIndicator = findViewById(R.id.tabPageIndicator);

        viewPager = findViewById(R.id.viewPagerContent);

        tabAdapter = new TabAdapter(this);
        viewPager.setAdapter(tabAdapter);
        // indicator组件必须在ViewPager组件存在后初始化
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        tabIndicator.setDividerColor(Color.TRANSPARENT);
        tabIndicator.setDividerPadding(DisplayUtil.dip2px(this, 10));
        // The indicator forwards page changes to this activity, whose three page callbacks are
        // empty.
        tabIndicator.setOnPageChangeListener(this);

        sendScheduleButton = (ImageView) findViewById(R.id.img_send_schedule);
        sendScheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick reports as fast repeats for this view id are
                // ignored, so a quick double tap does not start two balance requests.
                if(!ButtonUtils.isFastDoubleClick(v.getId())){
                    checkBalanceAndShowDialog();
                }
            }
        });
    }

    private void updateUnreadHints(MainUnreadNumItem mainUnreadNum){
        if(tabIndicator != null){
            if(mainUnreadNum != null){
                // The badge index is the tab ordinal, matching the adapter's position order, and a
                // badge shows only when its count is above zero. Only Pending and Confirmed get
                // badges, and a null item or indicator changes nothing.
                tabIndicator.updateTabDiginalHint(TabType.Pending.ordinal(), mainUnreadNum.schedulePendingUnreadNum > 0, true, mainUnreadNum.schedulePendingUnreadNum);
                tabIndicator.updateTabDiginalHint(TabType.Confirmed.ordinal(), mainUnreadNum.scheduleConfirmedUnreadNum > 0, true, mainUnreadNum.scheduleConfirmedUnreadNum);
            }
        }
    }

    /**
     * Tab adapter
     */
    public class TabAdapter extends FragmentPagerAdapter {

        private String[] tabTitles = null;

        /**
         * Fragments are kept by position behind SoftReference, so the garbage collector may clear
         * one, and getItem then builds a new one.
         */
        private HashMap<Integer, SoftReference<BaseFragment>> fragmentCache = null;

        public TabAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());

            tabTitles = activity.getResources().getStringArray(R.array.scheduleOneOnOne);
            fragmentCache = new HashMap<>();
        }

        @Override
        public int getCount() {
            return TabType.values().length;
        }

        @Override
        public Fragment getItem(int position) {
            BaseRecyclerViewFragment fragment = null;

            // A cached fragment still alive is returned. Otherwise positions 0 to 3 build Pending,
            // Confirmed, Declined and Expired, matching TabType order, and the result is cached
            // under its position.
            SoftReference<BaseFragment> cacheFragment = fragmentCache.get(position);
            if (cacheFragment != null && cacheFragment.get() != null) {
                return cacheFragment.get();
            }

            switch (position) {
                case 0: {
                    fragment = new PendingFragment();
                    break;
                }
                case 1: {
                    fragment = new ConfirmedFragment();
                    break;
                }
                case 2: {
                    fragment = new DeclinedFragment();
                    break;
                }
                case 3: {
                    fragment = new ExpiredFragment();
                    break;
                }
                default:
                    break;
            }
            fragmentCache.put(position, new SoftReference<BaseFragment>(fragment));
            return fragment;
        }

        private String getTabTitle(TabType tabType){
            // Titles come from the string array by ordinal; a tab beyond the array's length gets
            // an empty title.
            return tabType.ordinal() < tabTitles.length ? tabTitles[tabType.ordinal()]:"";
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < TabType.values().length? getTabTitle(TabType.values()[position]) : "";
        }
    }

    /**
     * Puts the tab's ordinal in the intent. For example, Confirmed becomes pageIndex 1, which
     * initPageFromIntent selects once the views exist.
     */
    public static void startWithTab(Context context, TabType tabType){
        Intent intent = new Intent(context, ScheduleOneOnOneActivity.class);
        intent.putExtra(PAGE_INDEX_KEY, tabType.ordinal());
        context.startActivity(intent);
    }

    @Override
    public void onUnreadNumChanged(final MainUnreadNumItem item) {
        updateUnreadHints(item);
    }

    /**
     * Required by ViewPager.OnPageChangeListener; none of the page callbacks act on the event.
     */
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageSelected(int position) {

    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // 初始化界面样式
        inflateContent(R.layout.activity_schedule_ooo);
        setTitleBarVisibility(View.VISIBLE);
        setTitleWithColor(getString(R.string.schedule_ooo_title), R.color.theme_default_black);
        initTitleBar();
        // initViews must come before initPageFromIntent, which reads tabAdapter and selects a page
        // on the pager set up there.
        initViews();
        // 初始化传递参数
        initPageFromIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes the listener added in initPageFromIntent, so the shared manager stops calling
        // back into this destroyed activity.
        scheduleInviteManager.removeListener(this);
    }
}
