/*
 * Static helpers that build the local welcome entry of the admirer list and track whether it has
 * been read. Each getter reads from LoginManager's login parameters or WebSiteConfigManager's
 * current site and returns an empty string when that data is missing. The read state is stored in
 * GuidePrefs under a key joining the site key and the man id, so it is kept separately for each
 * site and user. createWelcomeItem copies that state into the item's readflag, and setWelcomeShown
 * updates it.
 */
package com.quatelin.dating.admirer.welcome;

import app.chat.cache.GuidePrefs;

import android.text.TextUtils;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.EMFAdmirerListItem;

import java.util.Date;

public class AdmirerWelcomeHelper {

    private AdmirerWelcomeHelper(){}

    /**
     * Converts the stored "yyyy-MM-dd HH:mm:ss" registration time to "MMM dd"; an empty or missing
     * value stays empty.
     */
    public static String getRegDate(){
        String result = "";
        LoginParam param = LoginManager.getInstance().getLoginParam();
        if(null != param && null != param.item){
            result = param.item.reg_date;
            if(!TextUtils.isEmpty(result)) {
                long regDate = DateUtil.parseDateStr(result, "yyyy-MM-dd HH:mm:ss");
                result = DateUtil.getDateStr(regDate, "MMM dd");
            }
        }
        return result;
    }

    public static String getManId(){
        String result = "";
        LoginParam param = LoginManager.getInstance().getLoginParam();
        if(null != param && null != param.item){
            result = param.item.manid;
        }
        return result;
    }

    public static String getFirstName(){
        String result = "";
        LoginParam param = LoginManager.getInstance().getLoginParam();
        if(null != param && null != param.item){
            result = param.item.firstname;
        }
        return result;
    }

    public static String getSiteName(){
        String result = "";
        WebSiteBean bean = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if(null != bean){
            result = bean.getSiteName();
        }
        return result;
    }

    public static String getSiteKey(){
        String result = "";
        WebSiteBean bean = WebSiteConfigManager.getInstance().getCurrentWebSite();
        if(null != bean){
            result = bean.getSiteKey();
        }
        return result;
    }

    public static String getWelcomeDesc(){
        return "Your Introduction to " + getSiteName();
    }

    /**
     * Joins the site key and man id with "_", e.g. site key "ab" and man id "m1" give "ab_m1".
     */
    private static String getPreferenceKey(){
        return getSiteKey() + "_" + getManId();
    }

    /**
     * Whole days come from integer division of the elapsed milliseconds, so 29 days and 23 hours
     * count as 29 and return false. Missing login data or an empty date also returns false.
     */
    public static boolean isRegisteredOver30Days(){
        LoginParam param = LoginManager.getInstance().getLoginParam();
        if(null != param && null != param.item){
            String regDateStr = param.item.reg_date;
            if(!TextUtils.isEmpty(regDateStr)) {
                long regDate = DateUtil.parseDateStr(regDateStr, "yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                long fromVale =date.getTime();
                long toDate = regDate;
                long intervalValue = fromVale - toDate;
                long day = intervalValue/(1000*60*60*24);

                if(day >= 30){
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isWelcomeRead(GuidePrefs localPreferenceManager){
        return localPreferenceManager.isFlagSet(getPreferenceKey());
    }

    /**
     * Builds the list entry without server data. It uses a fixed id, the site key as sender name,
     * the registration date as send time and the welcome description text. Its stored read flag
     * decides whether the adapter renders it as unread.
     */
    public static EMFAdmirerListItem createWelcomeItem(GuidePrefs localPreferenceManager){
        EMFAdmirerListItem item = new EMFAdmirerListItem();
        item.id = "AdmirerWelcomeFakeId";
        item.mTemplateType = EMFAdmirerListItem.TemplateType.Welcome;
        item.readflag = AdmirerWelcomeHelper.isWelcomeRead(localPreferenceManager);
        item.firstname = AdmirerWelcomeHelper.getSiteKey();
        item.sendTime = AdmirerWelcomeHelper.getRegDate();
        item.desc = AdmirerWelcomeHelper.getWelcomeDesc();
        item.replyflag = RequestJniEMF.ReplyFlagType.UNKNOW;
        return item;
    }

    /**
     * Passing true marks the welcome entry read for the current site and user; isWelcomeRead and
     * createWelcomeItem read the flag back.
     */
    public static void setWelcomeShown(GuidePrefs localPreferenceManager, boolean isShow){
        localPreferenceManager.saveFlag(getPreferenceKey(), isShow);
    }
}
