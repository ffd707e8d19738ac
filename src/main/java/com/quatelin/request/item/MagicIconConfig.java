/*
 * Emoticon configuration holding a path, a maximum update time and arrays of icons and icon types,
 * all public and settable directly or through the four-argument constructor.
 */
package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 表情配置item
 *
 */
public class MagicIconConfig implements Serializable{
	private static final long serialVersionUID = -4536658843261855614L;
	
	public String path;
	public int maxupdatetime;
	public MagicIconItem[] magicIconArray;
	public MagicIconType[] magicTypeArray;

	public MagicIconConfig(){
		
	}
	
	public MagicIconConfig(
			String path,
			int updatetime,
			MagicIconItem[] magicIconArray,
			MagicIconType[] magicTypeArray){
		this.path = path;
		// The parameter named updatetime is stored in maxupdatetime.
		this.maxupdatetime = updatetime;
		// Both arrays are stored by reference, so later edits by the caller show through.
		this.magicIconArray = magicIconArray;
		this.magicTypeArray = magicTypeArray;
	}
}
