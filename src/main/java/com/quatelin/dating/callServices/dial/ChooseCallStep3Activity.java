/*
 * Third screen of the chooser flow, pairing the call-center panel with call info against the same
 * call-me panel used on step 2. It has no next button; back reopens step 2 and closes this screen.
 * updateTips refreshes the center tips and the call-me title from the DialBean.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.ViewCallCenterStep3;
import com.quatelin.dating.callServices.dial.views.ViewCallMeStep1;

public class ChooseCallStep3Activity extends BaseChooseCallActivity {

    private ViewCallCenterStep3 centerView;
    private ViewCallMeStep1 callMeView;

    /**
     * Same launch pattern as step 2: it needs an Activity context and does nothing if createIntent
     * yields null.
     */
    public static void start(Context context, DialBean dialBean){
        Intent intent = BaseCallActivity.createIntent(context, ChooseCallStep3Activity.class, dialBean);
        if(intent!=null){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }

    @Override
    protected void readExtras(Bundle bundle) {

    }

    @Override
    protected void updateTips() {
        super.updateTips();

        // update center tips
        centerView.bindTips(dialBean);

        // update call me title
        callMeView.bindTitle(dialBean);
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        // init call center content
        centerView.bindCallInfo(dialBean);
        centerView.setOnBackClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCallStep2Activity.start(activity, dialBean);
                finish();
            }
        });

        // init call me content
        callMeView.bindActions(dialBean);

        // update tips
        updateTips();
    }

    @Override
    protected View createCallCenterView() {
        centerView = new ViewCallCenterStep3(activity);
        return centerView;
    }

    @Override
    protected View createCallMeView() {
        callMeView = new ViewCallMeStep1(activity);
        return callMeView;
    }

}
