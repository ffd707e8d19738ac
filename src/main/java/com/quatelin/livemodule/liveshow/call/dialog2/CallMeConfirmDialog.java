/*
 * Shows a one-button confirmation dialog. The constructor inflates the layout, makes this dialog
 * the OK button's click listener and sets the content view. Callers fill in the text with
 * setDescription and register a callback with setConfirmListener. Pressing OK forwards the clicked
 * view to that callback, if one is set, and the dialog then closes itself.
 */
package com.quatelin.livemodule.liveshow.call.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;

/**
 * callme confirm notice
 */
public class CallMeConfirmDialog extends BaseDialog implements View.OnClickListener{

    private View rootView;
    private TextView descView;

    // callback event from other
    private View.OnClickListener confirmListener;

    public CallMeConfirmDialog(Context context) {
        super(context);

        //inflate contentview
        rootView = LayoutInflater.from(context).inflate(
                R.layout.dialog_callme_normal_confirm,null);

        // The description view is kept in a field so setDescription can change the text at any
        // time after construction; the null check there covers a layout without tvDesc.
        descView = (TextView) rootView.findViewById(R.id.tvDesc);
        ButtonRaised btnOk = (ButtonRaised) rootView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);

        setContentView(rootView);
    }

    public void setDescription(String description){
        if(descView!=null){
            descView.setText(description);
        }
    }

    /**
     * set confirm button listener
     */
    public void setConfirmListener(View.OnClickListener listener){
        // Only the most recent listener is kept; passing null means OK just closes the dialog.
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnOk){
            //待处理回调
            if(confirmListener!=null){
                confirmListener.onClick(v);
            }
        }

        // dismiss() runs after the callback and for every click routed here, whatever the view id.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
