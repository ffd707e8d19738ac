/*
 * Shows a popup above an anchor with three actions: decline and send a mail, decline only, or send
 * a mail only. The UI type changes only the title of the first button, choosing between reply and
 * send wording. The constructor inflates, wires and measures the content, so showAbove can use the
 * measured size to place it. Every button click dismisses the popup and then tells the listener,
 * if there is one, which action was picked.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;

/**
 * oneonone模块,拒绝预约或者发送邮件的弹窗
 */
public class ScheduleOOODetailDeclinePopWindow extends PopupWindow implements  View.OnClickListener{
    private Context context;
    private View contentView;
    private UIType uiType;

    /**
     * MAIL gives the first button its reply-a-mail title, and every other value gives it the
     * send-a-mail title.
     */
    public enum UIType {
        SCHEDULE_OOO,
        MAIL
    }

    /**
     * The three methods match the three buttons. Exactly one is called for each click.
     */
    public interface OnDeclineActionListener {
        void onDeclineAndSendMail();
        void onDecline();
        void onSendMail();
    }

    private OnDeclineActionListener listener;

    public ScheduleOOODetailDeclinePopWindow(Context context, UIType uiType, OnDeclineActionListener l) {
        super(context);
        this.context = context;
        this.uiType = uiType;
        this.listener = l;

        //设置宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setFocusable(true);
        //设置contentView
        contentView = createContentView();
        setContentView(contentView);
        // Measuring with unspecified sizes gives the content a measured width and height before it
        // is shown, which showAbove needs.
        contentView.measure(0, 0);
    }



    private View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.dialog_schedule_ooo_decline_pop, null);

        ButtonRaised declineAndSendMailButton = contentView.findViewById(R.id.btn_decline_and_send_mail);
        ButtonRaised declineButton = contentView.findViewById(R.id.btn_decline);
        ButtonRaised sendMailButton = contentView.findViewById(R.id.btn_send_mail);

        declineAndSendMailButton.setOnClickListener(this);
        declineButton.setOnClickListener(this);
        sendMailButton.setOnClickListener(this);

        if(uiType == UIType.MAIL) {
            declineAndSendMailButton.setButtonTitle(context.getString(R.string.decline_request_and_reply_a_mail));
        } else {
            declineAndSendMailButton.setButtonTitle(context.getString(R.string.decline_request_and_send_a_mail));
        }

        return contentView;
    }


    /**
     * 显示
     */
    public void showAbove(View anchor) {
        int bubbleMarginHori = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_12dp);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        //显示在锚点上方
        showAtLocation(anchor, Gravity.NO_GRAVITY,
                location[0] - contentWidth/2 - anchorWidth/2 + bubbleMarginHori,
                location[1] - contentHeight);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the popup is gone before any listener work. With a null listener a
        // click only closes the popup.
        dismiss();

        final int clickId = v.getId();
        if (clickId == R.id.btn_decline_and_send_mail) {
            if(listener != null) {
                listener.onDeclineAndSendMail();
            }
        } else if (clickId == R.id.btn_decline){
            if(listener != null) {
                listener.onDecline();
            }
        } else if (clickId == R.id.btn_send_mail) {
            if(listener != null) {
                listener.onSendMail();
            }
        }
    }

}
