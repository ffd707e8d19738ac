package com.quatelin.dating.contacts;

/**
 * The label shortcuts of the contact and favorite searches. The label screens pass the ordinal
 * through their intent, so the order of the values stays fixed.
 */
public class ContactSearchType {

    public enum LabelType {
        ONLINE_ONLY,
        OFFLINE_ONLY,
        MY_FAVORITES,
        WITH_VIDEOS
    }
}
