/*
 * Shows the current email in a dialog and asks for a new one. The change button validates the
 * trimmed input, dismisses the dialog, then hands the address to an OnEmailChangeListener. A
 * failed check gives the input a red-bordered background, and tapping the input restores the
 * normal border. The overridden dismiss hides the soft keyboard before closing, and the cancel and
 * close buttons and a successful change all go through it.
 */
package com.quatelin.dating.home.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.Validator;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.view.ButtonRaisedQN;

public class EmailChangeDialog extends BaseDialog implements View.OnClickListener {

    private EditText emailInput;
    private Context context;
    private OnEmailChangeListener listener;

    public EmailChangeDialog(@NonNull Context context, String email) {
        super(context);
        this.context = context;

        setCancelable(true);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(createView(email));
    }

    private View createView(String email) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_email_verify_change,
                null);

        TextView emailText = view.findViewById(R.id.tvEmail);
        emailText.setText(email);

        ButtonRaisedQN btnChange = view.findViewById(R.id.btnChange);
        // The change button takes the current website's site colour.
        int defaultWebSiteColor = context.getResources().getColor(WebSiteConfigManager.getInstance()
                .getCurrentWebSite().getSiteColor());
        btnChange.setButtonBackground(defaultWebSiteColor);

        emailInput = view.findViewById(R.id.etNewEmail);

        emailInput.setOnClickListener(this);
        btnChange.setOnClickListener(this);

        view.findViewById(R.id.tvCancel).setOnClickListener(this);
        view.findViewById(R.id.ivClose).setOnClickListener(this);

        return view;
    }

    private boolean validateEmail() {
        boolean isValid = true;
        String newEmail = emailInput.getText().toString().trim();

        // Only an invalid address changes the background; a valid one leaves the border as it is,
        // so the input's click handler is what clears the error look.
        if (!Validator.isEmail(newEmail)) {
            isValid = false;
            emailInput.setBackgroundResource(R.drawable.rectangle_radius_4_solid_white_stroke_db1b1b);
        }

        return isValid;
    }

    public void hideKeyboard(EditText view, boolean isClearFocus) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs the view's window token, so it must run while the dialog window is still showing.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (isClearFocus) {
            view.clearFocus();
        }
    }


    public void setListener(OnEmailChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss so the input still has a window token.
        hideKeyboard(emailInput, true);
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btnChange) {
            if (validateEmail()) {
                // Dismissal comes before the callback; the text is read again afterwards from the
                // input, which still holds it.
                dismiss();

                if (listener != null) {
                    listener.onEmailChanged(emailInput.getText().toString().trim());
                }
            }
        } else if (id == R.id.etNewEmail) {
            emailInput.setBackgroundResource(R.drawable.rectangle_radius_4_solid_white_stroke_dddddd);
        } else if (id == R.id.tvCancel || id == R.id.ivClose) {
            dismiss();
        }
    }

    public interface OnEmailChangeListener {
        void onEmailChanged(String email);
    }
}
