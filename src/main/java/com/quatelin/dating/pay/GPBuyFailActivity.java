/*
 * Shows the error message from a failed purchase, and Done closes the screen. GPBuyCreditActivity
 * starts it through launch, with the message in the EXTRA_ERROR_MSG Intent extra.
 */
package com.quatelin.dating.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;

public class GPBuyFailActivity extends BaseActionBarFragmentActivity {

    /**
     * Key written by launch and read by loadErrorMessage.
     */
    public static String EXTRA_ERROR_MSG = "KEY_ERROR_MSG";

    private String errorMsg;

    private TextView errorText;
    private Button doneButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_gpbuy_fail);

        setupViews();
        // Must run after setupViews, because it writes into errorText.
        loadErrorMessage();
    }

    private void setupViews() {
        getAppBar().setTitle(this.getString(R.string.gp_buy_credit_success_title), -1);
        setContentBackgroundColor(R.color.bg_MainActivity);

        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GPBuyFailActivity.this.finish();
            }
        });
        errorText = (TextView) findViewById(R.id.tv_error_msg);
    }

    private void loadErrorMessage() {
        Bundle extras = getIntent().getExtras();
        // Without the extra, errorMsg stays null and the text view is left empty.
        if (extras != null && extras.containsKey(EXTRA_ERROR_MSG)) {
            errorMsg = extras.getString(EXTRA_ERROR_MSG);
        }

        errorText.setText(errorMsg);
    }

    public static void launch(Context context, String errorMsg) {
        Intent intent = new Intent(context, GPBuyFailActivity.class);
        intent.putExtra(EXTRA_ERROR_MSG, errorMsg);
        context.startActivity(intent);
    }
}
