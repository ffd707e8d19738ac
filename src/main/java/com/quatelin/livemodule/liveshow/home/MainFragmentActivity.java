package com.quatelin.livemodule.liveshow.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.access.UrlAccessGuard;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;

/**
 * The Live home: its tabs at the top over their pages. A link given to launch opens its screen
 * over the home once the home is up.
 */
public class MainFragmentActivity extends BaseFragmentActivity {

    private static final String KEY_URL = "url";
    private static final String KEY_TAB_INDEX = "tabIndex";

    private ViewPager viewPager;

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
        TabLayout tabLayout = new TabLayout(this);
        root.addView(tabLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        viewPager.setId(com.quatelin.livemodule.R.id.viewPager);
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        viewPager.setAdapter(new MainFragmentPagerAdapter4Top(getSupportFragmentManager(), this));
        tabLayout.setupWithViewPager(viewPager);
        handleIntent(getIntent());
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
