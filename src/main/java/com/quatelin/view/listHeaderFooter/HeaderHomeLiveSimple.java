/*
 * Builds a tappable header for a HeaderAndFooterRecyclerView whose title area is scaled to the
 * screen width at the aspect ratio of its background image. The constructor inflates the view but
 * does not attach it: show adds it once, hide removes it, and isShow records whether it is
 * attached. Tapping the header asks QnModule to switch the website to CharmLive.
 */
package com.quatelin.view.listHeaderFooter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

public class HeaderHomeLiveSimple {

    private final Activity mActivity;

    private final HeaderAndFooterRecyclerView recyclerView;
    private final View headView;

    /**
     * Guards show so the header is never added twice.
     */
    private boolean isShow = false;

    public HeaderHomeLiveSimple(@NonNull Activity mActivity,
                                @NonNull HeaderAndFooterRecyclerView recyclerView) {
        this.mActivity = mActivity;
        this.recyclerView = recyclerView;
        headView = LayoutInflater.from(mActivity)
                .inflate(R.layout.header_home_live_entrance_simple,
                        recyclerView.getHeaderContainer(), false);
        RelativeLayout relativeLayoutHeadTitle = headView.findViewById(R.id.ll_header_title);

        // Reads only the image's pixel size into opts without allocating a bitmap.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.home_live_entrance_title_bg, opts);
        int imageWidth = opts.outWidth;
        int imageHeight  = opts.outHeight;

        int width = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Keeps the image's aspect ratio at full width: a 750x300 image on a 1080 px screen gives
        // 1080*300/750 = 432 px.
        int height = width*imageHeight/imageWidth ;

        // Set before the view is attached, so its first layout already uses the scaled height.
        relativeLayoutHeadTitle.getLayoutParams().height = height;

        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QnModule.getInstance().changeWebSite(WebSiteConfigManager.WebSiteType.CharmLive);
            }
        });
    }

    public void hide() {
        // Removes the header and clears isShow whether or not it was shown.
        if (null != headView) {
            recyclerView.removeHeaderView(headView);
            isShow = false;
        }
    }

    public void show() {
        if (null != headView && !isShow) {
            recyclerView.addHeaderView(headView);
            // The adapter is refreshed so the newly added header is laid out.
            recyclerView.getAdapter().notifyDataSetChanged();
            isShow = true;
        }
    }
}
