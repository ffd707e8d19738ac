/*
 * A LinearLayout holding one TextView whose whole text is a clickable, underlined learn-more link;
 * clicking it opens a ScheduleWorksDialog. The text and the link both take their colour from
 * TEXT_COLOR. init sets a default colour, and setTextColor replaces it, then throws away the
 * inflated view and builds it again with the new colour.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.schedule.dialog.ScheduleWorksDialog;

/**
 * 即时视频-一对一邀请-等待大主播确认页
 * 了 解 更 多
 */
public class ViewPreBidLearn extends LinearLayout{
    /**
     * Read when the TextView is styled and again each time the span is drawn, so init must set it
     * before createView runs.
     */
    private int TEXT_COLOR;
    private Context mContext;

    private TextView tv_learn;
    public ViewPreBidLearn(Context context) {
        super(context);
        init(context);
        createView();
    }

    public ViewPreBidLearn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        createView();
    }

    private void createView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pre_bid_learn, this, false);
        tv_learn = view.findViewById(R.id.tv_learn);
        tv_learn.setTextColor(TEXT_COLOR);


        String schedule_ooo_msg_learn_more = mContext.getResources().getString(R.string.schedule_ooo_msg_learn_more);
        SpannableString spannableString = new SpannableString(schedule_ooo_msg_learn_more);

        // The span runs from 0 to the string's length, so the whole text is the link.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ScheduleWorksDialog scheduleWorksDialog = new ScheduleWorksDialog(mContext);
                scheduleWorksDialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(TEXT_COLOR);
                ds.setUnderlineText(true);
            }
        }, 0, schedule_ooo_msg_learn_more.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_learn.setText(spannableString);
        // LinkMovementMethod passes touches on the TextView to the ClickableSpan.
        tv_learn.setMovementMethod(LinkMovementMethod.getInstance());

        addView(view);
    }

    private void init(Context context){
        mContext = context;
        TEXT_COLOR  = ContextCompat.getColor(mContext, R.color.schedule_one_on_one_learn_text);
    }

    /**
     * 设置note tips及文字样式
     */
    public void setTextColor(@ColorRes int colorId){
        // The colour is resolved first because createView reads TEXT_COLOR while building the text
        // and its span again.
        TEXT_COLOR  = ContextCompat.getColor(getContext(), colorId);
        //重绘
        removeAllViews();

        createView();
    }
}
