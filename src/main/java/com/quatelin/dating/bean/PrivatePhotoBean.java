package com.quatelin.dating.bean;

import com.quatelin.request.item.EMFPrivatePhotoItem;

import java.io.Serializable;

/**
 * A private photo of a mail with the ids its download needs: the lady, the mail (messageid) and
 * the photo's own send and photo ids.
 */
public class PrivatePhotoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String womanid;
    public String messageid;
    public String sendId;
    public String photoId;
    public boolean photoFee;
    public String photoDesc;

    public PrivatePhotoBean() {

    }

    public PrivatePhotoBean(String womanid, String messageid, String sendId, String photoId, boolean photoFee, String photoDesc) {
        this.womanid = womanid;
        this.messageid = messageid;
        this.sendId = sendId;
        this.photoId = photoId;
        this.photoFee = photoFee;
        this.photoDesc = photoDesc;
    }

    public PrivatePhotoBean(String womanid, String messageid, EMFPrivatePhotoItem item) {
        this(womanid, messageid, item.sendId, item.photoId, item.photoFee, item.photoDesc);
    }
}
