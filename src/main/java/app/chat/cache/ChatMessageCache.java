/*
 * Process-wide cache of chat sessions keyed by target id, where each session holds the invite
 * messages and the recent, not-yet-sent videos for that target. loadMessages and loadRecentVideos
 * fill a session and emit its list through an RxJava Observable that is observed on the Android
 * main thread. getUnreadCount chains both loads through UnreadCountSubscriber,
 * LoadMessagesConsumer and SizeConsumer, then emits the sum of the two list sizes. All these paths
 * share findSession, which returns an unstored session when none matches, so among them only
 * loadMessages adds sessions to the list.
 */
package app.chat.cache;

import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageCache {

    //对象内部类
    public class ChatSession{
        public String targetId;
        public List<LCMessageItem> messages;
        public List<LCMessageItem> videoMessages;
        public ChatSession(String targetId){
            this.targetId = targetId;
            messages = new ArrayList<>();
            videoMessages = new ArrayList<>();
        }
    }

    //成员变量
    private List<ChatSession> sessions;

    //单例模式相关
    private static ChatMessageCache instance = null;
    private ChatMessageCache(){
        sessions = new ArrayList<>();
    }

    /**
     * 对外开放的gets缓存聊天内容方法
     * @param observerResult
     */
    public void loadMessages(final String targetId, final String invitationId, Consumer<List<LCMessageItem>> observerResult){
        // No subscribeOn is applied, so the fetch below runs on the thread that calls
        // loadMessages; only delivery to observerResult moves to the main thread.
        Observable.create(new ObservableOnSubscribe<List<LCMessageItem>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<LCMessageItem>> e) throws Exception {
                List<LCMessageItem> messages = LiveChatManager2.getInstance().getInviteMessages(targetId,invitationId);
                ChatSession session = findSession(targetId);
                if(session!=null){
                    // Clearing before addAll replaces the contents rather than appending, so
                    // repeated loads do not duplicate messages.
                    session.messages.clear();
                    session.messages.addAll(messages);
                    // contains compares by identity here, so a session taken from the list is not
                    // added twice, while a fresh one from findSession gets stored.
                    if(!sessions.contains(session)){
                        sessions.add(session);
                    }
                    // Emits the session's own list rather than a copy, so the consumer sees later
                    // changes made by other loads.
                    e.onNext(session.messages);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }

    public void loadRecentVideos(final String sessionId,final String manId,final String targetId,final String invitationId,Consumer<List<LCMessageItem>> observerResult){
        Observable.create(new RecentVideoSubscriber(this, sessionId, manId, targetId, invitationId)).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }

    //对外静态方法
    public synchronized  static ChatMessageCache peekInstance(){
        return instance;
    }

    public static ChatMessageCache getInstance(){
        if(instance == null){
            instance = new ChatMessageCache();
        }
        return instance;
    }

    /**
     * Linear search by targetId that returns the first match. When nothing matches, it returns a
     * new empty session that is not added to sessions, so a caller must add it to keep it.
     */
    final ChatSession findSession(String targetId){
        boolean isFound = false;
        ChatSession session = null;
        if(sessions.size()>0){
            for(ChatSession session1:sessions){
                if(session1.targetId.equals(targetId)){
                    session = session1;
                    isFound  =true;
                    break;
                }
            }
        }
        if(!isFound){
            session = new ChatSession(targetId);
        }
        return session;
    }

    /**
     * 移除会话缓存方法
     * @param targetId
     */
    public void removeSession(String targetId){
        // Removes only the first session whose targetId matches and does nothing when none
        // matches.
        int sessionIndex = -1;
        for(int i = 0;i < sessions.size();i++){
            if(sessions.get(i).targetId.equals(targetId)){
                sessionIndex = i;
                break;
            }
        }
        if(sessionIndex>-1){
            sessions.remove(sessionIndex);
        }
    }

    public void getUnreadCount(final String targetId, final String invitationId, final String sessionId, final String manId, Consumer<Integer> observerResult){
        Observable.create(new UnreadCountSubscriber(this,targetId,invitationId,sessionId,manId)).observeOn(AndroidSchedulers.mainThread()).subscribe(observerResult);
    }
}
