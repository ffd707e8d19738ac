package com.quatelin.dating.profile;

import android.content.Context;
import android.content.Intent;

/**
 * Verifies the man's landline number for the call services: the mobile verification with an
 * area code before the number.
 */
public class MyProfilePhoneVerifyLandlineActivity extends MyProfilePhoneVerifyMobileActivity {

    /**
     * @param country the RequestEnum.Country ordinal of the number, -1 for none
     */
    public static void start(Context context, int country, String areaCode, String number) {
        Intent intent = new Intent(context, MyProfilePhoneVerifyLandlineActivity.class);
        intent.putExtra(EXTRA_COUNTRY, country);
        intent.putExtra(EXTRA_AREA_CODE, areaCode);
        intent.putExtra(EXTRA_NUMBER, number);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasAreaCode() {
        return true;
    }
}
