/*
 * Clickable entrance view in Admirer screens that opens the Admirer list through AdNavigator. The
 * constructor inflates the layout. setupViews then sets the HTML-formatted text, sets useType to
 * Other and installs the click listener. setUseType, called later, picks which analytics event a
 * click reports. A click always navigates, then reports an Admirer list or detail click with an
 * empty label when useType matches. For Other it reports nothing.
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
 * Admirer界面中的CD入口
 */
public class ViewAdmirerCDEntrance extends FrameLayout {
    public enum UseType{
        /**
         * 其它
         */
        Other,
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
    private Context context;
    private UseType useType;

    public ViewAdmirerCDEntrance(@NonNull Context context) {
        this(context, null);
    }
    /**
     * Inflates without attaching, then adds the view itself, so the layout's root parameters are
     * built against this FrameLayout.
     */
    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_admirer_cd_entrance, this, false);
        contentText = view.findViewById(R.id.tv_content);
        addView(view);
    }

    private void setupViews(){
        useType = UseType.Other;
        String text = context.getString(R.string.cd_entrance_admirer);
        contentText.setText(Html.fromHtml(text));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdNavigator.openAdmirerList(context);
                if(useType == UseType.AdmirerList){
                    AdAnalyticsTracker.trackAdmirerListClick("");
                }else if(useType == UseType.AdmirerDetail){
                    AdAnalyticsTracker.trackAdmirerDetailClick("");
                }
                Log.i("Jagger","AdmirerCDEntrance 在:"+useType.name()+ "界面中");
            }
        });
    }

    public void setUseType(UseType useType) {
        this.useType = useType;
    }

    /**
     * The context must be stored and initView must run before setupViews, because setupViews reads
     * the string through context and writes to contentText.
     */
    public ViewAdmirerCDEntrance(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        setupViews();
    }
}
