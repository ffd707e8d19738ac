/*
 * Tracks one pending change to a cart gift's quantity and tells the registered listeners how it
 * ended. beginSync records the anchor, gift, old count and new count, and moves the state to
 * Loading. notifySuccess or notifyFailure moves the state back to Waiting, calls every listener
 * with the outcome, and then resets the recorded values to empty strings and counts of 1.
 */
package com.quatelin.dating.flowergift.mycart;

import java.util.ArrayList;
import java.util.List;

public class CartGiftSync {
    public interface GiftSyncListener{
        void onSyncFinished(boolean success);
    }
    enum SyncState {
        Loading,
        Waiting
    }

    private SyncState state = SyncState.Waiting;

    public String anchorId = "";
    public String giftId = "";
    public int oldSum = 1;
    public int newSum = 1;

    private List<GiftSyncListener> listeners = new ArrayList<>();

    public void beginSync(String anchorId, String giftId, int oldSum, int newSum){
        state = SyncState.Loading;
        this.anchorId = anchorId;
        this.giftId = giftId;
        this.oldSum = oldSum;
        this.newSum = newSum;
    }
    private void resetState(){
        this.anchorId = "";
        this.giftId = "";
        this.oldSum = 1;
        this.newSum = 1;
    }
    public void notifySuccess(){
        state = SyncState.Waiting;
        for (GiftSyncListener onGiftsSynListener: this.listeners) {
            onGiftsSynListener.onSyncFinished(true);
        }
        // The reset runs after the listeners, so they can still read anchorId, giftId and both
        // sums inside onSyncFinished.
        resetState();
    }
    public void notifyFailure(){
        state = SyncState.Waiting;
        for (GiftSyncListener onGiftsSynListener: this.listeners) {
            onGiftsSynListener.onSyncFinished(false);
        }
        resetState();
    }

    public SyncState getState() {
        return state;
    }

    public void addListener(GiftSyncListener onGiftsSynListener){
        this.listeners.add(onGiftsSynListener);
    }
    public void clearListeners(){
        this.listeners.clear();
    }
}
