package com.quatelin.dating.bean;

import com.quatelin.request.item.LadyRecentContactItem;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A lady of the contact list: her recent-contact data plus what live chat adds (the last
 * message hint, unread count) and the birthday mark.
 */
public class ContactBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String womanid;
    public String firstname;
    public int age;
    public String photoURL;
    public String photoBigURL;
    public boolean isfavorite;
    public int videoCount;
    /**
     * Last contact time in seconds.
     */
    public int lasttime;
    public String msgHint = "";
    public int unreadCount;
    public boolean isBirthday;

    public ContactBean() {

    }

    public ContactBean(LadyRecentContactItem item) {
        womanid = item.womanid;
        firstname = item.firstname;
        age = item.age;
        photoURL = item.photoURL;
        photoBigURL = item.photoBigURL;
        isfavorite = item.isFavorite;
        videoCount = item.videoCount;
        lasttime = item.lasttime;
    }

    /**
     * Most recent contact first.
     */
    public static Comparator<ContactBean> getComparator() {
        return new Comparator<ContactBean>() {
            @Override
            public int compare(ContactBean lhs, ContactBean rhs) {
                return Integer.compare(rhs.lasttime, lhs.lasttime);
            }
        };
    }
}
