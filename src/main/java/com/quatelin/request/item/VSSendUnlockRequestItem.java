/*
 * Result record for an unlock request: its request id, a remainderLeftTime count and an unlock
 * status held as a RequestJniVideoShow.UnlockStatus constant rather than a raw int.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniVideoShow;

public class VSSendUnlockRequestItem {
	public String requestId;
	public int remainderLeftTime;
	public RequestJniVideoShow.UnlockStatus unlockStatus;
	
	public VSSendUnlockRequestItem(){
		
	}
	
	@Override
	public String toString() {
		return "VSSendUnlockRequestItem["
				+ "requestId:"+requestId
				+ " remainderLeftTime:"+remainderLeftTime
				+ " unlockStatus:"+unlockStatus
				+ "]";
	}
	
	/**
	 * The status int is used as an ordinal into UnlockStatus.values(); a value below 0 or at or
	 * past the constant count, for example -1, falls back to UNLOCKCODENOCREATE, so unlockStatus
	 * is never null after this constructor.
	 */
	public VSSendUnlockRequestItem(
			String requestId,
			int remainderLeftTime,
			int unlockStatus
			){
		this.requestId = requestId;
		this.remainderLeftTime = remainderLeftTime;
		if(RequestJniVideoShow.UnlockStatus.values().length>unlockStatus && unlockStatus>=0){
			this.unlockStatus = RequestJniVideoShow.UnlockStatus.values()[unlockStatus];
		}else{
			this.unlockStatus = RequestJniVideoShow.UnlockStatus.UNLOCKCODENOCREATE;
		}
	}
}
