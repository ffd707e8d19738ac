/*
 * Loads the user's contacts page by page, converts each ContactItem into a BaseUserInfo, and
 * passes the result to the display methods of BaseScheduleBroadcastersFragment. The callback
 * request is wrapped in an RxJava Observable and observed on the main thread, and the subscription
 * is stored in disposable. A first page selects its first contact, telling the parent when the
 * page is visible. Later pages append. A failure shows a toast when a list is already shown, and
 * the error page when it is not.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import androidx.fragment.app.FragmentActivity;

import com.quatelin.baselibs.bean.BaseUserInfo;
import com.quatelin.baselibs.util.ToastUtil;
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

import java.util.ArrayList;
import java.util.List;

public class ScheduleContactListFragment extends BaseScheduleBroadcastersFragment {

    /**
     * A null or empty array gives an empty list, which on page 0 leads to the empty tips.
     */
    private List<BaseUserInfo> toUserInfoList(ContactItem[] followingList){
        List<BaseUserInfo> dataList = new ArrayList<>();
        if(followingList != null && followingList.length > 0){
            for(ContactItem contactItem : followingList){
                // Each contact keeps its anchorId, nickName and avatarImg as the user id, name and
                // avatar.
                dataList.add(new BaseUserInfo(contactItem.anchorId, contactItem.nickName, contactItem.avatarImg));
            }
        }

        return dataList;
    }

    @Override
    protected void loadPage(final int page) {
        disposable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                // Five contacts are fetched per page, starting at pageSize times page; for page 2
                // that is start 10, covering items 10 to 14.
                int pageSize = 5;
                int start = pageSize * page;
                //调用接口
                LiveRequestOperator.getInstance().GetMyContactList(start, pageSize, new OnGetMyContactListCallback() {
                    @Override
                    public void onGetMyContactList(boolean isSuccess, int errCode, String errMsg, ContactItem[] contactList, int tatalCount) {
                        // The contact array goes into HttpResult.data; accept casts it back to
                        // ContactItem[].
                        HttpResult httpResult = new HttpResult(isSuccess, errCode, errMsg, contactList);
                        emitter.onNext(httpResult);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpRespObject) throws Exception {
                        if(httpRespObject.isSuccess){
                            List<BaseUserInfo> anchorItemList = toUserInfoList((ContactItem[])httpRespObject.data);
                            // Page 0 replaces the whole list, while later pages append to it.
                            if(page == 0){
                                if(anchorItemList.size() == 0){
                                    showEmptyTips(getResources().getString(R.string.schedule_ooo_contact_list_empty_tips));
                                }
                                else {
                                    // The first contact on a fresh list becomes the selected
                                    // anchor.
                                    selectAnchor(anchorItemList.get(0).userId);

                                    // The parent is told about the selection only when this page
                                    // is visible to the user, so the hidden page does not
                                    // overwrite the choice made on the visible one.
                                    if(getUserVisibleHint()){
                                        //主动通知外部主播选中
                                        notifyParentAnchorSelected(anchorItemList.get(0).userId);
                                    }

                                    showData(anchorItemList);
                                }
                            }
                            else {
                                appendData(anchorItemList);
                            }
                        }
                        else {
                            // A failure keeps existing rows and reports the error as a toast; with
                            // no rows, the error page is shown.
                            List<BaseUserInfo> dataList = getDataList();
                            if(dataList != null && dataList.size() > 0){
                                //避免ui context dead
                                FragmentActivity curActivity = getActivity();
                                // The toast is skipped if the fragment has been detached by the
                                // time the result arrives.
                                if(curActivity != null) {
                                    ToastUtil.showToast(curActivity, httpRespObject.errMsg);
                                }
                            }
                            else{
                                showErrorPage();
                            }
                        }
                    }
                });
    }
}
