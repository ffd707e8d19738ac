package com.quatelin.request.item;

import java.io.Serializable;
import com.quatelin.request.RequestEnum;

/**
 * 登录成功返回的用户信息
 * Kept with the login parameters, so it is Serializable.
 * payType and chatOtherInviteType arrive as int ordinals of their RequestEnum types.
 */
public class LoginItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String manid;	// 男士ID
	public String email;	// 邮箱
	public String firstname;	// 名
	public String lastname;	// 姓
	public String photoURL;	// 头像
	public String reg_date;	// 注册日期
	public boolean email_unverified;	// 邮箱未验证
	public String sessionid;	// 会话ID
	public String ga_uid;	// 统计用户ID
	public String ticketid;	// 客服工单ID(有未读回复时)
	public boolean premit;	// 是否有效会员(付费)
	public boolean livechat;	// 是否有LiveChat权限
	public boolean camshare;	// 是否有CamShare权限
	public boolean admirer;	// 是否有意向信权限
	public boolean bpemf;	// 是否使用积分发EMF
	public boolean isCallBtnPriv;	// 是否可使用CallMe按钮
	public int photoFreeNum;	// 免费私密照数
	public int adTimestamp;	// 推广广告间隔(秒)
	public String adOverview;	// Overview广告参数
	public AdCDPrivItem adsCDPriv;	// CD广告权限
	public RequestEnum.PayType payType;	// 支付方式
	public RequestEnum.ChatOtherInviteType chatOtherInviteType;	// 跨站邀请方式
	public int[] chatOtherInviteSiteList;	// 可接收跨站邀请的站点
	public boolean isNewMember;	// 是否新会员
	public boolean livePop;	// 是否弹出直播推荐

	public LoginItem() {

	}

	public LoginItem(String manid, String email, String firstname, String lastname, String photoURL, String reg_date, boolean email_unverified, String sessionid, String ga_uid, String ticketid, boolean premit, boolean livechat, boolean camshare, boolean admirer, boolean bpemf, boolean isCallBtnPriv, int photoFreeNum, int adTimestamp, String adOverview, AdCDPrivItem adsCDPriv, int payType, int chatOtherInviteType, int[] chatOtherInviteSiteList, boolean isNewMember, boolean livePop) {
		this.manid = manid;
		this.email = email;
		this.firstname = firstname;
		this.lastname = lastname;
		this.photoURL = photoURL;
		this.reg_date = reg_date;
		this.email_unverified = email_unverified;
		this.sessionid = sessionid;
		this.ga_uid = ga_uid;
		this.ticketid = ticketid;
		this.premit = premit;
		this.livechat = livechat;
		this.camshare = camshare;
		this.admirer = admirer;
		this.bpemf = bpemf;
		this.isCallBtnPriv = isCallBtnPriv;
		this.photoFreeNum = photoFreeNum;
		this.adTimestamp = adTimestamp;
		this.adOverview = adOverview;
		this.adsCDPriv = adsCDPriv;
		if (payType >= 0 && payType < RequestEnum.PayType.values().length) {
			this.payType = RequestEnum.PayType.values()[payType];
		} else {
			this.payType = RequestEnum.PayType.QNPlay;
		}
		if (chatOtherInviteType >= 0 && chatOtherInviteType < RequestEnum.ChatOtherInviteType.values().length) {
			this.chatOtherInviteType = RequestEnum.ChatOtherInviteType.values()[chatOtherInviteType];
		} else {
			this.chatOtherInviteType = RequestEnum.ChatOtherInviteType.NoPriv;
		}
		this.chatOtherInviteSiteList = chatOtherInviteSiteList;
		this.isNewMember = isNewMember;
		this.livePop = livePop;
	}
}
