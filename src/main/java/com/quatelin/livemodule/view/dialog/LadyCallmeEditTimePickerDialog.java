/*
 * Shows a dialog with one NumberPicker, whose range starts at 0–23, and passes the picked value to
 * a callback when OK is pressed. The constructor builds and sets the content view right away, so
 * hourPicker exists after construction and setValue or setMaxVaue take effect at once. Either
 * button closes the dialog. Only OK with a callback set reports a value.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.livemodule.R;

/**
 * 小时选择弹窗
 */
public class LadyCallmeEditTimePickerDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;

    private LinearLayout holder;
    private NumberPicker hourPicker;
    private Button cancel, OK;

    private TimeSelectCallback dateSelectCallback;

    public LadyCallmeEditTimePickerDialog(Context context) {
        super(context);
        this.mContext = context;
        setCancelable(true);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View holderView = createView();
        setContentView(holderView);
    }

    private View createView(){
        // The width comes from BaseDialog's getDialogSize and the height wraps the content. It is
        // set on the inner holder because the layout is inflated without a parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getDialogSize(), LinearLayout.LayoutParams.WRAP_CONTENT);
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_lady_callme_edit_timepicker, null);
        holder = root.findViewById(R.id.holder);
        holder.setLayoutParams(params);
        hourPicker = root.findViewById(R.id.hour_picker);
        // Default range is 0 to 23 with 0 preselected. setMaxVaue can change the upper bound
        // later.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(0);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

            }
        });
        cancel = root.findViewById(R.id.btn_cancel);
        OK = root.findViewById(R.id.btn_ok);
        cancel.setOnClickListener(this);
        OK.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // dismiss runs for both buttons before the id is checked, so the callback fires while the
        // dialog is already closing.
        dismiss();
        if (v.getId() == R.id.btn_cancel){

        }else if (v.getId() == R.id.btn_ok){
            // Without a callback, OK just closes the dialog.
            if (dateSelectCallback != null){
                int value = hourPicker.getValue();
                dateSelectCallback.onTimeSelected(value);
            }
        }
    }

    public void setCallback(TimeSelectCallback callback){
        this.dateSelectCallback = callback;
    }

    public void setMaxVaue(int value){
        if (hourPicker != null){
            hourPicker.setMaxValue(value);
        }
    }

    public void setValue(int value){
        if (hourPicker != null){
            hourPicker.setValue(value);
        }
    }

    /**
     * onTimeSelected receives the picker's current value, which lies within its min and max.
     */
    public interface TimeSelectCallback{
        public void onTimeSelected(int minute);
    }
}
