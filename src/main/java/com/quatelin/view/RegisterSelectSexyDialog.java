/*
 * A dialog in which the user picks one of two sexes, highlighting the chosen option and returning
 * its index to a callback when OK is pressed. Tapping the man or woman frame sets checked_position
 * to 0 or 1 and recolours both the label text and the view beside it; OK dismisses and reports the
 * current value, while Cancel only dismisses. The constructor loads the colours in init before
 * createView, because createView applies the initial selection colours.
 */
package com.quatelin.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * 性别选择dialog
 * RegisterSelectSexyDialog
 */
public class RegisterSelectSexyDialog extends BaseDialog implements View.OnClickListener {


    public interface OnClickCallback{
        void onClick(int checked_position);
    }

    private OnClickCallback mCallback;
    private Button mBtnCancel;
    private Button mBtnOK;


    /**
     * Overwritten by the constructor argument; 0 means man and 1 means woman.
     */
    private int checked_position = -1;
    private FrameLayout mFlMan;
    private FrameLayout mFlWoman;
    private TextView mTVMan;
    private TextView mTVWoman;
    private View mVMan;
    private View mVWoman;

    private int colorSelect;
    private int colorUnSelect;
    /**
     * Order matters: init must run before createView, otherwise changeSelectViewUI would paint
     * with colours that are still 0.
     */
    public RegisterSelectSexyDialog(Context context, OnClickCallback callback,int checkedPostion) {
        super(context);
        this.checked_position = checkedPostion;
        this.mCallback = callback;
        init(context);
        setContentView(createView(context));
    }

    private void changeSelectViewUI(int checked_position) {
        // Only 0 selects man; every other value, including -1 passed as an unselected state,
        // highlights woman.
        if (checked_position  == 0){
            mTVMan.setTextColor(colorSelect);
            mVMan.setBackgroundColor(colorSelect);
            mTVWoman.setTextColor(colorUnSelect);
            mVWoman.setBackgroundColor(colorUnSelect);
        }else {
            mTVMan.setTextColor(colorUnSelect);
            mVMan.setBackgroundColor(colorUnSelect);
            mTVWoman.setTextColor(colorSelect);
            mVWoman.setBackgroundColor(colorSelect);
        }
    }

    private View createView(Context context){
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_register_select_sexy, null);
        mBtnCancel=rootView.findViewById(R.id.btn_cancel);
        mBtnOK=rootView.findViewById(R.id.btn_ok);
        mBtnCancel.setOnClickListener(this);
        mBtnOK.setOnClickListener(this);

        //性别选择
        mFlMan=rootView.findViewById(R.id.dialog_register_select_sexy_fl_man);
        mFlWoman=rootView.findViewById(R.id.dialog_register_select_sexy_fl_woman);
        mFlMan.setOnClickListener(this);
        mFlWoman.setOnClickListener(this);
        mTVMan=rootView.findViewById(R.id.dialog_register_select_sexy_tv_man);
        mVMan=rootView.findViewById(R.id.dialog_register_select_sexy_v_man);
        mTVWoman=rootView.findViewById(R.id.dialog_register_select_sexy_tv_woman);
        mVWoman=rootView.findViewById(R.id.dialog_register_select_sexy_v_woman);
        changeSelectViewUI(checked_position);
        return rootView;
    }

    private void init(Context context) {
        colorSelect = ContextCompat.getColor( context,R.color.blue_color);
        colorUnSelect = ContextCompat.getColor( context,R.color.light_gray);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_ok) {
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closed and receives the last chosen index.
            dismiss();
            if(mCallback!=null){
                mCallback.onClick(checked_position);
            }
        } else if (id == R.id.dialog_register_select_sexy_fl_man) {
            checked_position=0;
            changeSelectViewUI(checked_position);
        } else if (id == R.id.dialog_register_select_sexy_fl_woman) {
            checked_position=1;
            changeSelectViewUI(checked_position);
        }
    }
}
