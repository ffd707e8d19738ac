/*
 * An empty-cart placeholder that inflates a title-and-description layout into itself and offers
 * setters for both texts. The SpannableString setter also installs link movement, so clickable
 * spans in the description respond to taps.
 */
package com.quatelin.dating.flowergift.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.quatelin.dating.R;

public class MyCartEmptyView extends LinearLayout {
    private Context context;
    private TextView titleView;
    private TextView descView;

    public MyCartEmptyView(Context context) {
        this(context,null);
    }

    public MyCartEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyCartEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without attaching and then added with addView, so the child gets layout params
        // generated by this LinearLayout.
        View rootView = layoutInflater.inflate(R.layout.view_my_cart_empty, this, false);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        addView(rootView);
    }

    public void setDesc(@StringRes int resId){
        descView.setText(resId);
    }
    public void setDesc(SpannableString spannableString){
        descView.setText(spannableString);
        // Without LinkMovementMethod, taps on a ClickableSpan in the text would not fire.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    public void setTitle(@StringRes int resId){
        titleView.setText(resId);
    }
}
