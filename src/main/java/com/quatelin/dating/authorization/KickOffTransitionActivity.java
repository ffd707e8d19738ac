/*
 * Relay screen for a kick-off: it reads the optional "kickoff" message from its intent and starts
 * HomeActivity with it.
 */
package com.quatelin.dating.authorization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.quatelin.dating.R;
import com.quatelin.dating.home.HomeActivity;

/**
 *  踢线中转页面
 */
public class KickOffTransitionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kickoff_transition);

        String msg = "";
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("kickoff")){
            msg = bundle.getString("kickoff");
        }
        //回到主页
        Intent intent = new Intent(this, HomeActivity.class);
        // An empty or missing message adds no extra.
        if(!TextUtils.isEmpty(msg)){
            intent.putExtra("kickoff",msg);
        }
        // If HomeActivity is already in the task, the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
