package com.quatelin.dating.authorization;

import com.quatelin.request.item.LoginItem;

import java.io.Serializable;

/**
 * The QN login: how the member logged in, the account and password used (kept for the next
 * auto login) and the member that the server returned.
 */
public class LoginParam implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 登录方式
	 */
	public enum LoginType {
		Default		// 帐号密码登录
	}

	public LoginType type = LoginType.Default;
	public String account = "";		// 帐号(邮箱或ID)
	public String password = "";	// 密码
	public String token = "";		// token登录时的token
	public LoginItem item;			// 登录成功后的男士信息

	public LoginParam() {

	}

	public LoginParam(LoginType type, String account, String password, String token, LoginItem item) {
		this.type = type;
		this.account = account;
		this.password = password;
		this.token = token;
		this.item = item;
	}
}
