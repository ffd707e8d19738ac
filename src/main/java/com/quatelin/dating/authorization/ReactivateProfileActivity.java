/*
 * Asks the user to confirm reactivating their profile and is started for a result by the login
 * screen. Back and Cancel finish without setting a result. Continue calls ReactivateMemberShip: on
 * success it waits 500 ms, returns REACTIVATE_RESULT_CODE and finishes, which the caller takes as
 * the signal to retry login; on failure it shows the server message. The app bar, cancel text and
 * continue button are coloured with the current site's colour.
 */
package com.quatelin.dating.authorization;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;

public class ReactivateProfileActivity extends BaseFragmentActivity {
	/**
	 * These public static codes must match what the caller checks; REACTIVATE_RESULT_CANCEL_CODE
	 * is never set here.
	 */
	public static int REACTIVATE_REQUEST_CODE = 1001;
	public static int REACTIVATE_RESULT_CODE = 2001;
	public static int REACTIVATE_RESULT_CANCEL_CODE = 2002;
	
	private MaterialAppBar appBar;
	private TextView cancelButton;
	private ButtonRaisedQN continueButton;

	private Handler handler2;

	/**
	 * Puts the current site's display name into the tip string; any other site type gives an empty
	 * tip.
	 */
	private String getTipText(){
		String tip = "";
		switch (WebSiteConfigManager.getInstance().getCurrentWebSiteType()) {
			case AsiaMe :{
				tip = getResources().getString(R.string.reactivate_profile_tips, "AsiaMe");
			}break;
			case CharmDate :{
				tip = getResources().getString(R.string.reactivate_profile_tips, "CharmDate");
			}break;
			case LatamDate :{
				tip = getResources().getString(R.string.reactivate_profile_tips, "LatamDate");
			}break;
			case CharmLive:{
				tip = getResources().getString(R.string.reactivate_profile_tips, "CharmLive");
			}break;
			default:break;
		}
		return tip;
	}
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_reactivate_profile);

		appBar = (MaterialAppBar) findViewById(R.id.appbar);
		appBar.addButtonToLeft(android.R.id.button1, "", R.drawable.ic_arrow_back_white_24dp);
		appBar.setTitle(getString(R.string.reactivate_profile), -1);
		// The app bar, cancel and continue views all use this activity as their click listener,
		// and onClick tells them apart by view id.
		appBar.setOnButtonClickListener(ReactivateProfileActivity.this);
		appBar.setAppbarBackgroundColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		
		((TextView) findViewById(R.id.tvDesc)).setText(getTipText());

		cancelButton = (TextView) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(ReactivateProfileActivity.this);
		cancelButton.setTextColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		
		continueButton = (ButtonRaisedQN) findViewById(R.id.btnCoutinue);
		continueButton.setOnClickListener(ReactivateProfileActivity.this);
		continueButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
		
		// Only postDelayed uses this handler; handleMessage adds nothing.
		handler2 = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case android.R.id.button1 : {
			finish();
		}break;
		case R.id.btnCancel : {
			finish();
		}break;
		case R.id.btnCoutinue : {
			//点击continue按钮，请求reactivate member接口，成功后返回结果并关闭界面
			showProgressDialog("Sending...");
			RequestJniAuthorization.ReactivateMemberShip(new OnRequestCallback() {
				
				@Override
				public void OnRequest(boolean isSuccess, String errno, final String errmsg) {
					if(isSuccess){
						// Both branches dismiss the dialog through the UI thread, the success one
						// after a 500 ms delay before returning REACTIVATE_RESULT_CODE.
						handler2.postDelayed(new Runnable() {

							@Override
							public void run() {
								dismissProgressDialog();
								
								setResult(REACTIVATE_RESULT_CODE);
								finish();
							}
						}, 500);
					}else{
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								dismissProgressDialog();
								ToastUtil.showToast(activity, errmsg);
							}
						});
					}
				}
			});
		}break;
		default : 
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
