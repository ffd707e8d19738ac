/*
 * Turns the callback of RequestJniOther.SynConfig into an RxJava Observable. A subclass supplies
 * createPreNextAction, which runs on each result first, and the consumer set by observe() then
 * gets it on the Android main thread. The consumer is read when startSync subscribes, so observe
 * must be called before startSync. cancel() disposes the subscription held from the last
 * startSync.
 */
package app.invite.bubble;

import com.quatelin.request.OnOtherSynConfigCallback;
import com.quatelin.request.RequestJniOther;
import com.quatelin.request.item.OtherSynConfigItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class SynConfigTask {

    protected Disposable subscription;
    protected Consumer<SynConfigResult> resultConsumer;

    public void cancel() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public SynConfigTask(){}

    public void startSync() {
        // Each call replaces subscription, so cancel() only reaches the most recent sync.
        subscription = Observable.create(new ObservableOnSubscribe<SynConfigResult>() {
            @Override
            public void subscribe(final ObservableEmitter<SynConfigResult> emitter) throws Exception {
                RequestJniOther.SynConfig(new OnOtherSynConfigCallback() {
                    @Override
                    public void OnOtherSynConfig(boolean isSuccess, String errno, String errmsg, OtherSynConfigItem itemList) {
                        SynConfigResult synConfigResult = new SynConfigResult();
                        synConfigResult.errmsg = errmsg;
                        synConfigResult.errno = errno;
                        synConfigResult.success = isSuccess;
                        synConfigResult.item = itemList;
                        // A result is emitted for success and failure alike, and the stream never
                        // completes; callers check success, errno and errmsg.
                        emitter.onNext(synConfigResult);
                    }
                });
            }
        }).doOnNext(createPreNextAction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultConsumer);
    }

    public abstract Consumer<SynConfigResult> createPreNextAction();

    /**
     * Returns this so a call can be chained straight into startSync.
     */
    public SynConfigTask observe(Consumer<SynConfigResult> onObserver) {
        this.resultConsumer = onObserver;
        return this;
    }

    public class SynConfigResult {
        public boolean success;
        public String errno;
        public String errmsg;
        public OtherSynConfigItem item;
    }
}
