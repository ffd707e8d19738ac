/*
 * Serializable snapshot of a low-balance update, holding remaining credit, chat minutes, charge
 * flags and a woman id. The full constructor takes the charge type as a raw int and maps it to
 * LSChargeMoneyType by ordinal. The no-arg constructor keeps the field defaults. toString prints
 * every field in one bracketed line.
 */
package com.quatelin.livemodule.livechat;

import com.quatelin.livemodule.livechat.jni.LiveChatClientListener.LSChargeMoneyType;

import java.io.Serializable;

public class LSLCLackMoneyUpdateItem implements Serializable {
    private static final long serialVersionUID = -7292173717388991648L;
    //剩余余额
    public double credit = 0;
    //剩余额分钟数
    public int chatMin = 0;
    //是否自动充值
    public int type = 0;
    //是否手动续费
    public boolean isCharge = false;
    //续费类型
    public LSChargeMoneyType chargeType = LSChargeMoneyType.Unknow;
    //现场请求续费女士id
    public String womanId;

    public LSLCLackMoneyUpdateItem() {
    }

    @Override
    public String toString() {
        return "LSLCLackMoneyUpdateItem[credit:" + credit + " chatMin:" + chatMin + " type:" + type + " isCharge:" + isCharge
                + " chargeType:" + chargeType + " womanId:" + womanId
                + "]";
    }

    public LSLCLackMoneyUpdateItem(double credit, int chatMin, int type, boolean isCharge, int chargeType, String womanId) {
        this.credit = credit;
        this.chatMin = chatMin;
        this.type = type;
        this.isCharge = isCharge;
        // Bounds check before the ordinal lookup: with three constants, 1 maps to values()[1],
        // while -1 or 3 fall back to Unknow instead of throwing ArrayIndexOutOfBoundsException.
        if (chargeType >= 0
                && chargeType < LSChargeMoneyType.values().length) {
            this.chargeType = LSChargeMoneyType.values()[chargeType];
        } else {
            this.chargeType = LSChargeMoneyType.Unknow;
        }
        this.womanId = womanId;
    }
}
