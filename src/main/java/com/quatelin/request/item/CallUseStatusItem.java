/*
 * Serializable record of whether the call service and the call button have been used, plus a
 * last-used status enum decoded from an int code.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniLoveCall;

import java.io.Serializable;

/**
 * 促销Call Me路由使用状态
 *
 */
public class CallUseStatusItem implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized copies readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = -222505080252080824L;
	public boolean isCallServiceOld;
	public boolean isCallServiceUsed;
	public boolean isCallBtnUsed;
	public RequestJniLoveCall.CallLastUsedStatus callLastUsed;
	
	public CallUseStatusItem() {
	}

	@Override
	public String toString() {
		return "CallUseStatusItem[" 
+"isCallServiceOld:" +isCallServiceOld 
+" isCallServiceUsed:" +isCallServiceUsed 
+" isCallBtnUsed:" +isCallBtnUsed
+" callLastUsed:" +callLastUsed
+"]";
	}


	public CallUseStatusItem(boolean isCallServiceOld, boolean isCallServiceUsed, boolean isCallBtnUsed, int callLastUsed) {
		this.isCallServiceOld = isCallServiceOld;
		this.isCallServiceUsed = isCallServiceUsed;
		this.isCallBtnUsed = isCallBtnUsed;
		
		// callLastUsed is an ordinal into CallLastUsedStatus, and any negative or too-large value
		// becomes Never.
		if(callLastUsed>=0 && callLastUsed < RequestJniLoveCall.CallLastUsedStatus.values().length){
			this.callLastUsed = RequestJniLoveCall.CallLastUsedStatus.values()[callLastUsed];
		}else{
			this.callLastUsed = RequestJniLoveCall.CallLastUsedStatus.Never;
		}
	}
}
