/*
 * First screen of the order-only flow, which DialRouter opens for users who do not get the
 * chooser. It shows the call-center panel under a step title built from dialBean.ladyName via
 * NameFormatUtil. findViews wires the next button to step 2, setupContent binds the panel and
 * tips, and schedule calls hide the step title.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.NameFormatUtil;
import com.quatelin.dating.callServices.dial.views.ViewCallCenterStep1;

public class OnlyOrderCallStep1Activity extends BaseCallActivity {

    private TextView titleText;
    private ViewCallCenterStep1 centerView;
    private LinearLayout titleLayout;
    public static void start(Context context, DialBean dialBean){
        // Needs an Activity context for the cast that applies the fade; a null intent from
        // createIntent means nothing is launched.
        Intent intent = BaseCallActivity.createIntent(context, OnlyOrderCallStep1Activity.class, dialBean);
        if(intent!=null){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_only_order_call_step_1;
    }

    @Override
    protected void readExtras(Bundle bundle) {}

    @Override
    protected void initData() {}

    @Override
    protected void findViews() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_instant_step_title);
        titleText = (TextView)findViewById(R.id.tv_step_title);
        centerView = (ViewCallCenterStep1)findViewById(R.id.v_call_center_step1);
        centerView.setOnNextClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //next to step2
                OnlyOrderCallStep2Activity.start(activity, dialBean);
                // Closing this screen makes moving between steps replace screens rather than stack
                // them.
                finish();
            }
        });
    }

    @Override
    protected void updateTips() {
        // updateTips uses titleText and centerView, so it relies on findViews having already run.
        titleText.setText(getString(R.string.only_order_call_step_tips_title_1, NameFormatUtil.formatName(activity, dialBean.ladyName, false)));
        centerView.bindTips(dialBean);
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        centerView.bindCallCenter(dialBean);

        updateTips();

        //预约通话时隐藏步骤标题
        if (dialBean.callType == DialBean.CallType.ScheduleCall) {
            titleLayout.setVisibility(View.GONE);
        }
    }
}
