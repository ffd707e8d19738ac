/*
 * Third step of the call-center flow: it shows the call-center number and call id again, plus a
 * title and tip built from the lady's name. It offers only a back action, whose listener the host
 * supplies. Data comes from a DialBean passed to bindCallInfo and bindTips.
 */
package com.quatelin.dating.callServices.dial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;

public class ViewCallCenterStep3 extends LinearLayout {

    private Context context;

    private TextView backView;
    private TextView titleView;
    private TextView tips3View;
    private TextView callCenterNumView;
    private TextView callIdView;

    public ViewCallCenterStep3(Context context) {
        super(context);
        setContext(context);
        initView();
    }

    public ViewCallCenterStep3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void initView(){
        // Inflated unattached, then added as the single child of this LinearLayout once the child
        // views are found.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_order_call_step_3, this,false);

        backView = (TextView)view.findViewById(R.id.tv_back);
        titleView = (TextView)view.findViewById(R.id.tv_tips_title);
        tips3View = (TextView)view.findViewById(R.id.tv_tips3);
        callCenterNumView = (TextView)view.findViewById(R.id.tv_cc_num);
        callIdView = (TextView)view.findViewById(R.id.tv_c_id);

        addView(view);
    }

    private void setContext(Context context){
        this.context = context;
    }

    public void bindCallInfo(DialBean dialBean){
        callCenterNumView.setText(dialBean.callCenterNumber);
        // The same "#" suffix as step one, so the id reads the same on both screens.
        callIdView.setText(dialBean.callId + "#");
    }

    public void bindTips(DialBean dialBean){
        // The title uses its own step-three string, while the tip reuses the step-one tip string
        // with the same shortened name.
        titleView.setText(context.getString(R.string.order_call_step_tips_title_3,
                NameFormatUtil.formatName(context, dialBean.ladyName, true)));
        tips3View.setText(context.getString(R.string.order_call_step_tips_3,
                NameFormatUtil.formatName(context, dialBean.ladyName, true)));
    }

    public void setOnBackClicked(OnClickListener listener){
        backView.setOnClickListener(listener);
    }
}
