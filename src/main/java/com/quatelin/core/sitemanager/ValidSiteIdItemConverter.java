/*
 * Converts site-id items between the base-library bean type and the request type, copying siteId
 * and isLive field by field, either singly or for whole lists.
 */
package com.quatelin.core.sitemanager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.request.item.ValidSiteIdItem;

import java.util.ArrayList;

public class ValidSiteIdItemConverter {

    public static ValidSiteIdItem toRequestItem(com.quatelin.baselibs.bean.ValidSiteIdItem beanItem){
        return new ValidSiteIdItem(beanItem.siteId, beanItem.isLive);
    }

    /**
     * Always returns a new list; when ListUtils.isList rejects the input, the result is empty
     * rather than null.
     */
    public static ArrayList<ValidSiteIdItem> toRequestItems(ArrayList<com.quatelin.baselibs.bean.ValidSiteIdItem> beanItems){
        ArrayList<ValidSiteIdItem> requestItems = new ArrayList<>();
        if(ListUtils.isList(beanItems)){
            for (com.quatelin.baselibs.bean.ValidSiteIdItem item : beanItems) {
                requestItems.add(ValidSiteIdItemConverter.toRequestItem(item));
            }
        }
        return requestItems;
    }

    public static com.quatelin.baselibs.bean.ValidSiteIdItem toBeanItem(ValidSiteIdItem requestItem){
        return new com.quatelin.baselibs.bean.ValidSiteIdItem(requestItem.siteId, requestItem.isLive);
    }

    /**
     * Mirrors toRequestItems in the other direction, with the same empty-list result for input
     * that isList rejects.
     */
    public static ArrayList<com.quatelin.baselibs.bean.ValidSiteIdItem> toBeanItems(ArrayList<ValidSiteIdItem> requestItems){
        ArrayList<com.quatelin.baselibs.bean.ValidSiteIdItem> beanItems = new ArrayList<>();
        if(ListUtils.isList(requestItems)){
            for (ValidSiteIdItem item : requestItems) {
                beanItems.add(ValidSiteIdItemConverter.toBeanItem(item));
            }
        }
        return beanItems;
    }
}
