/*
 * Serializable pair of id and title strings; the no-argument constructor leaves both null.
 */
package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 表情类型item
 *
 */
public class MagicIconType implements Serializable{
	private static final long serialVersionUID = -353822848992740581L;
	
	public String id;
	public String title;
	
	public MagicIconType(){
		
	}
	
	public MagicIconType(
			String id,
			String title){
		this.id = id;
		this.title = title;
	}
}
