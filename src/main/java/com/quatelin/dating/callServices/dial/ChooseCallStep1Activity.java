/*
 * First step of choosing how to place a call; it fills the two chooser bodies with step-one views
 * for the call-center and call-me options. Pressing next in the call-center view opens
 * ChooseCallStep2Activity with the same dialBean and closes this screen, while the call-me view
 * binds its own actions from dialBean. When launched with the guide flag, it overlays a highlight
 * on the call-me option and records each showing in GuidePrefs.
 */
package com.quatelin.dating.callServices.dial;

import app.chat.cache.GuidePrefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.ViewCallCenterStep1;
import com.quatelin.dating.callServices.dial.views.ViewCallMeStep1;

public class ChooseCallStep1Activity extends BaseChooseCallActivity {

    /**
     * The caller decides whether the guide overlay appears. The context must be an Activity for
     * the transition call.
     */
    public static void launch(Context context, DialBean dialBean, boolean isShowGuide) {
        Intent intent = BaseCallActivity.createIntent(context, ChooseCallStep1Activity.class, dialBean);
        intent.putExtra(EXTRA_SHOW_GUIDE, isShowGuide);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
    }

    private static final String EXTRA_SHOW_GUIDE = "PARAM_IS_SHOW_GUIDE";

    private ViewCallCenterStep1 callCenterView;
    private ViewCallMeStep1 callMeView;

    /**
     * Set in readExtras before setupContent checks it; getBoolean yields false when the extra is
     * absent.
     */
    private boolean showGuide;

    private void showGuideOverlay() {
        OnHighlightDrewListener mCallGuideHighLightListener = new OnHighlightDrewListener() {

            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                // Draws a 2-pixel stroked rounded outline with a 60-pixel corner radius around the
                // highlighted call-me row.
                Paint paint = new Paint();
                paint.setColor(getResources().getColor(R.color.color_FF6600));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawRoundRect(rectF, 60, 60, paint);
            }
        };

        HighlightOptions highLightOptions = new HighlightOptions.Builder().setOnHighlightDrewListener(mCallGuideHighLightListener).build();
        GuidePage guidePage = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(getResources().getColor(R.color.transparent_90))
                .addHighLight(callMeLayout, HighLight.Shape.ROUND_RECTANGLE, 60, 0, highLightOptions)
                .setLayoutRes(R.layout.view_guide_call_method, R.id.btn_got_it)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);

                        TextView tipsView = view.findViewById(R.id.tv_tips);
                        tipsView.setText(Html.fromHtml(getResources().getString(R.string.call_me_guide_tips)));

                        view.findViewById(R.id.btn_try).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Marks the guide as used, switches the chooser to call-me and
                                // removes the overlay.
                                new GuidePrefs(activity).markCallMethodGuideManUsed();
                                selectCallMe();
                                controller.remove();
                            }
                        });
                    }
                });
        // alwaysShow(true) leaves the decision to show the overlay to the showGuide flag rather
        // than to the library's record for the label.
        NewbieGuide.with(ChooseCallStep1Activity.this).setLabel("Call").alwaysShow(true).addGuidePage(guidePage).show();

        // 添加引导本地显示缓存
        GuidePrefs guidePrefs = new GuidePrefs(activity);
        // Stores the time of this showing and increments a running count in GuidePrefs.
        guidePrefs.saveCallMethodGuideShowDate(System.currentTimeMillis());
        guidePrefs.incrementCallMethodGuideShowTimes();

    }

    @Override
    protected void readExtras(Bundle extras) {
        showGuide = extras.getBoolean(EXTRA_SHOW_GUIDE);
    }

    @Override
    protected void updateTips() {
        // super sets the step title; the two body views then rebuild their name-dependent text
        // from dialBean.
        super.updateTips();
        callCenterView.bindTips(dialBean);
        callMeView.bindTitle(dialBean);
    }

    @Override
    protected View createCallCenterView() {
        // Kept in a field so that setupContent and updateTips can bind to it; the base findViews
        // creates it during layout setup.
        callCenterView = new ViewCallCenterStep1(activity);
        return callCenterView;
    }

    @Override
    protected View createCallMeView() {
        callMeView = new ViewCallMeStep1(activity);
        return callMeView;
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        // updateTips already ran inside super.setupContent and runs again below, after the views
        // have been bound.
        callCenterView.bindCallCenter(dialBean);
        callCenterView.setOnNextClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same dialBean on, including the dialType chosen here, and closes this
                // step.
                ChooseCallStep2Activity.start(activity, dialBean);
                finish();
            }
        });

        callMeView.bindActions(dialBean);

        updateTips();

        // Shown last, after the chooser state and texts are set, so the overlay highlights the
        // finished call-me row.
        if (showGuide) {
            showGuideOverlay();
        }
    }
}
