/*
 * A FrameLayout header for mail pages that shows an anchor's photo, an online indicator and a
 * labelled name. After construction, callers fill it through setAnchorName, setAnchorOnlineStatus
 * and setAnchorPic. Each of these writes only to the child views that createView found.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;

/**
 * 发送、收取已发送私密、普通邮件页 ，邮件列表头部view
 */
public class ViewMailTopLadyInfo extends FrameLayout {

    private Context mContext;
    private SimpleDraweeView img_bg;
    private SimpleDraweeView img_lady_photo;
    private ImageView img_online;
    private TextView tv_name;

    public enum Type{
        From,
        To,
        SendTo
    }

    public ViewMailTopLadyInfo(Context context) {
        super(context);
        init(context);
        createView();
    }

    public ViewMailTopLadyInfo(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        createView();
    }

    private void createView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_mail_top_lady_info, this, false);
        img_lady_photo    = view.findViewById(R.id.img_lady_photo);
        img_online        = view.findViewById(R.id.img_online);
        tv_name           = view.findViewById(R.id.tv_name);
        addView(view);
    }

    private void init(Context context){
        mContext = context;
    }

    /**
     * The label prefix depends on the type: with anchor name "A", From shows "From: A" and SendTo
     * shows "Send Mail to A". A null type matches no branch and leaves the text unchanged.
     */
    public  void setAnchorName(Type type,String anchorName){
        if(type == Type.From){
            tv_name.setText("From: " + anchorName);
        }else if(type == Type.To){
            tv_name.setText("To: " + anchorName);
        }else if(type == Type.SendTo){
            tv_name.setText("Send Mail to " + anchorName);
        }

    }

    public void setAnchorOnlineStatus(boolean isOnline){
        // GONE rather than INVISIBLE, so the indicator takes up no space while the anchor is
        // offline.
        img_online.setVisibility(isOnline ? VISIBLE : GONE);
    }

    public void setAnchorPic(String avatarUrl){
        // The photo view's current height is passed as a size, and before the view has been laid
        // out getHeight returns 0.
        FrescoLoadUtil.loadUrl(mContext,
                img_lady_photo,
                avatarUrl,
                img_lady_photo.getHeight(),
                R.drawable.ic_default_photo_woman_rect,true);
    }



}
