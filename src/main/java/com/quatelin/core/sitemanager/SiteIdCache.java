/*
 * Stores the valid site ids and maps them to site types; setValidSites replaces the list and
 * clearSiteIds empties it.
 */
package com.quatelin.core.sitemanager;

import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;

import java.util.ArrayList;
import java.util.List;

public class SiteIdCache {
    private List<Integer> siteIds = new ArrayList<>();

    public void clearSiteIds() {
        siteIds.clear();
    }

    public List<WebSiteConfigManager.WebSiteType> getSiteTypes(boolean isLive) {
        List<WebSiteConfigManager.WebSiteType> sites = new ArrayList<>();
        // With no ids stored, a fixed set of three types is returned, led by the live-site type
        // only when isLive is true; otherwise each id is mapped in stored order, duplicates kept.
        if (siteIds.size() == 0) {
            if (isLive) {
                sites.add(WebSiteConfigManager.WebSiteType.CharmLive);
            }
            sites.add(WebSiteConfigManager.WebSiteType.AsiaMe);
            sites.add(WebSiteConfigManager.WebSiteType.CharmDate);
            sites.add(WebSiteConfigManager.WebSiteType.LatamDate);
        } else {
            for (Integer id : siteIds) {
                sites.add(WebSiteConfigManager.ParsingWebSiteLocalId(String.valueOf(id)));
            }
        }
        return sites;
    }

    public void setValidSites(List<Integer> siteIds) {
        this.siteIds.clear();
        this.siteIds.addAll(siteIds);
    }

}
