/*
 * Screen for adding or editing a landline number: the user picks a country, types an area code and
 * number, and asks for a verification code. BaseAddPhoneActivity reads the extras, loads country
 * codes and calls back into this class. On a successful send it calls goToVerify, which opens
 * VerifyPhoneActivity with the same values.
 */
package com.quatelin.livemodule.liveshow.call.addPhone;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSCountryPhoneCodeItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneActionType;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.utils.ButtonUtils;

public class AddLandLineActivity extends BaseAddPhoneActivity{
    private RelativeLayout layoutCountryCode;
    private TextView tvCountryCode;
    private EditText etAreaCode;
    private EditText etPhoneNumber;
    private TextView tvErrorTips;
    private ButtonRaised btnGetVerifyCode;

    /**
     * Passes the area code through the extras so an edited number is prefilled. phoneCC selects
     * the initial country once the codes load.
     */
    public static void launch(Context context, LSPhoneActionType actionType, String phoneCC, String phoneAC, String phoneNum){
        startWithExtras(context, actionType, phoneCC, phoneAC, phoneNum, AddLandLineActivity.class);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_call_add_landline;
    }

    @Override
    int getTitleRes() {
        // Any action type other than add, including an unset one, shows the edit title.
        if (actionType == LSPhoneActionType.add) {
            return R.string.instant_call_add_phone_title;
        } else {
            return R.string.instant_call_edit_phone_title;
        }
    }

    @Override
    void initContentViews() {
        layoutCountryCode = findViewById(R.id.rl_country_phone_code);
        layoutCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started for result; the chosen country comes back through
                // BaseAddPhoneActivity.onActivityResult to onCountrySelected.
                CountryCodeActivity.launch(AddLandLineActivity.this.activity, CountryCodeActivity.REQUEST_CODE_COUNTRY);
            }
        });
        tvCountryCode = findViewById(R.id.tv_country_phone_code);

        etAreaCode = findViewById(R.id.ed_area_code);
        // The area code is prefilled only when non-empty; otherwise the field stays as inflated.
        if (!TextUtils.isEmpty(phoneAC)) {
            etAreaCode.setText(phoneAC);
        }

        etPhoneNumber = findViewById(R.id.ed_phone_num);
        etPhoneNumber.setText(phoneNum);

        tvErrorTips = (TextView)findViewById(R.id.tv_error_tips);
        btnGetVerifyCode = (ButtonRaised)findViewById(R.id.btn_get_v_code);
        btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the previous error first, so only the current validation result shows.
                tvErrorTips.setVisibility(View.GONE);
                // Repeated taps on the same button inside the ButtonUtils window are ignored.
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }

                // Checks run in order, so an empty area code is reported before an empty number.
                if (TextUtils.isEmpty(etAreaCode.getText().toString())){
                    //无效区号
                    tvErrorTips.setText(R.string.instant_call_enter_no_area_code_tips);
                    tvErrorTips.setVisibility(View.VISIBLE);
                    return;
                }
                if (TextUtils.isEmpty(etPhoneNumber.getText().toString())){
                    //无效座机号码
                    tvErrorTips.setText(R.string.instant_call_enter_no_landline_tips);
                    tvErrorTips.setVisibility(View.VISIBLE);
                    return;
                }

                // countryItem stays null until country codes load, or stays null if phoneCC
                // matched none. In that case the tap sends nothing and shows no error.
                if( countryItem != null ) {
                    sendPhoneCode(LSPhoneType.landLine, countryItem.countryCode, etAreaCode.getText().toString(), etPhoneNumber.getText().toString());
                }
            }
        });
    }

    @Override
    void onSendCodeFailed(int errCode, String failErrCode, String errMsg) {
        // Fail code 60009 is shown inline under the fields; any other code goes to a toast with
        // the server message. The base class turns a null fail code into an empty string, so this
        // equals call has a value to compare.
        if (failErrCode.equals("60009")){    //无效
            tvErrorTips.setText(R.string.instant_call_enter_not_available_tips);
            tvErrorTips.setVisibility(View.VISIBLE);
        }else {
            ToastUtil.showToast(activity, errMsg);
        }
    }

    @Override
    void goToVerify() {
        // countryItem is non-null here because sendPhoneCode only runs after it is set. The fields
        // are read again at call time.
        VerifyPhoneActivity.start(activity, actionType, LSPhoneType.landLine, countryItem.countryCode, etAreaCode.getText().toString(), etPhoneNumber.getText().toString());
    }

    @Override
    void onCountrySelected(LSCountryPhoneCodeItem countryPhoneCodeItem) {
        // Stores the pick as the country used for sending and shows it as the name with the phone
        // code in parentheses.
        countryItem = countryPhoneCodeItem;
        tvCountryCode.setText(countryPhoneCodeItem.countryName + "(" + countryPhoneCodeItem.countryPhoneCode + ")");
    }
}
