/*
 * Opens the contact list screen: start launches this activity, and onCreate inflates a
 * single-container layout, sets the title and adds a new MyContactListFragment into that
 * container, which does the actual list work.
 */
package com.quatelin.livemodule.liveshow.personal.mycontact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

public class MyContactListActivity extends BaseActionBarFragmentActivity {

    public static void start(Context context){
        Intent intent = new Intent(context, MyContactListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initViews, because the fragment is added into
        // R.id.activity_fl_content, which exists only once this layout is inflated.
        inflateContent(R.layout.activity_fl_content_normal);
        initViews();
        initListeners();
    }

    private void initViews(){
        setTitleText("My Contacts");
        MyContactListFragment fragment = new MyContactListFragment();
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.activity_fl_content);
    }

    private void initListeners(){

    }
}
