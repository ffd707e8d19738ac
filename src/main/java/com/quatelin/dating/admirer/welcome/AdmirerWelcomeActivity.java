/*
 * Shows the locally built welcome message as a mail-like screen with sender, registration date and
 * body text. initLayout sets up the app bar, whose back button finishes the screen, and finds the
 * three text views, which loadWelcomeData then fills from AdmirerWelcomeHelper. The body is
 * formatted from a string resource, and bindClickableContent turns two phrases inside it into blue
 * links. One link opens the profile detail screen; the other broadcasts an online-lady refresh and
 * returns to the home screen.
 */
package com.quatelin.dating.admirer.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.dating.R;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.profile.MyProfileDetailLatestActivity;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialAppBar;

public class AdmirerWelcomeActivity extends BaseFragmentActivity{

    /**
     * These views are assigned in initLayout and written by loadWelcomeData, so they must be found
     * before the data is loaded.
     */
    private TextView nameView;//发件人
    private TextView timeView;//注册时间
    private TextView contentView;//内容

    /**
     * Each span covers the first occurrence of its phrase in content. The phrases come from string
     * resources that are meant to appear inside the full welcome text.
     */
    private void bindClickableContent(String content){
        String profileTxt = getString(R.string.admirer_welcome_content_profile);//适当完成
        String serviceTxt = getString(R.string.admirer_welcome_content_services);//导入服务
        int startProfile = content.indexOf(profileTxt);
        int startService = content.indexOf(serviceTxt);
        SpannableString sp = new SpannableString(content);
        //完善信息
        ClickableSpan profileSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MyProfileDetailLatestActivity.start(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Calling super keeps the default link styling, so only the colour changes to
                // blue.
                super.updateDrawState(ds);
                //设置文字的颜色
                ds.setColor(ContextCompat.getColor(activity, R.color.blue_color));
            }
        };
        sp.setSpan(profileSpan, startProfile, startProfile+profileTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //导入服务
        ClickableSpan serviceSpan =  new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BroadcastManager.sendBroadcast(activity, new Intent("qn.ACTION_REFRESH_ONLINE_LADY"));
                HomeActivity.launch(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字的颜色
                ds.setColor(ContextCompat.getColor(activity, R.color.blue_color));
            }
        };
        sp.setSpan(serviceSpan, startService, startService+serviceTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //set on textview
        contentView.setText(sp);
        //this make the clickable span takes effect
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The sender line shows the site key in the admirer_welcome_from format. The body resource
     * takes the first name, site key and site name in that order. Each value falls back to an
     * empty string when login or site data is missing.
     */
    private void loadWelcomeData(){
        String firstName = AdmirerWelcomeHelper.getFirstName();
        String regDate = AdmirerWelcomeHelper.getRegDate();
        String siteName = AdmirerWelcomeHelper.getSiteName();
        String siteKey = AdmirerWelcomeHelper.getSiteKey();

        timeView.setText(regDate);
        nameView.setText(getString(R.string.admirer_welcome_from, siteKey));
        //set content
        String content = getString(R.string.admirer_welcome_content_all, firstName, siteKey, siteName);
        bindClickableContent(content);
    }

    /**
     * Starts the screen with a plain intent; everything it shows is read from login and site
     * state, not from extras.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context, AdmirerWelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_admirer_welcome);

        MaterialAppBar mAppbar = (MaterialAppBar) findViewById(R.id.appbar);
        mAppbar.setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        mAppbar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        //back button
        mAppbar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_arrow_back_grey600_24dp);

        //Title
        String title = getString(R.string.emf_mail_viewer);
        mAppbar.setTitle(title, getResources().getColor(R.color.text_color_dark));

        ///set click listener
        mAppbar.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button is the only button added to the app bar, and pressing it closes
                // the screen.
                if(v.getId() == R.id.common_button_back){
                    finish();
                }
            }
        });
        //init
        nameView = (TextView)findViewById(R.id.tv_name);
        timeView = (TextView)findViewById(R.id.tv_time);
        contentView = (TextView)findViewById(R.id.tv_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the views assigned in initLayout, so it must run after they are found.
        loadWelcomeData();
    }


}
