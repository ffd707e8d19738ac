/*
 * Groups five OtherSynConfigSiteItem fields with one OtherSynConfigPublicItem, pub; the
 * constructor assigns each argument to its same-named field.
 */
package com.quatelin.request.item;

public class OtherSynConfigItem {
	public OtherSynConfigSiteItem cl;
	public OtherSynConfigSiteItem ida;
	public OtherSynConfigSiteItem ch;
	public OtherSynConfigSiteItem la;
	public OtherSynConfigSiteItem ad;
	public OtherSynConfigPublicItem pub;
	
	
	/**
	 * Leaves every field, pub included, null.
	 */
	public OtherSynConfigItem(){
		
	}
	
	/**
	 * Arguments are positional and five share one type, so swapping two still compiles.
	 */
	public OtherSynConfigItem(OtherSynConfigSiteItem cl, OtherSynConfigSiteItem ida, OtherSynConfigSiteItem ch, OtherSynConfigSiteItem la, OtherSynConfigSiteItem ad, OtherSynConfigPublicItem pub) {
		this.cl = cl;
		this.ida = ida;
		this.ch = ch;
		this.la = la;
		this.ad = ad;
		this.pub = pub;
	}
}
