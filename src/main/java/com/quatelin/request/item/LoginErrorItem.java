package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 登录失败时返回的信息(验证码、帐号状态)
 */
public class LoginErrorItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String manid;	// 男士ID
	public String email;	// 邮箱
	public String firstname;	// 名
	public String lastname;	// 姓
	public String photoURL;	// 头像
	public boolean isNeedCheckCode;	// 是否需要验证码

	public LoginErrorItem() {

	}

	public LoginErrorItem(String manid, String email, String firstname, String lastname, String photoURL, boolean isNeedCheckCode) {
		this.manid = manid;
		this.email = email;
		this.firstname = firstname;
		this.lastname = lastname;
		this.photoURL = photoURL;
		this.isNeedCheckCode = isNeedCheckCode;
	}
}
