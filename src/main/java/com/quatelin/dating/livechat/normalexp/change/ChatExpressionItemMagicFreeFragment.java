/*
 * Displays the built-in emotions as a six-column grid with the tip hidden. A tapped emotion's
 * index is handed to the hosting chat or cam-share activity to be inserted as a span. The list
 * comes through setFreeList before initData runs.
 */
package com.quatelin.dating.livechat.normalexp.change;

import android.view.View;

import com.quatelin.dating.cam.CamShareActivity2020;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class ChatExpressionItemMagicFreeFragment extends ChatExpressionItemBaseFragment {

    /**
     * Overrides the base class span count with six columns for this page.
     */
    private static final int SPAN_COUNT2 = 6;

    private ChatExpressionItemMagicFreeAdapter freeAdapter;

    private List<ExpressionTypeBean> freeList;

    @Override
    protected int getSpanCount() {
        return SPAN_COUNT2;
    }

    @Override
    protected void initData() {
        super.initData();
        // The free page shows no price tip.
        setTipVisible(false);
        freeAdapter.setData(freeList);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        freeAdapter = new ChatExpressionItemMagicFreeAdapter(mContext);
        recyclerView.setAdapter(freeAdapter);
        freeAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ExpressionTypeBean emotionItem = freeAdapter.getItemBean(position);
                if (emotionItem != null) {
                    // Only ChatActivity and CamShareActivity2020 hosts react to the tap; with any
                    // other host, taps are ignored.
                    if (mContext instanceof ChatActivity) {
                        ((ChatActivity) mContext).insertEmotionSpan(emotionItem.index);
                    } else if (mContext instanceof CamShareActivity2020) {
                        ((CamShareActivity2020) mContext).insertEmotionSpan(emotionItem.index);
                    }
                }
            }
        });
    }

    /**
     * Must be called before initData; otherwise the adapter receives null.
     */
    public void setFreeList(List<ExpressionTypeBean> freeList) {
        this.freeList = freeList;
    }

}
