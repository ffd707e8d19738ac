/*
 * Plain record of one favorited woman with thumbnail and large photo URLs and status flags, copied
 * field by field from the constructor arguments.
 */
package com.quatelin.request.item;

public class LadyFavoriteItem {

	public String womanid;
	public String firstname;
	public int age;
	public String photoURL;
	public String photoBigURL;
	public int lasttime;
	/**
	 * Only isCanCam has an explicit false default; the other flags are false anyway as Java
	 * defaults.
	 */
	public boolean isCanCam = false;
	public boolean isOnline;
	public boolean isSayHiBtn;

	public LadyFavoriteItem(){
		
	}
	
	public LadyFavoriteItem(String womanid,String firstname,int age,String photoURL,String photoBigURL,int lasttime,boolean isCanCam,boolean isOnline,boolean isSayHiBtn){
		this.womanid = womanid;
		this.firstname = firstname;
		this.age = age;
		this.photoURL = photoURL;
		this.photoBigURL = photoBigURL;
		this.lasttime = lasttime;
		this.isCanCam = isCanCam;
		this.isOnline = isOnline;
		this.isSayHiBtn = isSayHiBtn;
	}
}
