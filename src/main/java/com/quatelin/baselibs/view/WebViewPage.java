/*
 * Wraps a WebView that reports its page height through JavaScript, and resizes its container to
 * fit. After a page finishes loading, and unless the height is locked, a script passes the page's
 * scrollHeight to getContentHeight. That method converts the value and calls resetHeight, which
 * clamps it between 100dp and 80 percent of the screen height on the UI thread. Cookies from
 * addCookie replace all stored cookies before each load.
 */
package com.quatelin.baselibs.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.R;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;

import java.util.HashMap;
import java.util.Map;

public class WebViewPage extends LinearLayout{

	private WebViewPageClient webViewClient;
	private WebView mWebView;	
	private LinearLayout llBody;
	private ViewGroup.LayoutParams mLayoutParams;
	private int webviewContentHeight = 0;
	private Context mContext;
	/**
	 * Cookie values keyed by the URL or domain passed to CookieManager.setCookie.
	 */
	private Map<String,String> mMapCookies;
	/**
	 * Set to true when a touch is released in the WebView; reset when a page starts or finishes
	 * loading.
	 */
	private boolean mIsTouch = false;
	private boolean mIsLockHeight = false;//是否锁死当前高度
	
	public WebViewPage(Context context) {
		super(context);
		init(context);
	}

	public WebViewPage(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WebViewPage(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	public class WebViewPageClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 页面加载完成后通过JS回调取回内容高度
			if( !mIsLockHeight ){
				// The script calls getContentHeight on the object registered as HTMLOUT, which
				// passes in the height of the html element.
				mWebView.loadUrl("javascript:window.HTMLOUT.getContentHeight(document.getElementsByTagName('html')[0].scrollHeight);");	
			}

			mIsTouch = false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mIsTouch = false;
		}
	}
	/**
	 * The context must be an Activity, because of the cast used to reach the UI thread. For
	 * example, on a 2000px screen, 1800 is clamped to 1600, and anything under 100dp is raised to
	 * 100dp.
	 */
	private void resetHeight() {
		Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {      
        		mLayoutParams = llBody.getLayoutParams(); 
        			if(webviewContentHeight < DisplayUtil.dip2px(mContext, 100)){
        				mLayoutParams.height = DisplayUtil.dip2px(mContext, 100);
        			}else{
        				if(webviewContentHeight > DisplayUtil.getDisplayMetrics(mContext).heightPixels*0.8){
        					mLayoutParams.height = (int)(DisplayUtil.getDisplayMetrics(mContext).heightPixels*0.8);
        					Log.i("Tamsin","广告高度 a:"+mLayoutParams.height);
        				}else{
        					mLayoutParams.height = webviewContentHeight;
        					Log.i("Tamsin","广告高度 b:"+mLayoutParams.height);
        				}
        			}	
        		
        		llBody.setLayoutParams(mLayoutParams);
            }
        };
        ((Activity) mContext).runOnUiThread(updateRunnable);
	}
	
	private void init(Context context){
		mContext = context;
		mMapCookies = new HashMap<String,String>();
		LayoutInflater.from(context).inflate(R.layout.layout_webview_as_page, this, true);
		mWebView = (WebView) this.findViewById(R.id.wvAsPage);
		llBody = (LinearLayout) this.findViewById(R.id.llBody);
		
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true); //enable javascript
		mWebView.setHttpAuthUsernamePassword("demo-mobile.example","Web Site Test","HTTP_AUTH_USERNAME_PLACEHOLDER","HTTP_AUTH_PASSWORD_PLACEHOLDER");
		// This object is exposed to page scripts under the name HTMLOUT; only its
		// @JavascriptInterface methods can be called.
		mWebView.addJavascriptInterface(this, "HTMLOUT");
		
		mWebView.setBackgroundColor(0); //set webview background
		if(mWebView.getBackground() != null){
			mWebView.getBackground().setAlpha(0);
		}       
		mWebView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mIsTouch = true;
				}
				// Returning false leaves the event for the WebView, so scrolling and clicks still
				// work.
				return false;
			}
		});
		
		webViewClient = new WebViewPageClient();
		mWebView.setWebViewClient(webViewClient);
	}
	
	private void syncCookie(){
		CookieSyncManager.createInstance(mContext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// All existing cookies are removed, so only the entries in mMapCookies remain after a
		// load.
		cookieManager.removeAllCookie();
	    for (Map.Entry<String, String> entry : mMapCookies.entrySet()) {  
			Log.i("Tamsin","Key = " + entry.getKey());
			cookieManager.setCookie(entry.getKey(), entry.getValue());
	    }
	    
	    CookieSyncManager.getInstance().sync();
	}
	
	public void addCookie(String domain, String session){
		mMapCookies.put(domain, session);
	}
	
	@JavascriptInterface
	public void getContentHeight(String value) { 
		if(!TextUtils.isEmpty(value)){
			int result = 16;//默认16dp
			try {
				result = Integer.parseInt(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i("Tamsin","JS取回广告高度:"+value+"，计算后得:"+result);
			webviewContentHeight = DisplayUtil.dip2px(mContext, result);
			resetHeight();
		}
	} 
	
	public void loadData(String htmlData){
		if(mWebView != null && !TextUtils.isEmpty(htmlData)){
			syncCookie();
			Log.i("info", "htmlData: ---> " + htmlData);
			mWebView.loadDataWithBaseURL("", htmlData, "text/html", "UTF-8", "");
		}
	}
	
	public void loadUrl(String url){
		if(mWebView != null && !TextUtils.isEmpty(url)){
			syncCookie();
			// The URL is rewritten by CoreUrlHelper before it loads.
			url = CoreUrlHelper.packageWebviewUrl(mContext,url);
			mWebView.loadUrl(url);
		}
	}
	

	public void setWebViewClient(WebViewPageClient client){
		mWebView.setWebViewClient(client);
	}
	
	/**
	 * webViewHeight goes into webviewContentHeight without dp conversion, and it locks the height,
	 * so later page loads do not replace it with a script-reported value.
	 */
	public void loadData(String htmlData,int webViewHeight){
		loadData(htmlData);
		if(webViewHeight>0){
			mIsLockHeight = true;
			webviewContentHeight = webViewHeight;
			resetHeight();
		}
	}
}
