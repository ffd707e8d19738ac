/*
 * Builds a screen with a title bar above a content container, all inflated from one layout in
 * onCreate. Subclasses put their page into the container with inflateContent and then get the
 * onContentInflated hook. The protected helpers change the title text, image, icons, loading
 * spinner and bar visibility through view fields that initViews looks up once, so they only work
 * after this class's onCreate has run. Clicks on the back button finish the activity, and clicks
 * on the title text or title image go to the onTitleClick hook.
 */
package com.quatelin.livemodule.framework.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.livemodule.view.MaterialAppBar;

public class BaseActionBarFragmentActivity extends BaseFragmentActivity {

    private RelativeLayout body = null;
    private LinearLayout container = null;
    protected View titleBar = null;
    protected ImageView backButton = null;
    protected TextView titleText = null;
    protected SimpleDraweeView titleImage = null;
    protected ImageView onlineIcon = null;
    protected LinearLayout titleBody = null;
    protected LinearLayout titleRight = null;
    protected View bottomDivider = null;//标题栏底部分割线
    protected ProgressBar titleLoading = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_base_actionbar);
        // This must follow setContentView, because findViewById searches the layout that was just
        // set. Without it every view field stays null and helpers such as setTitleText would
        // throw.
        initViews();
    }

    private void initViews(){
        body = (RelativeLayout) findViewById(R.id.rlBody);
        //titleBar
        titleBar = findViewById(R.id.view_commTitleBar);
        backButton = (ImageView) findViewById(R.id.iv_commBack);
        // The activity is its own click listener, and onClick tells the views apart by id.
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_commTitle);
        titleText.setTextSize(18);
        titleText.setOnClickListener(this);
        container = (LinearLayout) findViewById(R.id.llContainer);
        //4, 标题图片
        titleImage = (SimpleDraweeView) findViewById(R.id.img_commTitle);
        titleImage.setOnClickListener(this);
        //在线状态图标
        onlineIcon = (ImageView) findViewById(R.id.ivOnline);
        titleBody = (LinearLayout) findViewById(R.id.ll_title_body);
        titleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        //底部分割线
        bottomDivider = findViewById(R.id.bottomDivider);
        //标题栏loading指示
        titleLoading = (ProgressBar) findViewById(R.id.pb_commTitle_loading);
    }

    /**
     * 添加一个右边图标
     * @param resID
     * @param clickListener
     */
    protected void addRightIcon(@DrawableRes int resID, View.OnClickListener clickListener){
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(resID);
        imageView.setBackgroundResource(R.drawable.touch_feedback_holo_light_circle);
        imageView.setOnClickListener(clickListener);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // addView must come before getLayoutParams. Adding the view gives it default LinearLayout
        // params, and before that the params are null.
        titleRight.addView(imageView);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Width and height both use the back icon height, so each right icon is a square of that
        // size. Icons are appended left to right in the order they are added.
        params.width = getResources().getDimensionPixelSize(R.dimen.actionbar_backicon_height);
        params.height = getResources().getDimensionPixelSize(R.dimen.actionbar_backicon_height);
        imageView.setLayoutParams(params);
    }

    /**
     * 隐藏标题底部分割线
     */
    public void hideBottomDivider() {
        if (bottomDivider != null) {
            bottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 5, setTransparentBackground 将body背景设置为透明
     */
    protected void setTransparentBackground()
    {
        body.setBackgroundColor(Color.TRANSPARENT);
        container.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 6, setContainerGravity
     */
    protected void setContainerGravity(int aGravity)
    {
        container.setGravity(aGravity);
    }

    /**
     * Shows or hides the back button of the title bar.
     */
    protected void setBackEnabled(boolean enabled) {
        if (backButton != null) {
            backButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the title bar, or leaves the whole screen to the content.
     */
    protected void setupBaseView(boolean showTitleBar) {
        setTitleBarVisibility(showTitleBar ? View.VISIBLE : View.GONE);
    }

    /**
     * 7, inflateContent
     */
    protected void inflateContent(int aResource)
    {
        LayoutInflater li = LayoutInflater.from(this);
        // Because the container is passed as root, the inflated view is attached to it. Calling
        // this twice appends a second copy rather than replacing the first.
        li.inflate(aResource, container);

        // This runs after inflation, so subclass overrides can find views from the new content.
        onContentInflated();
    }

    /**
     * 8, onContentInflated called after the content view has been inflated
     */
    protected void onContentInflated()
    {

    }

    /**
     * 10, setCustomTitleView
     */
    protected void setCustomTitleView(View aView)
    {
        // Anything already in the title body, including the title text and image views, is
        // removed.
        titleBody.removeAllViews();
        titleBody.addView(aView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Hiding the right area also hides any icons added earlier through addRightIcon.
        titleRight.setVisibility(View.GONE);
    }

    /**
     * 11, setTitleText
     */
    protected void setTitleText(String title)
    {
        // A null or empty title leaves the previous text in place.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * 12, setTitleWithColor
     */
    protected void setTitleWithColor(String title, @ColorRes int color){
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // The color is applied even when the title is empty.
        titleText.setTextColor(getResources().getColor(color));
    }

    /**
     * 12, setBackIcon
     */
    protected void setBackIcon(@DrawableRes int icon)
    {
        backButton.setImageResource(icon);
    }

    /**
     * 13, setTitleGravity
     */
    protected void setTitleGravity(int aGravity)
    {
        titleBody.setGravity(aGravity);
    }

    /**
     * 16, setTitleImage
     */
    protected void setTitleImage(String url, boolean isCircle)
    {
        // This is a shortcut that loads the image with a fully transparent placeholder.
        loadTitleImage(url,isCircle,R.color.transparent_full);
    }


    /**
     * 标题顶部图片
     * @param url
     * @param isCircle  是否转圆形
     * @param placeholderImage
     */
    protected void loadTitleImage(String url, boolean isCircle, @DrawableRes int placeholderImage) {
        titleImage.setVisibility(View.VISIBLE);
        // The image view is made visible before loading, so it shows the placeholder while the URL
        // loads.
        FrescoLoadUtil.loadUrl(activity,titleImage,url,getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp),placeholderImage,isCircle);
    }

    /**
     * 17, setTitleBarVisibility
     */
    protected void setTitleBarVisibility(int visibility)
    {
        titleBar.setVisibility(visibility);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // A visible bar pushes the content down by 56dp so the bar does not cover it. A hidden bar
        // sets the margin to 0 so the content starts at the top.
        if(visibility == View.VISIBLE){
            layoutParams.topMargin = DisplayUtil.dip2px(this, 56);
        }else{
            layoutParams.topMargin = 0;
        }
    }

    public MaterialAppBar createAppBar(String pageTitle, int prefabWhiteBackHome){
        return null;
    }

    /**
     * 18, onTitleClick
     */
    protected void onTitleClick(){

    }

    /**
     * 设置在线图标是否显示
     * @param isOnline
     */
    protected void setOnlineVisible(boolean isOnline){
        // The online icon is changed only while the title image is shown. A call made before
        // loadTitleImage, for example, has no effect.
        if(titleImage != null && onlineIcon !=null && titleImage.getVisibility() == View.VISIBLE){
            if(isOnline){
                onlineIcon.setVisibility(View.VISIBLE);
            }else{
                onlineIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 标题栏loading控件是否显示
     * @param isShow
     */
    protected void setLoadingVisible(boolean isShow){
        titleLoading.setVisibility(isShow?View.VISIBLE:View.GONE);
        // While the spinner shows, a 38dp right padding keeps the title text from running under
        // it. Hiding the spinner sets that padding to 0, which also drops any right padding the
        // layout had given.
        final int pbWidth = isShow?activity.getResources().getDimensionPixelSize(R.dimen.dimen_size_38dp):0;
        titleText.setPadding(titleText.getPaddingLeft(), titleText.getPaddingTop(),pbWidth,titleText.getPaddingBottom());
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the click is dispatched by id.
        super.onClick(v);
        int componentId = v.getId();
        if( componentId == R.id.iv_commBack )
        {
            finish();
        }
        else if ( componentId == R.id.tv_commTitle )
        {
            this.onTitleClick();
        }
        else if ( componentId == R.id.img_commTitle )
        {
            // The title image leads to the same hook as the title text.
            this.onTitleClick();
        }
    }
}
