/*
 * Places woman-list adverts at random positions inside fixed windows that repeat every 100 items:
 * 12–24 for space A, 48–60 for B and 84–96 for C. loadAd maps the loaded batch onto the first
 * window it overlaps, skips that window if it already holds a marked position in the same hundred,
 * then picks a slot and calls requestAd. A request runs as a device-id lookup followed by
 * RequestJniAdvert.WomanListAdvert, and the reply reaches the listener on the main thread. Callers
 * record inserted positions with markPositionTaken, which both later loadAd calls and incoming
 * replies check.
 */
package com.quatelin.dating.advertisement;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.request.OnAdWomanListAdvertCallback;
import com.quatelin.request.RequestJniAdvert;
import com.quatelin.request.item.AdWomanListAdvert;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 广告范围控制
 *
 */
public class AdWomanListRangManager {
    final static String TAG = "com.quatelin.dating.advertisement.AdWomanListRangManager";

    /**
     * A non-static inner class, so the callback builds it with manager.new. Its position is the
     * slot chosen by pickPosition.
     */
    class WomanListAdResult {
        public boolean success;
        public AdWomanListAdvert advert;
        public RequestJniAdvert.AdvertSpaceType spaceType;
        public int position;

    }

    /**
     * Last link of the chain. It turns the native reply into a WomanListAdResult tagged with the
     * space type and position the request was made for, then emits it.
     */
    static class WomanListAdvertCallback implements OnAdWomanListAdvertCallback {

        final WomanListDeviceCallback deviceCallback;

        WomanListAdvertCallback(WomanListDeviceCallback deviceCallback){
            this.deviceCallback = deviceCallback;
        }

        @Override
        public void OnAdWomanListAdvert(boolean isSuccess, String errNo, String errMsg, AdWomanListAdvert advert) {
            WomanListSubscriber womanListSubscriber = deviceCallback.subscriber;
            Log.i(TAG,"\n" +
                    "----->取女士列表广告 isSuccess："+isSuccess+"\n" +
                    "      advertSpaceType:" + womanListSubscriber.item.advertSpaceType.name() +"\n" +
                    "      position:" + womanListSubscriber.position + "\n" +
                    "      advert:"+(advert != null ? advert.adurl : null));

            WomanListAdResult result = womanListSubscriber.manager.new WomanListAdResult();
            result.success = isSuccess;
            result.advert = advert;
            result.spaceType = womanListSubscriber.item.advertSpaceType;
            result.position = womanListSubscriber.position;

            deviceCallback.emitter.onNext(result);
        }
    }

    /**
     * Second link of the chain. With the device id, it sends the cached advert's id, its show and
     * click counts and the space type; advertId stays "" when no advert is cached.
     */
    static class WomanListDeviceCallback implements IOnGetDeviceCallback {
        final WomanListSubscriber subscriber;
        final ObservableEmitter emitter;

        WomanListDeviceCallback(WomanListSubscriber subscriber, ObservableEmitter emitter){
            this.subscriber = subscriber;
            this.emitter = emitter;
        }

        @Override
        public void onGetDeviceId(String device) {
            AdWomanListRangAdvertItem rangAdvertItem = subscriber.item;
            String advertId = "";
            // The item itself is read below without a check. loadAd, the only caller of requestAd,
            // always passes a non-null item.
            if(rangAdvertItem!=null
                    && rangAdvertItem.adWomanListAdvert!=null){
                advertId = rangAdvertItem.adWomanListAdvert.id;
            }
            RequestJniAdvert.WomanListAdvert(
                    device,
                    advertId,
                    rangAdvertItem.showTimes,
                    rangAdvertItem.clickTimes,
                    rangAdvertItem.advertSpaceType,
                    new WomanListAdvertCallback(this)
            );
        }
    }

    /**
     * First link of the chain. Subscribing starts the device-id lookup, and the item and position
     * ride along to the later callbacks.
     */
    static class WomanListSubscriber implements ObservableOnSubscribe<AdWomanListRangManager.WomanListAdResult>{
        final AdWomanListRangManager manager;
        final AdWomanListRangAdvertItem item;
        final int position;

        WomanListSubscriber(AdWomanListRangManager manager,AdWomanListRangAdvertItem item, int position){
            this.manager = manager;
            this.item = item;
            this.position = position;
        }

        @Override
        public void subscribe(ObservableEmitter<WomanListAdResult> emitter) throws Exception {
            DeviceIdManager.getInstance().getUniqueDeviceId(new WomanListDeviceCallback(this, emitter));
        }
    }

    /**
     * Called with (true, item, position) for a usable advert, or with (false, null, -1) otherwise.
     */
    public interface OnRangeAdListener{
        public void onRangeAd(boolean isSuccess, AdWomanListRangAdvertItem adWomanListRangAdvertItem, int position);
    }

    /**
     * Holds only the most recent request; disposables tracks all of them.
     */
    private Disposable disposable;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private OnRangeAdListener listener;

    private Context context;

    /**
     * One repeat of rangeTable. Dividing a position by rankStep gives its hundred: for example,
     * 153 gives rank 1.
     */
    private final int rankStep = 100;

    private final int noRank = -1;

    private final int rangeA = 1;
    private final int rangeB = 2;
    private final int rangeC = 3;

    /**
     * Rows are {first, last, range number}, with both ends inclusive, for rank 0. Later hundreds
     * add rank * rankStep to both ends.
     */
    private final int[][] rangeTable = {
            {12, 24,rangeA},
            {48, 60,rangeB},
            {84, 96,rangeC}
    };

    /**
     * Positions already holding an advert, as reported through markPositionTaken.
     */
    private List<Integer> takenPositions = new ArrayList<>();

    public AdWomanListRangManager(Context context) {
        this.context = context;
    }

    /**
     * Shifts the space's window by rank hundreds and reports whether any marked position lies
     * inside it. For example, SpaceB at rank 1 covers 148..160, so a marked 150 counts as taken.
     * Unknow matches no case and leaves the window at 0..0.
     */
    private boolean isRankTaken(RequestJniAdvert.AdvertSpaceType advertSpaceType, int rank) {
        int posMin = 0;
        int posMax = 0;
        switch (advertSpaceType) {
            case SpaceA: {
                posMin = rangeTable[0][0] + rank * rankStep;
                posMax = rangeTable[0][1] + rank * rankStep;
            }
            break;
            case SpaceB: {
                posMin = rangeTable[1][0] + rank * rankStep;
                posMax = rangeTable[1][1] + rank * rankStep;
            }
            break;
            case SpaceC:
                posMin = rangeTable[2][0] + rank * rankStep;
                posMax = rangeTable[2][1] + rank * rankStep;
                break;
        }

        for (int takenPosition : takenPositions) {
            if (takenPosition >= posMin && takenPosition <= posMax) {
                return true;
            }
        }

        return false;
    }

    /**
     * The rank comes from end alone. The result is the range number (1–3) of the first row whose
     * shifted window overlaps start..end, or -1 if none does or that window is taken; no later row
     * is tried. For example, start 0 and end 20 give rank 0, and A's 12..24 overlaps, so the
     * result is 1.
     */
    private int findRangeNum(int start, int end) {
        int rank = end / rankStep;
        int rangeNum = -1;
        for (int i = 0; i < rangeTable.length; ++i) {
            int posMin = rangeTable[i][0] + rank * rankStep;
            int posMax = rangeTable[i][1] + rank * rankStep;
            if (rangesOverlap(start, end, posMin, posMax)) {
                rangeNum = i;
                break;
            }
        }

        if (rangeNum >= 0 && !isRankTaken(rangeToSpaceType(rangeTable[rangeNum][2]), rank)) {
            return rangeTable[rangeNum][2];
        }

        return -1;
    }

    /**
     * The rank argument receives the list end position from loadAd. An end below 1 yields position
     * 0.
     */
    private int pickPosition(int rangeNum, int rank) {

        if (rank < 1) return 0;

        int randomPos = -1;
        for (int i = 0; i < rangeTable.length; ++i) {
            if (rangeNum == rangeTable[i][2]) {
                int rankLow = rank / rankStep;
                int posMin = rangeTable[i][0] + rankLow * rankStep;
                int posMax = rangeTable[i][1] + rankLow * rankStep;

                Random random = new Random();
                // Capping at the end keeps the slot inside the loaded items. For example, window
                // 12..24 with end 20 gives rdRange 20, and nextInt(20) % 9 + 12 lands in 12..20.
                // The overlap found by findRangeNum keeps rdRange at or above posMin, so the bound
                // is positive.
                int rdRange = Math.min(posMax, rank);
                randomPos = random.nextInt(rdRange) % (rdRange - posMin + 1) + posMin;

                break;
            }
        }
        return randomPos;
    }

    /**
     * Each call replaces the stored Disposable and also tracks it, so release() disposes every
     * request.
     */
    private void requestAd(final AdWomanListRangAdvertItem rangeItem, final int position) {
        Log.i(TAG, "doRequestLadyListAdvert adWomanListRangAdvertItem.advertSpaceType: "
                + rangeItem.advertSpaceType.name() + " position: " + position);

        Observable.create(new WomanListSubscriber(this, rangeItem, position))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<WomanListAdResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(WomanListAdResult result) {
                        if (listener != null) {
                            Log.i(TAG,"observer mOnAdCallBackListener.httpRsqObj.isSuccess: "
                                    + result.success);
                            // Checked again on arrival because positions may have been marked
                            // while the request ran. If the window is taken, the reply is dropped
                            // without calling the listener.
                            if (!isRankTaken(rangeItem.advertSpaceType, result.position / rankStep)) {
                                if (result.success
                                        && result.advert!=null
                                        && !TextUtils.isEmpty(result.advert.id)) {
                                    // The listener gets a fresh item with zero counts, holding
                                    // only the advert and its space type. The cached item used for
                                    // the request is left unchanged.
                                    AdWomanListRangAdvertItem rangeItem = new AdWomanListRangAdvertItem();
                                    rangeItem.adWomanListAdvert = result.advert;
                                    rangeItem.advertSpaceType = result.spaceType;
                                    Log.i(TAG, "observer mOnAdCallBackListener onNewRangeAd advert.id: "
                                            + result.advert.id
                                            + " position: " + result.position);
                                    listener.onRangeAd(result.success, rangeItem, result.position);
                                } else {
                                    listener.onRangeAd(false, null, noRank);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Maps 1, 2 and 3 to SpaceA, SpaceB and SpaceC; any other value gives Unknow.
     */
    private RequestJniAdvert.AdvertSpaceType rangeToSpaceType(int rangeNum) {
        RequestJniAdvert.AdvertSpaceType spaceType = RequestJniAdvert.AdvertSpaceType.Unknow;
        if (rangeNum == rangeA) {
            spaceType = RequestJniAdvert.AdvertSpaceType.SpaceA;
        } else if (rangeNum == rangeB) {
            spaceType = RequestJniAdvert.AdvertSpaceType.SpaceB;
        } else if (rangeNum == rangeC) {
            spaceType = RequestJniAdvert.AdvertSpaceType.SpaceC;
        }

        return spaceType;
    }

    /**
     * Returns true once a request has started. endPostion is exclusive, and start is lowered by
     * one before the overlap test. For example, start 1 and endPostion 21 give end 20 and
     * findRangeNum(0, 20), which selects range A with a slot in 12..20.
     */
    public boolean loadAd(int start, int endPostion) {
        boolean rank = false;

        int end = endPostion - 1;

        int rangeNum = findRangeNum(start - 1, end);

        Log.i(TAG, "getAd start: " + start + " endPostion: " + endPostion + " rangeNum: " + rangeNum);

        if (rangeNum != -1) {
            rank = true;
            RequestJniAdvert.AdvertSpaceType advertSpaceType = rangeToSpaceType(rangeNum);
            // Reuses the cached item for this space so its advert id and counts go into the
            // request. Without a cache entry, the request starts from empty counts.
            AdWomanListRangAdvertItem rangeItem =
                    com.quatelin.dating.advertisement.AdCacheHelper.getRangeAdvert(context, advertSpaceType);

            if (rangeItem==null) {
                rangeItem = new AdWomanListRangAdvertItem();
                rangeItem.advertSpaceType = advertSpaceType;
            }
            int position = pickPosition(rangeNum, end);
            requestAd(rangeItem, position);
        }

        return rank;
    }

    /**
     * Frees every window by clearing the marked positions, and disposes all pending requests. The
     * listener stays set.
     */
    public void release() {
        takenPositions.clear();
        if (disposable != null) {
            disposable.dispose();
        }
        disposables.clear();
    }

    /**
     * Positions that are already recorded are ignored.
     */
    public void markPositionTaken(int position) {
        if (!takenPositions.contains(position)) {
            takenPositions.add(position);
        }
    }

    public void setListener(OnRangeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Inclusive on both ends: (0, 20) overlaps (12, 24) because 0 ≤ 24 and 20 ≥ 12.
     */
    private static boolean rangesOverlap(int start1, int end1, int start2, int end2) {
        return start1 <= end2 && end1 >= start2;
    }
}
