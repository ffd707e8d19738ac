/*
 * A dialog that tells the user how many vouchers they hold and offers an OK button. voucherCount
 * must be set before the dialog is first shown, because onCreate formats it into the text only
 * once.
 */
package com.quatelin.dating.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.dating.R;

public class VoucherDialog extends Dialog {
    /**
     * Read only in onCreate, so a later change does not update text already shown.
     */
    public int voucherCount = 0;
    public TextView voucherText;
    /**
     * Null until onCreate runs. No click listener is attached here, so callers add one after the
     * dialog is created.
     */
    public Button okButton;
    private Context context;

    public VoucherDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chat_vochers);

        voucherText = (TextView) findViewById(R.id.textView);
        String tips = context.getResources().getString(R.string.You_have_vouchers);

        // The You_have_vouchers string is expected to hold one integer placeholder; with a count
        // of 3 it is filled with 3.
        voucherText.setText(String.format(tips,voucherCount));

        okButton = (Button) findViewById(R.id.buttonOK);
    }

    public VoucherDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
}
