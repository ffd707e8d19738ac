/*
 * Hosts the password reset flow: onCreate sets the layout and builds an app bar whose back button
 * closes the activity. Moving between steps is left to the navigation controller found under
 * nav_password_reset. Child fragments report through OnFragmentInteractionListener, where onReady
 * finishes the activity, onUriReceived does nothing and getArgumentsFor returns null. Callers open
 * the screen through the static start method.
 */
package com.quatelin.dating.passwordreset;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.view.MaterialAppBar;

public class PasswordResetActivity extends BaseActionBarFragmentActivity implements BaseNavFragment.OnFragmentInteractionListener {

    private void setupAppBar2() {
        setContentBackgroundColor(R.color.bg_MainActivity);
        // Material Design App Bar
        MaterialAppBar appbar = (MaterialAppBar)findViewById(R.id.appbar);
        appbar.setAppbarBackgroundColor(ContextCompat.getColor(this, R.color.theme_actionbar_secoundary));
        appbar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appbar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_close_grey600_24dp);
        appbar.setTitle(getString(R.string.Password_Reset), ContextCompat.getColor(this, R.color.text_color_dark));
        appbar.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves every app bar button, so the id is checked and only the back
                // button added above closes the screen.
                if(v.getId() == R.id.common_button_back){
                    finish();
                }
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PasswordResetActivity.class));
    }

    @Override
    public void onUriReceived(Uri uri) {

    }

    @Override
    public void onReady() {
        // A child fragment signalling readiness ends the whole reset flow by closing the activity.
        finish();
    }

    @Override
    public Bundle getArgumentsFor(String flag) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_password_reset);
        setupAppBar2();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes to the nav host; navigateUp returns false when there is no earlier
        // destination to pop back to.
        NavController navController = Navigation.findNavController(this, R.id.nav_password_reset);
        return navController.navigateUp();
    }
}
