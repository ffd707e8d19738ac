/*
 * Displays a grid of paid emotion items with a tip showing their price range, and shows a preview
 * popup while an item is held down. newInstance puts the list into the arguments. initView creates
 * the popup and the adapter and wires the tap, long-press and touch listeners. initData reads the
 * list back, fills the adapter and sets the tip. A long press turns passThroughTouch off, so the
 * recycler's touch listener consumes move events and moves the preview to whichever item is under
 * the finger. An ACTION_UP on an item or on the recycler closes the preview, restores normal touch
 * handling and notifies the callback.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.normalexp.preview.OtherEmotionPreviewPopup;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;

import java.io.Serializable;
import java.util.List;

public class ChatExpressionItemEmotionFragment extends ChatExpressionItemBaseFragment{
    /**
     * Key under which newInstance stores the list and initData reads it back.
     */
    private static final String EMOTION_LIST_KEY = "emotionList";

    private EmotionItemListener callback;
    private List<OtherEmotionConfigEmotionItem> emotionList;
    private ChatExpressionItemEmotionAdapter emotionAdapter;
    private OtherEmotionPreviewPopup popupWindow;
    /**
     * True means touches on the recycler are handled normally. A long press sets it false and
     * resetAndDismiss sets it back to true.
     */
    private boolean passThroughTouch = true;
    /**
     * Position whose preview is currently showing. highlightItemAt compares against it so the
     * popup is rebuilt only when the finger crosses into a different item.
     */
    private int highlightedPosition = 0;

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public static ChatExpressionItemEmotionFragment newInstance(final List<OtherEmotionConfigEmotionItem> emotionList) {
        ChatExpressionItemEmotionFragment fragment = new ChatExpressionItemEmotionFragment();
        Bundle args = new Bundle();
        // The cast requires the list's implementation to be Serializable; otherwise it throws
        // ClassCastException.
        args.putSerializable(EMOTION_LIST_KEY, (Serializable) emotionList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Scans every price for the minimum and maximum. For example, prices 5.0, 2.0, 5.0 fill the
     * format with "2.0 - 5.0", while all prices at 5.0 fill it with just "5.0". A list rejected by
     * ListUtils.isList gives an empty tip.
     */
    private String buildPriceText(final List<OtherEmotionConfigEmotionItem> emotionList) {
        if (!ListUtils.isList(emotionList)) {
            return "";
        }
        Double minCredit = emotionList.get(0).price;
        Double maxCredit = emotionList.get(0).price;
        for (int i = 0; i < emotionList.size(); i++) {
            if (minCredit > emotionList.get(i).price) {
                minCredit = emotionList.get(i).price;
            }
            if (maxCredit < emotionList.get(i).price) {
                maxCredit = emotionList.get(i).price;
            }
        }
        String formatString = mContext.getResources().getString(R.string.livechat_magicIcon_price_desc_new);
        if (minCredit.equals(maxCredit)) {
            return String.format(formatString, maxCredit.toString());
        }
        return String.format(formatString, minCredit.toString() + " - " + maxCredit.toString());
    }

    /**
     * Runs on every ACTION_UP, whether it comes from an item or from the recycler, and ends the
     * long-press preview mode.
     */
    private void resetAndDismiss() {
        dismissPopup();
        passThroughTouch = true;
        if (null != callback) {
            callback.onEmotionDismissed();
        }
    }

    /**
     * Shows the preview of the item under the touch point while a long press is held
     */
    private void highlightItemAt(float x, float y) {
        View itemView = recyclerView.findChildViewUnder(x, y);
        int pos = recyclerView.getChildAdapterPosition(itemView);

        // A negative position means no item is under the point, so nothing changes. Moves inside
        // the same item are also ignored, which avoids re-showing the popup on every move event.
        if (pos >= 0 && highlightedPosition != pos) {
            highlightedPosition = pos;
            dismissPopup();
            OtherEmotionConfigEmotionItem item = emotionAdapter.getItemBean(pos);
            if (item != null) {
                popupWindow.show(itemView);
                popupWindow.showEmotion(item);
            }
        }
    }

    /**
     * OnTouchListener for each item of the view
     */
    View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns false so the item's own tap and long-press handling still receive the event.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                resetAndDismiss();
            }
            return false;
        }
    };

    /**
     * Touch Event handler for the whole view
     */
    View.OnTouchListener recyclerTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On release, resetAndDismiss sets passThroughTouch back to true first, so the UP
            // event itself falls through with false.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                resetAndDismiss();
            }

            // While a long press is active, the recycler consumes each event and moves the preview
            // to follow the finger.
            if (passThroughTouch) {
                return false;
            } else {
                highlightItemAt(event.getX(), event.getY());
                return true;
            }
        }

    };


    public void setCallback(EmotionItemListener callback) {
        this.callback = callback;
    }

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(EMOTION_LIST_KEY)) {
                // If the key is absent, emotionList stays null. buildPriceText then returns an
                // empty tip and the adapter receives null.
                emotionList = (List<OtherEmotionConfigEmotionItem>) bundle.getSerializable(EMOTION_LIST_KEY);
            }
        }
        setTipText(buildPriceText(emotionList));
        // Uses the adapter created in initView.
        emotionAdapter.setData(emotionList);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        popupWindow = new OtherEmotionPreviewPopup(mContext);
        popupWindow.setCreditsVisible(false);

        // The adapter gets itemTouchListener so that a release over an item also ends the preview.
        emotionAdapter = new ChatExpressionItemEmotionAdapter(mContext, itemTouchListener);
        recyclerView.setAdapter(emotionAdapter);
        emotionAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OtherEmotionConfigEmotionItem item = emotionAdapter.getItemBean(position);
                if(item != null && null != callback){
                    callback.onEmotionSelected(item);
                }
            }
        });

        emotionAdapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                OtherEmotionConfigEmotionItem item = emotionAdapter.getItemBean(position);
                if(item != null){
                    // Enters preview-tracking mode and records the held position, so
                    // highlightItemAt does not reopen the same item.
                    passThroughTouch = false;
                    highlightedPosition = position;
                    dismissPopup();
                    popupWindow.show(view);
                    popupWindow.showEmotion(item);
                    if (null != callback) { callback.onEmotionLongPressed();}
                }
            }
        });
        // Watches the whole list so the finger can slide between items after the long press.
        recyclerView.setOnTouchListener(recyclerTouchListener);
    }

    /**
     * onEmotionSelected fires on a tap, onEmotionLongPressed when the preview opens, and
     * onEmotionDismissed on release.
     */
    public interface EmotionItemListener {
        void onEmotionSelected(OtherEmotionConfigEmotionItem item);
        void onEmotionLongPressed();
        void onEmotionDismissed();
    }
}
