/*
 * Provides an activity base that lays out a shared screen with an app bar, a floating button, a
 * content container and an error panel, coloured from the current website's configuration.
 * onCreate inflates activity_base_actionbar and binds all views, and subclasses then place their
 * content into the container with setContentLayout or addContentView. The parent onCreate calls
 * initLayout before this class's onCreate body runs, so no view field here is bound during
 * initLayout. The back and retry buttons both route to onClick, which closes the activity or hides
 * the error panel.
 */
package com.quatelin.framework.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.view.ButtonFloat;
import com.quatelin.view.ButtonRaisedQN;
import com.quatelin.view.MaterialAppBar;

import java.lang.ref.WeakReference;

public class BaseActionBarFragmentActivity extends BaseFragmentActivity {
    private MaterialAppBar appBar;
    private ButtonFloat floatButton;

    private ButtonRaisedQN retryButton;
    private LinearLayout llContainer;

    private View errorView;
    private TextView errorMsgView;



    /**
     * Switches the bar to a light style: a transparent_7 status bar, dark title text that keeps
     * whatever title is already shown, a grey back arrow and a white background. It dereferences
     * appBar, so it is only usable after onCreate.
     */
    protected void setupAppBar() {
        setStatusBarColor(R.color.transparent_7);
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        String title = "";
        // The title view can be missing, in which case an empty title is set.
        if( appBar.getTitileView() != null ) {
            title = appBar.getTitileView().getText().toString();
        }
        appBar.setTitle(title, getResources().getColor(
                R.color.text_color_dark));
        appBar.changeIconById(R.id.common_button_back,
                R.drawable.ic_arrow_back_grey600_24dp);
        appBar.getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.setAppbarBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    protected View getBackButton(){
        return appBar.getButtonById(R.id.common_button_back);
    }

    public MaterialAppBar getAppBar() {
        return appBar;
    }

    /**
     * Fetching the button also makes it visible, so this getter is how a subclass shows it.
     */
    public ButtonFloat getFloatButton(){
        floatButton.setVisibility(View.VISIBLE);
        return floatButton;
    }

    /**
     * 获取Fragment的父容器
     * @return
     */
    protected LinearLayout getContentContainer(){
        return llContainer;
    }

    protected void hideError(){
        errorView.setVisibility(View.GONE);
    }

    protected void setContentBackgroundColor(@ColorRes int color){
        // The colour resource is resolved through the activity field, which the parent onCreate
        // assigns.
        llContainer.setBackgroundColor(ContextCompat.getColor(activity, color));
    }

    protected void setContentLayout(int layoutResID){
        // Inflating with llContainer as root attaches the layout's views straight into the
        // container.
        LayoutInflater.from(this).inflate(layoutResID, llContainer);
    }

    protected void addContentView(View view){
        // Added views fill the container in both dimensions.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llContainer.addView(view, lp);
    }

    protected void setTitleText(Spanned span){
        if( appBar.getTitileView() != null ) {
            appBar.getTitileView().setText(span);
        }
    }

    protected void setTitleText(String title){
        if( appBar.getTitileView() != null ) {
            appBar.getTitileView().setText(title);
        }
    }

    /**
     * Only the panel's visibility changes; the message text view is not touched here.
     */
    public void showError(){
        errorView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Subclasses that override onClick need to call super to keep back-closes-screen and
        // retry-hides-error.
        switch (v.getId()){
            case R.id.common_button_back: {
                finish();
            }
            break;
            case R.id.btnRetry:{
                hideError();
            }
            break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent onCreate, so the parent's transparent_7 status bar set there is
        // replaced at the end of this method by the site colour.
        setContentView(R.layout.activity_base_actionbar);
        llContainer = findViewById(R.id.llContainer);
        appBar = findViewById(R.id.appbar);
        floatButton = findViewById(R.id.floatButton);

        errorView = findViewById(R.id.includeError);
        errorMsgView = findViewById(R.id.tvErrorMsg);
        retryButton = findViewById(R.id.btnRetry);
        // Retry clicks land in onClick, which only hides the error panel.
        retryButton.setOnClickListener(this);

        // The back button's clicks reach onClick through the app bar listener registered below.
        appBar.addButtonToLeft(R.id.common_button_back, "", R.drawable.ic_arrow_back_white_24dp);
        appBar.setAppbarBackgroundColor(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
        appBar.setOnButtonClickListener(this);

        setStatusBarColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor());
        floatButton.setButtonBackground(getResources().getColor(WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
    }


    @Override
    protected void applyDefaultStatusBar() {
        super.applyDefaultStatusBar();
        // Resets the app bar to the default theme background along with the status bar, so both
        // stay the same colour.
        appBar.setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_bg_default));
    }

    @Override
    public void initLayout() {

    }

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity
     * reachable.
     */
    public static class ActivityHandler extends Handler{
        private final WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity){
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null){

            }
        }
    }
}
