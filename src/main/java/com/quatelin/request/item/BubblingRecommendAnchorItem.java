package com.quatelin.request.item;

import com.quatelin.manager.model.inviteBubble.BubbleMessageType;

import java.io.Serializable;

/**
 * Describes one recommendation bubble about an anchor. It holds profile details, a voucher hint, a
 * countdown, click targets and an optional list of further anchors. It is built either empty or
 * through the eleven-argument constructor.
 */
public class BubblingRecommendAnchorItem implements Serializable{
	private static final long serialVersionUID = 6361735860068550447L;
	/**
	 * 气泡消息类型
	 */
	public BubbleMessageType bubbleMessageType = BubbleMessageType.CLLiveChat;
	
	/**
	 * Neither constructor sets this field, so it stays 0 unless it is assigned directly.
	 */
	public int msgId;
	/**
	 * 女士id
	 */
	public String anchorId = "";
	/**
	 * 昵称
	 */
	public String nickName = ""; 
	/**
	 * 女士年龄
	 */
	public int age = 0; 
	/**
	 * 头像
	 */
	public String avatarImg = "";
	
	/**
	 * 是否有试聊
	 */
	public boolean hasVoucher = false;
	
	/**
	 * 相关试聊券推荐
	 */
	public String recommendMsg =""; 
	/**
	 * 倒计时秒数
	 */
	public int leftSeconds = 0; 
	/**
	 * 女士昵称点击链接
	 */
	public String nickNameClickUrl = "";
	/**
	 * 点击聊球唯一跳转url
	 */
	 public String btmClickUrl="";
	 /**
	  * 是否免费
	  */
	 public boolean free = false;
	 /**
	  * 包含多主播信息
	  */
	 public HangoutAnchorFriendItem[] anchorFriendList;
	
	public BubblingRecommendAnchorItem(){
		
	}
	
	/**
	 * bubbleMessageType and msgId are not parameters here, so they keep their defaults of
	 * CLLiveChat and 0. anchorFriendList stores the caller's array reference itself, so later
	 * changes to that array show through this item.
	 */
	public BubblingRecommendAnchorItem(String anchorId, String nickName, int age, String avatarImg, boolean hasVoucher,
			String recommendMsg, int leftSeconds, String nickNameClickUrl, String btmClickUrl,boolean free,HangoutAnchorFriendItem[] anchorFriendList){
		this.anchorId = anchorId;
		this.nickName = nickName;
		this.age = age;
		this.avatarImg = avatarImg;
		this.hasVoucher = hasVoucher;
		this.recommendMsg = recommendMsg;
		this.leftSeconds = leftSeconds;
		this.nickNameClickUrl = nickNameClickUrl;
		this.btmClickUrl = btmClickUrl;
		this.free = free;
		this.anchorFriendList = anchorFriendList;
	}
	
}
