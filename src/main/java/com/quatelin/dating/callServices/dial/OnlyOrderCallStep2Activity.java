/*
 * Second screen of the order-only flow, showing the call-center panel in its dialing state. Back
 * returns to step 1 and next goes on to step 3, each closing this screen. The title uses the same
 * string resource as step 1 and is set once in setupContent, because updateTips here is empty.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.NameFormatUtil;
import com.quatelin.dating.callServices.dial.views.ViewCallCenterStep2;

public class OnlyOrderCallStep2Activity extends BaseCallActivity{

    private TextView titleText;
    private ViewCallCenterStep2 centerView;

    /**
     * Needs an Activity context for the fade cast and launches nothing when createIntent returns
     * null.
     */
    public static void start(Context context, DialBean dialBean){
        Intent intent = BaseCallActivity.createIntent(context, OnlyOrderCallStep2Activity.class, dialBean);
        if(intent!=null){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_only_order_call_step_2;
    }

    @Override
    protected void readExtras(Bundle bundle) {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        // Views are found and both buttons wired here, before setupContent binds the dialing
        // state.
        titleText = (TextView)findViewById(R.id.tv_step_title);
        centerView = (ViewCallCenterStep2) findViewById(R.id.vccs2);
        centerView.setOnBackClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //back to  step1
                OnlyOrderCallStep1Activity.start(activity, dialBean);
                finish();
            }

        });
        centerView.setOnNextClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //next to step3
                OnlyOrderCallStep3Activity.start(activity, dialBean);
                finish();
            }
        });
    }

    @Override
    protected void updateTips() {

    }

    @Override
    protected void setupContent() {
        super.setupContent();

        titleText.setText(getString(R.string.only_order_call_step_tips_title_1, NameFormatUtil.formatName(activity, dialBean.ladyName, false)));
        centerView.bindDialing(dialBean);
    }
}
