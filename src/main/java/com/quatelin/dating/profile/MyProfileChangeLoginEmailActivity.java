/*
 * Lets a logged-in user ask to change their login email. onCreate sets the layout, styles the app
 * bar and then wires the views. Tapping the change button validates the address and password
 * before sending the request. EmailChangeCallback and EmailChangeResultRunnable then hand the
 * result back on the UI thread to showSuccessDialog or showErrorDialog. A note under the form
 * carries a link that opens the contact ticket list once the login check passes.
 */
package com.quatelin.dating.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.Validator;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.contactus.ContactTicketListActivity;
import com.quatelin.dating.profile.dialogs.ChangeMailSuccessDialog;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialTextField;

public class MyProfileChangeLoginEmailActivity extends BaseActionBarFragmentActivity {

	private MaterialTextField newEmailField, passwordField;

	/**
	 * set up app bar
	 */
	protected void setupAppBar() {
		getAppBar().setTitle(getString(R.string.change_login_email_title), getResources().getColor(R.color.text_color_dark));
		getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
		getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
		getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
		getAppBar().getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
	}

	/**
	 * init views
	 */
	@SuppressLint("InflateParams")
	private void initViews() {
		TextView tvCurrentEmail = (TextView) findViewById(R.id.tvCurrentEmail);
		// The current email is shown only when the login data and its item both exist; otherwise
		// the label keeps whatever text the layout gave it.
		LoginParam loginParam = LoginManager.getInstance().getLoginParam();
		if(loginParam!=null && loginParam.item!=null) {
			tvCurrentEmail.setText(loginParam.item.email);
		}

		newEmailField = (MaterialTextField)findViewById(R.id.editNewEmail);
		newEmailField.getEditor().setTextSize(16);
		newEmailField.setHint(getResources().getString(R.string.change_login_email_new_email_hint));

		passwordField = (MaterialTextField)findViewById(R.id.editPassword);
		passwordField.setPassword();
		passwordField.getEditor().setTextSize(16);
		passwordField.setHint(getResources().getString(R.string.change_login_email_password_hint));

		ButtonRaisedQN btnChange = (ButtonRaisedQN) findViewById(R.id.btnChange);
		btnChange.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		// The activity itself is the listener, so the tap is routed through onClick below.
		btnChange.setOnClickListener(this);

		setupNoteLink();
	}

	private void setupNoteLink() {
		TextView tvNote = (TextView)findViewById(R.id.tvNote);
		String note = getResources().getString(R.string.change_login_email_note);
		String keyword = getResources().getString(R.string.change_login_email_note_link);
		SpannableString spannableString = new SpannableString(note);
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The ticket list opens only when checkLogin returns true; on false nothing more
				// happens here.
				boolean isActived = LoginManager.getInstance().checkLogin(activity);
				if(isActived) {
					Intent intent = new Intent(MyProfileChangeLoginEmailActivity.this, ContactTicketListActivity.class);
					startActivity(intent);
				}
			}
		};

		// The keyword must occur in the note, and start and end cover its first occurrence with
		// end exclusive, so an 8-character keyword found at index 30 spans 30 to 38.
		int start = note.indexOf(keyword);
		int end = note.indexOf(keyword) + keyword.length();
		spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvNote.setText(spannableString);
		tvNote.setLinkTextColor(activity.getResources().getColor(R.color.blue_color));
		// LinkMovementMethod is what makes the ClickableSpan react to taps; without it the keyword
		// would only be underlined.
		tvNote.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void submitEmailChange() {
		// The address is trimmed before it is validated and sent, so surrounding spaces never
		// reach the request, while any non-empty password passes the local check.
		if(Validator.isEmail(newEmailField.getText().toString().trim())) {
			if(passwordField.getText().length() > 0) {
				String newEmail = newEmailField.getText().toString().trim();
				// The callback keeps the trimmed address so that the success dialog shows exactly
				// what was sent.
				RequestOperator.getInstance().ActivateEmail(RequestEnum.HandleEmailType.SendChangeEmail, newEmail, passwordField.getText().toString(), new EmailChangeCallback(this, newEmail));
			}else{
				passwordField.showError();
			}
		}else{
			newEmailField.showError();
		}
	}

	/**
	 * Only the server message is displayed, and the OK button has no listener of its own.
	 */
	final void showErrorDialog(String errno, String errmsg) {
		MaterialDialogAlert dialog = new MaterialDialogAlert(this);
		dialog.setMessage(errmsg);
		dialog.addButton(dialog.createButton(getResources().getString(R.string.common_btn_ok), null));
		dialog.show();
	}

	final void showSuccessDialog(String newEmail) {
		ChangeMailSuccessDialog dialog = new ChangeMailSuccessDialog(this, newEmail);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every click, and only the change button is handled here.
		super.onClick(v);
		if(v.getId() == R.id.btnChange){
			submitEmailChange();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first because setupAppBar and initViews both look up views that must
		// already exist.
		setContentLayout(R.layout.activity_change_login_email);
		setupAppBar();
		initViews();
	}
}
