package com.quatelin.request.item;

/**
 * 月费提示
 */
public class MonthLyFeeTipItem {
	public int memberType;	// 会员类型代码
	public String priceTitle;	// 价格标题
	public String[] tips;	// 提示内容

	public MonthLyFeeTipItem() {

	}

	public MonthLyFeeTipItem(int memberType, String priceTitle, String[] tips) {
		this.memberType = memberType;
		this.priceTitle = priceTitle;
		this.tips = tips;
	}
}
