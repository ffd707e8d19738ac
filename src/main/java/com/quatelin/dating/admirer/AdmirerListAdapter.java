/*
 * Adapts a list of admirer mail items for a list view, optionally placing one HTML advert row
 * ahead of them. getCount and getViewType reserve position 0 for the advert whenever setAdvert
 * supplied one with an adHtmlAdvert, and bindView shifts later positions back by one to reach the
 * data list. Mail rows may include a local Welcome entry. Clicking it opens the welcome screen
 * and, on first open, stores a per-user flag through the GuidePrefs given to setPreferenceManager
 * and marks the row read. Other rows open the mail detail screen or an error dialog, depending on
 * the logged-in user's admirer flag.
 */
package com.quatelin.dating.admirer;

import app.chat.cache.GuidePrefs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.admirer.welcome.AdmirerWelcomeActivity;
import com.quatelin.dating.admirer.welcome.AdmirerWelcomeHelper;
import com.quatelin.dating.advertisement.AdAdmireListAdvertItem;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.emf.EMFListAdapter;
import com.quatelin.dating.emf.change.EMFDetailNewActivity;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.framework.base.BaseWebViewClient;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.EMFAdmirerListItem;
import com.quatelin.view.MaterialDialogAlert;

@Deprecated
public class AdmirerListAdapter extends EMFListAdapter<EMFAdmirerListItem> {
	/**
	 * View type for ordinary mail rows; the advert row uses type 1, as returned by getViewType.
	 */
	private final static int baseType = 0;
	/**
	 * Read and written when a Welcome row is clicked, so setPreferenceManager must have been
	 * called before then.
	 */
	private GuidePrefs preferenceManager;
	/**
	 * Set through setAdvert; it only counts as present when its adHtmlAdvert is non-null, see
	 * hasAdvert.
	 */
	private AdAdmireListAdvertItem advert;

    /**
     * 构造函数
     * @param context
     */
	public AdmirerListAdapter(Activity context) {
		super(context);
	}

	public void setPreferenceManager(GuidePrefs localPreferenceManager){
		this.preferenceManager = localPreferenceManager;
	}

	/**
	 * Single test shared by getCount, getViewType and bindView, so all three agree on whether row
	 * 0 is the advert.
	 */
	private boolean hasAdvert(){
		return advert != null && advert.adHtmlAdvert != null;
	}

	/**
	 * Scans the data list only; the advert row is never part of it.
	 */
	public boolean hasWelcomeItem(){
		for(EMFAdmirerListItem item : getDataList()){
			if(item.mTemplateType == EMFAdmirerListItem.TemplateType.Welcome){
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes only the first item whose id equals emfId, and items with null or empty ids never
	 * match. The list is refreshed even when nothing was removed, and the return value reports
	 * whether a removal happened.
	 */
	public boolean removeItem(String emfId) {
		boolean result = false;
		for (EMFAdmirerListItem changeBean : getDataList()) {
			if (changeBean != null && !TextUtils.isEmpty(changeBean.id) && changeBean.id.equals(emfId)) {
				// remove
				getDataList().remove(changeBean);
				result = true;
				// Leaving the loop right after the removal keeps the for-each iterator from
				// advancing over the changed list.
				break;
			}
		}
		notifyDataSetChanged();
		return result;
	}

	@Override
	public int getCount() {
		// Data size plus one when an advert exists, e.g. 5 mails with an advert give 6 rows.
		int resultCount = 0;
		if(hasAdvert()){
			resultCount ++;
		}
		resultCount += getDataList().size();
		return resultCount;
	}

	@Override
	protected int getViewType(int position) {
		// Position 0 is the advert row only while an advert is present; otherwise every position
		// is a mail row.
		if(hasAdvert() && position == 0){
			return 1;
		}else {
			return baseType;
		}
	}

	@Override
	protected void bindView(int position, final EMFListAdapter<EMFAdmirerListItem>.ViewHolder holder) {
		if (holder.viewType == baseType) {///基础邮件视图
			// Maps the list position to a data index by skipping the advert row: with an advert,
			// position 3 reads item 2; without one, position 3 reads item 3.
			int inviteposition = hasAdvert()&&position>0?position - 1:position;
			final EMFAdmirerListItem listItem = getItem(inviteposition);
			final EmfViewHolder viewHolder = (EmfViewHolder) holder;
			viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The Welcome item is built locally rather than fetched as a real mail, so it
					// opens the welcome screen instead of the mail detail.
					if(listItem.mTemplateType == EMFAdmirerListItem.TemplateType.Welcome){
						AdmirerWelcomeActivity.launch(activity);
						//welcome is opened
						if(!AdmirerWelcomeHelper.isWelcomeRead(preferenceManager)){
							AdmirerWelcomeHelper.setWelcomeShown(preferenceManager, true);
							//标记位为已读
							markWelcomeRead();
						}
					}else {
						// Mail detail opens only when the login item's admirer flag is false;
						// otherwise an OK-only dialog with the emf_all_other_error text is shown.
						if (!LoginManager.getInstance().getLoginParam().item.admirer) {
							activity.startActivityForResult(EMFDetailNewActivity.createIntent(activity, new EMFBean(listItem)), 0);
						} else {
							//错误提示
							MaterialDialogAlert alert = new MaterialDialogAlert(activity);
							alert.setMessage(activity.getString(R.string.emf_all_other_error));
							alert.addButton(alert.createButton(activity.getString(R.string.common_btn_ok), null));
							alert.show();
						}
					}
				}
			});
			if (listItem.mTemplateType == EMFAdmirerListItem.TemplateType.Welcome) {
				FrescoLoadUtil.loadRes(viewHolder.photoView, R.drawable.logo_40dp);
			}else{
				viewHolder.photoView.loadPhotoUrl(listItem.photoURL);
			}
			viewHolder.nameView.setText(listItem.firstname);
			// Values of 8 or more characters lose their last 6 characters, e.g. a 19-character
			// time string shows its first 13. Shorter values, such as the Welcome row's "MMM dd"
			// date from getRegDate, are shown unchanged.
			if(listItem.sendTime.length()<8){
				viewHolder.timeView.setText(listItem.sendTime);
			}else{
				viewHolder.timeView.setText(listItem.sendTime.subSequence(0,listItem.sendTime.length()-6));
			}

			// Both icons are reset first because row views are reused. A camera status of 1 shows
			// both icons; otherwise an online status of 1 shows only the online icon.
			viewHolder.onlineIcon.setVisibility(View.GONE);
			viewHolder.camIcon.setVisibility(View.GONE);
			if (listItem.camStatus == 1) {
				viewHolder.camIcon.setVisibility(View.VISIBLE);
				viewHolder.onlineIcon.setVisibility(View.VISIBLE);
			} else if (listItem.onLineStatus == 1) {
				viewHolder.onlineIcon.setVisibility(View.VISIBLE);
			}
			// Unread rows get the unread background and never the replied icon; read rows are
			// white and show the replied icon only when replyflag equals REPLIED.
			if (!listItem.readflag) {
				viewHolder.repliedIcon.setVisibility(View.GONE);
				viewHolder.itemLayout.setBackgroundColor(activity.getResources().getColor(
						R.color.emf_inbox_unread_bg_color));
			} else {
				viewHolder.itemLayout.setBackgroundColor(Color.WHITE);
				if (listItem.replyflag.equals(RequestJniEMF.ReplyFlagType.REPLIED)) {
					viewHolder.repliedIcon.setVisibility(View.VISIBLE);
				} else {
					viewHolder.repliedIcon.setVisibility(View.GONE);
				}
			}
			// Only the Welcome row shows a description; other rows clear and hide it so a reused
			// view keeps no stale text.
			if(listItem.mTemplateType == EMFAdmirerListItem.TemplateType.Welcome){
				viewHolder.descView.setText(listItem.desc);
				viewHolder.descView.setTextColor(activity.getResources().getColor(R.color.text_color_grey));
				viewHolder.descView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.descView.setText("");
				viewHolder.descView.setVisibility(View.GONE);
			}
			if (listItem.isFavorite) {
				viewHolder.favoriteIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.favoriteIcon.setVisibility(View.GONE);
			}
			if (listItem.attachnum > 0) {
				viewHolder.attachIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.attachIcon.setVisibility(View.GONE);
			}
			if(listItem.mTemplateType == EMFAdmirerListItem.TemplateType.VirtualGift){
				viewHolder.giftIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.giftIcon.setVisibility(View.GONE);
			}

			//img
			viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listItem.mTemplateType != EMFAdmirerListItem.TemplateType.Welcome) {
						LadyDetailActivity.launch(activity, listItem.womanid, true);
					}
				}
			});
		} else if(holder.viewType == 1){///admirer积分墙
			AdvertViewHolder webHolder = (AdvertViewHolder)holder;
			// Loads the advert HTML with the current site's app host as base URL and sets the view
			// height from the advert height, given in dp and converted to pixels. With empty HTML
			// the view is left as it was.
			if(null != advert.adHtmlAdvert && !TextUtils.isEmpty(advert.adHtmlAdvert.htmlCode)){
				String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost();
				webHolder.webView.loadDataWithBaseURL(url, advert.adHtmlAdvert.htmlCode,"text/html","utf-8", null);
				webHolder.webView.getLayoutParams().height = DisplayUtil.dip2px(activity, advert.adHtmlAdvert.height);//显示像素
			}

			// Every URL the advert page tries to open is reported through onAdvertClick before the
			// base client decides how to handle it.
			BaseWebViewClient webViewClient = new BaseWebViewClient(activity){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					onAdvertClick();
					return super.shouldOverrideUrlLoading(view, url);
				}
			};
			webHolder.webView.setWebViewClient(webViewClient);
		}
	}

	public void setAdvert(AdAdmireListAdvertItem advert){
		this.advert = advert;
	}

	/**
	 * Runs the advert's own click action, then reports an analytics event whose action and label
	 * are both the advert id and title joined by "_".
	 */
	private void onAdvertClick(){
		advert.onClick(activity);
		AnalyticsManager.getInstance().reportEvent(
				activity.getString(R.string.LiveQN_AdmireAD_Category),
				advert.adHtmlAdvert.id+"_"+advert.adHtmlAdvert.title,
				advert.adHtmlAdvert.id+"_"+advert.adHtmlAdvert.title);
	}

	/**
	 * Builds a square bitmap 12dp wide and draws a circle whose radius and centre are both a third
	 * of that width. For example, at density 2 this gives a 24-pixel bitmap with an 8-pixel circle
	 * centred at (8, 8).
	 */
	private Bitmap createCircleIcon() {
		float density = activity.getResources().getDisplayMetrics().density;
		int  radius = (int) (12.0*density);
		Bitmap bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(activity.getResources().getColor(R.color.blue_color));
		Canvas canvas = new Canvas(bitmap);
		radius = radius/3;
		canvas.drawCircle(radius, radius, radius, paint);
		return bitmap;
	}

	/**
	 * Flags only the first Welcome item as read, and redraws the list only when one was found.
	 */
	private void markWelcomeRead(){
		boolean hasChage = false;
		for(EMFAdmirerListItem item : getDataList()){
			if(item.mTemplateType == EMFAdmirerListItem.TemplateType.Welcome){
				item.readflag = true;
				hasChage = true;
				break;
			}
		}

		//notify change
		if(hasChage){
			notifyDataSetChanged();
		}
	}

	/**
	 * Data size minus one when a Welcome item exists, e.g. 4 items including the Welcome item give
	 * 3; the advert row is never counted.
	 */
	public int countExcludingWelcome(){
		int result = getDataList().size();
		for(EMFAdmirerListItem item : getDataList()){
			if(item.mTemplateType == EMFAdmirerListItem.TemplateType.Welcome){
				result--;
				break;
			}
		}
		return result;
	}
}
