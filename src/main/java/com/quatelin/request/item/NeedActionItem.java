/*
 * Pairs a status flag with a NeedActionDateItem that may be null; OrderPreCheckItem holds one in
 * needAction.
 */
package com.quatelin.request.item;

public class NeedActionItem {
	public boolean isStatus;
	public NeedActionDateItem needActionDate;
	
	
	public NeedActionItem(){}
	public String toString() {
		// needActionDate is rendered by its own toString, giving nested brackets.
		return "NeedActionItem[isStatus:" + isStatus + " needActionDate:" + needActionDate + "]";
	}
        
	public NeedActionItem(boolean isStatus, NeedActionDateItem needActionDate) {
		this.isStatus = isStatus;
		this.needActionDate = needActionDate;
	}
}
