/*
 * Displays a help screen for a stopped account, with a white app bar holding a title and a close
 * button; tapping that button finishes the activity.
 */
package com.quatelin.dating.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialAppBar;

public class LoginAccountStoppedErrorActivity extends BaseFragmentActivity{

    private MaterialAppBar appBar;
    private TextView titleView;

    /**
     * Unlike the other login starters, this one does not check whether the context is an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginAccountStoppedErrorActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login_account_stopped_error);

        appBar = (MaterialAppBar) findViewById(R.id.appbar);
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.setTitle(getString(R.string.sign_in_help), getResources().getColor(R.color.text_color_dark));

        // The button's id, common_button_back, is the one onClick() matches, and it shows a close
        // icon with no label.
        appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_close_grey600_24dp);
        appBar.setAppbarBackgroundColor(getResources().getColor(R.color.white));
        // The activity itself receives app bar clicks, so onClick() below handles the close
        // button.
        appBar.setOnButtonClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_button_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
