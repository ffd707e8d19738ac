/*
 * Pairs a site id with a live flag in a serializable holder.
 */
package com.quatelin.livemodule.httprequest.item;

import java.io.Serializable;

public class LSValidSiteIdItem implements Serializable {

    /**
     * Fixed version id that keeps serialized instances readable by this class.
     */
    private static final long serialVersionUID = 7788548955355612335L;

    public int siteId;
    public boolean isLive;

    public LSValidSiteIdItem(){}

    public LSValidSiteIdItem(
            int siteId,
            boolean isLive
    ){
        this.siteId = siteId;
        this.isLive = isLive;

    }
}
