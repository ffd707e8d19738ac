/*
 * Decides whether an incoming app link must go through UrlHandleDialogActivity before it is
 * followed. handleAppLink first adds the current service and site to the link, then asks the
 * current module for a service-conflict status and checks whether the link targets a main site
 * other than the current one. A NormalConflict or a site mismatch opens the dialog, and the
 * boolean result tells the caller whether the link counts as handled here.
 */
package com.quatelin.core.urlhandle;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.ServiceConflictStatusEnum;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.SiteActivationManager;

public class AppLinkUrlHandler {

	/**
	 * Only used to start the dialog activity, which adds FLAG_ACTIVITY_NEW_TASK, so an application
	 * context also works.
	 */
	private Context context;

	public AppLinkUrlHandler(Context context) {
		this.context = context;
	}

	/**
	 * 将当前站点的通用配置(service&siteId)拼接到通知连接上
	 */
	private String applySiteParams(String linkUrl){

		//如果多站点已开启，则无需进行服务和site区分
		if(!TextUtils.isEmpty(linkUrl) && !SiteActivationManager.peekInstance().isMultiSiteEnabled()){
			// Runs only while multi-site is off, so the conflict check below sees the current
			// module's service name and the current site id in the link.
			linkUrl = CoreUrlHelper.replaceUrlAssignKeyValue(linkUrl, "service",
					WebSiteConfigManager.getInstance().getCurrentWebsiteModule().getModuleServiceName());
			linkUrl = CoreUrlHelper.replaceUrlAssignKeyValue(linkUrl, "site",
					WebSiteConfigManager.getInstance().getCurrentSiteId());
		}
		return linkUrl;
	}


	private void openDialog(String url){
		UrlHandleDialogActivity.start(context, url);
	}

	/**
	 * 处理AppLINK
	 * @return AppLINK是否已处理完毕
	 */
	public boolean handleAppLink(String linkUrl){
		Log.logD("AppLinkUrlHandler" , "AppLinkUrlHandle linkUrl:" + linkUrl);
		boolean result = false;
		ServiceConflictStatusEnum statusEnum = ServiceConflictStatusEnum.NoConflict;
		boolean isWebSiteConflict = false;	//主站方服务互为冲突
		// An empty or null link skips every check and leaves NoConflict and no site conflict, so
		// the method returns false.
		if(!TextUtils.isEmpty(linkUrl)){
			Uri uri = Uri.parse(linkUrl);
			// Opaque URIs such as "mailto:a@b" also skip the checks and return false.
			if(uri.isHierarchical()){

				//处理跳转前参数预处理
				linkUrl = applySiteParams(linkUrl);
				Log.logD("AppLinkUrlHandler" , "AppLinkUrlHandle after siteActivePreprocess linkUrl:" + linkUrl);
				//冲突判断 : 主流程的方式，判断跳转时的冲突情况
				statusEnum = WebSiteConfigManager.getInstance().getCurrentWebsiteModule().checkServiceConflictStatus(linkUrl);

				//判断是否主站间切换
				WebSiteConfigManager.WebSiteType targetWebType = CoreUrlHelper.getTargetWebType(linkUrl);
				if (targetWebType != null) {

					isWebSiteConflict = !WebSiteConfigManager.getInstance().isCurrentSite(targetWebType);
				}
			}
		}
		// Only NormalConflict or a different target site shows the dialog, and it receives the
		// link with the site parameters already applied.
		if(statusEnum == ServiceConflictStatusEnum.NormalConflict
				|| isWebSiteConflict) {	//服务冲突 or and 主站跳转 -> 统一二级提示框
			openDialog(linkUrl);
		}
		// Any status other than NoConflict returns true even when no dialog was opened, so such
		// links are also reported as handled.
		result = statusEnum != ServiceConflictStatusEnum.NoConflict || isWebSiteConflict;

		return result;
	}
}
