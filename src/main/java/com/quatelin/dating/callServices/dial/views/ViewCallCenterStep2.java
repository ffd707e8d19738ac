/*
 * Second step of the call-center flow, with back, next and dial buttons and a "what to do" link.
 * Once bindDialing has run, the dial button opens a call confirmation. That confirmation uses the
 * bound DialBean's call-center number and call id, and is shown through a new LoveCallManager made
 * on each click. The host supplies the back and next listeners. The link opens the same
 * how-it-works page as step one.
 */
package com.quatelin.dating.callServices.dial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.ScheduleTextFormatter;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.lovecall.LoveCallManager;
import com.quatelin.view.ButtonRaisedQN;

public class ViewCallCenterStep2 extends LinearLayout {
    private Context context;

    private TextView backView;
    private TextView tips1;

    private ButtonRaisedQN dialButton;
    private ButtonRaisedQN nextButton;
    private TextView wtdLink;

    public ViewCallCenterStep2(Context context) {
        super(context);
        setContext(context);
        initView();
    }

    public ViewCallCenterStep2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void initView(){
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_order_call_step_2, this,false);

        backView = (TextView)view.findViewById(R.id.tv_back);
        tips1 = (TextView)view.findViewById(R.id.tv_tips1);
        dialButton = (ButtonRaisedQN)view.findViewById(R.id.btn_dial);
        nextButton = (ButtonRaisedQN)view.findViewById(R.id.btn_next);
        wtdLink = (TextView)view.findViewById(R.id.tv_w_t_d);
        wtdLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ScheduleTextFormatter.openHowItWorksCall(context);
            }
        });

        addView(view);
    }

    private void setContext(Context context){
        this.context = context;
    }

    /**
     * Must run before the dial button does anything, since its listener is set only here. Calling
     * it again replaces the listener, so the last bound DialBean is used.
     */
    public void bindDialing(final DialBean dialBean){
        tips1.setText(context.getString(R.string.order_call_step_tips_title_2,
                NameFormatUtil.formatName(context, dialBean.ladyName, true)));
        // The bean is captured, so changes made to its fields after binding are seen at click
        // time.
        dialButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new manager is created on every click for the bean's ladyId. The third
                // argument is null.
                LoveCallManager loveCallManager = new LoveCallManager(context, dialBean.ladyId, null);
                loveCallManager.showCallConfirm(dialBean.callCenterNumber, dialBean.callId);
            }
        });

        // The underline is applied here rather than at inflation, matching step one.
        TextViewUtil.formatUnderLineText(wtdLink);
    }

    public void refreshState(DialBean dialBean){
    }

    /**
     * The host owns navigation; without these setters the back and next buttons have no click
     * handling.
     */
    public void setOnBackClicked(OnClickListener listener){
        backView.setOnClickListener(listener);
    }

    public void setOnNextClicked(OnClickListener listener){
        nextButton.setOnClickListener(listener);
    }
}
