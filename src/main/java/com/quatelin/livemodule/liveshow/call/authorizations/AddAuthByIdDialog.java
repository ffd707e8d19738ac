/*
 * Dialog body that lets the user type an anchor ID and ask to add a call authorization for it. It
 * inflates its form into the shared frame of BaseAddCallAuthDialog and reuses that class's
 * requestAddAuth flow. Blank input or input made only of spaces shows the inline error and sends
 * no request. A server reply marking the ID as invalid shows the same inline error, and other
 * failures appear as a toast. The back link replaces this dialog with AddAuthBySelectDialog.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;

/**
 * Add auth by Anchor id
 */

public class AddAuthByIdDialog extends BaseAddCallAuthDialog {
    private EditText idEdit;
    private TextView errorText;
    private ButtonRaised continueButton;
    private TextView backButton;

    public AddAuthByIdDialog(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_add_call_auth_by_id;
    }

    @Override
    void showError(HttpLccErrType errCode, String errMsg) {
        // Only the invalid-anchor-ID code maps to the inline error text; every other code falls
        // through to a toast carrying the server's message.
        if (errCode ==  HttpLccErrType.HTTP_LCC_ERR_SCHEDULECALL_ANCHORID_INVALID) {
            errorText.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.showToast(mContext, errMsg);
        }
    }

    @Override
    public void initView(View view) {
        // The super call must come first: it inflates getLayoutId() into the base frame, so the
        // lookups below depend on it.
        super.initView(view);
        idEdit = (EditText) view.findViewById(R.id.dt_id);
        errorText = (TextView) view.findViewById(R.id.tv_error);

        continueButton = (ButtonRaised) view.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = idEdit.getText().toString();

                if (TextUtils.isEmpty(value)) {
                    errorText.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(value.replaceAll(" ", ""))){
                    errorText.setVisibility(View.VISIBLE);
                } else {
                    errorText.setVisibility(View.GONE);
                    // The text is read again as typed, so the ID is sent with any spaces it
                    // contained.
                    requestAddAuth(idEdit.getText().toString());
                }
            }
        });

        backButton = (TextView) view.findViewById(R.id.tvBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection dialog is shown before this one is dismissed, so one of the two is
                // always on screen.
                AddAuthBySelectDialog dialog = new AddAuthBySelectDialog(mContext);
                dialog.show();
                AddAuthByIdDialog.this.dismiss();
            }
        });
    }
}
