/*
 * Confirms a completed purchase with a title and a Done button that closes the screen.
 * GPBuyCreditActivity opens it through launch after a successful payment that is not cached, then
 * finishes itself.
 */
package com.quatelin.dating.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;

public class GPBuySuccessActivity extends BaseActionBarFragmentActivity {

    private Button doneButton;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, GPBuySuccessActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_gpbuy_success);
        setContentBackgroundColor(R.color.bg_MainActivity);

        getAppBar().setTitle(this.getString(R.string.gp_buy_credit_success_title), -1);

        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The credits screen has already finished, so closing this one does not return to
                // it.
                GPBuySuccessActivity.this.finish();
            }
        });
    }

}
