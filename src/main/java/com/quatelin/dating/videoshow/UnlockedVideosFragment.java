/*
 * Shows the user's watched videos as a paged list with pull-down refresh and pull-up load-more.
 * loadVideos sets pageIndex and the shared isLoadingMore flag, then loadWatchedVideos sends the
 * WatchedVideoList request and posts its reply as a MSG_WATCHED_LIST message whose arg1 carries
 * the load-more flag. handleUiMessage then appends or replaces rows through addVideos, or shows
 * the empty or error view. Tapping a row's favorite control flips its isInterested flag at once
 * and then sends a save or remove request for that video.
 */
package com.quatelin.dating.videoshow;

import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.videoshow.adapter.VideoShowUnlockedAdapter;
import com.quatelin.dating.videoshow.view.VideoShowEmptyView;
import com.quatelin.framework.base.BaseRecyclerViewFragment;
import com.quatelin.request.OnVSRemoveVideoCallback;
import com.quatelin.request.OnVSSaveVideoCallback;
import com.quatelin.request.OnVSWatchedVideoListCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.VSWatchedVideoListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnlockedVideosFragment extends BaseRecyclerViewFragment {
    /**
     * Mode of the latest loadVideos call: true when that call asked for the next page, false for a
     * reload from page 0.
     */
    protected boolean isLoadingMore;

    private VideoShowUnlockedAdapter adapter;

    /**
     * Builds the view shown when no watched video exists: a title, recommendations, and a
     * description in which the link string becomes a tappable span that reopens the video list
     * with clear-top flags. The link string must occur inside the description text, because
     * otherwise indexOf returns -1 and setSpan rejects a negative start.
     */
    private View createEmptyView() {
        String desTxt = mContext.getResources().getString(R.string.video_unlock_empty_des);
        SpannableString spannableString = new SpannableString(desTxt);
        final String clickTxt = mContext.getResources().getString(R.string.video_unlock_empty_des_links);
        ClickableSpan accessSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                VideoShowListActivity.launchWithClearTop(mContext, true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the current website's color and underlined, replacing the
                // default link paint.
                ds.setColor(ContextCompat.getColor(mContext, WebSiteConfigManager.getInstance().getCurrentWebSite().getSiteColor()));
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(accessSpan, desTxt.indexOf(clickTxt), desTxt.indexOf(clickTxt) + clickTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        VideoShowEmptyView emptyView = new VideoShowEmptyView(mContext);
        emptyView.setTitle(R.string.video_unlock_empty_title);
        emptyView.setDesc(spannableString);
        emptyView.loadRecommends();
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return emptyView;
    }

    public static UnlockedVideosFragment newInstance() {
        return new UnlockedVideosFragment();
    }

    /**
     * Sends SaveVideo when interested is true and RemoveVideo otherwise; both replies are dropped,
     * so the flag already flipped by onFavoriteClick stays as set whatever the server answers.
     */
    private void updateFavorite(String videoId, boolean interested) {
        if (interested) {
            RequestOperator.getInstance().SaveVideo(videoId, new OnVSSaveVideoCallback() {
                @Override
                public void OnVSSaveVideo(boolean isSuccess, String errno, String errmsg) {

                }
            });
        } else {
            RequestOperator.getInstance().RemoveVideo(videoId, new OnVSRemoveVideoCallback() {
                @Override
                public void OnVSRemoveVideo(boolean isSuccess, String errno, String errmsg) {

                }
            });
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts with an empty list, so getItemCount is 0 until the first reply
        // arrives.
        List<VSWatchedVideoListItem> list = new ArrayList<>();
        adapter = new VideoShowUnlockedAdapter(getActivity());
        adapter.setData(list);
        adapter.setListener(new VideoShowUnlockedAdapter.OnVideoActionListener() {
            @Override
            public void onViewVideoClick(VSWatchedVideoListItem item) {
                if(item != null) {
                    VideoShowDetailActivity.launch(mContext, item.videoId, item.womanId);
                }
            }

            @Override
            public void onFavoriteClick(VSWatchedVideoListItem item) {
                if(item != null) {
                    // The flag is flipped and redrawn before the request, and the new value is
                    // what gets sent: an item with isInterested true becomes false and triggers
                    // RemoveVideo.
                    boolean isInterested = item.isInterested;
                    item.isInterested = !isInterested;
                    adapter.notifyDataSetChanged();
                    updateFavorite(item.videoId, !isInterested);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The first load always requests page 0.
        loadVideos(false);
    }

    @Override
    public void onPullDownToRefresh() {
        super.onPullDownToRefresh();

        loadVideos(false);
    }

    @Override
    public void onPullUpToRefresh() {
        super.onPullUpToRefresh();

        loadVideos(true);
    }

    @Override
    protected void onReVisible() {
        super.onReVisible();
        // Reloads page 0 only when the list holds nothing, so coming back to a filled list keeps
        // its rows.
        if (adapter != null) {
            if (adapter.getItemCount() == 0) {
                loadVideos(false);
            }
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadVideos(false);
    }

    /**
     * Every list set here ends with an empty placeholder item added after the page's items, and
     * load-more inserts new items at oldList.size() - 1, just before that placeholder. Example: 20
     * videos plus the placeholder make 21 entries, so the next 20 go in at index 20 and the
     * placeholder moves to index 40. The passed list is changed in place by the add.
     */
    private void addVideos(List<VSWatchedVideoListItem> items, boolean isLoadMore) {
        VSWatchedVideoListItem holderItem = new VSWatchedVideoListItem();
        if (isLoadMore) {
            List<VSWatchedVideoListItem> oldList = adapter.getList();
            // When the old list does not pass ListUtils.isList, a load-more reply is handled like
            // a fresh load.
            if (ListUtils.isList(oldList)) {
                adapter.addData(oldList.size() - 1, items);
            } else {
                items.add(holderItem);
                adapter.setData(items);
            }
        } else {
            items.add(holderItem);
            adapter.setData(items);
        }
    }

    /**
     * The what value by which handleUiMessage recognises watched-list replies.
     */
    protected static final int MSG_WATCHED_LIST = 2;

    protected void loadWatchedVideos(int startIdx, int pageSize) {
        // Taken now, so the reply appends or replaces as the call that made this request asked.
        final boolean loadMore = isLoadingMore;
        RequestOperator.getInstance().WatchedVideoList(startIdx, pageSize, new OnVSWatchedVideoListCallback() {
            @Override
            public void OnVSWatchedVideoList(boolean isSuccess, String errno, String errmsg, int pageIndex, int pageSize, int dataCount, VSWatchedVideoListItem[] watchedVideoItemArray) {
                // A null array becomes an empty list, so handleUiMessage always gets a non-null
                // list to test.
                List<VSWatchedVideoListItem> listPage = new ArrayList<>();
                if (watchedVideoItemArray != null) {
                    listPage.addAll(Arrays.asList(watchedVideoItemArray));
                }
                HttpRespObject resp = new HttpRespObject(isSuccess, errno, errmsg, listPage);
                Message msg = Message.obtain();
                msg.what = MSG_WATCHED_LIST;
                msg.obj = resp;
                // arg1 is 1 for load-more and 0 for a reload; handleUiMessage compares it with 1.
                msg.arg1 = loadMore ? 1 : 0;
                sendUiMessage(msg);
            }
        });
    }

    /**
     * Items per page; loadVideos multiplies pageIndex by it to get the start offset.
     */
    protected static final int PAGE_SIZE5 = 20;

    /**
     * Zero-based index of the page last requested; handleUiMessage lowers it again when a
     * load-more gets an empty or failed reply.
     */
    private int pageIndex;
    protected void loadVideos(final boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;

        if (isLoadingMore) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }

        // Example: pageIndex 2 with load-more gives pageIndex 3 and startIdx 60; a reload gives 0
        // and 0.
        final int startIdx = pageIndex * PAGE_SIZE5;

        // Switches from any empty or error view back to the list before the request goes out.
        showContent();
        loadWatchedVideos(startIdx, PAGE_SIZE5);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);

        if (msg.what == MSG_WATCHED_LIST) {
            HttpRespObject resp = (HttpRespObject) msg.obj;
            List<VSWatchedVideoListItem> videos = (List<VSWatchedVideoListItem>) resp.data;
            if (resp.isSuccess) {
                if (ListUtils.isList(videos)) {
                    addVideos(videos, msg.arg1 == 1);
                } else {
                    // An empty load-more steps back so the next pull-up asks for the same page
                    // again.
                    if (msg.arg1 == 1 && pageIndex > 0) {
                        pageIndex--;
                    }
                    // An empty reply leaves existing rows alone, including on a refresh; only when
                    // the list holds nothing is it cleared and the empty view shown.
                    if (adapter.getItemCount() == 0) {
                        adapter.setData(null);
                        showEmptyView(createEmptyView());
                    }
                }
            } else {
                // A failed load-more steps back so the next pull-up asks for the same page again.
                if (msg.arg1 == 1 && pageIndex > 0) {
                    pageIndex--;
                }
                // With no rows the full error view is shown; with rows already on screen only a
                // toast with the server's message appears.
                if (adapter.getItemCount() == 0) {
                    showErrorView();
                } else {
                    ToastUtil.showToast(getContext(), resp.errMsg);
                }
            }

            // Ends the refresh state for every watched-list reply, successful or not.
            finishRefresh();
        }
    }
}
