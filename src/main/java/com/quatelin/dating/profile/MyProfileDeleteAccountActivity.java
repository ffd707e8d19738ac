/*
 * Deletes the logged-in account after a password entry and a confirmation dialog. initLayout
 * builds the screen and reads the account's manid for the description and dialog text. The
 * continue button opens the dialog, and its delete button calls deleteAccount. That method sends
 * the password and, on success, opens the success page and closes this screen. The activity also
 * listens for soft keyboard changes to keep the scroll view at the matching end.
 */
package com.quatelin.dating.profile;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialTextField;

public class MyProfileDeleteAccountActivity extends BaseFragmentActivity implements View.OnClickListener, SoftKeyboardSizeWatchLayout.OnResizeListener{

	private SoftKeyboardSizeWatchLayout keyboardLayout;
	private ScrollView scrollView;

	private LoginParam loginParam;
	/**
	 * The default lets the description and dialog text still be formatted when the login data or
	 * its item is null.
	 */
	private String manId = "";

	private MaterialTextField passwordField;

	@Override
	public void OnSoftClose() {
		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}

	@Override
	public void OnSoftPop(int heightOnScreen) {
		// Opening the keyboard scrolls to the bottom so the end of the form moves into the space
		// left above it; the reported height is not used.
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_my_profile_delete_account);
		
		MaterialAppBar appbar = (MaterialAppBar) findViewById(R.id.appbar);
		appbar.setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary) );
		appbar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
		appbar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_arrow_back_grey600_24dp);
		appbar.setTitle(getString(R.string.my_profile_delete_account), getResources().getColor(R.color.text_color_dark));
		// App bar clicks come to this activity's onClick, where the back button id is matched.
		appbar.setOnButtonClickListener(this);

		keyboardLayout = (SoftKeyboardSizeWatchLayout) findViewById(R.id.sl_root);
		// The listener is registered here and removed in onDestroy, so the layout stops calling
		// back into a destroyed activity.
		keyboardLayout.addOnResizeListener(this);
		scrollView = (ScrollView)findViewById(R.id.scrollViewMain);

		loginParam = LoginManager.getInstance().getLoginParam();
		if(loginParam!=null && loginParam.item!=null) {
			manId = loginParam.item.manid;
		}

		TextView tvDeleteDesc = (TextView) findViewById(R.id.tvDeleteDesc);
		// The account id fills the format argument of the description string.
		tvDeleteDesc.setText( getResources().getString(R.string.my_profile_delete_account_desc, manId) );

		passwordField = (MaterialTextField)findViewById(R.id.editPassword);
		passwordField.setPassword();
		passwordField.getEditor().setTextSize(16);
		passwordField.setHint(getResources().getString(R.string.change_login_email_password_hint));
		passwordField.setFocusedStateColor(getResources().getColor(R.color.color_e4e4e4));
		passwordField.setNormalStateColor(getResources().getColor(R.color.color_e4e4e4));

		ButtonRaisedQN btnContinue = (ButtonRaisedQN) findViewById(R.id.btnContinue);
		btnContinue.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		btnContinue.setOnClickListener(this);
	}

	private void showConfirmDialog(View view) {
		MaterialDialogAlert dialog = new MaterialDialogAlert(this);

		TextView tvTitle = dialog.getTitle();
		tvTitle.setGravity(Gravity.LEFT);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(getResources().getString(R.string.my_profile_delete_account));

		TextView tvMsg = dialog.getMessage();
		tvMsg.setGravity(Gravity.LEFT);
		tvMsg.setVisibility(View.VISIBLE);
		// The account id is formatted into the string first, and the result is then parsed as HTML
		// so its markup renders in the message.
		tvMsg.setText( Html.fromHtml(getResources().getString(R.string.delete_account_dialog_desc, manId)) );

		dialog.addButton(dialog.createButton(getResources().getString(R.string.common_btn_delete), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password is checked only after Delete is tapped, so an empty field is
				// flagged at this point rather than when Continue is pressed.
				deleteAccount();
			}
		}));
		dialog.addButton(dialog.createButton(getResources().getString(R.string.common_btn_cancel), null));
		dialog.show();
	}

	/**
	 * delete the account
	 */
	private void deleteAccount() {
		String password = passwordField.getText().toString();

		// An empty password never reaches the server: the field shows its error and no progress
		// dialog appears.
		if(TextUtils.isEmpty(password)) {
			passwordField.showError();
		}else{
			showProgressDialog("Loading...");
			
			RequestOperator.getInstance().DeleteTicketAccount(password,
					new OnRequestCallback() {
						@Override
						public void OnRequest(final boolean isSuccess, final String errno, final String errmsg) {
							// All dialog, navigation and toast work from the request result is
							// posted to the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The progress dialog is closed in both outcomes before
									// anything else is shown.
									dismissProgressDialog();
									if(isSuccess) {
										openSuccessPage();
										// The success page is started before this screen finishes,
										// so going back from it skips the delete form.
										finish();
									}else{
										Toast.makeText(activity, errmsg, Toast.LENGTH_LONG).show();
									}
								}
							});
						}
					}
			);
		}
	}
	
	private void openSuccessPage() {
		Intent intent = new Intent(MyProfileDeleteAccountActivity.this, MyProfileDeleteAccountSuccessActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.common_button_back){
			finish();
		}
		else if(v.getId() == R.id.btnContinue) {
			showConfirmDialog(v);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the resize listener that was registered in initLayout.
		keyboardLayout.removeOnResizeListener(this);
	}
}
