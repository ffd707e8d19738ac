/*
 * Country picker screen that hosts CountryCodeListFragment in its content frame and is started for
 * result by the add-phone screens.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

public class CountryCodeActivity extends BaseActionBarFragmentActivity {
    /**
     * Request code the add-phone screens use; BaseAddPhoneActivity.onActivityResult matches on it
     * and reads the item under EXTRA_COUNTRY_CODE.
     */
    public static final int REQUEST_CODE_COUNTRY = 1001;
    public static final String EXTRA_COUNTRY_CODE = "REQUEST_KEY_COUNTRY_CODE";

    private void initViews(){
        setTitleText("Country Code");
        CountryCodeListFragment fragment = new CountryCodeListFragment();
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.activity_fl_content);
    }

    /**
     * Uses startActivityForResult, so the result returns to the calling activity's
     * onActivityResult with the given request code.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CountryCodeActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_call_service_country_code);
        initViews();
        initExtras();
    }

    private void initExtras() {

    }
}
