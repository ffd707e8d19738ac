/*
 * Shows the blocked-list screen. start() opens it from any Context. onCreate sets the layout, puts
 * a new EMFBlockListFragment into the flBlockedList container, and styles the app bar with a white
 * background, a grey back arrow, light touch feedback and a dark title.
 */
package com.quatelin.dating.emf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.MaterialAppBar;

public class EMFBlockedListActivity  extends BaseActionBarFragmentActivity {
    public static int REQUEST_CODE = 0xc9;
    /**
     * Stays null until onCreate creates the fragment shown in the container.
     */
    public EMFBlockListFragment blockedListFragment;

    public static void start(Context context){
        Intent intent = new Intent(context, EMFBlockedListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

        }
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentLayout(R.layout.activity_emf_blocked_list);
        blockedListFragment = new EMFBlockListFragment();
        // replace removes any fragment already in the container, so only this instance stays
        // attached to flBlockedList.
        getSupportFragmentManager().beginTransaction().replace(R.id.flBlockedList, blockedListFragment).commit();
        getAppBar().setAppbarBackgroundColor(Color.WHITE);
        getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
        // The back button gets its own touch-feedback background, apart from the bar-wide setting
        // on the next line.
        getAppBar().getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().setTitle(getString(R.string.emf_block_list), getResources().getColor(R.color.text_color_dark));
    }
}
