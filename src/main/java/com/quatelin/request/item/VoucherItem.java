/*
 * Holds one voucher: its remaining days, an end date string, three settings turned from int codes
 * into enum constants, plus a woman id and a title. The full constructor maps the codes, giving
 * each a default when the code is out of range. The empty constructor leaves all three enum fields
 * null.
 */
package com.quatelin.request.item;

import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.RequestJniOther;

/**
 * JSON 优惠券信息 [{
 * "cycle":1,
 * "endDate":"2015-07-01",
 * "siteId":"1",
 * "isAll":true,
 * "sType":1,
 * "womanId":"ID",
 * "womanName":"NAME"
 * }]
 */
public class VoucherItem 
{
	//剩余天数 > 0
	public int cycle;
	//过期时间 格式：YYYY-MM-DD 
	public String endDate;
	//可用站点类型
	public RequestJniOther.AbleSiteType ableSiteIdType;
	//是否所有女士可使用
	public RequestJniOther.AbleLadyType ableLadyType;
	//服务类型
	public RequestJniLiveChat.ServiceType serviceType;
	//女士ID
	public String womanId;
	//女士Name
	public String useTitle;
	
	public VoucherItem() {
	}
	
	public VoucherItem(int cycle,String endDate,
			int ableSiteIdType,int ableLadyType,
			int serviceType,String womanId,String useTitle) {
		super();
		this.cycle = cycle;
		this.endDate = endDate;
		// Each code is used as an ordinal into its enum's values(). A code of -1, or one equal to
		// the constant count, fails the range test, so the site type becomes SiteAll, the lady
		// type All and the service type LiveChat, and none of the three is ever null here.
		if(ableSiteIdType >= 0 && ableSiteIdType < RequestJniOther.AbleSiteType.values().length){
			this.ableSiteIdType = RequestJniOther.AbleSiteType.values()[ableSiteIdType];
		}else{
			this.ableSiteIdType = RequestJniOther.AbleSiteType.SiteAll;
		}
		if(ableLadyType >= 0 && ableLadyType < RequestJniOther.AbleLadyType.values().length){
			this.ableLadyType = RequestJniOther.AbleLadyType.values()[ableLadyType];
		}else{
			this.ableLadyType = RequestJniOther.AbleLadyType.All;
		}
		if(serviceType >= 0 && serviceType < RequestJniLiveChat.ServiceType.values().length){
			this.serviceType = RequestJniLiveChat.ServiceType.values()[serviceType];
		}else{
			this.serviceType = RequestJniLiveChat.ServiceType.LiveChat;//默认为LiveChat
		}
		this.womanId = womanId;
		this.useTitle = useTitle;
	}
	
	
}
