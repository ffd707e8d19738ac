package com.quatelin.livemodule.liveshow.manager;

import android.os.Handler;
import android.os.Looper;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.item.LiveRoomListItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.functions.Consumer;

/**
 * Follows and unfollows broadcasters; every list that shows the follow flag hears a change that
 * the server accepted, on the main thread.
 */
public class FollowManager {

    private static final String TAG = FollowManager.class.getSimpleName();

    private static FollowManager instance;

    public static synchronized FollowManager getInstance() {
        if (instance == null) {
            instance = new FollowManager();
        }
        return instance;
    }

    /**
     * A follow change the server accepted: the broadcaster's item with its new flag.
     */
    public static class FollowResult {
        public LiveRoomListItem data;

        public FollowResult(LiveRoomListItem data) {
            this.data = data;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Consumer<FollowResult>> listeners = new CopyOnWriteArrayList<>();

    private FollowManager() {
    }

    public void addFollowResultListener(Consumer<FollowResult> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeFollowResultListener(Consumer<FollowResult> listener) {
        listeners.remove(listener);
    }

    /**
     * Follows (follow true) or unfollows the broadcaster of the item; the item's flag changes once
     * the server accepted it.
     */
    public void setFollow(final LiveRoomListItem item, final boolean follow) {
        if (item == null) {
            return;
        }
        LiveRequestOperator.getInstance().AddOrCancelFavorite(item.userId, "", follow, new OnRequestCallback() {
            @Override
            public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                if (!isSuccess) {
                    Log.d(TAG, "setFollow %s fail: %d %s", item.userId, errCode, errMsg);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.isFollow = follow;
                        FollowResult result = new FollowResult(item);
                        for (Consumer<FollowResult> listener : listeners) {
                            try {
                                listener.accept(result);
                            } catch (Exception e) {
                                Log.e(TAG, "setFollow listener: %s", e.getMessage());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Changes the follow status from the one given: a broadcaster not followed is followed.
     */
    public void changeFollowStatus(LiveRoomListItem item, boolean isFollowing) {
        setFollow(item, !isFollowing);
    }
}
