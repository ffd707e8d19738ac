package com.quatelin.dating.bean;

import android.net.Uri;

import com.quatelin.request.item.EMFPrivatePhotoItem;

import java.io.Serializable;

/**
 * One attachment of a mail, shown in the attachment grids and previews. Which fields are set
 * depends on the type: a picture has its URL (or, while it is being written, its local file and
 * content Uri), a private photo its EMFPrivatePhotoItem, a short video its ShortVideoBean and a
 * virtual gift its gift id.
 */
public class EMFAttachmentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum AttachType {
        NORAML_PICTURE,
        PRIVATE_PHOTO,
        SHORT_VIDEO,
        VIRTUAL_GIFT
    }

    public AttachType type = AttachType.NORAML_PICTURE;
    public String photoUrl;
    public String photoLocalUrl;
    /**
     * Content Uri of a local picture; it does not travel with the bean into a preview screen.
     */
    public transient Uri photoURI;
    public EMFPrivatePhotoItem privatePhoto;
    public ShortVideoBean shortVideo;
    public String vgId;

    public EMFAttachmentBean() {

    }
}
