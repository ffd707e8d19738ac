/*
 * Loads the user's call phone list through RequestOperator, keeps a selected verified number and
 * lets the user change it in a CallPhoneSelector, reporting results to a PhoneListener. The
 * constructor registers for two verify broadcasts, start() runs a silent first load and
 * chooseDialPhone() opens the list on demand. release() dismisses the list, drops the listener,
 * unregisters the receiver and cancels a pending request. Every load goes through refreshPhones,
 * which refills phoneItems, updates selectedPhone from it and decides whether to show the list.
 */
package com.quatelin.dating.callServices.dial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.dating.callServices.dialog.CallPhoneSelector;
import com.quatelin.request.OnGetCallPhoneListCallback;
import com.quatelin.request.RequestJniLoveCall;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CallPhoneItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class CallPhoneManager implements CallPhoneSelector.PhoneSelectCallback {

    private Context context;
    private PhoneListener listener;

    // 电话列表数据
    private ArrayList<CallPhoneItem> phoneItems;
    // 选择的电话
    private CallPhoneItem selectedPhone;
    // 电话列表界面
    private CallPhoneSelector dialHelper;
    // 广播接收器
    private BroadcastReceiver receiver;
    // 请求订阅
    private Disposable disposable;

    public CallPhoneManager(Context context, PhoneListener listener){
        this.context = context;
        this.listener = listener;
        phoneItems = new ArrayList<>();
        selectedPhone = new CallPhoneItem();
        dialHelper = new CallPhoneSelector();

        registerReceiver();
    }

    /**
     * The loop does not stop at a match, so if several items are verified defaults the last one in
     * list order wins; it returns null when none qualifies.
     */
    private CallPhoneItem getDefaultPhone(){
        CallPhoneItem defaultPhone = null;
        for(int i=0;i<phoneItems.size();i++){
            if(phoneItems.get(i).isDefault
               && phoneItems.get(i).verifiedStatus == RequestJniLoveCall.CallPhoneVerifyStatus.Verify){
                defaultPhone = phoneItems.get(i);
            }
        }
        return defaultPhone;
    }

    /**
     * 获取电话列表
     */
    private void fetchPhoneList(Consumer<ArrayList<CallPhoneItem>> consumer){
        // A new request starts only when the previous subscription is absent or disposed;
        // otherwise the call is dropped and its consumer never runs.
        if(disposable==null || disposable.isDisposed()){
            Observable.create(new ObservableOnSubscribe<ArrayList<CallPhoneItem>>() {
                @Override
                public void subscribe(final ObservableEmitter<ArrayList<CallPhoneItem>> emitter) throws Exception {
                    RequestOperator.getInstance().GetCallPhoneList(new OnGetCallPhoneListCallback() {
                        @Override
                        public void onGetCallPhoneList(boolean success, String errno, String errmsg, CallPhoneItem[] items) {
                            // On failure nothing is emitted, so the consumer never runs and
                            // phoneItems keeps its old content; a null items array on success
                            // re-emits the old list unchanged.
                            if(success){
                                if(items!=null){
                                    phoneItems.clear();
                                    for(int i=0;i<items.length;i++){
                                        // 过滤空号码
                                        if(!TextUtils.isEmpty(items[i].number)){
                                            phoneItems.add(items[i]);
                                        }
                                    }
                                }
                                emitter.onNext(phoneItems);
                                emitter.onComplete();
                            }
                            // 请求结束后释放订阅
                            if(!emitter.isDisposed()){
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable1) throws Exception {
                    // This saved subscription is what the pending check above and the dispose
                    // calls in refreshPhones and release act on.
                    disposable = disposable1;
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer);
        }
    }


    private void loadPhones(){
        refreshPhones(true);
    }

    /**
     * isAutoVerify is true on the silent path from start() and the verify broadcasts, and false on
     * the user path from chooseDialPhone().
     */
    private void refreshPhones(final boolean isAutoVerify){
        // A user-triggered request replaces a pending silent reload.
        if(!isAutoVerify && disposable!=null && !disposable.isDisposed()){
            disposable.dispose();
        }
        fetchPhoneList(new Consumer<ArrayList<CallPhoneItem>>() {
            @Override
            public void accept(ArrayList<CallPhoneItem> callPhoneItems) throws Exception {
                // A non-empty list updates the selection only when findMatchingPhone finds an
                // item, then shows the list by type unless this is a silent load and the selector
                // is not showing. An empty list reports onNoPhoneFound on both paths, and only the
                // user path opens the empty selector.
                if (callPhoneItems.size() > 0) {
                    CallPhoneItem findPhone = findMatchingPhone();
                    if (findPhone != null) {
                        selectedPhone = findPhone;
                        if (listener != null)
                            listener.onPhoneListed(selectedPhone);
                    }

                    if (isAutoVerify && (dialHelper == null || !dialHelper.isShowing()))
                        // 静默请求时，如果界面不在前台呈现，不需要显示列表了
                        return;

                    showPhonesByType();
                } else {
                    if (!isAutoVerify)
                        showAllPhones();

                    if (listener != null)
                        listener.onNoPhoneFound();
                }
            }
        });
    }

    private void registerReceiver(){
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Both registered actions lead to the same silent reload, so an open selector is
                // redrawn with the new list.
                if(action.equals("qn.ACTION_PHONE_NUM_VERIFY_SUCCEED")) {
                    reloadAfterVerify();
                } else if (action.equals("qn.ACTION_QN_PHONE_NUM_SEND_VERIFY")) {
                    reloadAfterVerify();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("qn.ACTION_PHONE_NUM_VERIFY_SUCCEED");
        filter.addAction("qn.ACTION_QN_PHONE_NUM_SEND_VERIFY");
        BroadcastManager.registerReceiver(context, receiver, filter);
    }

    private boolean hasPhoneNumber() {
        return !TextUtils.isEmpty(selectedPhone.number);
    }

    /**
     * With a selected number, this takes the verified item of the same phone type and number,
     * else the first verified item of that type. Without a selected number it falls back to the
     * verified default, which may be null.
     */
    private CallPhoneItem findMatchingPhone(){
        CallPhoneItem findPhone = null;
        if(hasPhoneNumber()) {
            // Example: with the list A (Mobile, verified, "1"), B (Mobile, verified, "2") and a
            // Mobile selection "2", A is taken first and does not match, then B replaces it and
            // ends the loop; a selection "3" keeps A. Items of another type or not verified are
            // never taken.
            for (int i = 0; i < phoneItems.size(); i++) {
                if (phoneItems.get(i).phoneType == selectedPhone.phoneType
                        && phoneItems.get(i).verifiedStatus == RequestJniLoveCall.CallPhoneVerifyStatus.Verify) {
                    if (findPhone == null || TextUtils.equals(phoneItems.get(i).number, selectedPhone.number))
                        findPhone = phoneItems.get(i);
                    if (TextUtils.equals(findPhone.number, selectedPhone.number))
                        break;
                }
            }
        }else {
            findPhone = getDefaultPhone();
        }

        return findPhone;
    }

    /**
     * 收到手机验证相关广播后重新加载电话列表
     */
    private void reloadAfterVerify(){
        refreshPhones(true);
    }

    private void showAllPhones(){
        dialHelper.show(context, phoneItems, -1, this);
    }

    private void showPhonesByType(){
        // Mobile gives filter 1 and Landline gives 2; any other type, or no selected number, keeps
        // -1, the same value showAllPhones passes.
        int type = -1;
        if (hasPhoneNumber()) {
            if (selectedPhone.phoneType == RequestJniLoveCall.CallPhoneType.Mobile)
                type = 1;
            else if(selectedPhone.phoneType == RequestJniLoveCall.CallPhoneType.Landline)
                type = 2;
        }
        dialHelper.show(context, phoneItems, type, this);
    }

    @Override
    public void onPhoneSelected(CallPhoneItem selectedPhone) {
        this.selectedPhone = selectedPhone;
        if(listener!=null){
            listener.onPhoneSelected(selectedPhone);
        }
    }

    public void start(){
        loadPhones();
    }

    public void release(){
        if(dialHelper!=null
                && dialHelper.isShowing()) {
            dialHelper.dismiss();
        }

        // The listener is nulled before the request is disposed, and every callback checks it for
        // null, so no result reaches the caller afterwards.
        listener = null;
        BroadcastManager.unregisterReceiver(context, receiver);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Seeds the type and number that findMatchingPhone looks for on the next load.
     */
    public void setSelectedPhone(CallPhoneItem selectedPhone) {
        this.selectedPhone = selectedPhone;
    }

    public void chooseDialPhone(){
        // With no cached items the user path fetches, cancelling any silent load in flight;
        // otherwise the cached list is shown at once with no request.
        if(phoneItems.size() == 0){
            refreshPhones(false);
        }else{
            showPhonesByType();
        }
    }

    public interface PhoneListener{
        void onPhoneSelected(CallPhoneItem phoneItem);
        void onPhoneListed(CallPhoneItem phoneItem);
        void onNoPhoneFound();
    }
}
