/*
 * Shows a sign-in help screen, which submitLogin opens when the valid-site lookup finds no site
 * for the account. The close button in the app bar finishes the screen. The tip text contains an
 * underlined, clickable phrase that opens the current site's contact page in WebViewActivity.
 */
package com.quatelin.dating.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialAppBar;

public class LoginNoAuthErrorActivity extends BaseFragmentActivity {
    private MaterialAppBar appBar;
    private TextView tipsView;

    /**
     * Starts the screen with a plain intent with no extra flags, so the context should be an
     * Activity.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, LoginNoAuthErrorActivity.class);
        context.startActivity(intent);
    }

    /**
     * The span covers the first occurrence of the help phrase in the tip text. If the phrase is
     * missing, indexOf returns -1 and setSpan would throw.
     */
    private void setupHelpLink(final int color){
        String txt = getResources().getString(R.string.register_error_no_auth_tips);
        SpannableString spannableString = new SpannableString(txt);
        final String help = getResources().getString(R.string.register_error_no_auth_span);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String contactusURL = WebSiteConfigManager.getInstance().getCurrentWebSite().getContactusLink();
                // When the site has no contact link, the tap does nothing.
                if (!TextUtils.isEmpty(contactusURL)) {
                    Intent intent = WebViewActivity.createIntent(activity, getResources().getString(R.string.sign_in_help), contactusURL);
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, txt.indexOf(help), txt.indexOf(help) + help.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsView.setText(spannableString);
        // LinkMovementMethod is needed so that the ClickableSpan receives taps.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login_no_auth_error);

        appBar = (MaterialAppBar)findViewById(R.id.appbar);
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.setTitle(getString(R.string.sign_in_help), getResources().getColor(R.color.text_color_dark));
        appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_close_grey600_24dp);
        appBar.setAppbarBackgroundColor(getResources().getColor(R.color.white));
        appBar.setOnButtonClickListener(this);

        tipsView = (TextView) findViewById(R.id.txt_tips);
        setupHelpLink(getResources().getColor(R.color.blue_color));
    }

    @Override
    public void onClick(View view) {
        // Only the close button registered in initLayout is handled; it finishes the screen.
        if(view.getId() == R.id.common_button_back){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
