/*
 * Holds a server's id and address string, set directly or by the constructor.
 */
package com.quatelin.livemodule.httprequest.item;

public class ServerItem {
	//服务器id
		 public String serId;
		 //服务器地址
		 public String tUrl;
		 
		 public ServerItem(){};
		
		 public ServerItem(String serId, String tUrl){
			 this.serId = serId;
			 this.tUrl = tUrl;
		 };
	
}
