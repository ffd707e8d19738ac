/*
 * Serializable result with a success flag, an error code and message, and an integral count, set
 * directly or through the four-argument constructor.
 */
package com.quatelin.dating.flowergift.bean;

import java.io.Serializable;

public class FlowersAddGiftResponseBean implements Serializable{
	
	/**
	 * A fixed serial version keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 8746965334201035871L;
	
	public boolean isSuccess;
	public String errno;
	public String errmsg;
	public int integral;
	
	public FlowersAddGiftResponseBean() {
		
	}
	public FlowersAddGiftResponseBean(boolean isSuccess,String errno,String errmsg,int integral) {
		this.isSuccess=isSuccess;
		this.errno=errno;
		this.errmsg=errmsg;
		this.integral=integral;
		
	}
	
	
	
}
