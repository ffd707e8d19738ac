/*
 * Screen for adding or editing a mobile number, built on BaseAddPhoneActivity like the landline
 * screen but with no area-code field. The country's phone code travels in the area-code slot of
 * both the send request and the verify screen.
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

public class AddMobileActivity extends BaseAddPhoneActivity {
    private RelativeLayout layoutCountryCode;
    private TextView tvCountryCode;
    private EditText etPhoneNumber;
    private TextView tvErrorTips;
    private ButtonRaised btnGetVerifyCode;

    /**
     * Mobile numbers carry no area code, so an empty string fills that extra.
     */
    public static void launch(Context context, LSPhoneActionType actionType, String phoneCC, String phoneNum){
        startWithExtras(context, actionType, phoneCC, "", phoneNum, AddMobileActivity.class);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_call_add_mobile;
    }

    @Override
    int getTitleRes() {
        // Any action type other than add shows the edit title.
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
                // The chosen country returns through the base onActivityResult.
                CountryCodeActivity.launch(AddMobileActivity.this.activity, CountryCodeActivity.REQUEST_CODE_COUNTRY);
            }
        });
        tvCountryCode = findViewById(R.id.tv_country_phone_code);

        etPhoneNumber = findViewById(R.id.ed_phone_num);
        etPhoneNumber.setText(phoneNum);

        tvErrorTips = (TextView)findViewById(R.id.tv_error_tips);
        btnGetVerifyCode = (ButtonRaised)findViewById(R.id.btn_get_v_code);
        btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvErrorTips.setVisibility(View.GONE);
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }

                // Shows the tips view without setting its text, so it displays whatever text it
                // last held, such as the layout text or an earlier 60009 message.
                if (TextUtils.isEmpty(etPhoneNumber.getText().toString())){
                    //无效手机
                    tvErrorTips.setVisibility(View.VISIBLE);
                    return;
                }

                // Nothing is sent until a country is known; until then the tap does nothing
                // visible.
                if (countryItem != null) {
                    // countryPhoneCode goes in the area-code argument, matching what goToVerify
                    // passes below.
                    sendPhoneCode(LSPhoneType.mobile,countryItem.countryCode, countryItem.countryPhoneCode, etPhoneNumber.getText().toString());
                }
            }
        });
    }

    @Override
    void onSendCodeFailed(int errCode, String failErrCode, String errMsg) {
        // Fail code 60009 goes inline; any other code goes to a toast.
        if (failErrCode.equals("60009")){    //无效
            //无效手机
            tvErrorTips.setText(R.string.instant_call_enter_not_available_tips);
            tvErrorTips.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToast(activity, errMsg);
        }
    }

    @Override
    void goToVerify() {
        // countryItem is set whenever a send happened, since the click handler checks it first.
        VerifyPhoneActivity.start(activity, actionType, LSPhoneType.mobile, countryItem.countryCode, countryItem.countryPhoneCode, etPhoneNumber.getText().toString());
    }

    @Override
    void onCountrySelected(LSCountryPhoneCodeItem countryPhoneCodeItem) {
        // Becomes the country for the next send and is shown as the name followed by its phone
        // code in parentheses.
        countryItem = countryPhoneCodeItem;
        tvCountryCode.setText(countryPhoneCodeItem.countryName + "(" + countryPhoneCodeItem.countryPhoneCode + ")");
    }
}
