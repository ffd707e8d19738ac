package com.quatelin.request.item;

/**
 * 快速配对女士
 */
public class QuickMatchLady {
	public String womanid;	// 女士ID
	public String firstname;	// 女士名
	public int age;	// 年龄
	public String country;	// 国家
	public String image;	// 头像
	public String photoURL;	// 照片

	public QuickMatchLady() {

	}

	public QuickMatchLady(String womanid, String firstname, int age, String country, String image, String photoURL) {
		this.womanid = womanid;
		this.firstname = firstname;
		this.age = age;
		this.country = country;
		this.image = image;
		this.photoURL = photoURL;
	}
}
