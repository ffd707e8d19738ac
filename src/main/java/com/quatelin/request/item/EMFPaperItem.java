/*
 * Holds one paper option: its id, its URL and whether it is the default.
 */
package com.quatelin.request.item;

public class EMFPaperItem {
	public String paperId;
	public String url;
	public boolean isDefault;

	public EMFPaperItem() {
	}

	public EMFPaperItem(String paperId, String url, boolean isDefault) {
		this.paperId = paperId;
		this.url = url;
		this.isDefault = isDefault;
	}
}
