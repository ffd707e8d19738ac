/*
 * Callbacks for magic icons: the config fetch, send result, receipt, and source and thumbnail
 * image downloads, each image callback reporting success along with the icon item.
 */
package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.item.MagicIconConfig;

public interface MagicIconListener {

    public void OnGetMagicIconConfig(boolean isSuccess, String errno, String errmsg, MagicIconConfig config);
    public void OnSendMagicIcon(LiveChatClientListener.LiveChatErrType errType, String errmsg, LCMessageItem messageItem);
    public void OnRecvMagicIcon(LCMessageItem messageItem);
    public void OnGetMagicIconSrcImage(boolean isSuccess, LCMagicIconItem iconItem);
    public void OnGetMagicIconThumbImage(boolean isSuccess, LCMagicIconItem iconItem);

}
