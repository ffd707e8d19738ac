package com.quatelin.livechat;

import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.RequestJniLiveChat;

import java.util.ArrayList;

/**
 * Callbacks for video attachments: buying a video, its preview photo and the video file. The
 * download callbacks carry every message that waits on the same video.
 */
public interface LiveChatAttachmentListener {
    public void OnVideoFee(boolean isSuccess, String errno, String errmsg, LCMessageItem item);
    public void OnStartGetVideo(String userId, String videoId, String inviteId, String videoPath, ArrayList<LCMessageItem> msgList);
    public void OnGetVideo(LiveChatClientListener.LiveChatErrType errType, String userId, String videoId, String inviteId, String videoPath, ArrayList<LCMessageItem> msgList);
    public void OnGetVideoPhoto(LiveChatClientListener.LiveChatErrType errType, String errno, String errmsg, String userId, String inviteId, String videoId, RequestJniLiveChat.VideoPhotoType type, String filePath, ArrayList<LCMessageItem> msgList);
    public void OnRecvVideo(LCMessageItem item);
}
