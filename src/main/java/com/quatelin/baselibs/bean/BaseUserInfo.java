package com.quatelin.baselibs.bean;

import java.io.Serializable;

/**
 * The plain identity of a user in a list: id, name and photo.
 */
public class BaseUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String userName;
    public String photoUrl;

    public BaseUserInfo() {

    }

    public BaseUserInfo(String userId, String userName, String photoUrl) {
        this.userId = userId;
        this.userName = userName;
        this.photoUrl = photoUrl;
    }
}
