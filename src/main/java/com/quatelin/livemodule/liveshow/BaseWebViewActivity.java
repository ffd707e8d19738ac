package com.quatelin.livemodule.liveshow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.framework.widget.ObservableWebView;
import com.quatelin.livemodule.liveshow.manager.WebUrlManager;

/**
 * A web page of the Live site in a screen of its own: a title bar with back and close, the page
 * and a spinner while it loads. The url and title come in the intent ("web_url", "web_title");
 * with "showTitleBarWhenLoadSuc" the title bar shows only once the page loaded. A subclass calls
 * configureWebView to load the page, and setupWindow first to show it as a dialog over a dimmed
 * screen.
 */
public class BaseWebViewActivity extends BaseFragmentActivity {

    public static final String KEY_WEB_URL = "web_url";
    public static final String KEY_WEB_TITLE = "web_title";
    public static final String KEY_SHOW_TITLE_BAR_WHEN_LOAD_SUC = "showTitleBarWhenLoadSuc";
    /**
     * The link a page opens to close its window.
     */
    private static final String URL_CLOSE_WINDOW = "quatelin://app/closewindow";

    protected Activity mActivity;
    /**
     * The whole screen, dimmed behind a dialog.
     */
    protected FrameLayout dimOverlay;
    /**
     * Centres the dialog view.
     */
    protected LinearLayout contentContainer;
    /**
     * The title bar and the page.
     */
    protected LinearLayout dialogView;
    protected View titleBar;
    protected TextView titleText;
    protected ImageView ivClose;
    protected ObservableWebView webView;
    protected ProgressBar progressBar;

    protected String webUrl = "";
    protected boolean showTitleBarWhenLoadSuc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        if (getIntent() != null) {
            String url = getIntent().getStringExtra(KEY_WEB_URL);
            webUrl = url == null ? "" : url;
            showTitleBarWhenLoadSuc = getIntent().getBooleanExtra(KEY_SHOW_TITLE_BAR_WHEN_LOAD_SUC, false);
        }
        setContentView(createContentView());
        String title = getIntent() == null ? null : getIntent().getStringExtra(KEY_WEB_TITLE);
        titleText.setText(title == null ? "" : title);
        titleBar.setVisibility(showTitleBarWhenLoadSuc ? View.GONE : View.VISIBLE);
    }

    private View createContentView() {
        float density = getResources().getDisplayMetrics().density;
        dimOverlay = new FrameLayout(this);
        dimOverlay.setBackgroundColor(Color.WHITE);

        contentContainer = new LinearLayout(this);
        contentContainer.setGravity(Gravity.CENTER);
        dimOverlay.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialogView = new LinearLayout(this);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setBackgroundColor(Color.WHITE);
        contentContainer.addView(dialogView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int barPadding = (int) (12 * density);
        bar.setPadding(barPadding, 0, barPadding, 0);
        titleText = new TextView(this);
        titleText.setTextSize(18);
        bar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ivClose = new ImageView(this);
        ivClose.setId(R.id.ivClose);
        ivClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        ivClose.setVisibility(View.GONE);
        bar.addView(ivClose, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
        titleBar = bar;
        dialogView.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        FrameLayout pageLayout = new FrameLayout(this);
        webView = new ObservableWebView(this);
        pageLayout.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(this);
        pageLayout.addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialogView.addView(pageLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return dimOverlay;
    }

    /**
     * Lets the screen behind show through, for a page shown as a dialog.
     */
    protected void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dimOverlay.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Sets the page up (scripts, storage, the app's link handling) and loads the url of the
     * intent.
     */
    protected void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link of the app's own screens opens that screen instead of a page; a page
                // that asks to close its window ends the screen.
                if (WebUrlManager.isAppUrl(url)) {
                    return WebUrlManager.getInstance().handleUrl(mActivity, url);
                }
                if (url != null && url.startsWith(URL_CLOSE_WINDOW)) {
                    finish();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                if (showTitleBarWhenLoadSuc) {
                    titleBar.setVisibility(View.VISIBLE);
                }
            }
        });
        if (!TextUtils.isEmpty(webUrl)) {
            progressBar.setVisibility(View.VISIBLE);
            webView.loadUrl(webUrl);
        } else {
            progressBar.setVisibility(View.GONE);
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
        }
        super.onDestroy();
    }
}
