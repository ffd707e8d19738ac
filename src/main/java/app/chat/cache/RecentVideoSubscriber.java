/*
 * Starts the recent-video query when an Observable created by ChatMessageCache.loadRecentVideos is
 * subscribed, passing a RecentVideoCallback that holds the emitter. It keeps the cache and the
 * request values so the callback can find the target's session and read the invite chat. Nothing
 * is emitted here; emission happens when the query reports back.
 */
package app.chat.cache;

import com.quatelin.livechat.LCMessageItem;
import com.quatelin.request.RequestOperator;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

class RecentVideoSubscriber implements ObservableOnSubscribe<List<LCMessageItem>> {
    final ChatMessageCache cache;
    final String sessionId;
    final String manId;
    final String targetId;
    final String invitationId;
    RecentVideoSubscriber(final ChatMessageCache cache, final String sessionId, final String manId, final String targetId, final String invitationId){
        this.cache = cache;
        this.sessionId = sessionId;
        this.manId = manId;
        this.targetId = targetId;
        this.invitationId = invitationId;
    }
    @Override
    public void subscribe(final ObservableEmitter<List<LCMessageItem>> e) throws Exception {
        RequestOperator.getInstance().QueryRecentVideo(sessionId, manId,targetId,new RecentVideoCallback(this,e));
    }
}
