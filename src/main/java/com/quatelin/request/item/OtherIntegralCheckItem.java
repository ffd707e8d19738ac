/*
 * Carries a single int, integral, which is 0 after the no-argument constructor.
 */
package com.quatelin.request.item;

public class OtherIntegralCheckItem {
	public int integral;
	
	
	public OtherIntegralCheckItem(){}
	public OtherIntegralCheckItem(int integral) {
		this.integral = integral;
	}
}
