package com.quatelin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

/**
 * ButtonRaisedQN background: the current website's colour, corners rounded by 18 dp.
 */
public class ButtonRaisedCircleBgForWebSiteFilter implements ButtonRaisedQN.BgResFilter {

	private static final float RADIUS_DP = 18;

	@Override
	public Drawable getBackground(Context context) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(RADIUS_DP * context.getResources().getDisplayMetrics().density);
		int colorRes = WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor();
		drawable.setColor(ContextCompat.getColor(context, colorRes));
		return drawable;
	}
}
