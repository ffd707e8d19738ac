/*
 * Hosts a web page under a toolbar-style title bar. onCreate inflates activity_webview_toolbar and
 * then caches its views in protected fields, so subclasses can load content into the
 * ObservableWebView and adjust the title. The divider and the error page start hidden, and the
 * back icon closes the activity through onClick.
 */
package com.quatelin.livemodule.liveshow.loi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.framework.widget.ObservableWebView;

public class BaseAlphaBarWebViewFragmentActivity extends BaseFragmentActivity {

    /**
     * 界面控件
     */
    protected View container, commTitleBar, bottomDivider;
    protected ImageView backButton;
    protected TextView titleText;
    protected ProgressBar progressBar;
    protected ObservableWebView webView;
    protected Toolbar toolbar;
    protected View errorPage;
    protected Button retryButton;

    /**
     * Must run after setContentView, because each lookup searches the inflated layout; called
     * earlier, the lookups return null and the listener calls fail.
     */
    private void initViews() {
        container = findViewById(R.id.fl_container);
        commTitleBar = findViewById(R.id.fl_commTitleBar);
        backButton = (ImageView) findViewById(R.id.iv_commBack);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_commTitle);
        titleText.setTextSize(18);
        webView = (ObservableWebView) findViewById(R.id.owv_content);
        toolbar = (Toolbar) findViewById(R.id.tb_titleBar);

        bottomDivider = findViewById(R.id.bottomDivider);
        bottomDivider.setVisibility(View.GONE);

        errorPage = findViewById(R.id.view_errorpage);
        errorPage.setVisibility(View.GONE);
        retryButton = (Button)findViewById(R.id.btnRetry);
        // The retry button also uses this activity as its listener, but onClick here reacts only
        // to the back icon, so retry handling is left to the superclass or a subclass override.
        retryButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
    }

    public void hideBottomDivider() {
        if(null != bottomDivider) {
            bottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题和颜色
     *
     * @param title
     * @param txtColorResId
     */
    protected void setTitleAndColor(String title, int txtColorResId) {
        if(!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // The color is applied even when the title is empty, so a caller may pass null to recolor
        // only; txtColorResId must be a color resource id.
        titleText.setTextColor(this.getResources().getColor(txtColorResId));
    }

    protected void setTitleBarVisibility(int visibility) {
        commTitleBar.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_commBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = BaseAlphaBarWebViewFragmentActivity.class.getSimpleName();

        setContentView(R.layout.activity_webview_toolbar);
        initViews();
    }
}
