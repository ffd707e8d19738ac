/*
 * Overlay shown when a lady is offline, with her avatar, a tip naming her in bold, and a button
 * that opens the mail editor addressed to her. Child views are looked up in onFinishInflate, so
 * the view must be inflated from a layout with these ids. The setters that touch children work
 * only after that. The id given to setLadyId is read when the send button is clicked.
 */
package com.quatelin.dating.livechat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.view.ButtonRaisedQN;

/**
 * 状态是offline的时候，展示提示信息
 */
public class ChatOfflineTipView extends FrameLayout implements View.OnClickListener {

    private View bgView;
    private SimpleDraweeView iconView;
    private TextView tipText;
    private ButtonRaisedQN sendButton;

    private String ladyId;

    public ChatOfflineTipView(@NonNull Context context) {
        this(context, null);
    }

    public ChatOfflineTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatOfflineTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {

    }

    public void setTipVisible(boolean isShow) {
        // The hidden state is GONE, so the view takes no space in its parent.
        setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // The background also routes its clicks here but matches no branch, so those clicks are
        // absorbed without further effect.
        if (v.getId() == R.id.layout_chat_offline_view_btn_send) {
            // Opens the editor with the DEFAULT reply type and empty strings for the remaining
            // three arguments.
            EMFEditActivity.launch(getContext(), ladyId, RequestJniEMF.ReplyType.DEFAULT, "", "", "");
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bgView = findViewById(R.id.layout_chat_offline_view_bg);
        iconView = findViewById(R.id.layout_chat_offline_view_icon);
        tipText = findViewById(R.id.layout_chat_offline_view_tv_tip);
        sendButton = findViewById(R.id.layout_chat_offline_view_btn_send);
        sendButton.setOnClickListener(this);
        bgView.setOnClickListener(this);
    }

    public void setLadyId(String ladyId) {
        this.ladyId = ladyId;
    }

    public void setLadyName(String ladyName) {
        // A null or empty name leaves the current tip text as it is. Otherwise the name fills the
        // tip string and that part is bolded.
        if (!TextUtils.isEmpty(ladyName)) {
            String tempStr = getResources().getString(R.string.chat_offline_tip, ladyName);
            TextViewUtil.formatTextBold(tipText, tempStr, ladyName);
        }
    }

    public void setLadyUrl(String ladyUrl) {
        if (!TextUtils.isEmpty(ladyUrl)) {
            // 85 dp becomes the load width in pixels, e.g. 255 px at density 3.0, with the default
            // female photo as placeholder.
            int width = DisplayUtil.dip2px(getContext(), 85);
            FrescoLoadUtil.loadUrl(getContext(), iconView, ladyUrl, width, R.drawable.female_default_profile_photo_40dp, true);
        }
    }
}
