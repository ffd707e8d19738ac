/*
 * Serializable record of one mail attachment: mailResType marks it as a photo or a video, and the
 * matching image or video item travels with it.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.httprequest.item.LetterVideoListItem;

import java.io.Serializable;

public class MailImageAndVideoItemBean implements Serializable {
    private static final long serialVersionUID = 1150145291473783999L;
    
    public enum MailResType {
        PHOTO,
        VIDEO,
    }

    public String resourceId;

    /**
     * Any value other than PHOTO, null included, makes the preview adapter build a video page.
     */
    public MailResType mailResType;

    public LetterImgListItem image;

    public LetterVideoListItem video;
}
