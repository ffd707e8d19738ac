/*
 * Opens a full-screen onboarding guide for the home screen and fills it with five pages whose
 * images depend on the current site type. startGuidePage launches it for a result with fade
 * transitions. initPages adds the pages in display order, or finishes the activity when the site
 * type matches none of its three branches. The Back key is consumed, so it does not close the
 * guide.
 */
package com.quatelin.dating.home.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;

public class HomeGuidePageActivity extends BaseGuidePageActivity {
    /**
     * Passed to startActivityForResult, so the calling activity can recognise this guide's result
     * in its onActivityResult.
     */
    public static final int REQUEST_CODE = 2021;

    public static void startGuidePage(Context context){
        Intent intent = new Intent(context, HomeGuidePageActivity.class);
        // The context must be an Activity because it is cast directly; an application or service
        // context throws ClassCastException here.
        Activity activity = (Activity)context;
        activity.startActivityForResult(intent, REQUEST_CODE);
        // Called right after the activity starts, so the fade-in and fade-out animations replace
        // the default transition for this launch.
        activity.overridePendingTransition(R.anim.guide_fade_in, R.anim.guide_fade_out);
    }

    /**
     * Pages are added in the order they will be shown, and every branch has the same shape. Page
     * one uses layout a with only a next button. Pages two to four use layout b, and page five
     * uses layout c. Pages two to five get both next and close buttons. The singleton's site type
     * is read again in each else-if test.
     */
    @Override
    void initPages() {
        // The branches differ only in their drawables. The second and third branches reuse several
        // g_cd images from the first branch; for example, page two uses g_cd2_1 in all three. Some
        // of their pages have three images where the first branch has four.
        if(WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.CharmDate){
            // Two drawables and no close button, so this page can only move forward.
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_cd1_0)
                    .addDrawable(R.drawable.g_cd1_1)
                    .setLayoutId(R.layout.view_guide_opera_a)
                    .setNextButtonId(R.id.btn_next));
            // 2
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_cd2_0)
                    .addDrawable(R.drawable.g_cd2_1)
                    .addDrawable(R.drawable.g_cd2_2)
                    .addDrawable(R.drawable.g_cd2_3)
                    .setLayoutId(R.layout.view_guide_opera_b)
                    .setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            // 3
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_cd3_0)
                    .addDrawable(R.drawable.g_cd3_1)
                    .addDrawable(R.drawable.g_cd3_2)
                    .addDrawable(R.drawable.g_cd3_3)
                    .setLayoutId(R.layout.view_guide_opera_b)
                    .setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            // 4
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_cd4_0)
                    .addDrawable(R.drawable.g_cd4_1)
                    .addDrawable(R.drawable.g_cd4_2)
                    .addDrawable(R.drawable.g_cd4_3)
                    .setLayoutId(R.layout.view_guide_opera_b)
                    .setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            // 5
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_cd5_0)
                    .addDrawable(R.drawable.g_cd5_1)
                    .addDrawable(R.drawable.g_cd5_2)
                    .addDrawable(R.drawable.g_cd5_3)
                    .setLayoutId(R.layout.view_guide_opera_c)
                    .setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
        }else if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.AsiaMe) {
            // 1
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_am1_0)
                    .addDrawable(R.drawable.g_am1_1)
                    .setLayoutId(R.layout.view_guide_opera_a)
                    .setNextButtonId(R.id.btn_next));
            // 2
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_am2_0)
                    .addDrawable(R.drawable.g_cd2_1)
                    .addDrawable(R.drawable.g_am2_2)
                    .setLayoutId(R.layout.view_guide_opera_b)
                    .setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            // 3
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_am3_0)
                    .addDrawable(R.drawable.g_cd3_1)
                    .addDrawable(R.drawable.g_cd3_3)
                    .setLayoutId(R.layout.view_guide_opera_b)
                    .setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            // 4
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_am4_0)
                    .addDrawable(R.drawable.g_cd4_1)
                    .addDrawable(R.drawable.g_am4_2)
                    .addDrawable(R.drawable.g_am4_3)
                    .setLayoutId(R.layout.view_guide_opera_b)
                    .setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            // 5
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_am5_0)
                    .addDrawable(R.drawable.g_cd5_1)
                    .addDrawable(R.drawable.g_am5_2)
                    .setLayoutId(R.layout.view_guide_opera_c)
                    .setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
        }  else if (WebSiteConfigManager.getInstance().getCurrentWebSiteType() == WebSiteConfigManager.WebSiteType.LatamDate) {
            // 1
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_ld1_0)
                    .addDrawable(R.drawable.g_ld1_1)
                    .setLayoutId(R.layout.view_guide_opera_a)
                    .setNextButtonId(R.id.btn_next));
            // 2
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_ld2_0)
                    .addDrawable(R.drawable.g_cd2_1)
                    .addDrawable(R.drawable.g_ld2_2)
                    .setLayoutId(R.layout.view_guide_opera_b)
                    .setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            // 3
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_ld3_0)
                    .addDrawable(R.drawable.g_cd3_1)
                    .addDrawable(R.drawable.g_cd3_3)
                    .setLayoutId(R.layout.view_guide_opera_b)
                    .setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            // 4
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_ld4_0)
                    .addDrawable(R.drawable.g_cd4_1)
                    .addDrawable(R.drawable.g_cd4_2)
                    .addDrawable(R.drawable.g_cd4_3)
                    .setLayoutId(R.layout.view_guide_opera_b)
                    .setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
            // 5
            addPage(new GuidePageBuilder().addDrawable(R.drawable.g_ld5_0)
                    .addDrawable(R.drawable.g_cd5_1)
                    .addDrawable(R.drawable.g_ld5_2)
                    .addDrawable(R.drawable.g_ld5_3)
                    .setLayoutId(R.layout.view_guide_opera_c)
                    .setNextButtonId(R.id.btn_next)
                    .setCloseButtonId(R.id.btn_close));
        } else {
            // For any other site type no page is added, and the activity closes itself straight
            // away without showing a guide.
            finish();
        }
    }

    /**
     * Returning true for Back consumes the key, so it neither closes the guide nor reaches the
     * base handler. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
