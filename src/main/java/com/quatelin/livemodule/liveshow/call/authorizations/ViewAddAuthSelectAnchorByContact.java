/*
 * Anchor-picker view for the add-authorization flow that fills itself from the user's contact
 * list. When initState runs, it asks LiveRequestOperator for the first visibleCount contacts. It
 * wraps the callback's result into one HttpResult, emits it through an RxJava Observable, and
 * handles it on the Android main thread. A successful, non-empty list goes to setAnchors. A
 * failure, a null list or an empty list shows the no-contacts message.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetMyContactListCallback;
import com.quatelin.livemodule.httprequest.item.ContactItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public class ViewAddAuthSelectAnchorByContact extends BaseAddAuthSelectAnchorView {

    public ViewAddAuthSelectAnchorByContact(@NonNull Context context) {
        // Delegates to the two-argument constructor with no attributes.
        this(context,null);
    }

    @Override
    protected void initState(final Context context) {
        // Base setup runs first, then the contact request starts.
        super.initState(context);

        Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                // Offset 0 and visibleCount from the base class, so only the first page of
                // contacts is fetched.
                LiveRequestOperator.getInstance().GetMyContactList(0, visibleCount,
                        new OnGetMyContactListCallback() {
                            @Override
                            public void onGetMyContactList(boolean success, int errCode, String errMsg, ContactItem[] contactList, int totalNum) {
                                // A null array leaves contacts null, and the consumer then shows
                                // the no-contacts message just as for a failure.
                                List<ContactItem> contacts = null;
                                if(contactList != null){
                                    contacts = Arrays.asList(contactList);
                                }
                                HttpResult httpRespObject = new HttpResult(success, errCode, errMsg, contacts);
                                // Exactly one value followed by completion; observeOn moves
                                // handling of that value to the main thread, whatever thread the
                                // callback arrives on.
                                emitter.onNext(httpRespObject);
                                emitter.onComplete();
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpRespObject) throws Exception {
                        if(httpRespObject.isSuccess && httpRespObject.data != null){
                            // Cast back to the list of ContactItem this view placed into data in
                            // the callback.
                            List<ContactItem> contacts = (List) httpRespObject.data;
                            if(contacts.size() > 0){
                                setAnchors(contacts);
                            }else{
                                showEmptyMessage(context.getString(R.string.call_add_auth_no_contacts));
                            }
                        }else{
                            showEmptyMessage(context.getString(R.string.call_add_auth_no_contacts));
                        }
                    }
                });
    }

    public ViewAddAuthSelectAnchorByContact(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
