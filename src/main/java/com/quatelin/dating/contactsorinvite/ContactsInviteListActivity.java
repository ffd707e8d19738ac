/*
 * Hosts a two-page pager of contacts and invitations, with a badge showing the pending invitation
 * count. initLayout builds the app bar, gets the shared ContactManager2 singleton, binds the pager
 * to the tab indicator and registers this activity for invite updates; onDestroy removes that
 * registration. Each invite update is handed to runOnUiThread before the badge is recomputed from
 * the manager's count. When the manager holds no contacts, the pager opens on the invitations page
 * instead of the first one.
 */
package com.quatelin.dating.contactsorinvite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.view.DotView.DotView;
import com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.contacts.InviteUpdateListener;
import com.quatelin.dating.livechat.invite.InviteUser;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.view.MaterialAppBar;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

public class ContactsInviteListActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener , InviteUpdateListener {

    /**
     * Ordinal order is the pager order and the titles order: Contacts is position 0 and
     * Invitations is position 1.
     */
    public enum MenuTab {
        Contacts,
        Invitations
    }

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, ContactsInviteListActivity.class);
        mContext.startActivity(intent);
    }

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private MaterialAppBar appBar;
    private ContactInviteAdapter adapter;
    private DotView dotView;
    private ContactManager2 contactManager;

    /**
     * Shows the count only when it is positive and hides the badge otherwise, e.g. 3 shows "3"
     * while 0 hides the badge.
     */
    private void updateBadge(){
        int invitesCount = contactManager.getInviteCount();
        if (invitesCount > 0) {
            dotView.setVisibility(View.VISIBLE);
            dotView.setText(String.valueOf(invitesCount));
        }else{
            dotView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_contact_invite_list);
        // Assigned before updateBadge and the listener registration below, since both dereference
        // it.
        contactManager = ContactManager2.getInstance();
        trackPageActivity(true);

        //设置appbar
        setStatusBarColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor());
        appBar = findViewById(R.id.appbar);
        appBar.setAppbarBackgroundColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_arrow_back_white_24dp);
        appBar.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.common_button_back:
                        finish();
                        break;
                }
            }
        });

        tabIndicator = findViewById(R.id.tabPageIndicator);
        viewPager = findViewById(R.id.viewPagerContent);
        dotView = findViewById(R.id.dv_digitalHint);
        // Run once during setup so the badge reflects invites the manager already holds, before
        // any update event arrives.
        updateBadge();

        adapter = new ContactInviteAdapter(this);
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setIndicatorMode(com.quatelin.baselibs.view.viewpagerindicator.TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_NOEXPAND_NOSAME);
        tabIndicator.setDividerColor(Color.TRANSPARENT);
        tabIndicator.setDividerPadding(DisplayUtil.dip2px(ContactsInviteListActivity.this, 10));
        tabIndicator.setOnPageChangeListener(this);

        // Undone in onDestroy; between the two calls, each invite update refreshes the badge.
        contactManager.addInviteUpdateListener(this);

        List<ContactBean> storedContacts = contactManager.getContacts();
        // A null list and an empty list both count as no contacts; position 1 is the Invitations
        // page by MenuTab order.
        if(storedContacts == null || storedContacts.size() == 0){
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Only selection is acted on; the new position is passed to trackPage, while scroll callbacks
     * stay empty.
     */
    @Override
    public void onPageSelected(int position) {
        trackPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onInviteUpdate(List<InviteUser> inviteItemList) {
        // runOnUiThread runs at once when already on the main thread and posts otherwise, so the
        // badge views are touched only from the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateBadge();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contactManager.removeInviteUpdateListener(this);
    }

    /**
     * Supplies one page per MenuTab value, created lazily and kept in a per-position cache.
     */
    public class ContactInviteAdapter extends FragmentPagerAdapter {

        private String[] titles = null;
        /**
         * Soft references let cached fragments be reclaimed under memory pressure, in which case
         * getItem builds a fresh one.
         */
        private HashMap<Integer, SoftReference<com.quatelin.framework.base.BaseFragment>> fragmentCache = null;

        public ContactInviteAdapter(FragmentActivity fa) {
            super(fa.getSupportFragmentManager());

            titles = new String[]{"Contacts", "Invitations"};

            fragmentCache = new HashMap<Integer, SoftReference<com.quatelin.framework.base.BaseFragment>>();
        }

        /**
         * Returns an empty title for any enum value with no matching entry in titles.
         */
        private String tabTitle(MenuTab tabtype) {
            return tabtype.ordinal() < titles.length ? titles[tabtype.ordinal()] : "";
        }


        @Override
        public int getCount() {
            // The page count follows the enum, so adding a tab needs a new MenuTab value, a title
            // and a case in getItem.
            return MenuTab.values().length;
        }

        @Override
        public Fragment getItem(int position) {
            // A cache hit needs both a map entry and a referent that has not been cleared.
            if (fragmentCache.get(position) != null && fragmentCache.get(position).get() != null) {
                return fragmentCache.get(position).get();
            }
            com.quatelin.framework.base.BaseFragment f = null;
            // getCount limits positions to 0 and 1, the two cases handled here.
            switch (position) {
                case 0:
                    f = new ContactsListFragment();
                    break;
                case 1:
                    f = new InvitesListFragment();
                    break;
            }
            fragmentCache.put(position, new SoftReference<com.quatelin.framework.base.BaseFragment>(f));
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Out-of-range positions get an empty title rather than an index error.
            return position < MenuTab.values().length ? tabTitle(MenuTab.values()[position]) : "";
        }
    }
}
