/*
 * Shows the message from a failed purchase, with a done button that closes the screen. start
 * passes the message as an intent extra under ERROR_MSG_KEY. onCreate inflates the layout, then
 * binds the views, then reads the extra; that order matters because loadErrorMsg writes into the
 * text view that initViews looks up.
 */
package com.quatelin.livemodule.liveshow.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

public class GPBuyFailActivity extends BaseActionBarFragmentActivity {

    public static String ERROR_MSG_KEY = "KEY_ERROR_MSG";

    private TextView errorMsgText;
    private Button doneButton;

    private String errorMsg;

    private void loadErrorMsg(){
       Bundle bundle = getIntent().getExtras();
       // Without the extra, errorMsg stays null and the text view shows nothing.
       if(bundle != null && bundle.containsKey(ERROR_MSG_KEY)){
           errorMsg = bundle.getString(ERROR_MSG_KEY);
       }
       errorMsgText.setText(errorMsg);
    }

    private void initViews(){
        setTitleText(getString(R.string.live_gp_buy_credit_success_title));

        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        errorMsgText = findViewById(R.id.tv_error_msg);
    }

    /**
     * 显示页面
     * @param context
     */
    public static void start(Context context, String errorMsg){
        Intent intent = new Intent(context, GPBuyFailActivity.class);
        intent.putExtra(ERROR_MSG_KEY, errorMsg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_gpbuy_fail);
        initViews();
        loadErrorMsg();
    }

}
