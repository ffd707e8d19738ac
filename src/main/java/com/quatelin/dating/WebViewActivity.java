package com.quatelin.dating;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.framework.base.BaseWebViewClient;

/**
 * A web page of the site (help, terms, privacy policy, how it works) under the app bar with its
 * title. Links that the app handles itself go through BaseWebViewClient; a close-window link or
 * an expired session ends the screen.
 */
public class WebViewActivity extends BaseActionBarFragmentActivity {

	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_URL = "url";

	private WebView webView;

	public static Intent createIntent(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_URL, url);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = getIntent().getStringExtra(EXTRA_TITLE);
		String url = getIntent().getStringExtra(EXTRA_URL);
		setTitleText(title == null ? "" : title);

		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new BaseWebViewClient(this) {
			@Override
			protected void onWindowClose() {
				finish();
			}

			@Override
			protected void onSessionOverTimeNotify() {
				finish();
			}
		});
		addContentView(webView);

		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			showError();
		}
	}

	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
