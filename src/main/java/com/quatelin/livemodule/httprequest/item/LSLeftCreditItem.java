/*
 * Holds the user's remaining balances; balance and postStamp are doubles while coupon,
 * liveChatCount and chatMin are ints, and this class defines no toString, so logging it prints the
 * default identity string.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 用户剩余点数
 */
public class LSLeftCreditItem {

    public double balance;			//点数
    public int coupon;				//奖励点数
    public double postStamp;		//温馨邮戳
    public int liveChatCount;		//包月免费卡充值次数 0代表不是包月免费卡
    public int chatMin;				//liveChat分钟数

    public LSLeftCreditItem() {
    }

    public LSLeftCreditItem(double balance, int coupon, double postStamp, int liveChatCount, int chatMin) {
        this.balance = balance;
        this.coupon = coupon;
        this.postStamp = postStamp;
        this.liveChatCount = liveChatCount;
        this.chatMin = chatMin;
    }
}
