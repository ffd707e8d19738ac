/*
 * Serializable id and name pair with a fixed serialVersionUID; the no-argument constructor leaves
 * both strings null.
 */
package com.quatelin.request.item;

import java.io.Serializable;

/**
 * pInvite主题包及信件模板相关类型定义
 */
public class ThemeTypeItem implements Serializable{
	private static final long serialVersionUID = -5520671314258072546L;
	
	public String typeId;
	public String typeName;
	
	public ThemeTypeItem(){}
	
	public ThemeTypeItem(String typeId, String typeName){
		this.typeId = typeId;
		this.typeName = typeName;
	}
}
