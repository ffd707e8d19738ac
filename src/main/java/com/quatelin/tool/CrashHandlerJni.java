package com.quatelin.tool;

/**
 * Native crash handler. init installs it; crash dumps are written into the folder set by
 * SetCrashLogDirectory (WebSiteManager sets the current site's crash folder).
 */
public class CrashHandlerJni {

	/**
	 * 初始化crash handler
	 */
	public static native void init();

	/**
	 * 设置crash日志目录
	 * @param directory 目录路径
	 */
	public static native void SetCrashLogDirectory(String directory);
}
