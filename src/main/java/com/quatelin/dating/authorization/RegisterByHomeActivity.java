package com.quatelin.dating.authorization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;
import com.quatelin.dating.login.LoginViewUtils;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

/**
 * Opened from the home when a logged-out member taps something that needs an account: sign up
 * (RegisterByEmailNewActivity) or log in (LoginByHomeActivity), over the site's background. It
 * closes once the member has logged in.
 */
public class RegisterByHomeActivity extends BaseFragmentActivity implements LoginManager.LoginCallback {

	public static void launch(Context context) {
		Intent intent = new Intent(context, RegisterByHomeActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}
		context.startActivity(intent);
		LoginViewUtils.enterActivityTransition((Activity) context);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_default_new);

		ImageView backImage = findViewById(R.id.act_default_new_back_image);
		LoginViewUtils.loadDefaultBackground(backImage);
		findViewById(R.id.act_default_new_ll_content).setVisibility(View.VISIBLE);
		findViewById(R.id.act_default_new_progressBar).setVisibility(View.GONE);
		TextView tipText = findViewById(R.id.act_default_new_tv_tip);
		LoginViewUtils.setTermsAndPolicySpans(this, tipText, ContextCompat.getColor(this, R.color.white));

		Button signUpButton = findViewById(R.id.act_default_new_tv_signUp);
		Button logInButton = findViewById(R.id.act_default_new_tv_logIn);
		signUpButton.setOnClickListener(this);
		logInButton.setOnClickListener(this);
		LoginManager.getInstance().addListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.act_default_new_tv_signUp) {
			RegisterByEmailNewActivity.launch(this);
		} else if (id == R.id.act_default_new_tv_logIn) {
			LoginByHomeActivity.start(this);
		}
	}

	@Override
	protected void onDestroy() {
		LoginManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		LoginViewUtils.exitActivityTransition(this);
	}

	@Override
	public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
		if (isSuccess) {
			finish();
		}
	}

	@Override
	public void OnLogout(boolean bActive) {
	}
}
