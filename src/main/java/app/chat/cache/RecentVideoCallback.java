/*
 * Handles the recent-video query result for one target. On success it rebuilds the session's
 * videoMessages from the videos not already sent in the invite chat, wrapping each one as a video
 * message. In every case it then emits the session's video list through the RecentVideoSubscriber
 * emitter.
 */
package app.chat.cache;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.OnQueryRecentVideoListCallback;
import com.quatelin.request.item.LCVideoItem;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

class RecentVideoCallback implements OnQueryRecentVideoListCallback {
    final RecentVideoSubscriber subscriber;
    final ObservableEmitter emitter;
    RecentVideoCallback(final RecentVideoSubscriber subscriber, final ObservableEmitter e){
        this.subscriber = subscriber;
        this.emitter = e;
    }
    @Override
    public void OnQueryRecentVideoList(boolean bSuccess, String errno, String errmsg, LCVideoItem[] itemList) {
        // If the target has no stored session, findSession returns a new unstored one, and the
        // list emitted below is then not the one kept in the cache.
        ChatMessageCache.ChatSession session = subscriber.cache.findSession(subscriber.targetId);
        // This is cleared only on success, so a failed query keeps and emits the earlier video
        // list.
        if (bSuccess) {
            session.videoMessages.clear();
            if(itemList!=null && itemList.length > 0){
                Log.i("Jagger","ChatAttachmentsManager getRecentVideoAttachments size:"+itemList.length);
                //获取最新信息
                List<LCVideoItem> recentList = new ArrayList<LCVideoItem>();
                // Reads the invite chat fresh so that videos already present there can be filtered
                // out.
                List<LCMessageItem> chatList = LiveChatManager2.getInstance().getInviteMessages(subscriber.targetId, subscriber.invitationId);
                // Nested scan: a video is dropped when any Video message in the chat has a video
                // item with the same id. With 3 queried videos of which 1 was already sent, 2 are
                // kept.
                for (LCVideoItem video : itemList) {
                    boolean isHistorySend = false;
                    for (LCMessageItem item : chatList) {
                        if (item.msgType == LCMessageItem.MessageType.Video && item.getVideoItem()!= null && video.videoid.equals(item.getVideoItem().videoId)) {
                            isHistorySend = true;
                            break;
                        }
                    }
                    if (!isHistorySend) {
                        recentList.add(video);
                    }
                }
                for (LCVideoItem video : recentList) {
                    //个人视频实体
                    com.quatelin.livechat.LCVideoItem personalItem = new com.quatelin.livechat.LCVideoItem();
                    personalItem.init(video.videoid, "", video.title, "",
                            "", video.video_url, "", false);
                    personalItem.charget = true;
                    com.quatelin.livechat.LCUserItem manUser = new com.quatelin.livechat.LCUserItem();
                    // The sender is set to the target, and the invite id comes from the video, so
                    // each message stays tied to its own invite.
                    manUser.userId = subscriber.targetId;
                    manUser.inviteId = video.inviteid;

                    LCMessageItem messageItem = new LCMessageItem();
                    messageItem.setVideoItem(personalItem);
                    messageItem.setUserItem(manUser);
                    messageItem.inviteId = video.inviteid;
                    messageItem.msgType = LCMessageItem.MessageType.Video;
                    session.videoMessages.add(messageItem);
                }
            }
        }
        emitter.onNext(session.videoMessages);

    }
}
