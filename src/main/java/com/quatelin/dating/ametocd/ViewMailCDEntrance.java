/*
 * Entrance view in mail and Admirer screens that opens the online lady list when tapped. The
 * constructor inflates the layout. setupViews then sets the HTML text, sets useType to Other and
 * installs the click listener. setUseType, called later, picks the analytics event. On each click
 * the view navigates, then reports the Admirer detail, Admirer list, EMF detail or EMF list click
 * that matches useType, with an empty label. For Other it reports nothing.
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

import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;

/**
 * mail界面中的CD入口
 */
public class ViewMailCDEntrance extends FrameLayout {
    public enum UseType{
        /**
         * 其它
         */
        Other,
        /**
         * 普通EMF列表
         */
        EMFList,
        /**
         * 普通EMF详细
         */
        EMFDetail,
        /**
         * Admirer List界面
         */
        AdmirerList,
        /**
         * Admirer Detail界面
         */
        AdmirerDetail
    }

    private TextView contentText;
    private TextView goText;
    private Context context;
    /**
     * This is read when a click happens, not when the listener is installed, so setUseType applies
     * to every later click.
     */
    private UseType useType;

    public ViewMailCDEntrance(@NonNull Context context) {
        this(context, null);
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_mail_cd_entrance, this, false);
        contentText = view.findViewById(R.id.tv_content);
        goText = view.findViewById(R.id.tv_go);
        addView(view);
    }

    private void setupViews(){
        useType = UseType.Other;
        String text = context.getString(R.string.cd_entrance_mail);
        contentText.setText(Html.fromHtml(text));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdNavigator.openOnlineLadyList(context);
                if(useType == UseType.AdmirerDetail){
                    AdAnalyticsTracker.trackAdmirerDetailClick("");
                }else if(useType == UseType.AdmirerList){
                    AdAnalyticsTracker.trackAdmirerListClick("");
                }else if(useType == UseType.EMFDetail){
                    AdAnalyticsTracker.trackEmfDetailClick("");
                }else if(useType == UseType.EMFList){
                    AdAnalyticsTracker.trackEmfListClick("");
                }
                Log.i("Jagger","ViewMailCDEntrance 在:"+useType.name()+ "界面中");
            }
        });
    }

    public void setUseType(UseType useType) {
        this.useType = useType;
    }

    /**
     * initView must run before setupViews, because setupViews writes to contentText, and both
     * depend on the stored context.
     */
    public ViewMailCDEntrance(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        setupViews();
    }

}
