/*
 * Static navigation helpers. Each builds a CharmDate-site URL for a target screen with
 * QNUrlBuilder and hands it to a new UrlJumpHelper bound to the given context, which performs the
 * jump. Every method passes the CharmDate site type, whatever the current site is. Each call
 * creates its own UrlJumpHelper, so nothing is kept between calls.
 */
package com.quatelin.dating.ametocd;

import android.content.Context;

import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.home.UrlJumpHelper;

/**
 * admirer广告设计跳转相关工具类
 */
public class AdNavigator {
    private AdNavigator(){

    }

    /**
     * 跳转至Admirer Detail界面
     * @param context
     * @param mailId
     * @param ladyId
     */
    public static void openAdmirerDetail(Context context, String mailId, String ladyId){
        String url = QNUrlBuilder.createAdmirerDetail(WebSiteConfigManager.WebSiteType.CharmDate, mailId, ladyId);
        UrlJumpHelper jumpHelper = new UrlJumpHelper(context);
        jumpHelper.handleUrl(url);
    }

    /***
     * 跳转至Admirer List界面
     * @param context
     */
    public static void openAdmirerList(Context context){
        String url = QNUrlBuilder.createAdmirerList(WebSiteConfigManager.WebSiteType.CharmDate);
        UrlJumpHelper jumpHelper = new UrlJumpHelper(context);
        jumpHelper.handleUrl(url);
    }

    /***
     * 跳转至Online Lady List界面
     * @param context
     */
    public static void openOnlineLadyList(Context context){
        // The list type argument is fixed at 1 for every call.
        String url = QNUrlBuilder.createOnlineLadyForListType(WebSiteConfigManager.WebSiteType.CharmDate, 1);
        UrlJumpHelper jumpHelper = new UrlJumpHelper(context);
        jumpHelper.handleUrl(url);
    }

    /**
     * 跳转至Lady Detail界面
     * @param context
     * @param womanId
     */
    public static void openVoucherLadyDetail(Context context, String womanId){
        // Builds the voucher form of the lady detail URL for the given woman id.
        String url = QNUrlBuilder.createVoucherOpenLadyDetail(WebSiteConfigManager.WebSiteType.CharmDate, womanId);
        UrlJumpHelper jumpHelper = new UrlJumpHelper(context);
        jumpHelper.handleUrl(url);
    }
}
