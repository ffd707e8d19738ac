/*
 * Start of the unread-count chain built by ChatMessageCache.getUnreadCount. On subscribe it loads
 * the target's messages and passes itself and the Integer emitter to a LoadMessagesConsumer, which
 * fetches recent videos and lets SizeConsumer emit the total. It keeps all the request values
 * because the later steps read them from here.
 */
package app.chat.cache;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class UnreadCountSubscriber implements ObservableOnSubscribe<Integer> {
    final ChatMessageCache cache;
    final String targetId;
    final String invitationId;
    final String sessionId;
    final String manId;
    UnreadCountSubscriber(final ChatMessageCache cache, final String targetId, final String invitationId, final String sessionId, final String manId){
        this.cache = cache;
        this.targetId = targetId;
        this.invitationId = invitationId;
        this.sessionId = sessionId;
        this.manId = manId;
    }
    @Override
    public void subscribe(final ObservableEmitter<Integer> e) throws Exception {
            cache.loadMessages(targetId, invitationId, new LoadMessagesConsumer(this,e));
    }
}
