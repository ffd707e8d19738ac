package com.quatelin.dating.authorization;

import com.quatelin.request.RequestEnum;

/**
 * What the register screen collects besides the email and password. The birthday parts are
 * kept as the text the user picked ("" until picked).
 */
public class RegisterParam {

	public boolean male = true;
	public String firstName = "";
	public String lastName = "";
	public RequestEnum.Country country = RequestEnum.Country.Other;
	public String birthYear = "";
	public String birthMonth = "";
	public String birthDay = "";
	public boolean weeklyMail = true;

	public RegisterParam() {

	}
}
