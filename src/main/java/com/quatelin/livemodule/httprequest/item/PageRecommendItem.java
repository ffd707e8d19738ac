package com.quatelin.livemodule.httprequest.item;

/**
 * 推荐主播
 */
public class PageRecommendItem {

	public String anchorId;	// 主播ID
	public String nickName;	// 昵称
	public String coverImg;	// 封面url
	public AnchorOnlineStatus onlineStatus;	// 在线状态
	public boolean isFollow;	// 是否已关注
	public HttpAuthorityItem priv;	// 主播权限

	public PageRecommendItem(){
	}

	/**
	 * Every field, in declaration order; enums arrive as their ordinal.
	 */
	public PageRecommendItem(String anchorId, String nickName, String coverImg, int onlineStatus, boolean isFollow, HttpAuthorityItem priv){
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.coverImg = coverImg;
		this.onlineStatus = (onlineStatus >= 0 && onlineStatus < AnchorOnlineStatus.values().length) ? AnchorOnlineStatus.values()[onlineStatus] : AnchorOnlineStatus.values()[0];
		this.isFollow = isFollow;
		this.priv = priv;
	}
}
