/*
 * A LinearLayout holding a note TextView in which one phrase is an underlined link that opens
 * ScheduleOneOnOneActivity on its Pending tab. The body text uses TEXT_COLOR, while the link keeps
 * its own fixed colour. setTextColor throws away the inflated view and builds it again, so the
 * text and the span are made anew with the new colour.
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
import com.quatelin.livemodule.liveshow.schedule.ScheduleOneOnOneActivity;

/**
 * 即时视频-一对一邀请-等待大主播确认页
 * note语
 */
public class ViewPreBidNote extends LinearLayout{
    /**
     * Set in init before createView reads it for the body text.
     */
    private int TEXT_COLOR;
    private Context mContext;

    private TextView tv_note;

    public ViewPreBidNote(Context context) {
        super(context);
        init(context);
        createView();
    }

    public ViewPreBidNote(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        createView();
    }

    private void createView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pre_bid_note, this, false);
        tv_note = view.findViewById(R.id.tv_note);
        tv_note.setTextColor(TEXT_COLOR);

        // The link phrase must appear in this note string, because indexOf returns -1 otherwise
        // and the span range would be invalid. Only its first occurrence becomes the link.
        String schedule_ooo_msg_note = mContext.getResources().getString(R.string.schedule_ooo_msg_note);
        SpannableString spannableString = new SpannableString(schedule_ooo_msg_note);

        String schedule_ooo_msg_note_link = mContext.getResources().getString(R.string.schedule_ooo_msg_note_link);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ScheduleOneOnOneActivity.startWithTab(mContext, ScheduleOneOnOneActivity.TabType.Pending);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link colour comes from a fixed resource on each draw, so setTextColor
                // doesn't change it.
                ds.setColor(ContextCompat.getColor(mContext, R.color.schedule_one_on_one_schedule_id));
                ds.setUnderlineText(true);
            }
        }, schedule_ooo_msg_note.indexOf(schedule_ooo_msg_note_link), schedule_ooo_msg_note.indexOf(schedule_ooo_msg_note_link) + schedule_ooo_msg_note_link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_note.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpan.
        tv_note.setMovementMethod(LinkMovementMethod.getInstance());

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
        // The new colour must be stored before createView, which reads it while building the view
        // again.
        TEXT_COLOR  = ContextCompat.getColor(getContext(), colorId);
        //重绘
        removeAllViews();

        createView();
    }
}
