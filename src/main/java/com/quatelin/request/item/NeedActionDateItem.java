/*
 * Three text fields, an action description plus a digest title and content, carried inside
 * NeedActionItem.
 */
package com.quatelin.request.item;

public class NeedActionDateItem {
	public String actionDesc;
	public String digestContent;
	public String digestTitle;
	
	
	public NeedActionDateItem(){}
	public String toString() {
		// Prints fields in declaration order; a null field shows as "null" instead of throwing.
		return "NeedActionDateItem[actionDesc:" + actionDesc + " digestContent:" + digestContent + " digestTitle:" + digestTitle + "]";
	}
        
	public NeedActionDateItem(String actionDesc, String digestContent, String digestTitle) {
		this.actionDesc = actionDesc;
		this.digestContent = digestContent;
		this.digestTitle = digestTitle;
	}
}
