package com.quatelin.request.item;

/**
 * EMF黑名单项
 */
public class EMFBlockListItem {
	public String womanid;	// 女士ID
	public String firstname;	// 女士名
	public String age;
	public String weight;
	public String height;
	public String country;
	public String province;
	public String city;
	public String photoURL;	// 女士头像
	public int blockreason;	// 屏蔽原因

	public EMFBlockListItem() {

	}

	public EMFBlockListItem(String womanid, String firstname, String age, String weight, String height, String country, String province, String city, String photoURL, int blockreason) {
		this.womanid = womanid;
		this.firstname = firstname;
		this.age = age;
		this.weight = weight;
		this.height = height;
		this.country = country;
		this.province = province;
		this.city = city;
		this.photoURL = photoURL;
		this.blockreason = blockreason;
	}
}
