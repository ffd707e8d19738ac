/*
 * Holds the text and action type of a link in a system message, both set through init after
 * construction.
 */
package com.quatelin.livemodule.livechat;

import java.io.Serializable;

public class LCSystemLinkItem implements Serializable {

	private static final long serialVersionUID = 6143205752200862425L;

	public String linkMsg = "";
    public SystemLinkOptType linkOptType = SystemLinkOptType.Unknow;

    public void init(String _linkMsg, SystemLinkOptType _linkOptType){
        linkMsg = _linkMsg;
        linkOptType = _linkOptType;
    }

    /**
     * 这个枚举的顺序需要跟系统消息的linkItemType对上
     */
    public enum SystemLinkOptType{
        /**
         * Unknow takes ordinal 0, so the link types below start at 1, as their trailing comments
         * mark.
         */
        Unknow,
        Theme_reload,//1
        Theme_recharge,//2
        Buy_Chat_Min //3
    }
}
