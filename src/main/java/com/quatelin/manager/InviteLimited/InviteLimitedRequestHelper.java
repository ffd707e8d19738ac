/*
 * Checks whether an anchor may be sent a chat invite by racing a server detail query against a
 * six-second timer, then reports one ChatInviteType to the callback on the Android main thread.
 * Each attempt subscribes the timer first and the query second. The query's answer disposes the
 * timer. Whichever stream completes first clears the shared CompositeDisposable, which stops the
 * other stream from delivering. A new attempt removes, and so disposes, the previous attempt's
 * streams. checkLadyInviteLimitedRetry is the only public entry point.
 */
package com.quatelin.manager.InviteLimited;

import com.quatelin.baselibs.util.Log;
import com.quatelin.request.OnQueryLadyDetailCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyDetail;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 检测主播是否发送邀请限制
 */
public class InviteLimitedRequestHelper {

    private final int timeoutSeconds = 6;//查询请求超时时间

    /**
     * OverTime is reported both when the timer fires and when the query itself fails, so callers
     * cannot tell the two cases apart.
     */
    public enum ChatInviteType{
        OverTime, //超时
        NoLimit,  //无限制
        BubblingLimit,  //泡泡邀请限制
        AllLimit;  //全局邀请限制
    }

    /**
     * Called on the main thread with the ladyId that was passed in and the outcome of one attempt.
     */
    public interface ChatInviteCallback{
        public void onInviteChecked(String ladyId, ChatInviteType chatInviteType);
    }

    /**
     * Holds the timer and request streams of the latest attempt; clear() from either stream's
     * onComplete disposes everything still in it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Timer and request disposables of the most recent attempt, kept so that the next attempt can
     * remove and dispose them.
     */
    private Disposable timeoutDisposable = null;
    private Disposable requestDisposable = null;

    /**
     * Starts one attempt. The timer is subscribed before the query so that its disposable already
     * exists when the query callback captures it.
     */
    private void checkLadyInviteLimited(final String ladyId, final boolean isChatPop, final ChatInviteCallback callback){
        // CompositeDisposable.remove also disposes, so the previous attempt's timer stops here.
        if(timeoutDisposable != null){
            disposables.remove(timeoutDisposable);
        }
        Observable.timer(timeoutSeconds, TimeUnit.SECONDS)
                .map(new Function<Long, ChatInviteType>() {
                    @Override
                    public ChatInviteType apply(Long aLong) throws Exception {
                        //超时倒计时
                        return ChatInviteType.OverTime;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatInviteType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs synchronously inside subscribe(), so this field is set
                        // before the query code below reads it.
                        timeoutDisposable = d;
                        disposables.add(timeoutDisposable);
                    }

                    @Override
                    public void onNext(ChatInviteType inviteType) {
                        if(null != callback){
                            Log.i("Tamsin", "InviteLimitedRequestHelper checkLadyInviteLimited 超时倒计时:"+inviteType.name()+",chatpop: "+isChatPop);
                            callback.onInviteChecked(ladyId, inviteType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // The timer completes right after emitting OverTime, so clearing here
                        // disposes this attempt's request stream and a late query answer is not
                        // delivered.
                        disposables.clear();
                    }
                });

        // Disposes the previous attempt's query stream so that its answer no longer reaches a
        // callback.
        if(requestDisposable != null){
            disposables.remove(requestDisposable);
        }
        // Captured locally because a later attempt reassigns timeoutDisposable; the query callback
        // must cancel its own attempt's timer, not a newer one.
        final Disposable queryTimeout = timeoutDisposable;
        Observable.create(new ObservableOnSubscribe<ChatInviteType>() {
            @Override
            public void subscribe(final ObservableEmitter<ChatInviteType> emitter) throws Exception {
                if (isChatPop){//查询泡泡相关接口
                    RequestOperator.getInstance().QueryLadyInvitePirvDetail(ladyId, new OnQueryLadyDetailCallback() {
                        @Override
                        public void OnQueryLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail item) {
                            queryTimeout.dispose();//取消超时倒计时任务
                            disposables.remove(queryTimeout);

                            if(isSuccess){
                                // A success whose inviteChatPriv matches none of these three
                                // values emits nothing and only completes.
                                if (item.inviteChatPriv == LadyDetail.InviteNewChatType.NoLimit) {
                                    emitter.onNext(ChatInviteType.NoLimit);
                                }
                                //泡泡邀请限制
                                else if (item.inviteChatPriv == LadyDetail.InviteNewChatType.BubblingLimit) {
                                    emitter.onNext(ChatInviteType.BubblingLimit);
                                }
                                //所有渠道邀请
                                else if (item.inviteChatPriv == LadyDetail.InviteNewChatType.AllLimit) {
                                    emitter.onNext(ChatInviteType.AllLimit);
                                }
                            }else{
                                // A failed query is reported the same way as a timeout, which is
                                // what triggers the second attempt in checkLadyInviteLimitedRetry.
                                emitter.onNext(ChatInviteType.OverTime);
                            }
                            emitter.onComplete();
                        }
                    });
                }else{//查询主播详情
                    RequestOperator.getInstance().QueryLadyDetail(ladyId, new OnQueryLadyDetailCallback() {
                        @Override
                        public void OnQueryLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail item) {
                            queryTimeout.dispose();
                            disposables.remove(queryTimeout);

                            if(isSuccess){
                                // On this path any value other than NoLimit, BubblingLimit
                                // included, maps to AllLimit.
                                emitter.onNext(item.inviteChatPriv == LadyDetail.InviteNewChatType.NoLimit? ChatInviteType.NoLimit : ChatInviteType.AllLimit);
                            }else{
                                emitter.onNext(ChatInviteType.OverTime);
                            }
                            emitter.onComplete();
                        }
                    });
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatInviteType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        requestDisposable = d;
                        disposables.add(requestDisposable);
                    }

                    @Override
                    public void onNext(ChatInviteType chatInviteType) {
                        if(null != callback){
                            Log.i("Tamsin", "InviteLimitedRequestHelper checkLadyInviteLimited 请求女士详情:"+chatInviteType.name());
                            callback.onInviteChecked(ladyId, chatInviteType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        disposables.clear();
                    }
                });
    }

    /**
     * Wraps the caller's callback so that a first OverTime starts a second attempt with the
     * original callback, and the caller sees any second OverTime directly. Example: the timer
     * fires at 6 s, the second attempt starts, and its result or its own OverTime arrives up to 6
     * s later, about 12 s in all.
     */
    public void checkLadyInviteLimitedRetry(final String ladyId, final boolean isChatPop, final ChatInviteCallback callback){
        checkLadyInviteLimited(ladyId, isChatPop, new ChatInviteCallback() {
            @Override
            public void onInviteChecked(String ladyId, ChatInviteType chatInviteType) {
                if(chatInviteType == ChatInviteType.OverTime){
                    checkLadyInviteLimited(ladyId, isChatPop, callback);
                }else{
                    callback.onInviteChecked(ladyId, chatInviteType);
                }
            }
        });
    }
}
