/*
 * Second screen of the chooser flow, showing the call-center panel and the call-me panel for the
 * same DialBean. setupContent binds the dialing state and the buttons, and updateTips refreshes
 * both panels' text. From here the user moves on to step 3 or back to step 1, and each move closes
 * this screen so steps replace one another.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.ViewCallCenterStep2;
import com.quatelin.dating.callServices.dial.views.ViewCallMeStep1;

public class ChooseCallStep2Activity extends BaseChooseCallActivity {

    private ViewCallCenterStep2 centerView;
    private ViewCallMeStep1 callMeView;

    /**
     * The Context must be an Activity, since it is cast to apply the fade transition; nothing is
     * launched when createIntent returns null.
     */
    public static void start(Context context, DialBean dialBean){
        Intent intent = BaseCallActivity.createIntent(context, ChooseCallStep2Activity.class, dialBean);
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

        centerView.refreshState(dialBean);
        callMeView.bindTitle(dialBean);
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        // init call center content
        centerView.bindDialing(dialBean);
        centerView.setOnNextClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCallStep3Activity.start(activity, dialBean);
                finish();
            }
        });
        centerView.setOnBackClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false for the flag that DialRouter fills with its first-time-today result
                // when it opens step 1.
                ChooseCallStep1Activity.launch(activity, dialBean, false);
                finish();
            }
        });

        // init call me content
        callMeView.bindActions(dialBean);
        // Called last so the tips are drawn once both panels and their buttons are set up.
        updateTips();
    }

    @Override
    protected View createCallCenterView() {
        centerView = new ViewCallCenterStep2(activity);
        return centerView;
    }

    @Override
    protected View createCallMeView() {
        callMeView = new ViewCallMeStep1(activity);
        return callMeView;
    }
}
