/*
 * Stores a chat text and whether the message filter flags it, with init choosing which text is
 * shown.
 */
package com.quatelin.livemodule.livechat;

import java.io.Serializable;

public class LCTextItem implements Serializable {

	private static final long serialVersionUID = 7392858016957384450L;
	
	private String content = "";
    public String message = "";             //接收的违规消息为filter后的内容，否则为原文
    public boolean illegal = false;         //消息是否包含违规内容

    public void init(String msg, LCMessageItem.SendType type){
        // content always keeps the unfiltered original.
        this.content = msg;
        illegal = LCMessageFilter.isIllegalMessage(msg);
        // Only flagged text that was received is replaced by the filtered version, while flagged
        // text being sent keeps its wording.
        if(illegal && type == LCMessageItem.SendType.Recv){
            message = LCMessageFilter.filterMessage(msg);
        }else {
            message = msg;
        }
    }
}
