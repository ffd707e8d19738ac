/*
 * Turns LiveChatManager2's listener-based talk-user lookup into an Observable for one user id.
 * fetchTalkUser registers a listener and arranges for it to be unregistered on dispose. It then
 * asks the manager for that user's info, and the matching reply is emitted once to the given
 * Consumer on the main thread. The stream never completes and has no error path, so dispose() is
 * how a fetch is cancelled.
 */
package com.quatelin.manager.module.impls;

import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatEventListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClient;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.livechat.jni.LiveChatSessionInfoItem;
import com.quatelin.livechat.jni.LiveChatTalkUserListItem;
import com.quatelin.livechat.jni.LiveChatUserCamStatus;
import com.quatelin.request.item.ChatInviteItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class TalkUserFetcher {

    /**
     * Process-wide manager obtained once in the constructor; the same instance is used to register
     * listeners, unregister them and send requests.
     */
    private LiveChatManager2 liveChatClient;
    /**
     * Disposable of the most recent fetchTalkUser call; each call overwrites it, so dispose()
     * reaches only that fetch.
     */
    private Disposable subscription;


    public TalkUserFetcher(){
        liveChatClient = LiveChatManager2.getInstance();
    }
    public void fetchTalkUser(final String targetUserId, Consumer<LiveChatTalkUserListItem> consumer){
        // Each subscribe builds a new listener, so concurrent fetches for different users each
        // wait for their own reply.
        subscription = Observable.create(new ObservableOnSubscribe<LiveChatTalkUserListItem>() {
            @Override
            public void subscribe(final ObservableEmitter<LiveChatTalkUserListItem> ae) {
                // A new listener is registered on each subscribe. It is removed when a reply
                // for targetUserId arrives or the fetch is disposed. Replies for other users are
                // ignored and leave it registered.
                final LiveChatEventListener listener = new LiveChatEventListener() {
                    @Override
                    public void onGetTalkUser(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, LiveChatTalkUserListItem item) {
                        // Only onGetTalkUser is acted on; errType and errmsg are ignored, and a
                        // reply is matched by item.userId rather than womanId.
                        if (item.userId.equals(targetUserId)) {
                            // Because the listener is unregistered before onNext, a second reply
                            // for the same user is never emitted.
                            liveChatClient.unregisterListener(this);
                            ae.onNext(item);
                        }
                    }
                    // The remaining callbacks are required by LiveChatEventListener and do nothing
                    // here.
                    @Override
                    public void onGetTalkUserList(LiveChatClientListener.LiveChatErrType errType, String errmsg, String[] womanIdList, LiveChatTalkUserListItem[] itemList) {

                    }

                    @Override
                    public void onRecvChatInvite(ChatInviteItem item) {

                    }

                    @Override
                    public void onRecvUserInfo(LCUserItem lcUserItem) {

                    }

                    @Override
                    public void onUserOnline(LCUserItem lcUserItem) {

                    }

                    @Override
                    public void onRecvEmfNotice(String womanId, LiveChatClientListener.TalkEmfNoticeType typeNotice) {

                    }

                    @Override
                    public void onUserStatusChanged(String userId, LiveChatClient.UserStatusProtocol statuType) {

                    }

                    @Override
                    public void onKickOffline(LiveChatClientListener.KickOfflineType reason) {

                    }

                    @Override
                    public void onLoginResult(LiveChatClientListener.LiveChatErrType errType, String errmsg) {

                    }

                    @Override
                    public void onGetUserDetail(boolean success, String errno, String errmsg, LCUserItem item) {

                    }

                    @Override
                    public void onGetSessionInfo(LiveChatClientListener.LiveChatErrType errType, String errmsg, String womanId, LiveChatSessionInfoItem item) {

                    }

                    @Override
                    public void onError(LiveChatClientListener.LiveChatErrType errType, String errmsg) {

                    }

                    @Override
                    public void onUpdateFavorite(LiveChatClientListener.LiveChatErrType errType, String errmsg, String liverId, boolean isFavorite) {

                    }

                    @Override
                    public void onSetBlockResult(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean isBlock) {
                    }

                    @Override
                    public void onSetAutoInvite(LiveChatClientListener.LiveChatErrType errType, String errmsg, boolean isAutoInvite) {

                    }

                    @Override
                    public void onGetOnlineUsers(boolean success, String errno, String errmsg, LCUserItem[] userItemArray) {

                    }

                    @Override
                    public void onGetBlockedUsers(String errMsg, List<String> data) {

                    }

                    @Override
                    public void onGetOnlineUsersList(LiveChatClientListener.LiveChatErrType errno, String errmsg, LCUserItem[] userItemArray) {

                    }

                    @Override
                    public void onGetCamStatus(LiveChatClientListener.LiveChatErrType errType, String errmsg, LiveChatUserCamStatus[] _status) {

                    }
                };
                // Registered before the request is sent, so a reply that arrives immediately is
                // not missed.
                liveChatClient.registerListener(listener);
                // Also set before the request, so disposing at any point after this removes the
                // listener even if no reply ever comes.
                ae.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        liveChatClient.unregisterListener(listener);
                    }
                });
                // Sends the request; the answer comes back only through onGetTalkUser above.
                liveChatClient.getTalkUserInfo(targetUserId);
            }
        }).observeOn(AndroidSchedulers.mainThread())
          .subscribe(consumer);
    }

    /**
     * Does nothing before the first fetch or when the latest fetch is already disposed; otherwise
     * disposal runs the cancellable above, which unregisters the listener.
     */
    public void dispose(){
        if (subscription != null
            && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
