/*
 * Shows a dialog-style list of websites the user can switch to, and starts the switch when another
 * site is picked. launch opens it for a result; onCreate reads the live flag and calls
 * addAvailableSites, which adds one row per available site through addSiteOption and addSiteItem.
 * Tapping a row closes the dialog and, for a site other than the current one, goes through
 * switchWebSite to changeWebSite, which logs an analytics event and passes a site-change URL to
 * AppLinkUrlHandler. Every close goes through finish, which sets resultCode, and onDestroy stops
 * the CharmLive animation if one was started.
 */
package com.quatelin.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager.WebSiteType;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.core.urlhandle.AppLinkUrlHandler;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsManager;

public class DialogChangeWebSiteActivity extends Activity{
	// -------- Constant Value ---------------
	public static int requestCode = 10;
	/**
	 * Set as the result on every close through finish, so the caller receives it whether or not a
	 * site was chosen.
	 */
	public static int resultCode = 3001;
	// -------- Constant Value ---------------

	// -------- Extra Name -----------
	private static String extraLiveAvailable = "PARAM_CURRENT_LIVE_AVALIABLE";
	// -------- Extra Name -----------

	// ---------- Widget ----------
	private LinearLayout bgLayout;
	private LinearLayout contentLayout;
	// ---------- Widget ----------

	// --------- Data ----------
	private Context context;
    /**
     * Holds only the animation from the CharmLive row, which is the one row type that starts an
     * animation; onDestroy stops it.
     */
    private AnimationDrawable charmLiveAnimation;
	/**
	 * Stays false unless the launching intent carries the extra; it gates the CharmLive row both
	 * through getSiteTypes and through the extra check in addAvailableSites.
	 */
	private boolean liveAvailable;
	// --------- Data ----------

	@SuppressLint("InflateParams")
	private View addSiteItem(int resId, String nameText, String descText, boolean bSelect,boolean pulsing){
		// The row is inflated without a parent and then appended, so rows appear in the order
		// addSiteItem is called.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_website_item, null);
		contentLayout.addView(view);
		ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
		TextView textView_Name = (TextView)view.findViewById(R.id.textViewName);
		TextView textView_Desc = (TextView)view.findViewById(R.id.textViewDesc);

		imageView.setImageResource(resId);
		textView_Name.setText(Html.fromHtml(nameText));
		textView_Desc.setText(Html.fromHtml(descText));

		ImageView ivSelected = (ImageView)view.findViewById(R.id.select_indicator);
		// The current site's row gets a light yellow background and a visible indicator. Other
		// rows have their background cleared and the indicator removed from the layout.
		if(bSelect){
			view.setBackgroundColor(Color.parseColor("#FFF9E1"));
			ivSelected.setVisibility(View.VISIBLE);
		}else {
			view.setBackground(null);
			ivSelected.setVisibility(View.GONE);
		}
		return view;
	}

    /**
     * 添加网站选择项
     * @param webSite  当前网站，用来判断是否增加背景色等
     * @param webSiteType  给到具体渲染的网站类型
     */
	private void addSiteOption(final WebSiteBean webSite,WebSiteType webSiteType){
		// The row's data comes from the configuration for the given type; the passed webSite is
		// used only to compare site ids.
		final WebSiteBean tmpWebSite = WebSiteConfigManager.getInstance().getWebsiteByWebType(webSiteType);
		int resId;
		switch (webSiteType) {
			case AsiaMe:
				resId = R.drawable.img_cl_selection_40dp;
				break;
			case LatamDate:
				resId = R.drawable.img_ld_selection_40dp;
				break;
			case CharmLive:
				resId = R.drawable.img_clive_selection_40dp;
				break;
			// CharmDate, and any type not listed above, uses this icon.
			default:
				resId = R.drawable.img_cd_selection_40dp;
				break;
		}
		// The row is marked selected when the target's site id equals the current site's id, for
		// example 2 and 2.
		View view = addSiteItem(resId, tmpWebSite.getSiteSpannedName(), tmpWebSite.getSiteSpannedDesc(), webSite.getSiteId() == tmpWebSite.getSiteId(), false);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes first. Tapping the already selected site only closes it, with
				// no switch and no analytics event.
				finish();
				if (webSite.getSiteId() != tmpWebSite.getSiteId()){
					switchWebSite(tmpWebSite);
				}
			}
		});
		//CharmLive
		if (webSiteType == WebSiteType.CharmLive) {
		    ImageView ivSiteAnim = (ImageView)view.findViewById(R.id.siteAnim);
		    ivSiteAnim.setVisibility(View.VISIBLE);
		    Drawable drawable = ivSiteAnim.getDrawable();
		    // The animation starts only when the siteAnim image already holds an
		    // AnimationDrawable; otherwise the image is shown without one.
		    if (drawable != null && drawable instanceof AnimationDrawable) {
		        charmLiveAnimation = (AnimationDrawable)drawable;
		        charmLiveAnimation.start();
            }
        }
	}
	
	/**
	 * Switch website to given one
	 * @param newSite the website to switch to
	 */
	private void switchWebSite(WebSiteBean newSite){
		final WebSiteBean finalSite = new WebSiteBean(
				newSite.getSiteId(),
				newSite.getAppSiteHost(),
				newSite.getSiteShortName(),
				newSite.getSiteKey(),
				newSite.getSiteName(),
				newSite.getSiteSpannedName(),
				newSite.getSiteDesc(),
				newSite.getSiteSpannedDesc(),
				newSite.getWebSiteHost(),
				newSite.getSiteTheme(),
				newSite.getSiteColor(),
				newSite.getCachePath(),
				newSite.getDatabaseName(),
				newSite.getFacebookLink(),
				newSite.getHelpLink(),
				newSite.getBounsLink(),
				newSite.getTermsLink(),
				newSite.getPrivacyLink(),
				newSite.getMembershipLink(),
				newSite.getContactusLink(),
				newSite.getGooglePayDomain(),
				newSite.getSiteDrawable()
		);
		// Only the site id of the copy is used: it is turned into a string and mapped back to a
		// WebSiteType for changeWebSite.
		changeWebSite(WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(finalSite.getSiteId())));
	}

	/**
	 * 跳转到指定网站scheme
	 * @param webSiteType
	 */
	private void changeWebSite(final WebSiteType webSiteType){
		final AnalyticsManager manager = AnalyticsManager.getInstance();
		final IModule mModule = WebSiteConfigManager.getInstance().getCurrentWebsiteModule();
		WebSiteBean tmpSite = WebSiteConfigManager.getInstance().getWebsiteByWebType(webSiteType);
		final String category = manager.getCurrentSiteGaName();
		final String label = manager.getSiteGaName(tmpSite) ;
		// The event is sent only when both the target site and the current module exist. The
		// action and label join the current site's name, a string resource and the target site's
		// name.
		if(tmpSite != null && mModule != null) {
			mModule.onModuleGAEvent(
					context.getResources().getString(R.string.ChooseSite_Category),
					category + context.getResources().getString(R.string.ChooseSite_Action) + label,
					category + context.getResources().getString(R.string.ChooseSite_Label) + label
			);
		}
		// The switch itself is done by the link handler, which processes the site-change URL built
		// for the chosen type.
		String url = CoreUrlHelper.createWebSiteChangeUrl(webSiteType);
		AppLinkUrlHandler handler = new AppLinkUrlHandler(this);
		handler.handleAppLink(url);
	}
	
	//add website option
	private void addAvailableSites(){
		// Rows always follow this fixed order: CharmDate, LatamDate, AsiaMe, then CharmLive when
		// live is also available.
		WebSiteBean site = WebSiteConfigManager.getInstance().getCurrentWebSite();
		if(isSiteAvailable(WebSiteType.CharmDate)){
			addSiteOption(site,WebSiteType.CharmDate);
		}

		if(isSiteAvailable(WebSiteType.LatamDate)){
			addSiteOption(site,WebSiteType.LatamDate);
		}

		if(isSiteAvailable(WebSiteType.AsiaMe)){
			addSiteOption(site,WebSiteType.AsiaMe);
		}

		//CharmLive
        if(isSiteAvailable(WebSiteType.CharmLive) && liveAvailable) {
            addSiteOption(site,WebSiteType.CharmLive);
        }
	}
	
	private boolean isSiteAvailable(WebSiteType webSiteType){
		// Fetches the type list again on each call and scans it for the requested type;
		// getSiteTypes is given the live flag.
		for (WebSiteType siteType : WebSiteManager.getInstance().getSiteTypes(liveAvailable)) {
			if (siteType == webSiteType) {
				return true;
			}
		}
		return false;
	}

	public static void launch(Activity activity, boolean liveAvailable){
		Intent intent = new Intent(activity, DialogChangeWebSiteActivity.class);
		intent.putExtra(extraLiveAvailable, liveAvailable);
		activity.startActivityForResult(intent, requestCode);
		// Fade transition for opening the dialog.
		activity.overridePendingTransition(R.anim.anim_change_website_fade_in, R.anim.anim_change_website_fade_out);
	}
	
	@Override
	public void finish() {
		// The result is set before super.finish, so the caller receives it with the close.
		setResult(resultCode);
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature request has to come before content is added; Android throws if it is
		// called after setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_change_web_site);
		context = this;
		
		bgLayout = (LinearLayout)findViewById(R.id.ll_dialog_change_website_bg);
		// A tap on the background around the list closes the dialog, just like choosing the
		// current site.
		bgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		contentLayout = (LinearLayout)findViewById(R.id.layoutContent);
		
		Bundle bundle = getIntent().getExtras();
		// The field keeps its default of false when there are no extras or the key is missing.
		if (bundle != null && bundle.containsKey(extraLiveAvailable)) {
			liveAvailable = bundle.getBoolean(extraLiveAvailable);
		}
		addAvailableSites();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null when no CharmLive row was added or its image held no animation.
        if (charmLiveAnimation != null) {
            charmLiveAnimation.stop();
        }
    }
}
