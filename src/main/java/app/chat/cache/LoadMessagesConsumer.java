/*
 * Second step of the unread-count chain. Once loadMessages delivers the target's messages on the
 * main thread, it starts loadRecentVideos with the same request values and passes the emitter on
 * through a SizeConsumer. The message list it receives is not used, because the count is read
 * later from the cached session.
 */
package app.chat.cache;

import com.quatelin.livechat.LCMessageItem;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.List;

class LoadMessagesConsumer implements Consumer<List<LCMessageItem>> {
    final UnreadCountSubscriber subscriber;
    final ObservableEmitter emitter;
    LoadMessagesConsumer(final UnreadCountSubscriber subscriber,final ObservableEmitter emitter){
        this.subscriber = subscriber;
        this.emitter = emitter;
    }
    @Override
    public void accept(List<LCMessageItem> lcMessageItemList) throws Exception {
        subscriber.cache.loadRecentVideos(subscriber.sessionId, subscriber.manId,subscriber.targetId,subscriber.invitationId,new SizeConsumer(this));
    }
}
