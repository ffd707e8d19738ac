/*
 * Plain data holder for one attachment, with a video flag and a cover photo URL, both public and
 * mutable.
 */
package com.quatelin.livemodule.liveshow.admire.media;

public class AdmireAttachment {

    public boolean isVideo = false;

    //封面url
    public String photoUrl = "";

    public AdmireAttachment() {

    }

    public AdmireAttachment(boolean isVideo, String photoUrl) {
        this.isVideo = isVideo;
        this.photoUrl = photoUrl;
    }

}
