/*
 * Contacts list screen that hosts ContactsListFragment and adds two app-bar buttons, one for
 * search and one for a sort-order popup. The popup is created on first use and then reused,
 * starting with Contacted selected. Each choice maps the dialog's OrderType to the fragment's
 * OrderType of the same name. Search opens ContactSearchActivity with no transition animation.
 */
package com.quatelin.dating.contacts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;

public class ContactsListActivity extends BaseActionBarFragmentActivity{

    private ContactsListFragment listFragment;
    private MyContactsFilterPopDialog filterDialog;
    /**
     * Vertical offset passed to the popup once, when it is created.
     */
    private final int popupOffsetY = -10;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.common_button_search:
                //open search activity
                openSearch();
                // Overrides the transition right after startActivity, so the search screen opens
                // without animation; its own finish does the same on close.
                overridePendingTransition(R.anim.anim_donot_animate, R.anim.anim_donot_animate);
                break;
            case R.id.common_button_mainmenu:
                //show filter type menu
                showFilterMenu(v);
                break;
        }
    }

    private void openSearch(){
        Intent launchIntent = new Intent(this, ContactSearchActivity.class);
        startActivity(launchIntent);
    }

    private void showFilterMenu(View view){
        // Created once; the Contacted default is set only here, not on later shows.
        if (filterDialog == null) {
            filterDialog = new MyContactsFilterPopDialog(activity) {
                @Override
                public void onOrderTypeSelected(MyContactsFilterPopDialog.OrderType type) {
                    // An order type outside these three leaves the fragment's order unchanged.
                    if (type == MyContactsFilterPopDialog.OrderType.Contacted) {
                        //联系时间
                        listFragment.setOrderType(ContactsListFragment.OrderType.Contacted);
                    } else if (type == MyContactsFilterPopDialog.OrderType.Online) {
                        //在线状态
                        listFragment.setOrderType(ContactsListFragment.OrderType.Online);
                    } else if (type == MyContactsFilterPopDialog.OrderType.Fav) {
                        //收藏
                        listFragment.setOrderType(ContactsListFragment.OrderType.Fav);
                    }
                }
            };
            filterDialog.setOffsetY(popupOffsetY);
            filterDialog.setSelectedOrderType(MyContactsFilterPopDialog.OrderType.Contacted);
        }
        // The anchor is reset before every show, since the same dialog instance is reused.
        filterDialog.setClickedView(view);
        filterDialog.show();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentLayout(R.layout.activity_admirer_list);

        // The dialog callbacks read this field each time they run, so they use the fragment
        // created by the latest onCreate.
        listFragment = ContactsListFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.flAdmirer, listFragment).commit();

        // Button ids match the cases handled in onClick: mainmenu opens the filter and search
        // opens the search screen.
        getAppBar().addButtonToRight(R.id.common_button_mainmenu, "",
                R.drawable.ic_say_hi_filter);
        getAppBar().addButtonToRight(R.id.common_button_search, "", R.drawable.ic_search_white_24dp);
        getAppBar().setTitle(getString(R.string.contact_title), Color.WHITE);
        //apply theme color
        getAppBar().setAppbarBackgroundColor(getResources().getColor(WebSiteConfigManager.getInstance()
                .getCurrentWebSite().getSiteColor()));
    }
}
