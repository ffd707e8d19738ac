/*
 * Centered dialog shown when sending a say-hi fails, with a title, HTML content, and two optional
 * action buttons; it cannot be cancelled. bindContentView finds the views and wires the close icon
 * and both buttons, and each button calls its abstract hook and then dismisses. Callers fill it
 * through the setters, which touch views assigned in bindContentView. setSayHiId stores the id
 * that onSayHiClick later receives.
 */
package com.quatelin.dating.sayhi.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.base.CustomDialogBase;
import com.quatelin.livemodule.utils.ImageSpanJ;

/**
 * 发送SayHi的错误提示弹窗
 *
 */
public abstract class SayHiSendErrorDialog extends CustomDialogBase {
    private TextView titleView;
    private TextView contentView;
    private TextView sayHiButton;
    private TextView addFavButton;
    private String womanId;

    public SayHiSendErrorDialog(Context context){
        super(context, R.layout.dialog_say_hi_send_error);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        // Width is 80% of the screen computed with integer math: 1080 / 10 * 8 = 864, and because
        // the division happens first, 1085 also gives 864.
        params.width = DisplayUtil.getScreenWidth(context) / 10 * 8;
        setLayoutParams(params);
        // With cancelling off, the dialog closes only through the close icon or the two buttons.
        setCancelable(false);
    }

    @Override
    public void bindContentView(View contentView) {
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        titleView = contentView.findViewById(R.id.tv_title);
        this.contentView = contentView.findViewById(R.id.tv_content);
        sayHiButton = contentView.findViewById(R.id.tv_view_say_hi);
        addFavButton = contentView.findViewById(R.id.tv_add_fav);

        sayHiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes whatever setSayHiId stored, or null if it was never called.
                onSayHiClick(womanId);
                dismiss();
            }
        });
        addFavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddFavClick();
                dismiss();
            }
        });
    }

    public void setAddFavTip(String womanName){
        // The formatted tip must contain a '#' marker and the womanName text, and womanName must
        // be non-null because its length is read below.
        String text = context.getString(R.string.say_hi_send_add_fav_tip, womanName);
        int size = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_15dp);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_sayhi_un_favor);
        // The icon is sized to a 15dp square before it is placed into the span.
        drawable.setBounds(0, 0, size, size);
        ImageSpanJ span = new ImageSpanJ(drawable, 2);
        int iconPos = text.indexOf("#");
        SpannableString spanString = new SpannableString(text);
        // The image span covers only the '#' character; with '#' at index 10 the span runs from 10
        // to 11.
        spanString.setSpan(span, iconPos, iconPos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the first occurrence of the name is set in bold.
        int womanNamePos = text.indexOf(womanName);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), womanNamePos, womanNamePos + womanName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        addFavButton.setText(spanString);
    }

    public void setContent(String content){
        Log.i("info", "msg: " + content);
        // The content is parsed as HTML, so markup in the string renders as styled text.
        contentView.setText(Html.fromHtml(content));
    }

    public void setSayHiId(String sayHiId){
        // The value is stored in womanId and passed to onSayHiClick when the say-hi button is
        // tapped.
        womanId = sayHiId;
    }

    public void setTitleText(String womanName){
        // The name fills the format argument of say_hi_send_title.
        titleView.setText(context.getString(R.string.say_hi_send_title, womanName));
    }

    public void setSayHiButtonText(String text){
        sayHiButton.setText(text);
    }

    public void setAddFavVisible(boolean visible){
        addFavButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSayHiButtonVisible(boolean visible){
        sayHiButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * say (one more) hi 按钮点击时
     * @param womanId
     */
    public abstract void onSayHiClick(String womanId);

    public abstract void onAddFavClick();
}
