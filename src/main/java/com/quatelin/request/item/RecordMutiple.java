/*
 * Pairs an invite id with a Record array, which stays null unless the second constructor sets it.
 */
package com.quatelin.request.item;

public class RecordMutiple {
	public String inviteId;
	public Record[] recordList = null;
	
	public RecordMutiple()
	{
		
	}
	
	public RecordMutiple( String inviteId, Record[] records )
	{
		this.inviteId = inviteId;
		this.recordList = records;
	}
}
