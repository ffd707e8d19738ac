package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 注册成功返回的信息
 */
public class RegisterItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean login;	// 是否已自动登录
	public String manid;	// 男士ID
	public String email;	// 邮箱
	public String firstname;	// 名
	public String lastname;	// 姓
	public String photoURL;	// 头像
	public String sessionid;	// 会话ID
	public String ga_uid;	// 统计用户ID
	public boolean isRegisterRisk;	// 是否风控注册

	public RegisterItem() {

	}

	public RegisterItem(boolean login, String manid, String email, String firstname, String lastname, String photoURL, String sessionid, String ga_uid, boolean isRegisterRisk) {
		this.login = login;
		this.manid = manid;
		this.email = email;
		this.firstname = firstname;
		this.lastname = lastname;
		this.photoURL = photoURL;
		this.sessionid = sessionid;
		this.ga_uid = ga_uid;
		this.isRegisterRisk = isRegisterRisk;
	}
}
