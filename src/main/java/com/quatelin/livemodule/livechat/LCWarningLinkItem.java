/*
 * Serializable value pairing a warning message with its link action type; defaults are empty text
 * and Unknow.
 */
package com.quatelin.livemodule.livechat;

import java.io.Serializable;

public class LCWarningLinkItem implements Serializable {
    private static final long serialVersionUID = -3775729690194367293L;
    /**
     * 警告信息提示类型
     */
    public static enum LinkOptType {
        Unknow,
        //充值操作
        Rechange
    }

    public String linkMsg = "";
    public LinkOptType linkOptType = LinkOptType.Unknow;

    /**
     * Replaces both fields exactly as passed, with no null check, so a null argument overrides the
     * defaults.
     */
    public void init(String linkMsg, LinkOptType linkOptType) {
        this.linkMsg = linkMsg;
        this.linkOptType = linkOptType;
    }
}
