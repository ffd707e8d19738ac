package com.quatelin.dating.bean;

import com.quatelin.request.item.EMFAdmirerListItem;
import com.quatelin.request.item.EMFInboxListItem;
import com.quatelin.request.item.EMFOutboxListItem;
import com.quatelin.request.item.VSUnlockVideoItem;

import java.io.Serializable;

/**
 * The mail a detail screen opens: which box it comes from, its id and the lady who wrote it or
 * got it, built from a list item of that box.
 */
public class EMFBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum EMFType {
        Inbox,
        Outbox,
        AdmirerInbox
    }

    public EMFType emfType = EMFType.Inbox;
    public String id;
    /**
     * The admirer mail's code; empty for other boxes.
     */
    public String idcode = "";
    public String womanid;
    public String firstName;
    public String age;
    public String country;
    public String photoURL;
    public String sendTime;
    public String intro;
    public boolean readFlag;
    public boolean virtualGifts;
    public int attachnum;

    public EMFBean() {

    }

    public EMFBean(EMFInboxListItem item) {
        emfType = EMFType.Inbox;
        id = item.id;
        womanid = item.womanid;
        firstName = item.firstName;
        age = item.age;
        country = item.country;
        photoURL = item.photoURL;
        sendTime = item.sendTime;
        intro = item.intro;
        readFlag = item.readFlag;
        virtualGifts = item.virtualGifts;
        attachnum = item.attachnum;
    }

    public EMFBean(EMFOutboxListItem item) {
        emfType = EMFType.Outbox;
        id = item.id;
        womanid = item.womanid;
        firstName = item.firstName;
        age = item.age;
        country = item.country;
        photoURL = item.photoURL;
        sendTime = item.sendTime;
        intro = item.intro;
        // A sent mail counts as read.
        readFlag = true;
        virtualGifts = item.virtualGifts;
        attachnum = item.attachnum;
    }

    public EMFBean(EMFAdmirerListItem item) {
        emfType = EMFType.AdmirerInbox;
        id = item.id;
        idcode = item.idcode;
        womanid = item.womanid;
        firstName = item.firstname;
        age = item.age;
        country = item.country;
        photoURL = item.photoURL;
        sendTime = item.sendTime;
        intro = item.desc;
        readFlag = item.readflag;
        attachnum = item.attachnum;
    }

    /**
     * The mail that brought an unlocked video show video; it lies in the inbox.
     */
    public EMFBean(VSUnlockVideoItem item) {
        emfType = EMFType.Inbox;
        id = item.emfId;
        womanid = item.womanId;
        firstName = item.firstName;
        age = String.valueOf(item.age);
        photoURL = item.photoURL;
        readFlag = item.isEmfRead;
    }
}
