package com.quatelin.request.item;

/**
 * Facebook登录返回的用户信息
 */
public class LoginFacebookItem {
	public String manid;	// 男士ID
	public String email;	// 邮箱
	public String firstname;	// 名
	public String lastname;	// 姓
	public String photoURL;	// 头像
	public String sessionid;	// 会话ID
	public boolean isReg;	// 是否新注册

	public LoginFacebookItem() {

	}

	public LoginFacebookItem(String manid, String email, String firstname, String lastname, String photoURL, String sessionid, boolean isReg) {
		this.manid = manid;
		this.email = email;
		this.firstname = firstname;
		this.lastname = lastname;
		this.photoURL = photoURL;
		this.sessionid = sessionid;
		this.isReg = isReg;
	}
}
