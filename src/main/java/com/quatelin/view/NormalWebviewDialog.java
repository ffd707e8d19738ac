package com.quatelin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.framework.base.BaseWebViewClient;
import com.quatelin.request.RequestJni;
import com.quatelin.request.item.CookiesItem;

/**
 * Dialog showing a web page or an HTML snippet (notices, adverts) with the session cookies of the
 * request library. Links go through BaseWebViewClient; a link the OnUrlClickedListener takes
 * (returns true for) also closes the dialog, as does the page's close-window link.
 */
public class NormalWebviewDialog extends BaseDialog {

	public interface OnUrlClickedListener {
		/**
		 * @return true when the link ends the dialog
		 */
		boolean onUrlClicked(String url);
	}

	private final float density;
	private final WebView webView;
	private OnUrlClickedListener onUrlClickedListener;

	@SuppressLint("SetJavaScriptEnabled")
	public NormalWebviewDialog(Activity activity) {
		super(activity);
		density = activity.getResources().getDisplayMetrics().density;

		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(new BaseWebViewClient(activity) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean close = null != onUrlClickedListener && onUrlClickedListener.onUrlClicked(url);
				boolean handled = super.shouldOverrideUrlLoading(view, url);
				if (close) {
					dismiss();
				}
				return handled;
			}

			@Override
			protected void onWindowClose() {
				dismiss();
			}
		});

		FrameLayout contentView = new FrameLayout(activity);
		contentView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(contentView);
	}

	public void setOnUrlClickedListener(OnUrlClickedListener listener) {
		this.onUrlClickedListener = listener;
	}

	/**
	 * Shows the HTML snippet at the given height.
	 *
	 * @param heightDp height of the page in dp; 0 or less: as high as the page
	 * @return the cookies the page was given, or null when there are none
	 */
	public CookiesItem[] loadData(String html, int heightDp) {
		if (heightDp > 0) {
			ViewGroup.LayoutParams params = webView.getLayoutParams();
			params.height = (int) (heightDp * density);
			webView.setLayoutParams(params);
		}
		CookiesItem[] cookies = syncCookies();
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		return cookies;
	}

	public CookiesItem[] loadUrl(String url) {
		CookiesItem[] cookies = syncCookies();
		webView.loadUrl(url);
		return cookies;
	}

	/**
	 * Hands the request library's cookies to the web view.
	 */
	private CookiesItem[] syncCookies() {
		CookiesItem[] cookies = RequestJni.GetCookiesItem();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		if (null != cookies) {
			for (CookiesItem item : cookies) {
				if (null != item && null != item.domain && null != item.cName) {
					cookieManager.setCookie(item.domain, item.cName + "=" + (item.value == null ? "" : item.value));
				}
			}
			cookieManager.flush();
		}
		return cookies;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		webView.stopLoading();
	}
}
