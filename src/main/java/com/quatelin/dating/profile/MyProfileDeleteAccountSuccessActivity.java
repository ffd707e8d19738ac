/*
 * Confirmation screen shown after an account has been deleted. onCreate sets the layout before
 * styling the app bar and initializing the views. The image shows a site-specific icon chosen from
 * the current website type. The close button is tinted with the site color and only finishes the
 * activity.
 */
package com.quatelin.dating.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;

public class MyProfileDeleteAccountSuccessActivity extends BaseActionBarFragmentActivity {

	/**
	 * set up app bar
	 */
	protected void setupAppBar() {
		getAppBar().setTitle(getString(R.string.my_profile_delete_account), getResources().getColor(R.color.text_color_dark));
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
		ImageView ivSuccess = (ImageView) findViewById(R.id.ivSuccess);

		WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
		// AsiaMe and LatamDate each get their own icon, and every other website type falls back to
		// the third one.
		if(webSiteType == WebSiteConfigManager.WebSiteType.AsiaMe) {
			ivSuccess.setImageResource(R.drawable.icon_exclamation_a);
		}else if(webSiteType == WebSiteConfigManager.WebSiteType.LatamDate) {
			ivSuccess.setImageResource(R.drawable.icon_exclamation_l);
		}else{
			ivSuccess.setImageResource(R.drawable.icon_exclamation_c);
		}

		ButtonRaisedQN btnClose = (ButtonRaisedQN) findViewById(R.id.btnClose);
		// The site color is a resource id, so it is resolved through getColor before being applied
		// to the button.
		btnClose.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing only finishes this screen, because the delete screen already finished
				// itself after opening this one.
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_delete_account_success);
		setupAppBar();
		initViews();
	}
}
