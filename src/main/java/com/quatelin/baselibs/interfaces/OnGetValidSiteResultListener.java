/*
 * Three-way result listener: no valid site, success with a list of ValidSiteIdItem, or failure
 * with an error number and message.
 */
package com.quatelin.baselibs.interfaces;

import com.quatelin.baselibs.bean.ValidSiteIdItem;

import java.util.ArrayList;

public interface OnGetValidSiteResultListener {

    void onNoValidSite();
    void onSuccess(ArrayList<ValidSiteIdItem> validSiteList);
    void onFailed(String errno, String errmsg);
}
