/*
 * Shows the schedule-entry web page as a centered dialog over a dimmed background, for logged-in
 * users only. The static openScheduleEntry builds the page URL from the current website host and
 * starts this activity; onCreate then sizes the dialog and wires a close button that finishes it.
 * The layout step works on views and the activity reference inherited from BaseWebViewActivity.
 */
package com.quatelin.livemodule.liveshow.schedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.BaseWebViewActivity;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;

/**
 * H5预约信件入口
 */
public class ScheduleMailEnterActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base activity has finished its own setup before the
        // inherited views are resized.
        applyDialogLayout();

        ImageView ivClose = findViewById(R.id.ivClose);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 半透明遮罩 + 居中弹窗样式（宽度留边56dp，高度为屏幕80%）
     */
    private void applyDialogLayout() {
        setupWindow();
        configureWebView();
        // Alpha 178 of 255 makes the overlay roughly 70% opaque black.
        dimOverlay.setBackgroundColor(Color.argb(178, 0, 0, 0));
        contentContainer.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams dialogLp =
                (LinearLayout.LayoutParams) dialogView.getLayoutParams();
        // Leaves 56dp of margin in total; where 56dp is 168px, a 1080px-wide screen gives a 912px
        // dialog.
        dialogLp.width = DisplayUtil.getDisplayMetrics(mActivity).widthPixels
                - DisplayUtil.dip2px(mActivity, 56.0F);
        // The int cast truncates, so a 2340px-tall screen gives a 1872px dialog.
        dialogLp.height = (int) (DisplayUtil.getDisplayMetrics(mActivity).heightPixels * 0.8);
    }

    /**
     * 打开H5预约信件入口（需已登录）
     */
    public static void openScheduleEntry(Context act) {
        Intent intent = null;
        // With no login item the intent stays null, and the call returns without starting
        // anything.
        if (LoginManager.getInstance().getLoginItem() != null) {
            intent = new Intent(act, ScheduleMailEnterActivity.class);
            //设置加载成功后不显示标题栏
            intent.putExtra("showTitleBarWhenLoadSuc", false);

            // If there is no current website or its host is empty, the URL is only the relative
            // path.
            String host = "";
            WebSiteBean currentWebSite = WebSiteConfigManager.getInstance().getCurrentWebSite();
            if(currentWebSite != null){
                host = currentWebSite.getWebSiteHost();
            }
            String url = "";
            if(!TextUtils.isEmpty(host)){
                url += host;
            }
            url += "/member/emf/h5/scheduleEntry";
            if(!TextUtils.isEmpty(url)){
                intent.putExtra("web_url", url);
            }
        }

        if (intent != null) {
            act.startActivity(intent);
        }
    }

}
