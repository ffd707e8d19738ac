/*
 * Adds a two-option chooser to the shared call screen: a call-center section and a call-me
 * section, each with a header row and a collapsible body that the subclass supplies. Tapping a
 * header selects that option, expands its body, collapses the other and records the choice in
 * dialBean.dialType. setupContent restores the choice from the incoming dialType. Subclasses
 * provide the two body views and may extend updateTips.
 */
package com.quatelin.dating.callServices.dial;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.NameFormatUtil;

public abstract class BaseChooseCallActivity extends BaseCallActivity{

    protected FrameLayout rootView;
    private TextView stepTitleView;

    protected ConstraintLayout callMeLayout;
    private RelativeLayout callCenterLayout;

    private ImageView callCenterSelector;
    private ImageView callCenterArrow;
    private FrameLayout callCenterBody;

    private ImageView callMeSelector;
    private ImageView callMeArrow;
    private FrameLayout callMeBody;

    /**
     * Called from the base initLayout after activity_base_choose_call has been inflated into the
     * body, so these ids resolve inside it.
     */
    @Override
    protected void findViews() {
        rootView = findViewById(R.id.root_view);
        stepTitleView = findViewById(R.id.tv_step_title);

        callCenterLayout = findViewById(R.id.rl_call_center);
        callCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCallCenter();
            }
        });

        callMeLayout = findViewById(R.id.rl_call_me);
        callMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCallMe();
            }
        });

        callCenterSelector = findViewById(R.id.img_call_center_selector);
        callCenterArrow = findViewById(R.id.img_call_center_arrow);
        callCenterBody = findViewById(R.id.fl_call_center_body);
        // The body factories run here, during layout setup, so subclasses can build and keep their
        // views before setupContent binds data to them.
        callCenterBody.addView(createCallCenterView());

        callMeSelector = findViewById(R.id.img_call_me_selector);
        callMeArrow = findViewById(R.id.img_call_me_arrow);
        callMeBody = findViewById(R.id.fl_call_me_body);
        callMeBody.addView(createCallMeView());
    }

    /**
     * Must return a view with no parent, since it is added to a FrameLayout with addView.
     */
    protected abstract View createCallCenterView();

    protected abstract View createCallMeView();

    /**
     * Rebuilds the step title with the name formatted using the true flag; this runs again after
     * the lady-detail fetch updates the name.
     */
    @Override
    protected void updateTips() {
        stepTitleView.setText(activity.getString(R.string.choose_call_tips_title, NameFormatUtil.formatName(activity, dialBean.ladyName, true)));
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        updateTips();

        // Only CallTheCenter selects the center option. Every other dialType, null included,
        // selects call-me, which then sets dialType to CenterCallMe.
        if(dialBean.dialType == DialBean.DialType.CallTheCenter){
            selectCallCenter();
        }else{
            selectCallMe();
        }
    }

    /**
     * Each select method restyles both headers, so exactly one option appears selected. The choice
     * is written to dialBean, which later screens receive.
     */
    protected void selectCallMe(){
        callMeLayout.setBackgroundResource(R.drawable.bg_call_method_title_selected);
        callMeSelector.setImageResource(R.drawable.ic_call_method_selected);
        callMeArrow.setImageResource(R.drawable.ic_arrow_up_black);
        callMeBody.setVisibility(View.VISIBLE);

        callCenterLayout.setBackgroundResource(R.drawable.bg_call_method_title_unselect);
        callCenterSelector.setImageResource(R.drawable.ic_call_method_unselect);
        callCenterArrow.setImageResource(R.drawable.ic_arrow_down_black);
        callCenterBody.setVisibility(View.GONE);

        dialBean.dialType = DialBean.DialType.CenterCallMe;
    }

    protected void selectCallCenter(){
        callCenterLayout.setBackgroundResource(R.drawable.bg_call_method_title_selected);
        callCenterSelector.setImageResource(R.drawable.ic_call_method_selected);
        callCenterArrow.setImageResource(R.drawable.ic_arrow_up_black);
        callCenterBody.setVisibility(View.VISIBLE);

        callMeLayout.setBackgroundResource(R.drawable.bg_call_method_title_unselect);
        callMeSelector.setImageResource(R.drawable.ic_call_method_unselect);
        callMeArrow.setImageResource(R.drawable.ic_arrow_down_black);
        callMeBody.setVisibility(View.GONE);

        dialBean.dialType = DialBean.DialType.CallTheCenter;
    }

    /**
     * Nothing to prepare here; the initial choice comes from dialBean in setupContent.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_choose_call;
    }
}
