/*
 * Base for the call-error popups. The constructor inflates one shared layout, sets the message,
 * and wires both the OK button and the cancel text to this class's click handler. Subclasses
 * rewrite the texts after calling super() and supply the two hooks. onClick runs the matching hook
 * and then always dismisses, so a hook can prepare work that depends on the dismissal.
 */
package com.quatelin.dating.callServices.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.view.ButtonRaisedQN;

public abstract class CallErrorDialog extends BaseDialog implements View.OnClickListener{
    protected TextView errorMsgView;
    protected ButtonRaisedQN okButton;
    protected DialBean dialBean;
    private View contentView;
    protected Context context;
    protected Handler handler;
    protected TextView cancelView;

    public CallErrorDialog(Context context,String errorMsg,DialBean dialBean) {
        super(context);
        this.dialBean = dialBean;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_call_base_error,null);
        errorMsgView = contentView.findViewById(R.id.tv_error_msg);
        errorMsgView.setText(errorMsg);
        okButton = contentView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        setContentView(contentView);
    }

    /**
     * The handler is stored only after show(). A dialog opened with a plain show() keeps handler
     * null, and subclasses that read it have to allow for that.
     */
    public void showWithHandler(Handler handler) {
        super.show();
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            onOkClicked();
        } else if (id == R.id.tv_cancel) {
            onCancelClicked();
        }
        dismiss();
    }

    /**
     * These hooks are package-private, so subclasses must live in this package to implement them.
     */
    abstract void onCancelClicked();
    abstract void onOkClicked();
}
