/*
 * Serializable pair of link text and action type for a chat warning; text starts empty and the
 * type Unknow until init sets both.
 */
package com.quatelin.livechat;

import java.io.Serializable;

/**
 * 聊天警告 link对正文中关键词建立链接
 *
 */

public class LCWarningLinkItem implements Serializable {

    private static final long serialVersionUID = -3775729690194367293L;

    //link 操作类型
    public static enum LinkOptType{
        Unknow,                 //未知
        Rechange,               //跳转充值
    }

    public String linkMsg = "";
    public LinkOptType linkOptType = LinkOptType.Unknow;

    public LCWarningLinkItem(){

    }

    public void init(String linkMsg, LinkOptType optType){
        this.linkMsg = linkMsg;
        this.linkOptType = optType;
    }

}
