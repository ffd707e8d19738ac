/*
 * Loads the followed broadcasters page by page, turns each FollowingListItem into a BaseUserInfo,
 * and passes the result to the display methods of BaseScheduleBroadcastersFragment. The request
 * callback is wrapped in an RxJava Observable and observed on the main thread, and the
 * subscription is kept in disposable. A first page selects its first broadcaster, notifying the
 * parent when this page is visible. Later pages are appended. Failures show a toast over existing
 * data, or the error page when the list is empty.
 */
package com.quatelin.livemodule.liveshow.schedule.fragments;

import androidx.fragment.app.FragmentActivity;

import com.quatelin.baselibs.bean.BaseUserInfo;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetFollowingListCallback;
import com.quatelin.livemodule.httprequest.item.FollowingListItem;
import com.quatelin.livemodule.httprequest.item.LiveRoomListItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ScheduleFollowListFragment extends BaseScheduleBroadcastersFragment{

    /**
     * Returns an empty list for a null or empty array, which page 0 then turns into the
     * follow-list empty tips.
     */
    private List<BaseUserInfo> toUserInfoList(FollowingListItem[] followingList){
        List<BaseUserInfo> dataList = new ArrayList<>();
        if(followingList != null && followingList.length > 0){
            // The loop variable is typed as LiveRoomListItem, so each FollowingListItem is read
            // through its fields userId, nickName and photoUrl.
            for(LiveRoomListItem liveRoom : followingList){
                dataList.add(new BaseUserInfo(liveRoom.userId, liveRoom.nickName, liveRoom.photoUrl));
            }
        }

        return dataList;
    }

    @Override
    protected void loadPage(final int page) {
        disposable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> emitter) throws Exception {
                // Pages hold five broadcasters; page 3 requests start 15 and count 5.
                int pageSize = 5;
                int start = pageSize * page;
                //调用接口
                LiveRequestOperator.getInstance().GetFollowingLiveList(start, pageSize,
                        new OnGetFollowingListCallback() {
                            @Override
                            public void onGetFollowingList(boolean isSuccess, int errCode, String errMsg, FollowingListItem[] followingLiveList) {
                                // The following-list array is stored as HttpResult.data, and the
                                // subscriber casts it back to FollowingListItem[].
                                HttpResult httpResult = new HttpResult(isSuccess, errCode, errMsg, followingLiveList);
                                emitter.onNext(httpResult);
                            }
                        });

            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpRespObject) throws Exception {

                        // Only a successful result is converted; otherwise errMsg drives the
                        // failure branch.
                        if(httpRespObject.isSuccess){
                            List<BaseUserInfo> anchorItemList = toUserInfoList((FollowingListItem[])httpRespObject.data);
                            // Page 0 rebuilds the list from scratch, and any later page is
                            // appended to what is already shown.
                            if(page == 0){
                                if(anchorItemList.size() == 0){
                                    showEmptyTips(getResources().getString(R.string.schedule_ooo_follow_list_empty_tips));
                                }
                                else {
                                    // Selecting the first broadcaster gives the fresh list a
                                    // default selection.
                                    selectAnchor(anchorItemList.get(0).userId);
                                    // The parent hears about this default selection only if this
                                    // tab is visible, so a hidden tab cannot replace the choice on
                                    // the visible tab.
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
                            // With rows already shown, a failed load only shows a toast and the
                            // rows stay; with none, the error page replaces them.
                            List<BaseUserInfo> dataList = getDataList();
                            if(dataList != null && dataList.size() > 0){
                                //避免ui context dead
                                FragmentActivity curActivity = getActivity();
                                // A detached fragment has no activity, so the toast is not shown
                                // then.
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
