package com.quatelin.livechat;

import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.ThemeItem;

/**
 * Callbacks for chat themes. Its listeners name the same events in different ways, so each event
 * has one method per name and LiveChatManager2 calls all of them; a listener overrides the names it
 * uses and the others do nothing for it.
 */
public interface LiveChatThemeListener {
    // 所有已购主题及主题配置
    default void onGetAllPaidThemes(boolean isSuccess, String errmsg, LCPaidThemeInfo[] paidThemeList, ThemeItem[] themeList) {}
    default void onGetPaidThemes(boolean isSuccess, String errmsg, LCPaidThemeInfo[] paidThemeList, ThemeItem[] themeList) {}
    default void onGetAllThemesResult(boolean isSuccess, String errmsg, LCPaidThemeInfo[] paidThemeList, ThemeItem[] themeList) {}
    // 与某女士的已购主题
    default void onGetPaidThemes(LiveChatClientListener.LiveChatErrType errType, String errmsg, String userId, LCPaidThemeInfo[] paidThemeList) {}
    default void onGetAllPaidThemes(LiveChatClientListener.LiveChatErrType errType, String errmsg, String userId, LCPaidThemeInfo[] paidThemeList) {}
    default void onGetPaidThemesResult(LiveChatClientListener.LiveChatErrType errType, String errmsg, String userId, LCPaidThemeInfo[] paidThemeList) {}
    // 购买主题
    default void onBuyTheme(LiveChatClientListener.LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo paidThemeInfo) {}
    default void onThemeBuyResult(LiveChatClientListener.LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo paidThemeInfo) {}
    default void onBuyThemeResult(LiveChatClientListener.LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo paidThemeInfo) {}
    // 应用主题
    default void onApplyTheme(LiveChatClientListener.LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo paidThemeInfo) {}
    default void onThemeApplyResult(LiveChatClientListener.LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo paidThemeInfo) {}
    default void onApplyThemeResult(LiveChatClientListener.LiveChatErrType errType, String womanId, String themeId, String errmsg, LCPaidThemeInfo paidThemeInfo) {}
    // 播放主题动画
    default void onPlayThemeMotion(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, String themeId) {}
    default void onThemeActionResult(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, String themeId) {}
    // 收到女士的主题动画/推荐
    default void OnRecvThemeMotion(String themeId, String manId, String womanId) {}
    default void OnRecvThemeRecommend(String themeId, String manId, String womanId) {}
    // 主题资源下载
    default void onThemeDownloadUpdate(String themeId, int progress) {}
    default void onThemeDownloadFinish(boolean isSuccess, String themeId, String sourceDir) {}
}
