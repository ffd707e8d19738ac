/*
 * Footer view for the CD list on Admirer screens. It shows a fixed HTML-formatted string and opens
 * the Admirer list through AdNavigator when tapped. Unlike the entrance views, it reports no
 * analytics event on click.
 */
package com.quatelin.dating.ametocd;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.dating.R;

/**
 * Admirer界面CD列表中footer view
 */
public class ViewAdmirerCDListFooter extends FrameLayout {
    private TextView contentText;
    private Context context;

    public ViewAdmirerCDListFooter(@NonNull Context context) {
        this(context, null);
    }
    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_amecd_admirer_cd_footer, this, false);
        contentText = view.findViewById(R.id.tv_content);
        addView(view);
    }
    private void setupViews(){
        String text = context.getString(R.string.amecd_admirer_footer);
        contentText.setText(Html.fromHtml(text));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdNavigator.openAdmirerList(context);
            }
        });
    }
    /**
     * The context is stored before initView and setupViews run, because setupViews uses it for the
     * string and the navigation. initView must set contentText before setupViews writes to it.
     */
    public ViewAdmirerCDListFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        setupViews();
    }
}
