package com.quatelin.baselibs.bean;

import java.io.Serializable;

/**
 * A site the account may log in to: its local site id, and whether it is the live site.
 */
public class ValidSiteIdItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public int siteId;
    public boolean isLive;

    public ValidSiteIdItem() {

    }

    public ValidSiteIdItem(int siteId, boolean isLive) {
        this.siteId = siteId;
        this.isLive = isLive;
    }
}
