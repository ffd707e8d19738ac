package com.quatelin.request;

import android.content.Context;

import com.quatelin.request.item.CookiesItem;

/**
 * Common native entry points of the QN request library: the sites the requests go to, the
 * values every request carries (version, device id, app id, authorization), cookies and
 * stopping requests.
 */
public class RequestJni {

	/**
	 * 设置日志目录
	 * @param directory 日志目录
	 */
	public static native void SetLogDirectory(String directory);

	/**
	 * 设置版本号
	 * @param version 版本号
	 */
	public static native void SetVersionCode(String version);

	/**
	 * 设置设备ID
	 * @param context 读取设备信息用
	 */
	public static native void SetDeviceId(Context context);

	/**
	 * 获取设备ID
	 * @return 设备ID
	 */
	public static native String GetDeviceId();

	/**
	 * 设置App包名
	 * @param appId 包名
	 */
	public static native void SetAppId(String appId);

	/**
	 * 设置当前站点
	 * @param webSite 站点域名
	 * @param appSite App接口域名
	 * @param siteId 站点ID
	 */
	public static native void SetWebSite(String webSite, String appSite, int siteId);

	/**
	 * 设置公共接口域名
	 * @param commonSite 公共接口域名
	 */
	public static native void SetCommonSite(String commonSite);

	/**
	 * 设置冒泡(邀请)接口域名
	 * @param bubblingSite 冒泡接口域名
	 */
	public static native void SetBubblingSite(String bubblingSite);

	/**
	 * 设置公共站点(语音等)
	 * @param publicSite 公共站点域名
	 */
	public static native void SetPublicWebSite(String publicSite);

	/**
	 * 设置Google Play支付域名
	 * @param googlePlaySite 支付域名
	 */
	public static native void SetGooglePlaySite(String googlePlaySite);

	/**
	 * 设置http认证帐号(测试站点用)
	 * @param user 用户名
	 * @param password 密码
	 */
	public static native void SetAuthorization(String user, String password);

	/**
	 * 设置cookies目录
	 * @param directory cookies目录
	 */
	public static native void SetCookiesDirectory(String directory);

	/**
	 * 清除所有cookies
	 */
	public static native void CleanCookies();

	/**
	 * 获取cookies(每项为一行cookie文本)
	 */
	public static native String[] GetCookiesInfo();

	/**
	 * 设置cookies
	 * @param cookies 由GetCookiesInfo取得的cookies
	 */
	public static native void SetCookiesInfo(String[] cookies);

	/**
	 * 获取cookies项
	 */
	public static native CookiesItem[] GetCookiesItem();

	/**
	 * 停止请求
	 * @param requestId 请求返回的ID
	 */
	public static native void StopRequest(long requestId);

	/**
	 * 停止所有请求
	 */
	public static native void StopAllRequest();

	/**
	 * 请求失败时的ID
	 */
	public static final long InvalidRequestId = -1;
}
