/*
 * Decides whether a chat message's sender is passed on as the next invite candidate. It looks up
 * the sender's country through a TalkUserFetcher and counts consecutive senders from China in a
 * counter shared across calls. Each call emits either the message or AMEInviteThrowable.NEXT to
 * the supplied Observer on the main thread; the stream never completes.
 */
package com.quatelin.manager.module.impls;

import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class AMELadyInviteFetcher {

    /**
     * Consecutive China senders seen so far; only a non-China sender resets it to 0. Example: six
     * China senders pass, the seventh errors, and every further China sender errors too until a
     * sender from another country resets the count.
     */
    private int chinaCount = 0;
    private TalkUserFetcher talkUserFetcher = new TalkUserFetcher();

    /***
     * 查询消息发送者的国家，连续7位为China时以NEXT错误结束，否则发出该消息
     */
    public void fetchNextInviteCandidate(final LCMessageItem message, Observer<LCMessageItem> consumer){
        Observable.create(new ObservableOnSubscribe<LCMessageItem>() {
            @Override
            public void subscribe(final ObservableEmitter<LCMessageItem> ae) throws Exception {
                talkUserFetcher.fetchTalkUser(message.fromId, new Consumer<LiveChatTalkUserListItem>() {
                    @Override
                    public void accept(LiveChatTalkUserListItem item) {
                        if(item.country.equals("China")){
                            chinaCount ++;
                            if(chinaCount >= 7){
                                //七个中国以后，跳过
                                ae.onError(AMEInviteThrowable.NEXT);
                            }else{
                                ae.onNext(message);
                            }
                        }else{
                            chinaCount = 0;
                            ae.onNext(message);
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
          .subscribe(consumer);
    }

    /***
     * 取消拉取
     */
    public void cancel(){
        talkUserFetcher.dispose();
    }


    public static class AMEInviteThrowable extends Throwable{
        public static Exception NEXT = new Exception("非东南亚，取下一位");
    }

}
