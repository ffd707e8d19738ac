/*
 * String constants used as keys for stored preferences, covering first launch, login account,
 * default country code, status bar height, say-hi dialogs and selections, and mail read
 * confirmation.
 */
package com.quatelin.livemodule.liveshow;

/**
 * LiveShow SharedPreferences Key
 */
public class PreferenceKeys {
    /**
     * Each value is the literal stored key, so changing a string leaves data saved under the old
     * key unreachable through the constant.
     */
    public static final String LIVE_SHOW = "live_show";

    public static final String APP_FIRST_LAUNCH = "AppFirstLaunch";
    public static final String LOGIN_ACCOUNT_INFO = "LoginAccountInFo";
    public static final String DEFAULT_COUNTRY_CODE = "DefaultCountryCode";
    public static final String STATUS_BAR_HEIGHT = "statusBarHeight";

    public static final String HAS_SHOW_SAY_HI_GUIDE_DIALOG = "hasShowSayHiGuideDialog";
    public static final String HAS_SHOW_SAY_HI_LIST_RESPONSE_DIALOG = "hasShowSayHiListResponseDialog";
    public static final String SAY_HI_LIST_RESPONSE_FILTER_TYPE = "sayHiListResponseFilterType";

    public static final String SAY_HI_THEME_SELECTED_ID = "SayHiThemeSelectedId";
    public static final String SAY_HI_NOTE_SELECTED_ID = "SayHiNoteSelectedId";

    public static final String MAIL_READ_CONFIRM = "mailReadConfirm";
}
