/*
 * Serializable wrapper around one string, timeZoneDiffTime, stored as text with no parsing or
 * validation here.
 */
package com.quatelin.request.item;

import java.io.Serializable;

public class MyTimeZoneItem implements Serializable {
	private static final long serialVersionUID = 5726748729898996608L;
	public String timeZoneDiffTime;
	
	
	public MyTimeZoneItem(){}
        
	public MyTimeZoneItem(String timeZoneDiffTime) {
		this.timeZoneDiffTime = timeZoneDiffTime;
	}
}
