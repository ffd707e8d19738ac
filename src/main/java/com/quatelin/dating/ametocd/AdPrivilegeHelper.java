/*
 * Decides which cross-site adverts may be shown by combining the current site type, the login
 * status and the advert privilege flags in the logged-in user's login item. Most checks need the
 * AsiaMe site, a logged-in user and a non-null privilege item before they read one flag.
 * canShowOtherAd differs: on other sites it needs only login, and on AsiaMe it needs login and the
 * online page flag to be false. The class also gives the CharmDate site colour and marks the last
 * item of an online lady list.
 */
package com.quatelin.dating.ametocd;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.request.item.AdCDPrivItem;
import com.quatelin.request.item.CDOtherOnlineItem;

/**
 * Admirer广告与CD广告判断帮助类
 */
public class AdPrivilegeHelper {
    public static final String DEFAULT_IMAGE_URL = "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fpic.qqtn.com%2Fup%2F2020-1%2F2020013011404145367.jpg&refer=http%3A%2F%2Fpic.qqtn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1662707336&t=a3e6cb64000300256077e44642a3da36";

    private AdPrivilegeHelper(){

    }

    /**
     * Returns null when no login item is held, so every caller checks for null before reading a
     * flag.
     */
    private static AdCDPrivItem getAdCDPriv(){
       return LoginManager.getInstance().getLoginItem() != null ? LoginManager.getInstance().getLoginItem().adsCDPriv : null;
    }

    public static int getCharmDateSiteColor(){
        return WebSiteConfigManager.getInstance().getWebsiteByWebType(WebSiteConfigManager.WebSiteType.CharmDate).getSiteColor();
    }

    /**
     * Sets isMoreItem to true on the last element and to false on all others. It changes the array
     * in place and returns the same array. A null array returns null. Example: three items end up
     * false, false, true.
     */
    public static CDOtherOnlineItem[] markLastItemAsMore(CDOtherOnlineItem[] list){
        if(list != null){
            int count = list.length;
            int i = 0;
            for(CDOtherOnlineItem item: list){
                i++;
                if(i == count){
                    item.isMoreItem = true;
                }else{
                    item.isMoreItem = false;
                }
            }
        }
        return list;
    }
    /**
     * 是否是asiame站点
     * @return
     */
    public static boolean isAsiaMeSite() {
        WebSiteConfigManager.WebSiteType siteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        return siteType == WebSiteConfigManager.WebSiteType.AsiaMe;
    }

    /**
     * 判断用户是否已经登录
     * @return
     */
    private static boolean isUserLoggedIn() {
        return LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED;
    }

    /**
     * 判断用户是否拥有Admirer广告权限
     * @return
     */
    public static boolean canShowAdmirerAd(){
        // The && short-circuits, so the privilege item is read only after the site, login and null
        // checks pass.
        return isAsiaMeSite()
                && isUserLoggedIn()
                && getAdCDPriv() != null
                && getAdCDPriv().isAdmirerADPriv;
    }

    /**
     * 判断是否显示其它广告：asiame站点需已登录且无在线女士页广告权限，其它站点只需已登录
     * @return
     */
    public static boolean canShowOtherAd(){
        // On AsiaMe this returns true only when the online page flag is false, the opposite of
        // canShowOnlinePageAd.
        if(isAsiaMeSite()){
            return isUserLoggedIn()
                    && getAdCDPriv() != null
                    && !getAdCDPriv().isOnLinePageADPriv;
        }else{
            return isUserLoggedIn();
        }
    }

    /**
     * 判断用户是否拥有Mail广告权限
     * @return
     */
    public static boolean canShowEmfAd(){
        return isAsiaMeSite()
                && isUserLoggedIn()
                && getAdCDPriv() != null
                && getAdCDPriv().isEMFADPriv;
    }

    /**
     * 判断用户是否拥有在线女士页广告权限
     * @return
     */
    public static boolean canShowOnlinePageAd(){
        return isAsiaMeSite()
                && isUserLoggedIn()
                && getAdCDPriv() != null
                && getAdCDPriv().isOnLinePageADPriv;
    }

    /**
     * 判断用户是否拥有Overview广告权限
     * @return
     */
    public static boolean canShowOverviewBannerAd(){
        return isAsiaMeSite()
                && isUserLoggedIn()
                && getAdCDPriv() != null
                && getAdCDPriv().isOverviewBannerADPriv;
    }
}
