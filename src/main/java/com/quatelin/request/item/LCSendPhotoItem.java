/*
 * Plain pair of a photo id and its send id, both public strings.
 */
package com.quatelin.request.item;

public class LCSendPhotoItem {
	
	public String photoId;
	public String sendId;

	public LCSendPhotoItem(){
		
	}
	
	public LCSendPhotoItem(String photoId,
			String sendId){
		this.photoId = photoId;
		this.sendId = sendId;	
	}
}
