/*
 * Plain holder for a single greeting card name; toString renders it as
 * GreetingCartItem[greetingCardName:...] and prints null when the name is unset.
 */
package com.quatelin.request.item;

public class GreetingCartItem {
	
	public String greetingCardName;
	
	public GreetingCartItem(){
		
	}
	
	@Override
	public String toString() {
		return "GreetingCartItem[greetingCardName:" + greetingCardName + "]";
	}
	
	public GreetingCartItem(String greetingCardName){
		this.greetingCardName = greetingCardName;
	}
}
