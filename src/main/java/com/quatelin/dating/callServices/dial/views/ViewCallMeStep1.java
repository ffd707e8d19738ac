/*
 * Lets the user start a call-me request using a phone number supplied by CallPhoneManager, whose
 * PhoneListener callbacks fill the number row and enable calling only for a verified number. After
 * bindTitle and bindActions, which starts the presenter, a call click sends MakeCallMe. One error
 * code triggers NewInstantCall and then a second MakeCallMe on the new order. Responses are
 * delivered on the main thread; success opens CallMeDialingActivity and finishes the host
 * Activity, failures become dialogs, and the redial dialog can restart the call through the
 * Handler. Subscriptions and the presenter are released on detach.
 */
package com.quatelin.dating.callServices.dial.views;

import app.chat.cache.GuidePrefs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dou361.dialogui.DialogUIUtils;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.ScheduleTextFormatter;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.CallMeDialingActivity;
import com.quatelin.dating.callServices.dial.CallPhoneManager;
import com.quatelin.dating.callServices.dialog.OkErrorDialog;
import com.quatelin.dating.callServices.dialog.RedialErrorDialog;
import com.quatelin.dating.callServices.dialog.ScheduleCallErrorDialog;
import com.quatelin.dating.livechat.dialog.CreditsPurchaseDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnMakeCallMeCallback;
import com.quatelin.request.OnNewInstantCallCallback;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallInstantItem;
import com.quatelin.request.item.CallMakeErrDataItem;
import com.quatelin.request.item.CallPhoneItem;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.view.ButtonRaisedQN;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ViewCallMeStep1 extends LinearLayout implements CallPhoneManager.PhoneListener {
    private Context context;

    private TextView titleView;
    private TextView tipsView;
    private RelativeLayout phoneLayout;
    private TextView changeView;
    private TextView phoneNumView;
    private TextView unverifiedView;
    private ImageView verifiedView;
    private TextView noPhoneTips;
    private ButtonRaisedQN callButton;
    private TextView helpLink;

    /**
     * Reports the chosen or listed phone back through the PhoneListener methods implemented below.
     */
    private CallPhoneManager presenter;
    /**
     * Built in the constructor with the no-argument Handler, so it runs on the thread that built
     * the view. handleCallError passes it to the redial dialog.
     */
    private Handler handler;

    /**
     * Holds every request subscription so onDetachedFromWindow can cancel them all. The two single
     * fields keep only the most recent subscription of each kind.
     */
    private CompositeDisposable disposables;
    private Disposable makeCallDisposable;
    private Disposable instantCallDisposable;

    public ViewCallMeStep1(Context context) {
        super(context);
        // Must run before initView and before any bind call, because it sets the context, the
        // disposables and the presenter that later code uses.
        initPresenterAndHandler(context);
        initView();
    }

    public ViewCallMeStep1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPresenterAndHandler(context);
        initView();
    }

    private void initView(){
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_call_me_step_1, this,false);

        titleView = (TextView)view.findViewById(R.id.tv_call_me_tips_title);
        tipsView = (TextView)view.findViewById(R.id.tv_tips2);
        phoneLayout = (RelativeLayout)view.findViewById(R.id.rl_phone);
        changeView = (TextView)view.findViewById(R.id.tv_change);
        phoneNumView = (TextView)view.findViewById(R.id.tv_phone_num);
        unverifiedView = (TextView)view.findViewById(R.id.v_unverified);
        verifiedView = (ImageView)view.findViewById(R.id.v_verified);
        noPhoneTips = (TextView)view.findViewById(R.id.tv_nophone_tips);
        callButton = (ButtonRaisedQN)view.findViewById(R.id.btn_call);
        helpLink = (TextView)view.findViewById(R.id.tv_h_i_w);

        TextViewUtil.formatUnderLineText(helpLink);

        addView(view);
    }

    public void bindTitle(DialBean dialBean){
        titleView.setText(context.getString(R.string.order_call_step_tips_title_1,
                NameFormatUtil.formatName(context, dialBean.ladyName, true)));
    }

    public void bindActions(DialBean dialBean){
        changeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.chooseDialPhone();
            }
        });
        callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startCall(dialBean);
            }
        });
        helpLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleTextFormatter.openHowItWorksCallMe(context);
            }
        });

        // Starting the presenter is what eventually sets phoneItem; until a phone callback
        // arrives, a call click does nothing.
        presenter.start();

        // Html.fromHtml turns markup in the string resource into styled text.
        tipsView.setText(Html.fromHtml(getResources().getString(R.string.call_me_step_1_tips_3)));
    }

    private void startCall(final DialBean dialBean){
        // phoneItem stays null until onPhoneSelected or onPhoneListed has run, so early clicks are
        // ignored.
        if(phoneItem == null){
            return;
        }

        // The loading dialog is closed as soon as the first MakeCallMe response arrives. Any
        // fallback instant-call requests then run without it.
        final Dialog loadingDialog = DialogUIUtils.showLoading(context, "", true, true, false, false).show();
        // The number is read from the displayed text in setPhoneView's format, for example "44 20
        // 123" with an area code.
        dialBean.manNumber = phoneNumView.getText().toString();

        makeCallMe(dialBean.callOrderNo, dialBean.isRedial, phoneItem.phoneType, new Consumer<HttpRespObject>() {
            @Override
            public void accept(HttpRespObject resp) throws Exception {
                DialogUIUtils.dismiss(loadingDialog);

                if (resp.isSuccess) {
                    openDialingPage(dialBean);
                } else if ("MBCE71002".equals(resp.errno)) {
                    newInstantCall(dialBean.ladyId, new Consumer<HttpRespObject>() {
                        @Override
                        public void accept(HttpRespObject resp) throws Exception {
                            if (resp.isSuccess){
                                final CallInstantItem instantItem = (CallInstantItem) resp.data;
                                makeCallMe(instantItem.orderId, false, phoneItem.phoneType, new Consumer<HttpRespObject>() {
                                    @Override
                                    public void accept(HttpRespObject resp) throws Exception {
                                        // The bean is switched to the new order before the result
                                        // is checked, so the dialing page and the error dialogs
                                        // both see the new order number.
                                        dialBean.isRedial = false;
                                        dialBean.callOrderNo = instantItem.orderId;

                                        if (resp.isSuccess) {
                                            openDialingPage(dialBean);
                                        } else {
                                            handleCallError(resp.errno, resp.errMsg, dialBean);
                                        }
                                    }
                                });
                            } else {
                                handleCallError(resp.errno, resp.errMsg, dialBean);
                            }
                        }
                    });
                } else {
                    handleCallError(resp.errno, resp.errMsg, dialBean);
                }
            }
        });

        // This runs right after the request is issued, not after its response, so the guide is
        // marked whatever the outcome.
        new GuidePrefs(context).markCallMethodGuideManUsed();
    }

    /**
     * Wraps the callback-style MakeCallMe in an Observable that emits one response and never
     * completes. observeOn moves the consumer onto the main thread, so it can touch views and
     * dialogs.
     */
    final void makeCallMe(final String orderNo, final boolean isRedial, final RequestJniLoveCall.CallPhoneType callPhoneType,
                    Consumer<HttpRespObject> observer){
        makeCallDisposable = Observable.create(new ObservableOnSubscribe<HttpRespObject>(){
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                RequestOperator.getInstance().MakeCallMe(orderNo, isRedial, callPhoneType,
                        new OnMakeCallMeCallback() {
                            @Override
                            public void onMakeCallMe(boolean isSuccess, String errno, String errmsg, CallMakeErrDataItem item) {
                                HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, item);
                                emitter.onNext(resp);
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        // Adding the subscription to disposables means a detach before the response arrives stops
        // the consumer from running.
        disposables.add(makeCallDisposable);
    }

    /**
     * Same wrapping as makeCallMe, for NewInstantCall. On success the response data is a
     * CallInstantItem, and startCall casts it to that type.
     */
    final void newInstantCall(final String ladyId, Consumer<HttpRespObject> observer) {

        instantCallDisposable = Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                RequestOperator.getInstance().NewInstantCall(ladyId,false, new OnNewInstantCallCallback() {
                    @Override
                    public void onNewInstantCall(boolean isSuccess, String errno, String errmsg, CallInstantItem item) {
                        HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, item);
                        emitter.onNext(resp);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

        disposables.add(instantCallDisposable);
    }

    private void initPresenterAndHandler(Context context){
        this.context = context;
        disposables = new CompositeDisposable();
        presenter = new CallPhoneManager(context, this);
        // Restarts the whole call flow for the DialBean carried in a message with what 2001. A
        // null obj is ignored.
        handler = new Handler(){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // 重拨弹窗回调，重新发起呼叫
                if(msg.what == 2001){
                    if(msg.obj != null){
                        DialBean dialBean = (DialBean)msg.obj;
                        startCall(dialBean);
                    }
                }
            }
        };
    }

    /**
     * Maps error codes to UI. 71003 and 71008 show a schedule-error dialog for instant calls and
     * an OK dialog otherwise, 71007 shows the OK dialog, and 71004 shows the redial dialog wired
     * to the handler. 71005 shows the credits purchase dialog. Any other code, including unknown
     * ones, only shows errMsg as a toast.
     */
    final void handleCallError(String errNo, String errMsg, DialBean dialBean){
        if("MBCE71003".equals(errNo) || "MBCE71008".equals(errNo)){
            if(dialBean.callType == DialBean.CallType.InstantCall){
                ScheduleCallErrorDialog dialog = new ScheduleCallErrorDialog(context, "", dialBean);
                dialog.show();
            }else {
                OkErrorDialog dialog = new OkErrorDialog(context, "", dialBean);
                dialog.show();
            }
        } else if("MBCE71007".equals(errNo)){
            OkErrorDialog dialog = new OkErrorDialog(context, "", dialBean);
            dialog.show();
        } else if("MBCE71004".equals(errNo)){
            RedialErrorDialog dialog = new RedialErrorDialog(context, "", dialBean);
            dialog.showWithHandler(handler);
        } else if ("MBCE71005".equals(errNo)) {
            // The context is cast to BaseFragmentActivity, so this branch requires the view to be
            // hosted in one.
            CreditsPurchaseDialog.showPurchaseDialog( (BaseFragmentActivity) context,
                    dialBean.ladyId, dialBean.ladyPhotoUrl, dialBean.ladyName, errMsg );
        } else {
            ToastUtil.showToast(context, errMsg);
        }
    }

    /**
     * The host Activity is finished after launching the dialing page, so back navigation does not
     * return to this step; the context must be an Activity.
     */
    final void openDialingPage(DialBean dialBean) {
        CallMeDialingActivity.launch(context, dialBean);
        ((Activity)context).finish();
    }

//region 联系方式回调
    CallPhoneItem phoneItem;

    private void setPhoneView(CallPhoneItem item){
        changeView.setText(R.string.call_me_change);
        noPhoneTips.setVisibility(GONE);
        // With an empty area code the text is "country number", for example "44 123". Otherwise it
        // is "44 20 123".
        if(TextUtils.isEmpty(item.areaCode)){
            phoneNumView.setText(item.countryCode + " " + item.number);
        }else {
            phoneNumView.setText(item.countryCode + " " + item.areaCode + " " + item.number);
        }

        // Only the Verify status enables the call button; every other status shows the unverified
        // marker and disables it.
        if(item.verifiedStatus == RequestJniLoveCall.CallPhoneVerifyStatus.Verify){
            verifiedView.setVisibility(VISIBLE);
            unverifiedView.setVisibility(GONE);
            setCallButtonEnabled(true);
        }else {
            verifiedView.setVisibility(GONE);
            unverifiedView.setVisibility(VISIBLE);
            setCallButtonEnabled(false);
        }
    }

    @Override
    public void onPhoneSelected(CallPhoneItem item) {
        setPhoneView(item);
        phoneItem = item;
    }

    @Override
    public void onNoPhoneFound() {
        changeView.setText(R.string.call_me_add);
        noPhoneTips.setVisibility(VISIBLE);
        setCallButtonEnabled(false);
    }

    @Override
    public void onPhoneListed(CallPhoneItem item) {
        setPhoneView(item);
        phoneItem = item;
    }
//endregion

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing cancels any pending request consumers, so their dialog and Activity calls
        // cannot run after the view leaves the window.
        disposables.dispose();
        disposables.clear();
        presenter.release();
    }

    /**
     * The background and the enabled state are always changed together, so the button's look
     * matches whether it accepts clicks.
     */
    private void setCallButtonEnabled(boolean enable){
        if(enable){
            callButton.setBgDrawableRes(R.drawable.bg_call_service_btn);
            callButton.setEnabled(true);
        }else {
            callButton.setBgDrawableRes(R.drawable.bg_call_service_btn_unable);
            callButton.setEnabled(false);
        }
    }
}
