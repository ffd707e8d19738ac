package com.quatelin.baselibs.bean;

import android.graphics.drawable.Drawable;

/**
 * One site's configuration, read from the site arrays of the resources: its id, hosts, names,
 * theme and colour resources, cache path and links.
 */
public class WebSiteBean {

    private int siteId;
    private String appSiteHost;
    private String siteShortName;
    private String siteKey;
    private String siteName;
    private String siteSpannedName;
    private String siteDesc;
    private String siteSpannedDesc;
    private String webSiteHost;
    private int siteTheme;
    private int siteColor;
    private String cachePath;
    private String databaseName;
    private String facebookLink;
    private String helpLink;
    private String bounsLink;
    private String termsLink;
    private String privacyLink;
    private String membershipLink;
    private String contactusLink;
    private String googlePayDomain;
    private Drawable siteDrawable;

    public WebSiteBean(int siteId, String appSiteHost, String siteShortName, String siteKey,
                       String siteName, String siteSpannedName, String siteDesc, String siteSpannedDesc,
                       String webSiteHost, int siteTheme, int siteColor, String cachePath,
                       String databaseName, String facebookLink, String helpLink, String bounsLink,
                       String termsLink, String privacyLink, String membershipLink, String contactusLink,
                       String googlePayDomain, Drawable siteDrawable) {
        this.siteId = siteId;
        this.appSiteHost = appSiteHost;
        this.siteShortName = siteShortName;
        this.siteKey = siteKey;
        this.siteName = siteName;
        this.siteSpannedName = siteSpannedName;
        this.siteDesc = siteDesc;
        this.siteSpannedDesc = siteSpannedDesc;
        this.webSiteHost = webSiteHost;
        this.siteTheme = siteTheme;
        this.siteColor = siteColor;
        this.cachePath = cachePath;
        this.databaseName = databaseName;
        this.facebookLink = facebookLink;
        this.helpLink = helpLink;
        this.bounsLink = bounsLink;
        this.termsLink = termsLink;
        this.privacyLink = privacyLink;
        this.membershipLink = membershipLink;
        this.contactusLink = contactusLink;
        this.googlePayDomain = googlePayDomain;
        this.siteDrawable = siteDrawable;
    }

    public int getSiteId() {
        return siteId;
    }

    /** The host of the app's requests. */
    public String getAppSiteHost() {
        return appSiteHost;
    }

    public String getSiteShortName() {
        return siteShortName;
    }

    public String getSiteKey() {
        return siteKey;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteSpannedName() {
        return siteSpannedName;
    }

    public String getSiteDesc() {
        return siteDesc;
    }

    public String getSiteSpannedDesc() {
        return siteSpannedDesc;
    }

    /** The host of the site's web pages. */
    public String getWebSiteHost() {
        return webSiteHost;
    }

    /** A style resource id. */
    public int getSiteTheme() {
        return siteTheme;
    }

    /** A colour resource id. */
    public int getSiteColor() {
        return siteColor;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public String getHelpLink() {
        return helpLink;
    }

    public String getBounsLink() {
        return bounsLink;
    }

    public String getTermsLink() {
        return termsLink;
    }

    public String getPrivacyLink() {
        return privacyLink;
    }

    public String getMembershipLink() {
        return membershipLink;
    }

    public String getContactusLink() {
        return contactusLink;
    }

    public String getGooglePayDomain() {
        return googlePayDomain;
    }

    public Drawable getSiteDrawable() {
        return siteDrawable;
    }

    @Override
    public String toString() {
        return "WebSiteBean{siteId=" + siteId + ", siteKey='" + siteKey + "', siteName='" + siteName
                + "', appSiteHost='" + appSiteHost + "', webSiteHost='" + webSiteHost + "'}";
    }
}
