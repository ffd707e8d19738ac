/*
 * Anchor-picker view that fills itself from the user's following list instead of contacts. In
 * initState it requests the first visibleCount followed entries from LiveRequestOperator. It
 * converts each FollowingListItem into a ContactItem so the base class can show it with
 * setAnchors. The result is emitted once through an RxJava Observable observed on the main thread.
 * An unsuccessful reply or an empty list shows the no-follows message.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetFollowingListCallback;
import com.quatelin.livemodule.httprequest.item.ContactItem;
import com.quatelin.livemodule.httprequest.item.FollowingListItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ViewAddAuthSelectAnchorByFollows extends BaseAddAuthSelectAnchorView{

    public ViewAddAuthSelectAnchorByFollows(@NonNull Context context) {
        // Delegates to the two-argument constructor with no attributes.
        this(context,null);
    }

    @Override
    protected void initState(final Context context) {
        super.initState(context);

        Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                // Offset 0 and visibleCount from the base class, so only the first page of follows
                // is fetched.
                LiveRequestOperator.getInstance().GetFollowingLiveList(0, visibleCount,
                        new OnGetFollowingListCallback() {
                            @Override
                            public void onGetFollowingList(boolean success, int errCode, String errMsg, FollowingListItem[] followingList) {
                                // Starts empty and stays empty when followingList is null, and the
                                // consumer then reports that as no follows.
                                List<ContactItem> contactItemList = new ArrayList<>();
                                if(followingList != null){
                                    for(int i=0; i<followingList.length; i++){
                                        // Id, nick name, photo, room photo, priv, country and age
                                        // are copied across, onlineStatus is stored as its enum
                                        // ordinal, and three slots get the fixed values "-1", -1
                                        // and 0.
                                        ContactItem contact = new ContactItem(
                                                followingList[i].userId,
                                                followingList[i].nickName,
                                                followingList[i].photoUrl,
                                                followingList[i].roomPhotoUrl,
                                                followingList[i].onlineStatus.ordinal(),
                                                "-1",
                                                -1,0,
                                                followingList[i].priv,
                                                followingList[i].country,
                                                followingList[i].age
                                        );
                                        contactItemList.add(contact);
                                    }
                                }

                                // success, errCode and errMsg pass through unchanged; for example,
                                // a successful reply with two followed anchors yields an
                                // HttpResult whose data holds two ContactItems.
                                HttpResult httpRespObject = new HttpResult(success, errCode, errMsg,
                                        contactItemList
                                );
                                emitter.onNext(httpRespObject);
                                emitter.onComplete();
                            }
                        });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpRespObject) throws Exception {
                        // If success is false, the message is shown even when some items were
                        // converted.
                        if(httpRespObject.isSuccess && httpRespObject.data != null){
                            List<ContactItem> follows = (List) httpRespObject.data;
                            if(follows.size() > 0){
                                setAnchors(follows);
                            }else{
                                showEmptyMessage(context.getString(R.string.call_add_auth_no_follows));
                            }
                        }else{
                            showEmptyMessage(context.getString(R.string.call_add_auth_no_follows));
                        }
                    }
                });

    }

    public ViewAddAuthSelectAnchorByFollows(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
