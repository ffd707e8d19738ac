/*
 * Adds a collapsible header to a HeaderAndFooterRecyclerView: a title row expands or collapses a
 * content area, and two buttons both forward to the same onGoBtnClickedListener. toggle first
 * applies the views for the current mIsExpan and then flips it, so the flag holds the state the
 * next toggle will show. The constructor's toggle runs with mIsExpan false, so the header starts
 * collapsed and the flag becomes true. open and close set the flag and then call toggle.
 */
package com.quatelin.view.listHeaderFooter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.dating.R;
import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

public class HeaderHomeLive {

    private final Activity mActivity;
    private onGoBtnClickedListener mOnGoBtnClickedListener;

    private final HeaderAndFooterRecyclerView recyclerView;
    private final View headView;
    /**
     * Not the state on screen but the one the next toggle applies; after the constructor it is
     * true while the header shows collapsed.
     */
    private boolean mIsExpan = false;

    private LinearLayout mLinearLayoutHeadTitle;
    private LinearLayout mLinearLayoutHeadContent;
    private TextView mTextViewTitle;
    private Button mBtnGoTop;
    private Button mBtnGoBottom;

    public HeaderHomeLive(@NonNull Activity mActivity,
                          @NonNull HeaderAndFooterRecyclerView recyclerView) {
        this.mActivity = mActivity;
        this.recyclerView = recyclerView;
        // Inflated against the header container for its layout params, then attached through
        // addHeaderView.
        headView = LayoutInflater.from(mActivity)
                .inflate(R.layout.header_home_live_entrance,
                        recyclerView.getHeaderContainer(), false);
        recyclerView.addHeaderView(headView);

        mLinearLayoutHeadTitle = headView.findViewById(R.id.ll_header_title);
        mLinearLayoutHeadTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClick();
            }
        });
        mLinearLayoutHeadContent = headView.findViewById(R.id.ll_header);
        mTextViewTitle = headView.findViewById(R.id.tv_header);

        mBtnGoTop = headView.findViewById(R.id.btn_go_top);
        mBtnGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on either button are ignored.
                if (null != mOnGoBtnClickedListener) {
                    mOnGoBtnClickedListener.onClic();
                }
            }
        });
        mBtnGoBottom = headView.findViewById(R.id.btn_go_bottom);
        mBtnGoBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnGoBtnClickedListener) {
                    mOnGoBtnClickedListener.onClic();
                }
            }
        });
        toggle();
    }

    private void onTitleClick() {
        toggle();
    }

    /**
     * Expanded shows only the bottom button, collapsed only the top one, so one of them is always
     * visible.
     */
    private void setBtnGoVisibleState() {
        if (mIsExpan) {
            mBtnGoTop.setVisibility(View.GONE);
            mBtnGoBottom.setVisibility(View.VISIBLE);
        } else {
            mBtnGoTop.setVisibility(View.VISIBLE);
            mBtnGoBottom.setVisibility(View.GONE);
        }
    }

    private void setContentVisibleState() {
        if (mIsExpan) {
            mLinearLayoutHeadContent.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutHeadContent.setVisibility(View.GONE);
        }
    }

    /**
     * setCompoundDrawables draws with the bounds set here, so both icons are forced to 20dp
     * square.
     */
    private void setShowIcon() {
        Drawable drawable = null;
        if (mIsExpan) {
            drawable = mActivity.getResources().getDrawable(R.drawable.ic_live_entrance_hide);
        } else {
            drawable = mActivity.getResources().getDrawable(R.drawable.ic_live_entrance_show);
        }
        drawable.setBounds(0, 0, mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp),
                mActivity.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp));
        mTextViewTitle.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Trace: constructor with false shows collapsed and stores true; a title tap then shows
     * expanded and stores false; the next tap collapses again.
     */
    private void toggle() {
        setBtnGoVisibleState();
        setContentVisibleState();
        setShowIcon();
        if (mIsExpan) {
            mIsExpan = false;
        } else {
            mIsExpan = true;
        }
    }

    /**
     * Shows the collapsed state and leaves the flag true, so the next title tap expands.
     */
    public void close() {
        mIsExpan = false;
        toggle();
    }

    /**
     * Shows the expanded state and leaves the flag false, so the next title tap collapses.
     */
    public void open() {
        mIsExpan = true;
        toggle();
    }

    public interface onGoBtnClickedListener {
        void onClic();
    }

    public void setOnGoBtnClickedListener(onGoBtnClickedListener onGoBtnClickedListener) {
        mOnGoBtnClickedListener = onGoBtnClickedListener;
    }
}
