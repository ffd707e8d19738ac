package com.quatelin.livemodule.liveshow.schedule;

import android.os.Handler;
import android.os.Looper;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetMainUnreadNumCallback;
import com.quatelin.livemodule.httprequest.item.MainUnreadNumItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读数管理: fetches the main unread numbers (schedule pending/confirmed among them) and tells
 * the listeners on the main thread.
 */
public class UnreadNumManager {

    private static final String TAG = UnreadNumManager.class.getSimpleName();

    /**
     * 未读数变化监听(主线程)
     */
    public interface UnreadListener {
        void onUnreadNumChanged(MainUnreadNumItem item);
    }

    /**
     * Created with the class, so peekInstance never gives null to the screens that only read it.
     */
    private static final UnreadNumManager gInstance = new UnreadNumManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<UnreadListener> mListeners = new ArrayList<>();

    public static UnreadNumManager getInstance() {
        return gInstance;
    }

    public static UnreadNumManager peekInstance() {
        return gInstance;
    }

    private UnreadNumManager() {
    }

    public synchronized void addListener(UnreadListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(UnreadListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 刷新未读数
     */
    public void fetchUnreadNum() {
        LiveRequestOperator.getInstance().GetMainUnreadNum(new OnGetMainUnreadNumCallback() {
            @Override
            public void onGetMainUnreadNum(boolean isSuccess, int errno, String errmsg, final MainUnreadNumItem item) {
                Log.d(TAG, "onGetMainUnreadNum isSuccess: %b errno: %d errmsg: %s", isSuccess, errno, errmsg);
                if (!isSuccess || item == null) {
                    return;
                }
                final List<UnreadListener> listeners;
                synchronized (UnreadNumManager.this) {
                    listeners = new ArrayList<>(mListeners);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (UnreadListener listener : listeners) {
                            listener.onUnreadNumChanged(item);
                        }
                    }
                });
            }
        });
    }
}
