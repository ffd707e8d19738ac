/*
 * Groups two top-level booleans with three nested results, PhoneVerifyItem, OnceOrderItem and
 * NeedActionItem, into one object whose toString prints the whole tree.
 */
package com.quatelin.request.item;

public class OrderPreCheckItem {
	/**
	 * These two flags are separate fields, not derived from phoneVerity or needAction, so nothing
	 * here keeps them consistent.
	 */
	public boolean isOrderNeedPhoneVerify;
	public boolean isOrderNeedAction;
	public PhoneVerifyItem phoneVerity;
	public OnceOrderItem onceOrder;
	public NeedActionItem needAction;
	
	
	public OrderPreCheckItem(){}
	public String toString() {
		// A null nested item prints as "null" instead of throwing, since string concatenation
		// converts null references.
		return "OrderPreCheckItem[isOrderNeedPhoneVerify:" + isOrderNeedPhoneVerify + " isOrderNeedAction:" + isOrderNeedAction + " phoneVerity:" + phoneVerity + " onceOrder:" + onceOrder + " needAction:" + needAction + "]";
	}
        
	public OrderPreCheckItem(boolean isOrderNeedPhoneVerify, boolean isOrderNeedAction, 
							 PhoneVerifyItem phoneVerity, 
							 OnceOrderItem onceOrder, 
							 NeedActionItem needAction) {
		this.isOrderNeedPhoneVerify = isOrderNeedPhoneVerify;
		this.isOrderNeedAction = isOrderNeedAction;
		this.phoneVerity = phoneVerity;
		this.onceOrder = onceOrder;
		this.needAction = needAction;
	}
}
