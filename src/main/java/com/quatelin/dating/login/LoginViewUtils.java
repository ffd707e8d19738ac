/*
 * Picks the login-screen background for the active dating site, turns the shared terms and privacy
 * sentence into two tappable links, and provides the fade transitions used when login pages open
 * and close. loadDefaultBackground and loadBackground both end in loadSiteBackground, which maps a
 * site type to one drawable. When no site is current yet, the last saved site type is used
 * instead. The link spans read the terms and privacy URLs from the current site only when tapped,
 * so they follow a site switch made after the text was set.
 */
package com.quatelin.dating.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

public class LoginViewUtils {

    /**
     * 加载背景图（默认使用Picasso加载）
     * @param ivBackImage
     */
    public static void loadDefaultBackground(ImageView ivBackImage){
        // Same as loadBackground with the Picasso path enabled.
        loadBackground(ivBackImage, true);
    }

    /**
     * 加载背景图
     * @param ivBackImage
     * @param loadImageByPicasso 是否使用Picasso加载
     */
    public static void loadBackground(ImageView ivBackImage, boolean loadImageByPicasso){
        // On the login page no site switch may have happened yet, so the current type can be null,
        // hence the fallback below.
        WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        if(webSiteType == null){
            //如果登录页，当前还未切换网站，需使用上一次网站
            webSiteType = WebSiteManager.getInstance().getSavedSiteType();
        }
        loadSiteBackground(webSiteType, ivBackImage, loadImageByPicasso);
    }

    /**
     * 加载指定网站背景图片
     * @param webSiteType
     * @param ivBackImage
     * @param loadImageByPicasso 是否使用Picasso加载
     */
    private static void loadSiteBackground(WebSiteConfigManager.WebSiteType webSiteType, ImageView ivBackImage, boolean loadImageByPicasso){
        // CharmDate's image is the starting value, so a null type or any type not tested below,
        // such as CharmLive, also gets it.
        int drawableRes = R.drawable.bg_website_cd;
        if(webSiteType == WebSiteConfigManager.WebSiteType.CharmDate){
            drawableRes = R.drawable.bg_website_cd;
        }else if(webSiteType == WebSiteConfigManager.WebSiteType.LatamDate){
            drawableRes = R.drawable.bg_website_ld;
        }else if(webSiteType == WebSiteConfigManager.WebSiteType.AsiaMe){
            drawableRes = R.drawable.bg_website_ame;
        }
        // The flag only chooses between PicassoLoadUtil and a direct setImageResource; the
        // drawable is the same either way.
        if(loadImageByPicasso){
            PicassoLoadUtil.loadRes(ivBackImage, drawableRes);
        }else {
            ivBackImage.setImageResource(drawableRes);
        }
    }

    /**
     * 设置注册协议条款
     * @param context
     * @param tvPrivate 注册协议
     * @param linkTextColor 注册协议跳转文本颜色
     */
    public static void setTermsAndPolicySpans(final Context context, TextView tvPrivate, final int linkTextColor) {
        // Both link phrases must appear word for word inside this full description, because each
        // span's range is found by searching for them in it.
        String fullContent = context.getResources().getString(R.string.login_terms_policy_desc);
        SpannableString span = new SpannableString(fullContent);

        final String termsAndConditions = context.getResources().getString(R.string.login_span_terms_of_use);
        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colour and underline are applied at draw time, replacing the default link style
                // so both links use linkTextColor.
                ds.setColor(linkTextColor);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View view) {
                // The URL is looked up on each tap; when it is empty nothing opens. The WebView
                // page title reuses the link phrase.
                String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getTermsLink();
                if(!TextUtils.isEmpty(url)){
                    Intent intent = WebViewActivity.createIntent(
                            context, context.getResources().getString(R.string.login_span_terms_of_use), url);
                    context.startActivity(intent);
                }
            }
        };
        // indexOf finds the first occurrence only, so a phrase appearing twice is linked once; the
        // span runs from start to start plus phrase length, e.g. start 20 and length 12 covers
        // characters 20 up to 32.
        int startTermsIndex = fullContent.indexOf(termsAndConditions);
        span.setSpan(clickableSpanTerms, startTermsIndex, startTermsIndex + termsAndConditions.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final String privatePolicy = context.getResources().getString(R.string.login_span_private_policy);
        ClickableSpan clickableSpanPolicy = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(linkTextColor);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View view) {
                String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getPrivacyLink();
                if(!TextUtils.isEmpty(url)){
                    Intent intent = WebViewActivity.createIntent(
                            context, context.getResources().getString(R.string.login_span_private_policy), url);
                    context.startActivity(intent);
                }
            }
        };
        int startPolicyIndex = fullContent.indexOf(privatePolicy);
        span.setSpan(clickableSpanPolicy, startPolicyIndex, startPolicyIndex + privatePolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvPrivate.setText(span);
        // The plain words take the link colour too, so only the underline tells the links apart;
        // the LinkMovementMethod set next is what lets the ClickableSpans receive taps rather than
        // only draw.
        tvPrivate.setTextColor(linkTextColor);
        //设置链接响应
        tvPrivate.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 进入页淡入转场效果
     * @param activity
     */
    public static void enterActivityTransition(Activity activity){
        // Meant to follow startActivity: the new page fades in while the old one stays still.
        activity.overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.fade_not);
    }

    /**
     * 退出页淡出转场效果
     * @param activity
     */
    public static void exitActivityTransition(Activity activity){
        // Meant to follow finish: the leaving page fades out while the page beneath stays still.
        activity.overridePendingTransition(R.anim.fade_not, R.anim.anim_activity_fade_out);
    }
}
