/*
 * Bundles paper options, word strings and birthday paper options as arrays, which the three-arg
 * constructor stores by reference.
 */
package com.quatelin.request.item;

public class EMFConfigItem {
	public EMFPaperItem[] papersList;
	public String[] wordsList;
	public EMFPaperItem[] birthdayList;

	public EMFConfigItem() {
	}

	public EMFConfigItem(EMFPaperItem[] papersList, String[] wordsList, EMFPaperItem[] birthdayList) {
		this.papersList = papersList;
		this.wordsList = wordsList;
		this.birthdayList = birthdayList;
	}
}
