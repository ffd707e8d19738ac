/*
 * Screen titled "Mail Video Test" that hosts a MailVideoTestFragment. start opens it from a given
 * Context. onCreate inflates the layout first, then initViews sets the title and adds the fragment
 * into activity_fl_content.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.liveshow.mail.video.MailVideoTestFragment;

public class MailVideoTestActivity extends BaseActionBarFragmentActivity {

    private void initViews() {
        setTitleText("Mail Video Test");

        MailVideoTestFragment fragment = new MailVideoTestFragment();
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.activity_fl_content);
    }

    public static void start(Context context) {
        // An explicit intent with no extras, because the screen takes no arguments.
        Intent intent = new Intent(context, MailVideoTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContent(R.layout.activity_mail_video_test);

        initViews();
    }
}
