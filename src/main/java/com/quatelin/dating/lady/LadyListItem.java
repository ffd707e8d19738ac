/*
 * One row of a lady list, where type says which of the four payload fields the row carries; it
 * defaults to LADY_INFO.
 */
package com.quatelin.dating.lady;

import com.quatelin.dating.advertisement.AdWomanListRangAdvertItem;
import com.quatelin.dating.ametocd.AdBannerList;
import com.quatelin.request.item.LadyHomeRecommendItem;

public class LadyListItem {
	public enum Type {
		LADY_INFO,		//女士信息
		ADVERT,			//广告
		MailVerify,		//邮箱验证条
		BannerAD,		//banger 广告位
	}
	
	public Type type = Type.LADY_INFO;
	public LadyHomeRecommendItem lady;
	public AdWomanListRangAdvertItem advert;
	public EmailHolder mailVerify; //邮件验证状态值
	public AdBannerList banner;
}
