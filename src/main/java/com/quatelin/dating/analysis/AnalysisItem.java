/*
 * Serializable record, stored in preferences, holding a saved referrer string, a submitted flag,
 * and update/version fields.
 */
package com.quatelin.dating.analysis;

import java.io.Serializable;

public class AnalysisItem implements Serializable{
	
	private static final long serialVersionUID = -8271879745627541123L;
	public String utm_referrer = "";
	public boolean isSummit = true;
	public int lastUpdateTime = 0;
	public int versionCode = 0;
}
