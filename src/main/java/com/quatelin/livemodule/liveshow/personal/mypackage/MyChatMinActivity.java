/*
 * Shows the chat-minute balance, with a button to buy more and a link to its history. start puts a
 * display string in the intent; onCreate reads it and initViews shows it at once. Each onResume
 * then calls loadChatMin to fetch the current balance and overwrite the label on success.
 * balanceDisposable holds only the latest request's subscription and is disposed before a new load
 * and in onDestroy, so at most one response can reach the label.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.personal.mypackage.history.MyPackageHistoryListActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.history.MyPackageHistoryListEnum;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MyChatMinActivity extends BaseActionBarFragmentActivity {

    /**
     * Key for the display string passed by start. The value is shown as-is, so the caller formats
     * it first; AssetsFragment passes the chatMin number or "-".
     */
    private final static String EXTRA_CREDITS = "PARAM_CREDITS";
    private String credits;

    private TextView chatMinText;
    private ButtonRaised addChatMinButton;
    private TextView historyView;

    private Disposable balanceDisposable;

    private void initViews() {
        chatMinText = (TextView) findViewById(R.id.tv_chat_mie);
        // credits is null when the extra is missing, and setText(null) then shows empty text until
        // loadChatMin succeeds.
        chatMinText.setText(credits);

        addChatMinButton = (ButtonRaised) findViewById(R.id.btn_add_chat_min);
        addChatMinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the purchase flow with the chatMin order type, so this screen buys chat
                // minutes rather than credits.
                LiveShowManager.getInstance().startPurchase(MyChatMinActivity.this.activity, new PurchaseRequest(LSOrderType.chatMin));
            }
        });

        historyView = findViewById(R.id.tv_history);
        historyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击历史记录
                MyPackageHistoryListActivity.launch(activity, MyPackageHistoryListEnum.CHAT_MIN);
            }
        });
    }


    /**
     * A failed request, or a success with null data, leaves the label unchanged, so it keeps the
     * value passed to start or the last successful load.
     */
    private void loadChatMin() {
        // Dropping the previous subscription first means a late response to a request from an
        // earlier resume is ignored.
        if (balanceDisposable != null) {
            balanceDisposable.dispose();
        }
        balanceDisposable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) {
                LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
                    @Override
                    public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem resultObj) {
                        HttpResult httpResult = new HttpResult(isSuccess, errCode, errMsg, resultObj);
                        emitter.onNext(httpResult);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpRespObject) throws Exception {
                        if (httpRespObject.isSuccess && null != httpRespObject.data) {
                            LSLeftCreditItem accountBalance = (LSLeftCreditItem) httpRespObject.data;
                            //chatMin
                            chatMinText.setText(String.valueOf(accountBalance.chatMin));
                        }
                    }
                });
    }

    /**
     * The text is put straight into setText later, so it need not be a number; "-" is accepted as
     * well.
     */
    public static void start(Context context, String credits) {
        Intent intent = new Intent(context, MyChatMinActivity.class);
        intent.putExtra(EXTRA_CREDITS, credits);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        inflateContent(R.layout.activity_my_chat_min);

        setTitleWithColor("Chat Min", R.color.theme_default_black);

        Bundle bundle = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so this guard lets credits
        // stay null instead of throwing.
        if (null != bundle && bundle.containsKey(EXTRA_CREDITS)) {
            credits = bundle.getString(EXTRA_CREDITS);
        }
        // Runs after inflateContent so findViewById finds the views, and after credits is read so
        // the initial text is set.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the activity comes back to the foreground, for example after a screen
        // opened from here closes, so a new purchase can show without reopening this screen.
        loadChatMin();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a pending response from writing to this destroyed
        // activity's label.
        if (balanceDisposable != null) {
            balanceDisposable.dispose();
        }
        super.onDestroy();
    }
}
