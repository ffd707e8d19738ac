package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

/**
 * 直播点数返点信息
 */
public class IMRebateItem implements Serializable {
	private static final long serialVersionUID = 749371172974349859L;
	public double cur_credit;	// 当前返点
	public int cur_time;	// 剩余返点时间（秒）
	public double pre_credit;	// 本次返点
	public int pre_time;	// 返点周期（秒）

	public IMRebateItem() {
	}

	public IMRebateItem(double cur_credit, int cur_time, double pre_credit, int pre_time) {
		this.cur_credit = cur_credit;
		this.cur_time = cur_time;
		this.pre_credit = pre_credit;
		this.pre_time = pre_time;
	}

	@Override
	public String toString() {
		return "IMRebateItem[" + "cur_credit:" + cur_credit
				+ " cur_time:" + cur_time
				+ " pre_credit:" + pre_credit
				+ " pre_time:" + pre_time + "]";
	}
}
