/*
 * Third screen of the order-only flow, showing the call info panel and its tips. Its only button
 * goes back, reopening step 2 and closing this screen. The title reuses step 1's string resource
 * and is rewritten whenever updateTips runs.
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
import com.quatelin.dating.callServices.dial.views.ViewCallCenterStep3;

public class OnlyOrderCallStep3Activity extends BaseCallActivity{
    private TextView titleText;
    private ViewCallCenterStep3 centerView;

    /**
     * Needs an Activity context for the fade cast and launches nothing when createIntent returns
     * null.
     */
    public static void start(Context context, DialBean dialBean){
        Intent intent = BaseCallActivity.createIntent(context, OnlyOrderCallStep3Activity.class, dialBean);
        if(intent!=null){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_only_order_call_step_3;
    }

    @Override
    protected void readExtras(Bundle bundle) {}

    @Override
    protected void initData() {}

    @Override
    protected void findViews() {
        titleText = (TextView)findViewById(R.id.tv_step_title);
        // Only the views are looked up here; unlike step 2, the back button is wired in
        // setupContent.
        centerView = (ViewCallCenterStep3) findViewById(R.id.vccs3);
    }

    @Override
    protected void updateTips() {
        titleText.setText(getString(R.string.only_order_call_step_tips_title_1, NameFormatUtil.formatName(activity, dialBean.ladyName, false)));
        centerView.bindTips(dialBean);
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        centerView.bindCallInfo(dialBean);
        centerView.setOnBackClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //back to  step2
                OnlyOrderCallStep2Activity.start(activity, dialBean);
                finish();
            }
        });

        // Called last so the title and tips are set after the call info is bound.
        updateTips();
    }
}
