/*
 * Keeps the user's call-back phone numbers and tracks which one is selected, then drives the phone
 * selection dialog from them. loadPhoneList fetches the list through LiveRequestOperator, filters
 * it into the shared phoneItems and hands it to a consumer on the main thread. loadPhonesAndSelect
 * then picks a matching or default number, tells the CallPhoneListener, and shows either the
 * mobile/landline dialog or the plain phone dialog. The constructor registers a broadcast receiver
 * that reloads the list when either verify action arrives. Because of that receiver, release must
 * be called to unregister it, drop the listener and cancel a pending load.
 */
package com.quatelin.livemodule.liveshow.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetPhoneListCallback;
import com.quatelin.livemodule.httprequest.item.LSPhoneItem;
import com.quatelin.livemodule.httprequest.item.LSPhoneType;
import com.quatelin.livemodule.liveshow.call.addPhone.BaseAddPhoneActivity;
import com.quatelin.livemodule.liveshow.call.dialog.PhoneSelectDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class CallPhoneManager implements PhoneSelectDialog.OnPhoneSelectedListener {
    private Context context;
    private CallPhoneListener listener;
    /**
     * Holds the phones with a non-empty number from the last successful load. This same list
     * instance is emitted to load consumers and passed to the dialog.
     */
    private ArrayList<LSPhoneItem> phoneItems;
    /**
     * Starts as a blank item rather than null, since hasSelectedPhone reads its phone field
     * directly. Callers of setSelectedPhone should likewise pass a non-null item.
     */
    private LSPhoneItem selectedPhone;
    private PhoneSelectDialog dialogHelper;
    private BroadcastReceiver verifyReceiver;
    /**
     * Subscription of the load in flight. While it is not disposed, loadPhoneList ignores new
     * requests.
     */
    private Disposable loadDisposable;

    public CallPhoneManager(Context context, CallPhoneListener listener) {
        this.context = context;
        this.listener = listener;
        phoneItems = new ArrayList<>();
        selectedPhone = new LSPhoneItem();
        dialogHelper = new PhoneSelectDialog();
        registerVerifyReceiver();
    }

    /**
     * 获取默认号码
     */
    private LSPhoneItem getDefaultPhone() {
        // Scans the whole list without breaking, so if several items are marked default the last
        // one wins. Returns null when none is.
        LSPhoneItem phoneItem = null;
        for (int i=0; i<phoneItems.size(); i++) {
            if (phoneItems.get(i).isDefault) {
                phoneItem = phoneItems.get(i);
            }
        }
        return phoneItem;
    }

    /**
     * Runs at most one request at a time: it returns at once while loadDisposable is live, so a
     * second call's consumer is dropped rather than queued. The consumer runs on the main thread,
     * and only on success.
     */
    private void loadPhoneList(Consumer<ArrayList<LSPhoneItem>> consumer) {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<ArrayList<LSPhoneItem>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<LSPhoneItem>> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetPhoneList(new OnGetPhoneListCallback() {
                    @Override
                    public void onGetPhoneList(boolean isSuccess, int errCode, String errMsg, LSPhoneItem[] listArray) {
                        if (isSuccess) {
                            if (listArray != null) {
                                // Clears only when the server returned an array. A successful null
                                // result leaves the previous list in place and emits it again.
                                phoneItems.clear();
                                for (int i = 0; i < listArray.length; i++) {
                                    // Entries with an empty number are skipped, so every kept item
                                    // has a non-empty phone.
                                    if (!TextUtils.isEmpty(listArray[i].phone)) {
                                        phoneItems.add(listArray[i]);
                                    }
                                }
                            }

                            // Emits the shared list itself, so the consumer receives phoneItems
                            // and not a separate list.
                            emitter.onNext(phoneItems);
                            emitter.onComplete();
                        }
                        // On failure nothing is emitted, so the consumer never runs. Completing
                        // here clears the pending-request guard so the next load can go through.
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Stored as soon as the subscription starts, before the request callback can fire,
                // so the guard in loadPhoneList sees the pending load.
                loadDisposable = disposable;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }

    /**
     * Background reload: the dialog is refreshed only if it is already showing, and a load already
     * in flight is kept rather than replaced.
     */
    private void reloadPhones() {
        loadPhonesAndSelect(true);
    }

    /**
     * selectMatchingPhone true means a silent refresh; false means a user asked to pick a phone,
     * so the result always opens a dialog. Example: with an empty list, false opens the plain
     * phone dialog and calls onNoPhonesAvailable, while true only calls onNoPhonesAvailable.
     */
    private void loadPhonesAndSelect(final boolean selectMatchingPhone) {
        if (!selectMatchingPhone && loadDisposable != null && !loadDisposable.isDisposed()) {
            // A user-driven check replaces a pending background reload.
            loadDisposable.dispose();
        }
        // After the dispose above, the guard in loadPhoneList is clear, so a user-driven load
        // always starts. A silent load is dropped if another load is pending.
        loadPhoneList(new Consumer<ArrayList<LSPhoneItem>>() {
            @Override
            public void accept(ArrayList<LSPhoneItem> lsPhoneItems) throws Exception {
                if (lsPhoneItems.size() > 0) {
                    // Re-resolves the selection against the fresh list: first the same type as the
                    // current selection, otherwise the default. A null match leaves selectedPhone
                    // untouched and sends no notification.
                    LSPhoneItem matchingPhone = findMatchingPhone();
                    if (matchingPhone != null) {
                        selectedPhone = matchingPhone;
                        if (listener != null) {
                            listener.onDefaultPhoneChanged(selectedPhone);
                        }
                    }
                    if (selectMatchingPhone) {
                        // A silent refresh redraws the call-type dialog only when one is already
                        // open; otherwise no dialog appears.
                        if (dialogHelper != null && dialogHelper.isDialogShowing()) {
                            showCallTypeDialog();
                        }
                    } else {
                        showCallTypeDialog();
                    }
                } else {
                    if (!selectMatchingPhone) {
                        showPhoneDialog();
                    }
                    if (listener != null) {
                        listener.onNoPhonesAvailable();
                    }
                }
            }
        });
    }

    /**
     * Both actions lead to the same silent reload. The receiver stays registered from the
     * constructor until release.
     */
    private void registerVerifyReceiver() {
        verifyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("CALL_SERVICE_ACTION_VERIFY_SUCCESS")) {
                    onVerifySuccess();
                } else if (action.equals(BaseAddPhoneActivity.SEND_VERIFY_SUCCESS_ACTION)) {
                    onVerifySuccess();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("CALL_SERVICE_ACTION_VERIFY_SUCCESS");
        filter.addAction(BaseAddPhoneActivity.SEND_VERIFY_SUCCESS_ACTION);
        BroadcastManager.registerReceiver(context, verifyReceiver, filter);
    }

    /**
     * 当前是否已选中号码
     */
    private boolean hasSelectedPhone() {
        // Selection is judged by a non-empty number, not a non-null item, so an item with an empty
        // number counts as no selection.
        return !TextUtils.isEmpty(selectedPhone.phone);
    }

    /**
     * 在号码列表中查找与当前选中号码类型相同的号码，未选中号码时返回默认号码
     */
    private LSPhoneItem findMatchingPhone() {
        // Matches by phoneType only and takes the first hit, so the number itself may differ from
        // the selected one. Example: a selected mobile item is replaced by the first mobile entry
        // in the new list. If that list has no mobile, null is returned and the default is not
        // consulted.
        LSPhoneItem phoneItem = null;
        if (hasSelectedPhone()) {
            for (int i=0; i<phoneItems.size(); i++) {
                if (phoneItems.get(i).phoneType == selectedPhone.phoneType) {
                    phoneItem = phoneItems.get(i);
                    break;
                }
            }
        } else {
            phoneItem = getDefaultPhone();
        }
        return phoneItem;
    }

    private void onVerifySuccess() {
        loadPhonesAndSelect(true);
    }

    /**
     * Opens the dialog with no mobile or landline item and index -1. This is the form used when
     * the loaded list came back empty.
     */
    private void showPhoneDialog() {
        dialogHelper.showDialog(context, phoneItems, null, null, -1, this);
    }

    /**
     * Picks the last mobile and the last landline entry in the list, then chooses the highlighted
     * row. The row follows the current selection's type if one is selected, otherwise mobile if
     * present, otherwise landline.
     */
    private void showCallTypeDialog() {
        LSPhoneItem mobilePhone = null;
        LSPhoneItem landlinePhone = null;
        for (int i=0; i<phoneItems.size(); i++) {
            if (phoneItems.get(i).phoneType == LSPhoneType.mobile) {
                mobilePhone = phoneItems.get(i);
            } else if(phoneItems.get(i).phoneType == LSPhoneType.landLine) {
                landlinePhone = phoneItems.get(i);
            }
        }

        // 1：手机，2：座机，-1：未选中
        int selectedItemIndex = -1;
        // A selected phone whose type is neither mobile nor landline leaves the index at -1.
        // Example: with nothing selected and only a landline with a number in the list, the index
        // becomes 2.
        if (hasSelectedPhone()) {
            if (selectedPhone.phoneType == LSPhoneType.mobile) {
                selectedItemIndex = 1;
            } else if (selectedPhone.phoneType == LSPhoneType.landLine) {
                selectedItemIndex = 2;
            }
        } else {
            if (mobilePhone != null && !TextUtils.isEmpty(mobilePhone.phone)) {
                selectedItemIndex = 1;
            } else if (landlinePhone != null && !TextUtils.isEmpty(landlinePhone.phone)) {
                selectedItemIndex = 2;
            }
        }

        dialogHelper.showDialog(context, phoneItems, mobilePhone, landlinePhone, selectedItemIndex, this);
    }

    /**
     * Called back by PhoneSelectDialog when the user picks an item. The pick becomes the type that
     * later reloads match against.
     */
    @Override
    public void onPhoneSelected(LSPhoneItem phoneItem) {
        selectedPhone = phoneItem;
        if (listener != null) {
            listener.onPhoneUpdated(phoneItem);
        }
    }

    /**
     * Silent reload, taking the same path as a verify-success broadcast.
     */
    public void refresh() {
        reloadPhones();
    }

    /**
     * Must be called when the owner goes away, since the constructor registered a receiver on
     * context. Nulling listener matters because every notify site checks it for null.
     */
    public void release() {
        if (dialogHelper != null && dialogHelper.isDialogShowing()) {
            dialogHelper.dismissDialog();
        }
        listener = null;

        BroadcastManager.unregisterReceiver(context, verifyReceiver);
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    /**
     * Does not reload or notify; it only changes what findMatchingPhone and showCallTypeDialog
     * treat as selected.
     */
    public void setSelectedPhone(LSPhoneItem phoneItem) {
        this.selectedPhone = phoneItem;
    }

    /**
     * With no cached phones, it loads and then opens a dialog either way. With cached phones, it
     * opens the call-type dialog straight from the cached list without refreshing it.
     */
    public void checkPhones() {
        if (phoneItems.size() == 0) {
            loadPhonesAndSelect(false);
        } else {
            showCallTypeDialog();
        }
    }

    /**
     * onDefaultPhoneChanged and onNoPhonesAvailable come from load results delivered on the main
     * thread. onPhoneUpdated comes from a pick in the dialog.
     */
    public interface CallPhoneListener {
        void onDefaultPhoneChanged(LSPhoneItem phoneItem);

        void onNoPhonesAvailable();

        void onPhoneUpdated(LSPhoneItem phoneItem);
    }
}
