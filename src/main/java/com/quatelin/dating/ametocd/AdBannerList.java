/*
 * Wraps an array of banner adverts as a list.
 */
package com.quatelin.dating.ametocd;

import com.quatelin.request.item.AdBannerAdvertItem;

import java.util.Arrays;
import java.util.List;

public class AdBannerList {
    public List<AdBannerAdvertItem> banners;

    public AdBannerList() {
    }

    /**
     * A null array leaves banners null. Otherwise the list is a fixed-size view backed by the
     * array, so add or remove throws.
     */
    public AdBannerList(AdBannerAdvertItem[] banners) {
        if(banners != null){
            this.banners = Arrays.asList(banners);
        }
    }
}
