package com.quatelin.livemodule.liveshow.schedule;

import android.os.Handler;
import android.os.Looper;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetActivityTimeCallback;
import com.quatelin.livemodule.httprequest.OnGetCountryTimeZoneListCallback;
import com.quatelin.livemodule.httprequest.OnGetScheduleDurationListCallback;
import com.quatelin.livemodule.httprequest.item.LSCountryTimeZoneItem;
import com.quatelin.livemodule.httprequest.item.LSScheduleDurationItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 预约(Schedule)公共数据管理: 时长价格列表、国家时区列表、大活动时长。
 * The lists are loaded once from the server and kept; listeners are answered on the main thread.
 */
public class ScheduleDataManager {

    private static final String TAG = ScheduleDataManager.class.getSimpleName();

    /**
     * 数据加载完成的回调(主线程)
     */
    public interface DataListener {
        /**
         * 时长价格列表已更新
         */
        void onPriceList();

        /**
         * 国家时区列表已更新
         */
        void onZoneList();
    }

    private static ScheduleDataManager gInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<LSScheduleDurationItem> mDurationList = new ArrayList<>();
    private final List<LSCountryTimeZoneItem> mZoneList = new ArrayList<>();

    private final List<DataListener> mDurationListeners = new ArrayList<>();
    private final List<DataListener> mZoneListeners = new ArrayList<>();
    private boolean mDurationLoading = false;
    private boolean mZoneLoading = false;

    public static synchronized ScheduleDataManager getInstance() {
        if (gInstance == null) {
            gInstance = new ScheduleDataManager();
        }
        return gInstance;
    }

    private ScheduleDataManager() {
    }

    /**
     * 加载时长价格列表; 已有数据时直接回调
     */
    public void loadDurationList(DataListener listener) {
        synchronized (this) {
            if (!mDurationList.isEmpty()) {
                postPriceList(listener);
                return;
            }
            if (listener != null && !mDurationListeners.contains(listener)) {
                mDurationListeners.add(listener);
            }
            if (mDurationLoading) {
                return;
            }
            mDurationLoading = true;
        }
        LiveRequestOperator.getInstance().GetScheduleDurationList(new OnGetScheduleDurationListCallback() {
            @Override
            public void onGetScheduleDurationList(boolean isSuccess, int errCode, String errMsg, LSScheduleDurationItem[] list) {
                Log.d(TAG, "onGetScheduleDurationList isSuccess: %b errCode: %d errMsg: %s", isSuccess, errCode, errMsg);
                List<DataListener> listeners;
                synchronized (ScheduleDataManager.this) {
                    if (isSuccess && list != null) {
                        mDurationList.clear();
                        mDurationList.addAll(Arrays.asList(list));
                    }
                    mDurationLoading = false;
                    listeners = new ArrayList<>(mDurationListeners);
                    mDurationListeners.clear();
                }
                for (DataListener l : listeners) {
                    postPriceList(l);
                }
            }
        });
    }

    /**
     * 加载国家时区列表; 已有数据时直接回调
     */
    public void loadZoneList(DataListener listener) {
        synchronized (this) {
            if (!mZoneList.isEmpty()) {
                postZoneList(listener);
                return;
            }
            if (listener != null && !mZoneListeners.contains(listener)) {
                mZoneListeners.add(listener);
            }
            if (mZoneLoading) {
                return;
            }
            mZoneLoading = true;
        }
        LiveRequestOperator.getInstance().GetCountryTimeZoneList(new OnGetCountryTimeZoneListCallback() {
            @Override
            public void onGetCountryTimeZoneList(boolean isSuccess, int errno, String errmsg, LSCountryTimeZoneItem[] item) {
                Log.d(TAG, "onGetCountryTimeZoneList isSuccess: %b errno: %d errmsg: %s", isSuccess, errno, errmsg);
                List<DataListener> listeners;
                synchronized (ScheduleDataManager.this) {
                    if (isSuccess && item != null) {
                        mZoneList.clear();
                        mZoneList.addAll(Arrays.asList(item));
                    }
                    mZoneLoading = false;
                    listeners = new ArrayList<>(mZoneListeners);
                    mZoneListeners.clear();
                }
                for (DataListener l : listeners) {
                    postZoneList(l);
                }
            }
        });
    }

    private void postPriceList(final DataListener listener) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPriceList();
            }
        });
    }

    private void postZoneList(final DataListener listener) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onZoneList();
            }
        });
    }

    /**
     * 当前的时长价格列表(副本)
     */
    public synchronized List<LSScheduleDurationItem> getDurationList() {
        return new ArrayList<>(mDurationList);
    }

    /**
     * 当前的国家时区列表(副本)
     */
    public synchronized List<LSCountryTimeZoneItem> getZoneList() {
        return new ArrayList<>(mZoneList);
    }

    /**
     * 按时长(分钟)查找时长价格项, 没有时返回null
     */
    public synchronized LSScheduleDurationItem getDurationItem(int duration) {
        for (LSScheduleDurationItem item : mDurationList) {
            if (item.duration == duration) {
                return item;
            }
        }
        return null;
    }

    /**
     * 预约相对原价最多节省的比例, 如"50%"; 时长列表中没有原价高于现价的项时为"0%"
     */
    public synchronized String getScheduleSaveUp() {
        double maxRatio = 0;
        for (LSScheduleDurationItem item : mDurationList) {
            if (item.originalCredit > 0 && item.originalCredit > item.credit) {
                double ratio = (item.originalCredit - item.credit) / item.originalCredit;
                if (ratio > maxRatio) {
                    maxRatio = ratio;
                }
            }
        }
        return Math.round(maxRatio * 100) + "%";
    }

    /**
     * 获取大活动开启时长, 结果在主线程回调
     */
    public void getActivityTime(final OnGetActivityTimeCallback callback) {
        LiveRequestOperator.getInstance().GetActivityTime(new OnGetActivityTimeCallback() {
            @Override
            public void onGetActivityTime(final boolean isSuccess, final int errno, final String errmsg, final int big_activity_time) {
                Log.d(TAG, "onGetActivityTime isSuccess: %b errno: %d time: %d", isSuccess, errno, big_activity_time);
                if (callback == null) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetActivityTime(isSuccess, errno, errmsg, big_activity_time);
                    }
                });
            }
        });
    }
}
