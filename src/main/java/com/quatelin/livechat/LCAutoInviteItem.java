package com.quatelin.livechat;

import java.io.Serializable;

/**
 * 自动邀请请求：女士、男士及邀请标识
 */
public class LCAutoInviteItem implements Serializable {

    private static final long serialVersionUID = -5560318247150683406L;

    public String womanId;
    public String manId;
    public String identifyKey;

    public LCAutoInviteItem(String womanId, String manId, String identifyKey) {
        this.womanId = womanId;
        this.manId = manId;
        this.identifyKey = identifyKey;
    }
}
