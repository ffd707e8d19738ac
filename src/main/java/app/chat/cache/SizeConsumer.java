/*
 * Last step of the unread-count chain. After the recent videos arrive, it looks up the target's
 * session and emits the message count plus the video count as the unread count, through the
 * emitter held by LoadMessagesConsumer. For 4 cached messages and 2 videos it emits 6.
 */
package app.chat.cache;

import com.quatelin.livechat.LCMessageItem;

import io.reactivex.functions.Consumer;

import java.util.List;

class SizeConsumer implements Consumer<List<LCMessageItem>> {
    final LoadMessagesConsumer consumer;
    SizeConsumer(final LoadMessagesConsumer consumer){
        this.consumer = consumer;
    }
    @Override
    public void accept(List<LCMessageItem> lcMessageItemList) throws Exception {
        ChatMessageCache.ChatSession session = consumer.subscriber.cache.findSession(consumer.subscriber.targetId);
        if (session != null) {
            int unReadCount = session.messages.size() + session.videoMessages.size();
            consumer.emitter.onNext(unReadCount);
        }
    }
}
