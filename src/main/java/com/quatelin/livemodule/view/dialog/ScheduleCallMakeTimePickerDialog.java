/*
 * Shows a dialog where the user picks an hour from 0 to 23 and a minute in quarter-hour steps, and
 * reports the choice through TimeSelectCallback when OK is pressed. The constructor builds the
 * whole view at once through createView, which sets up both pickers and routes both buttons to
 * onClick. onClick always dismisses first, and only the OK button reads the pickers and calls the
 * callback. The callback can be replaced at any time with setCallback.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.livemodule.R;

/**
 * 选择时间（小时、15分钟间隔）的对话框
 */
public class ScheduleCallMakeTimePickerDialog extends BaseDialog implements View.OnClickListener {
    private TimeSelectCallback dateSelectCallback;
    private Context mContext;
    private LinearLayout holder;
    private NumberPicker hourPicker;
    private NumberPicker minPicker;
    private Button      OK;
    private Button      cancel;

    /**
     * Labels shown by minPicker. The picker's value is an index from 0 to 3 into this array, not
     * the minute itself.
     */
    private static final String[] MINUTES = new String[]{"00", "15", "30", "45"};

    public ScheduleCallMakeTimePickerDialog(Context context, TimeSelectCallback callback) {
        super(context);
        mContext = context;
        dateSelectCallback = callback;
        setCancelable(true);
        // A transparent window background lets only the inflated layout's own background show
        // around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(createView());
    }

    /**
     * hour is 0 to 23, min is one of 0, 15, 30 or 45, and minStr is the matching two-digit label.
     */
    public interface TimeSelectCallback {
        void onTimeSelected(int hour, int min, String minStr);
    }

    private View createView() {

        // The holder width comes from getDialogSize and its height wraps the pickers and buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getDialogSize(), ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = LayoutInflater.from(mContext).inflate(R.layout.dialog_schedule_call_make_timepicker_live, null);

        holder = (LinearLayout) root.findViewById(R.id.holder);
        holder.setLayoutParams(params);

        hourPicker = (NumberPicker) root.findViewById(R.id.hour_picker);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(0);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });

        minPicker = (NumberPicker) root.findViewById(R.id.min_picker);
        // The picker range 0 to MINUTES.length - 1 matches the four labels one to one.
        minPicker.setDisplayedValues(MINUTES);
        minPicker.setMinValue(0);
        minPicker.setMaxValue(MINUTES.length - 1);
        minPicker.setValue(0);
        minPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });

        cancel = (Button) root.findViewById(R.id.btn_cancel);
        OK = (Button) root.findViewById(R.id.btn_ok);

        cancel.setOnClickListener(this);
        OK.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Pressing Cancel does nothing beyond the dismiss above.
        if (v.getId() == R.id.btn_cancel) {
        } else if (v.getId() == R.id.btn_ok) {
            if(dateSelectCallback != null){
                int year = hourPicker.getValue();
                int month = minPicker.getValue();
                String minStr = MINUTES[month];
                // For example, minPicker index 2 gives minStr "30", so the callback receives
                // (hour, 30, "30"). Index 0 passes 0 directly with "00".
                dateSelectCallback.onTimeSelected(year, (month == 0 ? 0 : Integer.parseInt(minStr)), minStr);
            }
        }
    }

    /**
     * Replacing the callback with null makes OK only dismiss the dialog.
     */
    public void setCallback(TimeSelectCallback callback) {
        dateSelectCallback = callback;
    }
}
