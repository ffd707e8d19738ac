/*
 * Shows the user's saved videos as a tab built on BaseVideoShowFragment, which takes care of
 * paging. This class provides the empty view and requestPage. requestPage turns the SavedVideoList
 * callback into an Observable and delivers a VideoListPage to the base class's consumer on the
 * main thread.
 */
package com.quatelin.dating.videoshow;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.view.VideoShowEmptyView;
import com.quatelin.livemodule.utils.ImageSpanJ;
import com.quatelin.request.OnVSSavedVideoListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.VSVideoListItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public class FavVideoFragment extends BaseVideoShowFragment {

    public static FavVideoFragment newInstance(){
        return new FavVideoFragment();
    }

    /**
     * The empty view is made the same way as the request list's empty view: a link span over the
     * first match of the link string, and an unfavourite icon in place of "[img]".
     */
    @Override
    protected View getEmptyView() {
        String desc = mContext.getResources().getString(R.string.video_fav_empty_des);
        SpannableString ss = new SpannableString(desc);

        String link = mContext.getResources().getString(R.string.video_fav_empty_des_links);
        ClickableSpan clickableSpan = new ClickableSpan() {
            // The link does not open a screen itself; it sends a broadcast with the action string
            // through BroadcastManager, for whatever receiver listens for it.
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent("qn.ACTION_QN_TO_VIDEO_SHOW_TAG");
                BroadcastManager.sendBroadcast(mContext, intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                ds.setUnderlineText(true);
            }
        };
        ss.setSpan(clickableSpan, desc.indexOf(link), desc.indexOf(link) + link.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_vs_unfav);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ss.setSpan(new ImageSpanJ(drawable, 2)
                , desc.indexOf("[img]"), desc.indexOf("[img]") + "[img]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        VideoShowEmptyView emptyView = new VideoShowEmptyView(mContext);
        emptyView.setTitle(R.string.video_fav_empty_title);
        emptyView.setDesc(ss);
        emptyView.loadRecommends();
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    /**
     * The base class passes page and perCount straight to SavedVideoList and gets back the
     * subscription, so it can dispose of it.
     */
    @Override
    protected Disposable requestPage(final int page, final int perCount, Consumer<HttpRespObject> observerResult) {
        return Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                //请求
                RequestOperator.getInstance().SavedVideoList(page, perCount,
                new OnVSSavedVideoListCallback() {
                    @Override
                    public void OnVSSavedVideoList(boolean isSuccess, String errno, String errmsg, int pageIndex, int pageSize, int dataCount, VSVideoListItem[] listArray) {
                        HttpRespObject object ;
                        // A page is only filled when the call succeeded and the array is not null.
                        // In every other case an empty VideoListPage is sent with the original
                        // isSuccess flag, so a success with no array still counts as a success
                        // with no items.
                        if(isSuccess && listArray != null){
                            List<VSVideoListItem> originalList = Arrays.asList(listArray);
                            VideoListPage listResult = new VideoListPage();
                            // totalCount comes from the server's dataCount and pageIndex from the
                            // reply, not from the page that was requested.
                            listResult.totalCount = dataCount;
                            listResult.pageIndex = pageIndex;
                            listResult.items = originalList;
                            object = new HttpRespObject(true, errno, errmsg, listResult);
                        }else{
                            object = new HttpRespObject(isSuccess, errno, errmsg, new VideoListPage());
                        }
                        emitter.onNext(object);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observerResult);
    }

    /**
     * Returning true marks this list as the user's own list to the base class.
     */
    @Override
    protected boolean isMyVideoList() {
        return true;
    }
}
