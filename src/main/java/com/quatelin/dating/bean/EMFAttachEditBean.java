package com.quatelin.dating.bean;

public class EMFAttachEditBean {

    /**
     * String fields start as empty strings, not null.
     */
    public String vg_id = "";

    public String attachmentId = "";//select attachment id /temp id
    public String localImgPath = "";//attachment local file path ，not null while uploading

    public AttachStatus status = AttachStatus.DEFAULT;
    /**
     * Starts at 0.0f; nothing here limits its range.
     */
    public float rate = 0.0f;

    public String errorCode = "";

    //this field just for temp display ,no matter tag and attachment's fileName
    public String fileName = "";

    public enum AttachStatus{
        DEFAULT,
        ATTACHMENT_UPLOADING,
        ATTACH_SUCCESS,
        ATTACH_FAILED
    }
}
