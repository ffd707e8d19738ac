/*
 * Serializable holder pairing a chat online status with an authority item. The int constructor
 * turns a raw ordinal into the status enum and falls back to Unknown when it is out of range.
 */
package com.quatelin.livemodule.im.listener;

import java.io.Serializable;

public class IMInviteErrItem implements Serializable {
	private static final long serialVersionUID = -541129103180121046L;
	/**< 回复状态 */
	public IMClientListener.IMChatOnlineStatus status;
	/**< 失败原因 */
	public IMAuthorityItem priv;

	public IMInviteErrItem() {
	}

	@Override
	public String toString() {
		return "IMInviteReplyItem[ priv:" + priv + " status:" + status + "]";
	}

	public IMInviteErrItem(int status, IMAuthorityItem priv) {
		// For example, 0 picks the first IMChatOnlineStatus constant, while -1 or any value at or
		// past the constant count gives Unknown instead of throwing.
		if (status >= 0 
				&& status < IMClientListener.IMChatOnlineStatus.values().length) {
			this.status = IMClientListener.IMChatOnlineStatus.values()[status];
		}else
		{
			this.status = IMClientListener.IMChatOnlineStatus.Unknown;
		}

		this.priv = priv;
	}
}
