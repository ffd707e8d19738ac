/*
 * Holds a money string and a member type.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniMonthlyFee;

public class EMFSendMsgErrorItem {
	public String money;
	public RequestJniMonthlyFee.MemberType memberType;

	public EMFSendMsgErrorItem() {
	}

	public EMFSendMsgErrorItem(String money, int memberType) {
		this.money = money;
		// The int code is turned into a MemberType by RequestJniMonthlyFee.intToMemberType.
		this.memberType = RequestJniMonthlyFee.intToMemberType(memberType);
	}
}
