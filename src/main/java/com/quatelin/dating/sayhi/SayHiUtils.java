/*
 * Static helpers for the say-hi screens: they read the minimum say-hi fee for the current site
 * from the synced config, format send dates, test whether an item is unread, load a cover image,
 * fill the to/from name labels, and open the credit purchase dialog. The fee path runs
 * getMinSayHiFee, then getMinSayHiFeeText, then getReadFeeNoMoneyTip, then showSayHiTip, so the
 * purchase prompt quotes the fee for whichever site type is current. The class keeps no state of
 * its own; it reads the sync config, website config and login manager singletons on each call.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.StringUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.livechat.dialog.CreditsPurchaseDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.utils.DateUtil;
import app.chat.cache.OtherSynConfigManager;
import com.quatelin.request.item.OtherSynConfigItem;
import com.quatelin.request.item.SayHiResponseItem;

/**
 * say hi界面的一些静态工具方法
 *
 */
public class SayHiUtils {
    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private SayHiUtils(){}

    /**
     * 获取SayHi最低价格
     * @return
     */
    public static double getMinSayHiFee(){
        // The config may be absent before the sync finishes, which is why it is null-checked
        // before any site block is read.
        OtherSynConfigItem otherSynConfigItem = OtherSynConfigManager.getInstance().getConfigItem();
        if(otherSynConfigItem != null){
            WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            if(webSiteType != null){
                // Each site type reads its own fee block: CharmDate reads ch, LatamDate reads la,
                // and AsiaMe reads ad.
                switch (webSiteType){
                    case CharmDate:
                        return otherSynConfigItem.ch.minSayHi;
                    case LatamDate:
                        return otherSynConfigItem.la.minSayHi;
                    case AsiaMe:
                        return otherSynConfigItem.ad.minSayHi;
                }
            }
        }
        // Falls through to 0 when the config is null, the site type is null, or the site type is
        // any value other than the three cases, so callers get a zero fee instead of an error.
        return 0;
    }

    /**
     * 获取SayHi最低价格text
     * @return
     */
    public static String getMinSayHiFeeText(){
        // The double is turned into text without scientific notation, so the fee shows as plain
        // digits inside user-facing strings.
        return StringUtil.doubleNoScientificNotation(getMinSayHiFee());
    }

    /**
     * 打开阅读花费需要充值提示
     * @return
     */
    private static String getReadFeeNoMoneyTip(Context context) {
        // The minimum fee text fills the format argument of say_hi_read_fee_no_money_tip.
        return context.getString(R.string.say_hi_read_fee_no_money_tip, getMinSayHiFeeText());
    }

    /**
     * 格式化
     * @param sendDate
     * @return
     */
    public static String formatSendDate(String sendDate){
        String date = "";
        // Null or empty input returns an empty string; otherwise the input must follow yyyy-MM-dd
        // HH:mm:ss and is re-rendered with DateUtil's FORMAT_SHOW_DATE_MONTH_YEAR pattern.
        if(!TextUtils.isEmpty(sendDate)) {
            date = DateUtil.getDateStr(DateUtil.parseDateStr(sendDate, "yyyy-MM-dd HH:mm:ss"),
                    DateUtil.FORMAT_SHOW_DATE_MONTH_YEAR);
        }
        return date;
    }

    /**
     * asiaMe或者LatamDate
     * @return
     */
    public static boolean isAsiaMeOrLatamDate(){
        WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        // A null site type yields false.
        return webSiteType == WebSiteConfigManager.WebSiteType.AsiaMe ||
                webSiteType == WebSiteConfigManager.WebSiteType.LatamDate;
    }

    /**
     * 是否为未读消息
     * @param item
     * @return
     */
    public static boolean isUnread(SayHiResponseItem item){
        // A null item counts as read, so callers can skip their own null check.
        return item != null && !item.isReadFlag;
    }

    /**
     * 是否为收费未读消息
     * @param item
     * @return
     */
    public static boolean isUnreadNotFree(SayHiResponseItem item){
        // Differs from isUnread only in also requiring isReadFree to be false, so free unread
        // items return false here.
        return item != null && !item.isReadFlag && !item.isReadFree;
    }

    /**
     * 加载背景封面
     * @param mContext
     * @param mIvImage
     * @param bgUrl
     */
    public static void loadBackground(Context mContext, SimpleDraweeView mIvImage, String bgUrl) {
        // The screen width is passed as FrescoLoadUtil's size argument for the cover image.
        FrescoLoadUtil.loadUrl(mIvImage, bgUrl, DisplayUtil.getScreenWidth(mContext));
    }

    /**
     * 设置chat名字
     * @param mContext
     * @param nickName
     * @param mTvToName
     * @param mTvFromName
     */
    public static void setChatNames(Context mContext, String nickName, TextView mTvToName, TextView mTvFromName){
        int color = ContextCompat.getColor(mContext, R.color.text_color_dark);
        // The nickname is passed as the substring to color inside the formatted to-name string.
        TextViewUtil.formatColorText(mTvToName, mContext.getString(R.string.say_hi_edit_to_name, nickName), nickName, color);
        String firstName = "";
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        // Without a login param or its item, the from-name is built with an empty first name.
        if(loginParam != null && loginParam.item != null){
            firstName = loginParam.item.firstname;
        }
        TextViewUtil.formatColorText(mTvFromName, mContext.getString(R.string.say_hi_edit_from_name, firstName), firstName, color);
    }

    /**
     * 展示sayHi余额不足提示信息
     * @param activity
     * @param womanId
     * @param womanPath
     * @param womanName
     */
    public static void showSayHiTip(BaseFragmentActivity activity, String womanId,
                                    String womanPath, String womanName) {
        // The activity serves both as the dialog host and as the context that resolves the fee tip
        // string.
        CreditsPurchaseDialog.showPurchaseDialog(
                activity, womanId, womanPath, womanName,
                getReadFeeNoMoneyTip(activity)
        );
    }
}
