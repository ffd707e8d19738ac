/*
 * Serializable pair of a site id and a live flag, built empty or from both values; the fixed
 * serialVersionUID is what serialized forms of this class are matched against.
 */
package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 有效SiteId子内容
 */
public class ValidSiteIdItem implements Serializable
{
	private static final long serialVersionUID = 7788548955355612335L;
	//SiteId
	public int siteId;
	//是否直播
	public boolean isLive;

	public ValidSiteIdItem() {
		super();
	}
	public ValidSiteIdItem(int siteId, boolean isLive) {
		super();
		this.siteId = siteId;
		this.isLive = isLive;
	}
	
	
}
