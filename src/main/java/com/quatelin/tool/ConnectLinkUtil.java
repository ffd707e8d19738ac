package com.quatelin.tool;

import com.quatelin.core.sitemanager.SiteActivationManager;

/**
 * Tells whether the account is linked across the sites (multi-site activated), in which case
 * profile texts speak of all the connected sites.
 */
public class ConnectLinkUtil {

    public static boolean isConnectLink() {
        SiteActivationManager manager = SiteActivationManager.peekInstance();
        return null != manager && manager.isMultiSiteEnabled();
    }
}
