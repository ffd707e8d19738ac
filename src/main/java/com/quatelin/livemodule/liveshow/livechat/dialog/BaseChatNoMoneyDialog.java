/*
 * Shows a non-cancelable prompt for a live chat that lacks funds, along with the account balance.
 * The constructor inflates the layout, binds the views, and then starts an asynchronous balance
 * request whose result is posted to the main thread and written into the balance text. Subclasses
 * choose which purchase section is visible. A tap on add credits or buy chat minutes starts a
 * purchase through LiveShowManager, and every click then dismisses the dialog, which disposes the
 * pending balance subscription.
 */
package com.quatelin.livemodule.liveshow.livechat.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BaseChatNoMoneyDialog extends BaseDialog implements View.OnClickListener{

    private View contentView;
    private Context context;
    private LinearLayout bodyLayout;
    private TextView laterText;

    protected TextView errorMsgText;
    protected TextView balanceText;

    protected LinearLayout creditLayout;
    protected ButtonRaised addCreditsButton;

    protected FrameLayout buyChatMinLayout;
    protected ButtonRaised buyChatMinButton;
    /**
     * Holds the balance subscription. It is created in refreshBalance and cleared in dismiss, so
     * dismiss relies on the constructor having run refreshBalance first.
     */
    private CompositeDisposable disposables;

    public BaseChatNoMoneyDialog(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_base_chat_no_money, null);
        // Views are bound before the balance request starts, so balanceText is set before the
        // consumer can write to it.
        bindViews(contentView);
        refreshBalance();
        setContentView(contentView);
        // Back presses and outside touches are ignored, so the only ways out are the three
        // clickable views.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    //获取余额信息
    private void loadBalance(Consumer<HttpResult> consumer) {
        // Wraps the callback-style request in an Observable. The emitter only receives onNext and
        // never completes, so the subscription stays live until the disposables are cleared.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
                    @Override
                    public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem item) {
                        HttpResult result = new HttpResult(isSuccess, errCode, errMsg, item);
                        emitter.onNext(result);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
        disposables.add(disposable);
    }

    private void refreshBalance(){
        // Creates a fresh container, so any subscription added by an earlier call is no longer
        // tracked here.
        disposables = new CompositeDisposable();

        loadBalance(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult httpRespObject) throws Exception {
                // A failed request or null data leaves the balance text as it was inflated.
                if (httpRespObject.isSuccess && httpRespObject.data != null) {
                    LSLeftCreditItem item = (LSLeftCreditItem) httpRespObject.data;
                    balanceText.setText(ApplicationSettingUtil.formatCoinValue(item.balance));
                }
            }
        });
    }

    private void bindViews(View view){
        bodyLayout = (LinearLayout) view.findViewById(R.id.ll_body);
        errorMsgText = (TextView) view.findViewById(R.id.tv_error_msg);
        balanceText = (TextView) view.findViewById(R.id.tv_balance);
        creditLayout = (LinearLayout) view.findViewById(R.id.ll_credit);
        addCreditsButton = (ButtonRaised) view.findViewById(R.id.btn_add_credits);
        addCreditsButton.setOnClickListener(this);

        buyChatMinButton = (ButtonRaised) view.findViewById(R.id.btn_buy_chat_min);
        buyChatMinButton.setOnClickListener(this);
        buyChatMinLayout = (FrameLayout) view.findViewById(R.id.fl_buy_chat_min);

        laterText = view.findViewById(R.id.tv_later);
        laterText.setOnClickListener(this);
        TextViewUtil.formatUnderLineText(laterText);
    }

    @Override
    public void dismiss() {
        // Disposing here stops a balance result that arrives late from touching the views of a
        // dismissed dialog.
        disposables.clear();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Add credits opens a default purchase request, while buy chat minutes requests the
        // chatMin order type. The later text matches neither id and only dismisses.
        if (id == R.id.btn_add_credits) {
            LiveShowManager.getInstance().startPurchase(context, new PurchaseRequest());
        } else if (id == R.id.btn_buy_chat_min) {
            LiveShowManager.getInstance().startPurchase(context, new PurchaseRequest(LSOrderType.chatMin));
        }
        dismiss();
    }
}
