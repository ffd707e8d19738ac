package com.quatelin.baselibs.bean;

import java.io.Serializable;

/**
 * The install referrer that Google Play gave; isSuccess is false until one has been read.
 */
public class GoogleReferrerItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public GoogleReferrerItem() {

    }

    public GoogleReferrerItem(boolean isSuccess, String utm_reference) {
        this.isSuccess = isSuccess;
        this.utm_reference = utm_reference;
    }

    public boolean isSuccess = false;
    public String utm_reference = "";

    @Override
    public String toString() {
        return "GoogleReferrerItem{isSuccess=" + isSuccess + ", utm_reference='" + utm_reference + "'}";
    }
}
