package com.quatelin.livemodule.liveshow.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.item.MainUnreadNumItem;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;
import com.quatelin.livemodule.liveshow.admire.AdmireListActivity;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.flowergift.FlowersMainActivity;
import com.quatelin.livemodule.liveshow.mail.MailListActivity;
import com.quatelin.livemodule.liveshow.personal.MyProfileDetailLatestLiveActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.MyPackageActivity;
import com.quatelin.livemodule.liveshow.personal.tickets.MyTicketsActivity;
import com.quatelin.livemodule.liveshow.premiumvideo.PremiumVideoListActivity;
import com.quatelin.livemodule.liveshow.sayhi.SayHiListActivity;
import com.quatelin.livemodule.liveshow.schedule.ScheduleMailEnterActivity;
import com.quatelin.livemodule.liveshow.schedule.ScheduleOneOnOneActivity;
import com.quatelin.livemodule.liveshow.schedule.UnreadNumManager;

/**
 * The Live home: its tabs at the top over their pages, and the side menu (the button left of the
 * tabs) with a row for each of the member's screens, the unread numbers of the site beside them.
 * A link given to launch opens its screen over the home once the home is up.
 */
public class MainFragmentActivity extends BaseFragmentActivity implements UnreadNumManager.UnreadListener {

    private static final String KEY_URL = "url";
    private static final String KEY_TAB_INDEX = "tabIndex";

    private static final int MENU_WIDTH_DP = 280;
    private static final int PADDING_DP = 16;

    private ViewPager viewPager;
    private DrawerLayout drawerLayout;
    private View menuView;
    private TextView mailCount;
    private TextView loiCount;
    private TextView sayHiCount;
    private TextView scheduleCount;
    private TextView ticketCount;
    private TextView packageCount;
    private TextView premiumVideoCount;

    /**
     * Opens the home; with a site token (may be empty) the member is signed in with it first,
     * and the url (may be empty) is a link to open over the home.
     */
    public static void launch(Context context, String token, String url) {
        if (!TextUtils.isEmpty(token)
                && LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Default) {
            LoginManager.getInstance().loginByToken(token, "");
        }
        Intent intent = new Intent(context, MainFragmentActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the home on the tab.
     */
    public static void launchWithTab(Context context, MainFragmentPagerAdapter4Top.TABS tab) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainFragmentActivity.class);
        intent.putExtra(KEY_TAB_INDEX, tab == null ? 0 : tab.index);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout topBar = new LinearLayout(this);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView menuButton = new ImageView(this);
        menuButton.setId(R.id.common_button_mainmenu);
        menuButton.setImageResource(R.drawable.ic_menu_white_24dp);
        menuButton.setBackgroundColor(getResources().getColor(R.color.color_383838));
        menuButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(menuView, false);
            }
        });
        int buttonSize = dp(48);
        topBar.addView(menuButton, new LinearLayout.LayoutParams(buttonSize, buttonSize));
        TabLayout tabLayout = new TabLayout(this);
        topBar.addView(tabLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(topBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        viewPager.setId(com.quatelin.livemodule.R.id.viewPager);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        drawerLayout = new DrawerLayout(this);
        drawerLayout.addView(root, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menuView = createMenu();
        DrawerLayout.LayoutParams menuParams = new DrawerLayout.LayoutParams(dp(MENU_WIDTH_DP),
                ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.gravity = Gravity.START;
        drawerLayout.addView(menuView, menuParams);
        setContentView(drawerLayout);
        UnreadNumManager.getInstance().addListener(this);

        viewPager.setAdapter(new MainFragmentPagerAdapter4Top(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
        handleIntent(getIntent());
    }

    /**
     * 侧边栏: a row for each of the member's screens; a row opens its screen by the screen's own
     * start, and shows the unread number that the site counts for it.
     */
    private View createMenu() {
        LinearLayout rows = new LinearLayout(this);
        rows.setId(R.id.llMenu);
        rows.setOrientation(LinearLayout.VERTICAL);
        mailCount = addMenuRow(rows, R.string.live_menu_mail, new Runnable() {
            @Override
            public void run() {
                MailListActivity.launch(MainFragmentActivity.this);
            }
        });
        loiCount = addMenuRow(rows, R.string.live_menu_loi, new Runnable() {
            @Override
            public void run() {
                AdmireListActivity.start(MainFragmentActivity.this);
            }
        });
        sayHiCount = addMenuRow(rows, R.string.live_menu_say_hi, new Runnable() {
            @Override
            public void run() {
                SayHiListActivity.startSayHiList(MainFragmentActivity.this);
            }
        });
        scheduleCount = addMenuRow(rows, R.string.live_menu_schedule, new Runnable() {
            @Override
            public void run() {
                ScheduleOneOnOneActivity.startWithTab(MainFragmentActivity.this, ScheduleOneOnOneActivity.TabType.Pending);
            }
        });
        addMenuRow(rows, R.string.live_menu_schedule_mail, new Runnable() {
            @Override
            public void run() {
                ScheduleMailEnterActivity.openScheduleEntry(MainFragmentActivity.this);
            }
        });
        ticketCount = addMenuRow(rows, R.string.live_menu_tickets, new Runnable() {
            @Override
            public void run() {
                MyTicketsActivity.launch(MainFragmentActivity.this, 0);
            }
        });
        packageCount = addMenuRow(rows, R.string.live_menu_balances, new Runnable() {
            @Override
            public void run() {
                MyPackageActivity.start(MainFragmentActivity.this);
            }
        });
        premiumVideoCount = addMenuRow(rows, R.string.live_menu_premium_video, new Runnable() {
            @Override
            public void run() {
                PremiumVideoListActivity.start(MainFragmentActivity.this);
            }
        });
        addMenuRow(rows, R.string.live_menu_flowers, new Runnable() {
            @Override
            public void run() {
                FlowersMainActivity.launch(MainFragmentActivity.this);
            }
        });
        addMenuRow(rows, R.string.live_menu_my_profile, new Runnable() {
            @Override
            public void run() {
                MyProfileDetailLatestLiveActivity.start(MainFragmentActivity.this);
            }
        });
        ScrollView menu = new ScrollView(this);
        menu.setBackgroundColor(Color.WHITE);
        menu.addView(rows);
        return menu;
    }

    /**
     * Adds a row with its label; the row closes the menu and runs the action. Returns the row's
     * counter, hidden while it is 0.
     */
    private TextView addMenuRow(LinearLayout rows, int labelRes, final Runnable action) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(PADDING_DP);
        row.setPadding(padding, padding, padding, padding);
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextColor(getResources().getColor(R.color.color_383838));
        row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView counter = new TextView(this);
        counter.setTextColor(Color.RED);
        counter.setVisibility(View.GONE);
        row.addView(counter);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(menuView, false);
                action.run();
            }
        });
        rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return counter;
    }

    private static void showCount(TextView counter, int count) {
        counter.setText(String.valueOf(count));
        counter.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUnreadNumChanged(MainUnreadNumItem item) {
        showCount(mailCount, item.emfUnreadNum);
        showCount(loiCount, item.loiUnreadNum);
        showCount(sayHiCount, item.sayHiResponseUnreadNum);
        showCount(scheduleCount, item.schedulePendingUnreadNum + item.scheduleConfirmedUnreadNum);
        showCount(ticketCount, item.showTicketUnreadNum);
        showCount(packageCount, item.backpackUnreadNum);
        showCount(premiumVideoCount, item.requestReplyUnreadNum);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a screen of the menu, its numbers may have changed.
        UnreadNumManager.getInstance().fetchUnreadNum();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(menuView)) {
            drawerLayout.closeDrawer(menuView);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        UnreadNumManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        setCurrentPage(intent.getIntExtra(KEY_TAB_INDEX, viewPager.getCurrentItem()));
        String url = intent.getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            // Opened once: a later resume does not open it again.
            intent.removeExtra(KEY_URL);
            new UrlAccessGuard(this).canAccessUrl(url);
        }
    }

    /**
     * Shows the page of the tab at the index.
     */
    public void setCurrentPage(int index) {
        if (viewPager != null && viewPager.getAdapter() != null
                && index >= 0 && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index);
        }
    }
}
