package com.quatelin.baselibs.bean;

import java.io.Serializable;

/**
 * The account last used to log in, kept on the device so the login screen can fill it in and
 * pushes can be matched to the user.
 */
public class AccountInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum LoginType {
        Default
    }

    public AccountInfoBean() {

    }

    public AccountInfoBean(String account, String password, LoginType type, String accessToken, String userId) {
        this.account = account;
        this.password = password;
        this.type = type;
        this.accessToken = accessToken;
        this.userId = userId;
    }

    public String account;
    public String password;
    public LoginType type = LoginType.Default;
    public String accessToken;
    public String userId;
}
