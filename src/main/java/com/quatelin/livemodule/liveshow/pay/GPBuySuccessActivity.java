/*
 * Shows a fixed purchase-success screen inside the base action bar layout, titled with the credit
 * success string. GPBuyStampActivity opens it after a fresh, non-cached payment and then closes
 * itself; the Done button here only finishes this screen.
 */
package com.quatelin.livemodule.liveshow.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

public class GPBuySuccessActivity extends BaseActionBarFragmentActivity {

    private Button doneButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, GPBuySuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_gpbuy_success);
        setTitleText(getString(R.string.live_gp_buy_credit_success_title));

        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
