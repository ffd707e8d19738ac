/*
 * Hosts the admirer letter list: start launches it. Once the base class reports its content
 * inflated, it sets the title and puts a new AdmireListFragment into flAdmirer.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

public class AdmireListActivity extends BaseActionBarFragmentActivity {

    public static void start(Context context){
        Intent intent = new Intent(context, AdmireListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onContentInflated() {
        super.onContentInflated();
        setTitleWithColor(getString(R.string.mail_greeting_list_title), R.color.black);

        // replace leaves only this fragment in the container, and a new instance is created each
        // time this callback runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.flAdmirer, new AdmireListFragment()).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_live_admire_list);
    }

}
