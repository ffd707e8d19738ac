/*
 * Serializable holder for a gift's id, title, price and type, all public strings; price stays
 * text, so callers must parse it for arithmetic.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class Gift implements Serializable {
	
	private static final long serialVersionUID = -3119611569685498065L;
	public String vgid;
	public String title;
	public String price;
	public String typeId;
	
	public Gift(){
		
	}
	
	public Gift(String vgid, String title, String price, String typeId){
		this.vgid = vgid;
		this.title = title;
		this.price = price;
		this.typeId = typeId;
	}
}
