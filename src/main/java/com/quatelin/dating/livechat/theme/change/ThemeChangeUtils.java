/*
 * Static helpers for the theme screens: styling the theme action button from a status, splitting a
 * description into keyword parts, finding a woman's first name and photo URL, and building the
 * paid theme list for one woman. The name and photo lookups try the recent contact first, then the
 * lady detail, and only the name falls back to the raw id.
 */
package com.quatelin.dating.livechat.theme.change;

import app.chat.cache.ThemeRequestManager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.livechat.LCThemeManager;
import com.quatelin.livechat.jni.LCPaidThemeInfo;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.LadyRecentContactItem;
import com.quatelin.request.item.ThemeItem;
import com.quatelin.view.ButtonRaisedQN;

import java.util.ArrayList;
import java.util.List;

public class ThemeChangeUtils {
    private static final String KEYWORD_PREFIX_LOWER = "keyword:";
    private static final String KEYWORD_PREFIX_UPPER = "Keyword:";

    private ThemeChangeUtils(){}

    /**
     * The formatted tip is written into tv, with the name in bold, only when womanName is
     * non-empty; otherwise tv is left unchanged.
     */
    public static void showNoDataTip(Context context, TextView tv, String womanName){
        String message = context.getResources().getString(R.string.livechat_theme_mine_no_data_tip,womanName);
        if(!TextUtils.isEmpty(womanName)){
            TextViewUtil.formatTextBold(tv,message,womanName);
        }
    }

    public static void updateThemeButton(ButtonRaisedQN btn, LCThemeManager.ThemeStatus status){
        // NO_PAID and PAID_NO_USED give an enabled white-on-site-colour button with the buy or
        // activate label; every other status, USED among them, gives a disabled grey in-use
        // button.
        switch (status){
            case NO_PAID:{
                btn.setButtonTitle(btn.getContext().getString(R.string.theme_store_btn_buy));
                btn.setEnabled(true);
                btn.setButtonTitleColor(ContextCompat.getColor(btn.getContext(),R.color.white));
                btn.setButtonBackground(ContextCompat.getColor(btn.getContext(), WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
            }break;
            case PAID_NO_USED:{
                btn.setButtonTitle(btn.getContext().getString(R.string.theme_store_btn_activate));
                btn.setEnabled(true);
                btn.setButtonTitleColor(ContextCompat.getColor(btn.getContext(),R.color.white));
                btn.setButtonBackground(ContextCompat.getColor(btn.getContext(), WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
            }break;
            default:{
                btn.setButtonTitle(btn.getContext().getString(R.string.theme_store_btn_in_use));
                btn.setEnabled(false);
                btn.setButtonTitleColor(ContextCompat.getColor(btn.getContext(),R.color.color_999999));
                btn.setButtonBackground(ContextCompat.getColor(btn.getContext(),R.color.chat_theme_in_use));
            }break;
        }
    }

    public static String[] parseKeywords(String desc){
        // A null or empty description returns null, not an empty array.
        if (TextUtils.isEmpty(desc))
            return null;
        // The lower-case prefix wins when present; otherwise the capitalised one is used, even
        // when it is absent too.
        String prefix = true == desc.contains(KEYWORD_PREFIX_LOWER) ? KEYWORD_PREFIX_LOWER : KEYWORD_PREFIX_UPPER;
        String[] keywordS = null;
        try {
            // Returns the text around each prefix, including what comes before the first:
            // "keyword:a" gives ["", "a"], and text with neither prefix gives a one-element array
            // holding all of it.
            keywordS = desc.split(prefix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keywordS;
    }

    /**
     * Tries the recent contact's first name, then the lady detail, and returns womanId itself when
     * both give nothing.
     */
    public static String getWomanFirstName(String womanId){
        String womanName = "";
        LadyRecentContactItem contactItem = ContactManager2.getInstance().getRecentContact(womanId);
        if(contactItem != null){
            womanName = contactItem.firstname;
        }
        if(TextUtils.isEmpty(womanName)){
            LadyDetail detail = LadyManager.getInstance().getLadyDetail(womanId);
            if(detail != null){
                womanName = detail.firstname;
            }
        }
        if(TextUtils.isEmpty(womanName)){
            womanName = womanId;
        }
        return womanName;
    }

    /**
     * Same lookup order as getWomanFirstName but with no id fallback, so the result can stay
     * empty.
     */
    public static String getWomanPhotoUrl(String womanId){
        String photoUrl = "";
        LadyRecentContactItem contactItem = ContactManager2.getInstance().getRecentContact(womanId);
        if(contactItem != null){
            photoUrl = contactItem.photoURL;
        }
        if(TextUtils.isEmpty(photoUrl)){
            LadyDetail detail = LadyManager.getInstance().getLadyDetail(womanId);
            if(detail != null){
                photoUrl = detail.photoURL;
            }
        }
        return photoUrl;
    }

    /**
     * Keeps entries whose womanId matches, maps each themeId to the ThemeItem from
     * ThemeRequestManager, skips ids it does not return, and marks only the first item selected.
     * Example: three paid entries, two for this woman, one unknown to the manager, give a one-item
     * list with isSelect true. A null or empty array gives an empty list.
     */
    public static List<ThemeItem> getPaidThemes(String womenId, LCPaidThemeInfo[] paidThemeList){
        List<ThemeItem> paidThemes = new ArrayList<>();
        List<LCPaidThemeInfo> themeInfoList = new ArrayList<>();
        if(paidThemeList != null && paidThemeList.length>0){
            for(LCPaidThemeInfo info:paidThemeList)
            {
                if(womenId.equals(info.womanId)){
                    themeInfoList.add(info);
                }
            }
            for(LCPaidThemeInfo info:themeInfoList){
                ThemeItem item = ThemeRequestManager.getInstance().getThemeItem(info.themeId);
                if(item != null){
                    paidThemes.add(item);
                }
            }
            int size = paidThemes.size();
            for(int i=0; i<size; i++) {
                if(i==0) {
                    paidThemes.get(0).isSelect = true;
                }else {
                    paidThemes.get(i).isSelect = false;
                }
            }
        }
        return paidThemes;
    }
}
