/*
 * Public-field record for a video type, holding its id, display name and an isDefault flag; it is
 * built empty or from three arguments, and toString prints all three.
 */
package com.quatelin.request.item;

public class VSVideoTypeItem {
	public String typeId;
	public String typeName;
	public boolean isDefault;
	
	public VSVideoTypeItem(){
	}
	
	public String toString(){
		return "VSVideoTypeItem[" 
				+ "typeId:"+typeId
				+ " typeName:"+typeName
				+ " isDefault:"+isDefault
				+ "]";
	}
	
	public VSVideoTypeItem(
			String typeId,
			String typeName,
			boolean isDefault
			){
		this.typeId = typeId;
		this.typeName = typeName;
		this.isDefault = isDefault;
	}
}
