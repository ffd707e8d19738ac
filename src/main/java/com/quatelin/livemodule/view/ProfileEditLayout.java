/*
 * A vertical LinearLayout that wraps its XML-declared children with a title bar inflated above
 * them and a save view appended below them, both added in onFinishInflate. Clicks on the bar's
 * edit icon and on the save view pass through a shared onClick, which filters fast repeats and
 * forwards them to the OnEventListener. Edit mode, tracked in mIsEdit, shows the save view and
 * swaps the icon; the layout starts closed. The view-based setters and getters need
 * onFinishInflate to have run first, because the child views are only looked up there.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.ButtonUtils;

public class ProfileEditLayout extends LinearLayout implements View.OnClickListener {

    public interface OnEventListener {
        void onEditBtnClick();
        void onSaveBtnClick();
    }

    private TextView mTvTopTitle;
    private TextView mTvRight;
    private ImageView mIvTopRight;
    private View mBottomView;

    private OnEventListener mOnEventListener;

    public ProfileEditLayout(Context context) {
        this(context, null);
    }

    public ProfileEditLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileEditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Single place that changes mode, so the flag, the save view's visibility and the icon image
     * stay in step.
     */
    private void change2EditView(boolean isEdit) {
        mIsEdit = isEdit;
        mBottomView.setVisibility(isEdit ? VISIBLE : GONE);
        mIvTopRight.setImageResource(isEdit ? R.drawable.ic_profile_edit_close : R.drawable.ic_profile_edit_open);
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void setTitle(String title) {
        mTvTopTitle.setText(title);
    }

    public void closeEditView() {
        change2EditView(false);
    }

    public void showEditButtonView(boolean show) {
        mIvTopRight.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightTextView(String value) {
        mTvRight.setText(value);
    }

    public ImageView getEditButtonView() {
        return mIvTopRight;
    }

    public View getSaveButtonView() {
        return mBottomView;
    }

    public void showRightTextView(boolean show) {
        mTvRight.setVisibility(show? VISIBLE : GONE);
    }

    public void openEditView() {
        change2EditView(true);
    }

    /**
     * Goes through onClick like a real tap, so it is debounced and reaches onSaveBtnClick only
     * when a listener is set.
     */
    public void save() {
        mBottomView.performClick();
    }

    public boolean isEdit() {
        return mIsEdit;
    }

    private boolean mIsEdit;

    @Override
    public void onClick(View v) {
        // Debounced per view id, so a quick second tap on the same view is dropped.
        if (ButtonUtils.isFastDoubleClick(v.getId()))
            return;
        // The tap only notifies the listener; the listener must call openEditView or closeEditView
        // to change the mode.
        if (v.getId() == R.id.iv_opera) {
            if (mOnEventListener != null) {
                mOnEventListener.onEditBtnClick();
            }
        } else if (v == mBottomView) {
            if (mOnEventListener != null) {
                mOnEventListener.onSaveBtnClick();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View topView = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_edit_top, this, false);
        mTvTopTitle = topView.findViewById(R.id.tv_title);
        mTvRight = topView.findViewById(R.id.tv_right);
        mIvTopRight = topView.findViewById(R.id.iv_opera);
        // Index 0 places the bar above the children declared in XML.
        addView(topView, 0);

        mBottomView = LayoutInflater.from(getContext()).inflate(R.layout.layout_profile_edit_bottom, this, false);
        addView(mBottomView);

        mIvTopRight.setOnClickListener(this);
        mBottomView.setOnClickListener(this);
        // Hides the save view and shows the open icon, so each instance starts out of edit mode.
        closeEditView();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }
}
