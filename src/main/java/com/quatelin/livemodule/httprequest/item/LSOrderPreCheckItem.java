/*
 * Collects pre-order check results: a phone verification flag, an action flag, and an
 * LSNeedActionItem that itself nests an LSNeedActionDateItem, a three-level chain that toString
 * prints through each level's own toString.
 */
package com.quatelin.livemodule.httprequest.item;

/**
 * 下订单之前的检查结果项
 */
public class LSOrderPreCheckItem {

    public boolean isOrderNeedPhoneVerify;		//是否要校验手机号码
    public boolean isOrderNeedAction;			//是否需要上一张支付单所需要的操作
    /**
     * Can be null, in which case toString prints null for it.
     */
    public LSNeedActionItem needAction;				//上一张支付单所需要的操作

    public LSOrderPreCheckItem() {
    }

    @Override
    public String toString() {
        return "LSOrderPreCheckItem[isOrderNeedPhoneVerify:"
                + isOrderNeedPhoneVerify + " isOrderNeedAction:" + isOrderNeedAction + " needAction:" + needAction + "]";
    }

    public LSOrderPreCheckItem(boolean isOrderNeedPhoneVerify, boolean isOrderNeedAction, LSNeedActionItem needAction) {
        this.isOrderNeedPhoneVerify = isOrderNeedPhoneVerify;
        this.isOrderNeedAction = isOrderNeedAction;
        this.needAction = needAction;
    }
}
