/*
 * Holds the sender's age, user name and image URL for a chat invitation, with an empty constructor
 * and an all-fields constructor.
 */
package com.quatelin.request.item;

/**
 * 点击通知lady信息对象
 */
public class ChatInviteLadyItem {

	public int age;
	public String userName;
	public String imgURL;
	
	public ChatInviteLadyItem(){
	}

	@Override
	public String toString() {
		return "ChatInviteLadyItem[age:" + age
				+ " userName:" + userName
				+ " imgURL:"+ imgURL
				+ "]";
	}

	public ChatInviteLadyItem(int age, String userName, String imgURL){
		this.age = age;
		this.userName = userName;
		this.imgURL = imgURL;
	}
}
