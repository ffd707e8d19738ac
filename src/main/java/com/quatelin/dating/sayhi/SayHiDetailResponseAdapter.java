/*
 * Shows a list of SayHiResponseItem rows, with layout choice, view lookup and data binding all
 * handed to one ResponseViewBinder. The adapter builds that binder once. initViewHolder gives the
 * binder to each new holder, and the binder looks up that holder's views into its own content
 * object. convertViewHolder later fills those views with a row's data. bindHelper passes
 * contentHelper to bindViews, so bindItemView must already have created it.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.view.View;

import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.SayHiResponseItem;

/**
 * SayHi详情页adapter
 */
public class SayHiDetailResponseAdapter extends BaseRecyclerViewAdapter<SayHiResponseItem, SayHiDetailResponseAdapter.ResponseViewHolder> {
    private ResponseViewBinder helper;

    public SayHiDetailResponseAdapter(Context c) {
        super(c);
        // This uses mContext from the base class, so it has to come after super(c). The one binder
        // is shared by every holder.
        helper = new ResponseViewBinder(mContext);
    }

    @Override
    public int getLayoutId(int i) {
        // The view type is ignored, so every row inflates the same layout.
        return helper.getLayoutId();
    }

    @Override
    public ResponseViewHolder getViewHolder(View view, int i) {
        return new ResponseViewHolder(view);
    }

    @Override
    public void initViewHolder(final ResponseViewHolder holder) {
        holder.bindHelper(helper);
        holder.contentHelper.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is looked up when the click happens, not captured when the
                    // holder is built, because one holder is reused for many rows.
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public void convertViewHolder(ResponseViewHolder responseViewHolder, SayHiResponseItem sayHiResponseItem, int i) {
        responseViewHolder.setData(sayHiResponseItem, i);
    }

    static class ResponseViewHolder extends BaseViewHolder<SayHiResponseItem> {
        private ResponseViewBinder holderHelper;
        /**
         * The full name is needed here because the nested class ResponseViewHolder hides the
         * top-level class of the same name in this package.
         */
        private com.quatelin.dating.sayhi.ResponseViewHolder contentHelper;

        public ResponseViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(SayHiResponseItem data, int position) {
            holderHelper.bindData(contentHelper, data);
        }

        @Override
        public void bindItemView(View itemView) {
            contentHelper = new com.quatelin.dating.sayhi.ResponseViewHolder();
        }

        public void bindHelper(ResponseViewBinder bindHelper) {
            holderHelper = bindHelper;
            holderHelper.bindViews(itemView, contentHelper);
        }
    }
}
