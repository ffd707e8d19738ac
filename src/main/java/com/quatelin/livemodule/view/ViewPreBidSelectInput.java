/*
 * A reusable selector row that inflates its layout into this FrameLayout and keeps handles to a
 * content text, a description text and a right-hand icon. Its setters change the row's text, hint,
 * visibility, padding, background, height and boldness, and getContentVal reads the shown value
 * back. Every setter works on views looked up in init, which each constructor reaches through the
 * three-argument one.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.livemodule.R;

public class ViewPreBidSelectInput extends FrameLayout {

    private View mRootView;
    private TextView mTvContent;
    private TextView mTvDesc;
    private ImageView mIvRight;

    public ViewPreBidSelectInput(@NonNull Context context) {
        this(context, null);
    }

    public ViewPreBidSelectInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPreBidSelectInput(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the parent attaches the layout, so the returned view is this frame and
        // the children are looked up through rootView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_select_time, this);
        mRootView = view.findViewById(R.id.rootView);
        mIvRight = (ImageView) mRootView.findViewById(R.id.img_select);
        mTvContent = (TextView) mRootView.findViewById(R.id.tv_content);
        mTvDesc = (TextView) mRootView.findViewById(R.id.tv_desc);
    }

    public String getContentVal(){
        // Only the entered text is returned, never the hint, so an unset row yields an empty
        // string.
        return getTvContent().getText().toString();
    }

    public TextView getTvContent() {
        return mTvContent;
    }

    public TextView getTvDesc() {
        return mTvDesc;
    }

    public void setContentPadding(int left, int top, int right, int bottom){
        mRootView.setPadding(left, top, right, bottom);
    }

    public void setInputBackground(@DrawableRes int resid){
        mRootView.setBackgroundResource(resid);
    }

    public void setContentTextNoBold(){
        TextViewUtil.setTextBold(mTvContent, false);
    }

    public void setContentViewHeight(int height){

        // The cast needs rootView's params to be FrameLayout.LayoutParams, which holds only while
        // rootView sits directly inside a FrameLayout; anything else throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mRootView.getLayoutParams();
        layoutParams.height = height;
        // Setting the params back is what triggers the relayout; changing height alone has no
        // visible effect.
        mRootView.setLayoutParams(layoutParams);

    }

    public void setTextContent(String content){
        mTvContent.setText(content);
    }

    public void setTextContentHint(String hint){
        mTvContent.setHint(hint);
    }

    public void showRightIcon(boolean show){
        // GONE also frees the icon's space, so the content can widen; INVISIBLE would keep the
        // gap.
        mIvRight.setVisibility(show ? View.VISIBLE: View.GONE);
    }

    public void showDescText(boolean show){
        mTvDesc.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
