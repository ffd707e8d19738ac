/*
 * A note view whose message has one clickable, coloured, underlined segment, and a tap on that
 * segment is forwarded to a listener the caller sets. Both the full message and the link text come
 * from string resources. The span covers the first place where the link text appears in the
 * message.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;

public class ViewPreBidToDetails extends LinearLayout {

    private TextView tv_note;

    private Context mContext;

    public ViewPreBidToDetails(Context context) {
        super(context);
        mContext = context;
        createView();
    }

    public ViewPreBidToDetails(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        createView();
    }

    private void createView(){

        // Inflated without attaching, so the addView at the end is what puts it on screen.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_pre_bid_to_details, this, false);

        tv_note = (TextView) view.findViewById(R.id.tv_note);

        String desc = mContext.getResources().getString(R.string.schedule_ooo_msg_to_details);
        SpannableString ss = new SpannableString(desc);
        // 添加span
        String linkDesc = mContext.getResources().getString(R.string.schedule_ooo_msg_to_details_link);
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The listener is read at tap time, so setting it after construction still works;
                // with none set, a tap does nothing.
                if (mLinkClickedListener != null) {
                    mLinkClickedListener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The super call keeps the default link styling, and the resource colour and
                // underline then override it.
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.schedule_one_on_one_schedule_id));
                ds.setUnderlineText(true);
            }

        };
        // The range is the first occurrence of the link text, e.g. "See details" with link
        // "details" gives 4..11. If the link text is absent, indexOf gives -1 and setSpan throws.
        ss.setSpan(span, desc.indexOf(linkDesc), desc.indexOf(linkDesc) + linkDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_note.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv_note.setMovementMethod(LinkMovementMethod.getInstance());

        addView(view);

    }


    private OnClickListener mLinkClickedListener;

    public void setOnLinkClickedListener(OnClickListener listener){
        mLinkClickedListener = listener;
    }

}
