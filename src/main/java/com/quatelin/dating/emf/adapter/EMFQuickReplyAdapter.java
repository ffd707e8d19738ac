/*
 * Shows a list of quick-reply text templates, each wrapped in a BaseSelectBean that carries a
 * selection flag. setData writes the template text and styles the row by that flag, and each row
 * click is forwarded with its position to mOnItemClickListener when one is set. Nothing here
 * changes isSelect; the row only reflects it.
 */
package com.quatelin.dating.emf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

/**
 * Mail 模板 适配器
 */
public class EMFQuickReplyAdapter extends BaseRecyclerViewAdapter<BaseSelectBean<String>, EMFQuickReplyAdapter.QuickReplyViewHolder> {
    public EMFQuickReplyAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(QuickReplyViewHolder holder, BaseSelectBean<String> data, int position) {
        holder.setData(data, position);
    }

    @Override
    public QuickReplyViewHolder getViewHolder(View v, int viewType) {
        return new QuickReplyViewHolder(v);
    }

    @Override
    public void initViewHolder(final QuickReplyViewHolder viewHolder) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read from getPosition when the click happens; clicks are ignored
                // while no listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_emf_quick_reply;
    }

    static class QuickReplyViewHolder extends BaseViewHolder<BaseSelectBean<String>> {
        private TextView textView;
        private ImageView selectIcon;
        public QuickReplyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(BaseSelectBean<String> data, int position) {
            textView.setText(data.data);
            // Both branches set the icon, background and text color, so a recycled row never keeps
            // the previous item's selected look; the unselected branch removes the background
            // entirely.
            if (data.isSelect) {
                selectIcon.setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.bg_emf_quick_reply_item_select);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_ff6600));
            } else {
                selectIcon.setVisibility(View.GONE);
                textView.setBackground(null);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            }
        }

        @Override
        public void bindItemView(View itemView) {
            // tv_desc holds the template text and iv_select the selection mark.
            textView = (TextView) findView(R.id.tv_desc);
            selectIcon = (ImageView) findView(R.id.iv_select);
        }
    }
}
