/*
 * Shows the account's credits, stamp and chat-minute balances on one screen, and links each to a
 * purchase flow, a history list and a detail screen. onCreateView calls initView to bind the views
 * and click handlers. onResume and onReVisible both call initData, which clears earlier
 * subscriptions and asks loadBalance for a fresh balance. loadBalance turns the callback-based
 * GetAccountBalance request into an Observable delivered on the main thread, and initData's
 * consumer fills the three labels and caches the item in creditItem. The detail rows pass that
 * cached value, or the "-" placeholder, to the detail activities, which then fetch the balance
 * again themselves.
 */
package com.quatelin.livemodule.liveshow.personal.mypackage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.personal.mypackage.history.MyPackageHistoryListActivity;
import com.quatelin.livemodule.liveshow.personal.mypackage.history.MyPackageHistoryListEnum;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Persional->myPackage资产
 */
public class AssetsFragment extends BaseFragment {
    /**
     * view
     */
    private TextView creditsText; //credits余额
    private ButtonRaised addCreditsButton; //添加credits按钮
    private TextView creditsHistoryText; //查看credits历史记录按钮

    private TextView stampsText; //stamp 余额
    private ButtonRaised getStampsButton; //添加stamp按钮
    private TextView stampsHistoryText; //查看stamp历史记录按钮

    /**
     * The whole chat-minute card. initView hides it when the logged-in user's privilege flag turns
     * chat minutes off, and that also hides its buy button, history link and detail row.
     */
    private CardView chatMinCard;
    private TextView chatMinText; //chatMin余额
    private ButtonRaised getChatMinButton; //添加chatMin按钮
    private TextView chatMinHistoryText; //查看chatMin历史


    /**
     * These rows open the detail activities with the balance text taken from creditItem, so the
     * detail screen has a value to show before its own request returns.
     */
    private RelativeLayout rlCredits; //credits详情入口
    private RelativeLayout rlStamps; //stamp详情入口
    private RelativeLayout rlChatMin; //chatMin详情入口

    /**
     * Holds every balance subscription in flight. It is emptied with clear() rather than
     * dispose(), so the container stays usable and later add calls are not disposed the moment
     * they arrive.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * data
     */
    private LSLeftCreditItem creditItem;

    /**
     * Each subscription sends one GetAccountBalance request and wraps the callback's success flag,
     * error code, message and LSLeftCreditItem in an HttpResult. observeOn moves delivery to the
     * main thread, whatever thread the callback runs on, so the consumer may update views.
     */
    private void loadBalance(Consumer<HttpResult> consumer) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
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
                .subscribe(consumer);
        // Adding to disposables lets onDestroy stop the consumer from touching views after
        // destruction. disposables is assigned at construction.
        disposables.add(disposable);
    }

    /**
     * The consumer has three outcomes. Success with data updates all three labels and creditItem.
     * Success with null data changes nothing, so the labels keep their last values. Failure shows
     * "-" in all three labels but leaves creditItem as it was, so the detail rows still pass the
     * last good balance.
     */
    private void initData() {
        // Drops the previous load's subscription before loadBalance adds the new one.
        disposables.clear();
        loadBalance(new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult httpRespObject) throws Exception {
                if (httpRespObject.isSuccess) {
                    if (null != httpRespObject.data) {
                        LSLeftCreditItem accountBalance = (LSLeftCreditItem) httpRespObject.data;
                        creditItem = accountBalance;
                        //credits
                        creditsText.setText(ApplicationSettingUtil.formatCoinValue(accountBalance.balance));
                        // If postStamp holds a fraction, the (int) cast truncates toward zero, so
                        // 2.9 shows as "2"; the stamp detail row sends MyStampActivity the same
                        // truncated text.
                        stampsText.setText(String.valueOf((int) accountBalance.postStamp));
                        //chatMin
                        chatMinText.setText(String.valueOf(accountBalance.chatMin));
                    }
                } else {
                    creditsText.setText(placeholder);
                    stampsText.setText(placeholder);
                    chatMinText.setText(placeholder);
                }
            }
        });

    }


    private void initView(View view) {
        creditsText = (TextView) view.findViewById(R.id.tv_credits);
        addCreditsButton = view.findViewById(R.id.btn_add_credits);
        // Uses the no-argument PurchaseRequest, while the stamp and chatMin buttons below pass an
        // LSOrderType.
        addCreditsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击添加credits
                LiveShowManager.getInstance().startPurchase(activity, new PurchaseRequest());
            }
        });
        creditsHistoryText = view.findViewById(R.id.tv_credits_history);
        creditsHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击查看credits历史记录
                MyPackageHistoryListActivity.launch(activity, MyPackageHistoryListEnum.CREDITS);
            }
        });
        // Underlines the history label so it reads as a link; the stamp and chatMin history labels
        // get the same treatment.
        TextViewUtil.formatUnderLineText(creditsHistoryText);

        stampsText = view.findViewById(R.id.tv_stamps);
        getStampsButton = view.findViewById(R.id.btn_get_stamps);
        getStampsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击购买stamp
                LiveShowManager.getInstance().startPurchase(activity, new PurchaseRequest(LSOrderType.stamp));
            }
        });
        stampsHistoryText = view.findViewById(R.id.tv_stamps_history);
        stampsHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击stamp历史记录
                MyPackageHistoryListActivity.launch(activity, MyPackageHistoryListEnum.POST_STAMP);
            }
        });
        TextViewUtil.formatUnderLineText(stampsHistoryText);


        chatMinText = view.findViewById(R.id.tv_chat_min);
        getChatMinButton = view.findViewById(R.id.btn_get_chat_min);
        getChatMinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击购买chatMin
                LiveShowManager.getInstance().startPurchase(activity, new PurchaseRequest(LSOrderType.chatMin));
            }
        });
        chatMinHistoryText = view.findViewById(R.id.tv_chat_min_history);
        chatMinHistoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击chatMin历史记录
                MyPackageHistoryListActivity.launch(activity, MyPackageHistoryListEnum.CHAT_MIN);
            }
        });
        TextViewUtil.formatUnderLineText(chatMinHistoryText);

        chatMinCard = view.findViewById(R.id.cv_chat_min);
        // The privilege is read from the current login item only when the view is built, so a
        // change while the view exists shows up only after initView runs again.
        if (!LoginManager.getInstance().getLoginItem().userPriv.isShowChatMinPriv) {
            chatMinCard.setVisibility(View.GONE);
        }

        rlCredits = view.findViewById(R.id.rl_credits);
        rlCredits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入credits详情
                MyCreditsActivity.start(activity, (null == creditItem ? placeholder : ApplicationSettingUtil.formatCoinValue(creditItem.balance)));
            }
        });

        rlStamps = view.findViewById(R.id.rl_stamps);
        rlStamps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入stamp详情
                MyStampActivity.start(activity, null == creditItem ? placeholder : String.valueOf((int) creditItem.postStamp));

            }
        });

        rlChatMin = view.findViewById(R.id.rl_chat_min);
        rlChatMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入chatMin详情
                MyChatMinActivity.start(activity, null == creditItem ? placeholder : String.valueOf(creditItem.chatMin));
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_backpack_assets, null);
        // initView must assign the labels before any initData result arrives, because the consumer
        // writes to them; onResume follows onCreateView, which keeps that order.
        initView(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    /**
     * onReVisible is a BaseFragment hook. Together with onResume, one return to the screen may
     * start two loads, and the clear in initData leaves only the newest one delivering.
     */
    @Override
    protected void onReVisible() {
        super.onReVisible();
        //数据刷新
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Shown in all three labels after a failed load, and passed to the detail screens before any
     * load succeeds. As an instance field it is set during construction, before initView or
     * initData can read it.
     */
    private final String placeholder = "-";

}
