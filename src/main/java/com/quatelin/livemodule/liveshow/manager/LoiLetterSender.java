/*
 * Sends a letter, paid with either stamps or credits, in two steps that the caller drives.
 * sendWithCredit or sendWithStamp stores the letter arguments and the chosen payment, then fetches
 * the account balance and, if that succeeds, the price for the number of photos. The price for the
 * chosen payment is passed to the listener. The caller then calls send, which submits the letter
 * with the stored arguments and prices; after a shortage the caller can call retryWithCredit or
 * retryWithStamp to pay the other way. Each request is wrapped in an Observable that is observed
 * on the Android main thread, so listener callbacks arrive there. Each subscription is kept in one
 * CompositeDisposable, which release clears.
 */
package com.quatelin.livemodule.liveshow.manager;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetSendMailPriceCallback;
import com.quatelin.livemodule.httprequest.OnSendEmfCallback;
import com.quatelin.livemodule.httprequest.RequestJniLoiLetter;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoiLetterSender {

    /**
     * Receives the outcome of each request step on the main thread. The price callbacks carry
     * values loaded by loadMailPrice, and the need callbacks carry the cost of the other payment.
     * The shortage callbacks follow a payment failure on a retry.
     */
    public interface OnLetterSendListener {

        void onStampPrice(double price);

        void onCreditPrice(double price);

        void onStampsNeeded(double needStamps);

        void onCreditsNeeded(double needCredits);

        void onStampShortage();

        void onCreditShortage();

        void onConnectFail(String error);

        void onError(String error);

        void onSuccess();

        void onNoCreditOrStamp();
    }

    /**
     * Set to null by release; every callback site checks it, so results that arrive afterwards are
     * dropped.
     */
    private OnLetterSendListener listener;
    private String loiId = "";
    private String emfId = "";
    private String sayHiResponseId = "";
    /**
     * Balance from the last successful GetAccountBalance reply; it is read only when a credit send
     * fails, to decide whether stamps can be offered instead.
     */
    private LSLeftCreditItem creditItem;
    /**
     * Set by the retry methods and cleared by send; after a payment failure it decides between
     * offering the other payment and reporting a shortage. It is read when the reply arrives.
     */
    private boolean isRetry = false;
    /**
     * Payment chosen by sendWithCredit or sendWithStamp and overwritten by the retry methods;
     * loadMailPrice uses it to choose which price to emit, and send reuses it.
     */
    private RequestJniLoiLetter.LetterCommsumeType consumeType;
    private CompositeDisposable disposables;
    private String anchorId;
    private String content;
    private String[] photoUrls;
    /**
     * Both prices are written by the GetSendMailPrice callback whatever its success flag, and stay
     * 0.0 until then; send and the retries pass them as the stamps and credits needed.
     */
    private double stampPrice;
    private double creditPrice;

    public LoiLetterSender(OnLetterSendListener listener) {
        this.listener = listener;
        disposables = new CompositeDisposable();
    }

    /**
     * Clearing disposes every pending subscription, so their accept bodies no longer run, and the
     * container stays usable; once the listener is dropped, later requests report to nobody.
     */
    public void release() {
        if (disposables != null) {
            disposables.clear();
        }

        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Only starts the balance and price lookup; nothing is sent until the caller calls send after
     * a price callback.
     */
    public void sendWithCredit(
            String anchorId
            , String loiId
            , String emfId
            , String sayHiResponseId
            , String content
            , String[] photoUrls) {
        setSendArgs(anchorId, loiId, emfId, sayHiResponseId, content, photoUrls,
                RequestJniLoiLetter.LetterCommsumeType.Credit);
    }

    public void sendWithStamp(
            String anchorId
            , String loiId
            , String emfId
            , String sayHiResponseId
            , String content
            , String[] photoUrls) {
        setSendArgs(anchorId, loiId, emfId, sayHiResponseId, content, photoUrls,
                RequestJniLoiLetter.LetterCommsumeType.Stamp);
    }

    /**
     * Switches the stored payment to credits and submits at once, without reloading the balance or
     * price, reusing the arguments and prices from the last sendWithCredit or sendWithStamp call;
     * a further payment failure gives onCreditShortage.
     */
    public void retryWithCredit() {
        isRetry = true;
        consumeType = RequestJniLoiLetter.LetterCommsumeType.Credit;
        sendEmf(anchorId, loiId, emfId, content, sayHiResponseId, photoUrls, stampPrice, creditPrice,
                RequestJniLoiLetter.LetterCommsumeType.Credit
        );
    }

    /**
     * Same as retryWithCredit but paying with stamps; a further payment failure gives
     * onStampShortage.
     */
    public void retryWithStamp() {
        isRetry = true;
        consumeType = RequestJniLoiLetter.LetterCommsumeType.Stamp;
        sendEmf(anchorId, loiId, emfId, content, sayHiResponseId, photoUrls, stampPrice, creditPrice,
                RequestJniLoiLetter.LetterCommsumeType.Stamp
        );
    }

    /**
     * Submits with the stored payment and clears the retry flag, so a payment failure offers the
     * other payment instead of reporting a shortage. A prior sendWithCredit or sendWithStamp call
     * is needed, because send reads the fields that call stored.
     */
    public void send() {
        isRetry = false;
        sendEmf(anchorId, loiId, emfId, content, sayHiResponseId, photoUrls, stampPrice, creditPrice,
                consumeType
        );
    }

    /**
     * Stores everything that send and the retries reuse before starting the balance request, so
     * the later steps work on this letter.
     */
    private void setSendArgs(
            String anchorId
            , String loiId
            , String emfId
            , String sayHiResponseId
            , String content
            , String[] photoUrls
            , RequestJniLoiLetter.LetterCommsumeType consumeType) {
        this.anchorId = anchorId;
        this.content = content;
        this.loiId = loiId;
        this.emfId = emfId;
        this.sayHiResponseId = sayHiResponseId;
        this.photoUrls = photoUrls;
        this.consumeType = consumeType;
        loadAccountBalance();
    }

    /**
     * First step, fetching the balance; the callback result is wrapped in HttpResult and emitted
     * again so that it is handled on the main thread.
     */
    private void loadAccountBalance() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) {
                LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
                    @Override
                    public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem item) {
                        HttpResult httpRespObject = new HttpResult(isSuccess, errCode, errMsg, item);
                        emitter.onNext(httpRespObject);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpRespObject) {
                        if (httpRespObject.isSuccess) {
                            Object data = httpRespObject.data;
                            // A successful reply with no item ends the chain here with no listener
                            // call.
                            if (data != null) {
                                creditItem = (LSLeftCreditItem) data;
                                // The price depends on the photo count; for three photo URLs the
                                // price request is made with 3.
                                loadMailPrice(photoUrls.length);
                            }
                        } else {
                            // The error code is mapped to the enum so that a connection failure is
                            // told apart from any other error; the same split follows each
                            // request.
                            if (IntToEnumUtils.intToHttpErrorType(httpRespObject.errCode)
                                    == HttpLccErrType.HTTP_LCC_ERR_CONNECTFAIL) {
                                if (listener != null) {
                                    listener.onConnectFail(httpRespObject.errMsg);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError(httpRespObject.errMsg);
                                }
                            }
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Second step, fetching the price of a letter with photoCount photos; only the price for the
     * stored payment is emitted, so the listener hears onStampPrice or onCreditPrice.
     */
    private void loadMailPrice(final int photoCount) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<HttpResult>()
        {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) {
                LiveRequestOperator.getInstance().GetSendMailPrice(photoCount, new OnGetSendMailPriceCallback() {
                    @Override
                    public void onGetSendMailPrice(boolean isSuccess, int errCode, String errMsg, double creditPrice, double stampPrice) {
                        // The callback supplies creditPrice before stampPrice; both are saved by
                        // name so that send and either retry can use whichever payment is finally
                        // chosen.
                        LoiLetterSender.this.stampPrice = stampPrice;
                        LoiLetterSender.this.creditPrice = creditPrice;

                        // If consumeType is neither Stamp nor Credit, nothing is emitted and the
                        // listener gets no callback for this step.
                        if (consumeType == RequestJniLoiLetter.LetterCommsumeType.Stamp) {
                            HttpResult httpRespObject = new HttpResult(isSuccess, errCode, errMsg, stampPrice);
                            emitter.onNext(httpRespObject);
                        }else if (consumeType == RequestJniLoiLetter.LetterCommsumeType.Credit){
                            HttpResult httpRespObject = new HttpResult(isSuccess, errCode, errMsg, creditPrice);
                            emitter.onNext(httpRespObject);

                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>()
                {
                    @Override
                    public void accept(HttpResult httpRespObject) {
                        if (httpRespObject.isSuccess) {
                            // The price was boxed as a Double into HttpResult's data, so it is
                            // cast back here.
                            Double price = (Double)httpRespObject.data;

                            if (consumeType == RequestJniLoiLetter.LetterCommsumeType.Stamp) {
                                if (listener != null) {
                                    listener.onStampPrice(price);
                                }
                            } else if (consumeType == RequestJniLoiLetter.LetterCommsumeType.Credit){
                                if (listener != null) {
                                    listener.onCreditPrice(price);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onNoCreditOrStamp();
                                }
                            }

                        }else {

                            if (IntToEnumUtils.intToHttpErrorType(httpRespObject.errCode) == HttpLccErrType.HTTP_LCC_ERR_CONNECTFAIL) {
                                if (listener != null) {
                                    listener.onConnectFail(httpRespObject.errMsg);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onError(httpRespObject.errMsg);
                                }
                            }
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Final step. consumeType here is the parameter, not the field, while isRetry is read from the
     * field when the reply arrives. needStamp and needCredits are used only to tell the listener
     * what the other payment would cost after a payment failure.
     */
    private void sendEmf(
            final String anchorId
            , final String loiId
            , final String emfId
            , final String content
            , final String sayHiResponseId
            , final String[] photoUrls
            , final double needStamp
            , final double needCredits
            , final RequestJniLoiLetter.LetterCommsumeType consumeType) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<HttpResult>()
        {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) {
                // The arguments after sayHiResponseId are passed as the same fixed values for
                // every send from this class.
                LiveRequestOperator.getInstance().SendEmf(anchorId, loiId, emfId, content, photoUrls, consumeType, sayHiResponseId,
                        false, "", "", 0, false, new OnSendEmfCallback() {
                            @Override
                            public void onSendEmf(boolean isSuccess, int errCode, String errMsg, String emfId) {
                                HttpResult httpRespObject = new HttpResult(isSuccess, errCode, errMsg, emfId);
                                emitter.onNext(httpRespObject);
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>()
                {
                    @Override
                    public void accept(HttpResult httpRespObject) {
                        if (httpRespObject.isSuccess) {

                            if (listener != null) {
                                listener.onSuccess();
                            }

                        } else {
                            // This error means the chosen payment could not be covered; the
                            // reaction depends on which payment failed and on whether this was a
                            // retry.
                            if (IntToEnumUtils.intToHttpErrorType(httpRespObject.errCode)
                                    == HttpLccErrType.HTTP_LCC_ERR_LETTER_NO_CREDIT_OR_NO_STAMP) {

                                if (consumeType == RequestJniLoiLetter.LetterCommsumeType.Stamp)
                                {
                                    // A first stamp failure offers credits at the stored credit
                                    // price, so the caller can follow with retryWithCredit.
                                    if (!isRetry)
                                    {
                                        if (listener != null) {
                                            listener.onCreditsNeeded(needCredits);
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onStampShortage();
                                        }
                                    }
                                }
                                else if (consumeType == RequestJniLoiLetter.LetterCommsumeType.Credit)
                                {
                                    // A first credit failure may offer stamps, subject to the
                                    // balance check below; a failed credit retry reports
                                    // onCreditShortage.
                                    if (!isRetry)
                                    {
                                        // Stamps are offered only if the loaded balance covers the
                                        // price. For example, postStamp 2 against price 1 gives
                                        // onStampsNeeded(1), while postStamp 0 gives
                                        // onNoCreditOrStamp. If creditItem has not been loaded,
                                        // onNoCreditOrStamp is reported.
                                        if (creditItem != null && creditItem.postStamp >= needStamp) {
                                            if (listener != null) {
                                                listener.onStampsNeeded(needStamp);
                                            }
                                        } else {
                                            if (listener != null) {
                                                listener.onNoCreditOrStamp();
                                            }
                                        }
                                    } else {
                                        if (listener != null) {
                                            listener.onCreditShortage();
                                        }
                                    }
                                }

                            }
                            else
                            {
                                if (IntToEnumUtils.intToHttpErrorType(httpRespObject.errCode) == HttpLccErrType.HTTP_LCC_ERR_CONNECTFAIL) {
                                    if (listener != null) {
                                        listener.onConnectFail(httpRespObject.errMsg);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onError(httpRespObject.errMsg);
                                    }
                                }
                            }
                        }
                    }
                });
        // Keeping the subscription lets release stop this reply from reaching the listener.
        disposables.add(disposable);
    }
}
