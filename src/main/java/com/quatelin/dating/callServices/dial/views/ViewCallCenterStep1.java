/*
 * First step of the call-center flow: it inflates its layout, then shows the call-center number
 * and call id from a DialBean, and a title and tip that include the lady's name. The tip text is
 * shortened for narrow screens. The host supplies the next-button listener, and the help link
 * opens the how-it-works page. Callers bind data with bindCallCenter and bindTips after
 * construction.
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
import com.quatelin.view.ButtonRaisedQN;

public class ViewCallCenterStep1 extends LinearLayout {
    private Context context;

    private TextView orderTipsTitle;
    private TextView tips3;
    private TextView callCenterNum;
    private TextView callIdText;
    private ButtonRaisedQN nextButton;
    private TextView helpLink;

    public ViewCallCenterStep1(Context context) {
        super(context);
        // The context field must be set before any bind call, because bindTips reads it rather
        // than getContext().
        setContext(context);
        initView();
    }

    public ViewCallCenterStep1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void initView(){
        // Inflated with attachToRoot false so the child views can be looked up first; the root is
        // attached at the end with addView.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_order_call_step_1, this,false);

        orderTipsTitle = (TextView)view.findViewById(R.id.tv_order_call_tips_title);
        tips3 = (TextView)view.findViewById(R.id.tv_tips3);
        callCenterNum = (TextView)view.findViewById(R.id.tv_cc_num);
        callIdText = (TextView)view.findViewById(R.id.tv_c_id);
        nextButton = (ButtonRaisedQN)view.findViewById(R.id.btn_order_call_next);
        helpLink = (TextView)view.findViewById(R.id.tv_h_i_w);
        helpLink.setOnClickListener(new OnClickListener() {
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

    public void bindCallCenter(DialBean dialBean){
        callCenterNum.setText(dialBean.callCenterNumber);
        // The call id is shown with a trailing "#", so an id of 1234 displays as "1234#".
        callIdText.setText(dialBean.callId + "#");
        // The underline is applied at bind time, not in initView, so the link shows plain until
        // bindCallCenter runs.
        TextViewUtil.formatUnderLineText(helpLink);
    }

    public void bindTips(DialBean dialBean){
        // formatName can return an empty string on narrow screens; the format argument is then
        // empty rather than the name.
        orderTipsTitle.setText(context.getString(R.string.order_call_step_tips_title_1,
                NameFormatUtil.formatName(context, dialBean.ladyName, true)));
        tips3.setText(context.getString(R.string.order_call_step_tips_3,
                NameFormatUtil.formatName(context, dialBean.ladyName, true)));
    }

    public void setOnNextClicked(OnClickListener listener){
        nextButton.setOnClickListener(listener);
    }
}
