/*
 * Activity listing the contacts that match one label. Callers build the launch intent with
 * createIntent, which stores the label as its enum ordinal, and onCreate maps that ordinal back
 * with values(). The label then picks the app-bar title, the empty-list message and the site
 * color, and the matching contacts are loaded once from ContactManager2 into a new
 * ContactsAdapter. When nothing matches, the ListView shows the label's message through its empty
 * view.
 */
package com.quatelin.dating.contacts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.ContactBean;
import com.quatelin.dating.contactsorinvite.ContactsAdapter;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;

import java.util.List;

public class ContactLabelSearchActivity extends BaseActionBarFragmentActivity{

    private static final String EXTRA_SEARCH_TYPE = "searchType";

    public static Intent createIntent(Context context, ContactSearchType.LabelType type){
        Intent intent = new Intent(context, ContactLabelSearchActivity.class);
        // Stored as the ordinal and decoded with values()[type] in onCreate, so both sides rely on
        // the same constant order of LabelType.
        intent.putExtra(EXTRA_SEARCH_TYPE, type.ordinal());
        return intent;
    }

    private ContactSearchType.LabelType labelType;
    private ListView listView;
    private ContactsAdapter adapter;
    TextView emptyView;

    private void loadContacts(){
        // Read once per onCreate; nothing in this class reloads the list afterwards.
        List<ContactBean> contacts = ContactManager2.getInstance().getContactsByLabel(labelType);

        adapter = new ContactsAdapter(ContactLabelSearchActivity.this);
        adapter.replaceList(contacts);
        listView.setAdapter(adapter);
    }

    private void applyLabelStyle(){
        String tipStr = "";
        String title = "";
        // Each of the four labels sets a title and an empty-list tip; MY_FAVORITES uses the
        // generic no-result text.
        switch (labelType){
            case ONLINE_ONLY:
                title = getResources().getString(R.string.contact_label_online_only);
                tipStr = getResources().getString(R.string.contact_no_online_contacts);
                break;
            case OFFLINE_ONLY:
                title = getResources().getString(R.string.contact_label_offline_only);
                tipStr = getResources().getString(R.string.contact_no_offline_contacts);
                break;
            case MY_FAVORITES:
                title = getResources().getString(R.string.contact_label_my_favorites);
                tipStr = getResources().getString(R.string.contact_no_result);
                break;
            case WITH_VIDEOS:
                title = getResources().getString(R.string.contact_label_with_videos);
                tipStr = getResources().getString(R.string.contact_no_video_ladies);
                break;
        }

        emptyView.setText(tipStr);
        getAppBar().setTitle(title, Color.WHITE);
        getAppBar().setAppbarBackgroundColor(
                getResources().getColor(
                        WebSiteConfigManager.getInstance()
                                .getCurrentWebSite().getSiteColor())
        );
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentLayout(R.layout.activity_contact_label_search);
        listView = findViewById(R.id.lvContainer);
        emptyView = findViewById(R.id.emptyView);
        // The ListView shows emptyView by itself whenever the adapter has no rows, so the tip set
        // in applyLabelStyle appears then.
        listView.setEmptyView(emptyView);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey(EXTRA_SEARCH_TYPE)){
            int type = bundle.getInt(EXTRA_SEARCH_TYPE);
            labelType = ContactSearchType.LabelType.values()[type];
        }

        // Must come after emptyView is found and labelType is decoded, since it uses both.
        applyLabelStyle();

        loadContacts();
    }
}
