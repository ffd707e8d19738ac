/*
 * Recycler adapter for a list of selectable say-hi message templates. Each row shows the template
 * text and marks the selected rows through their isSelect flag. A tap on a row is reported, with
 * the holder's position, through the inherited item click listener; the adapter itself never
 * changes the selection.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;
import com.quatelin.dating.bean.BaseSelectBean;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.SayHiMsgTempateItem;

/**
 * sayHiNote 列表适配器
 */
public class SayHiNoteAdapter extends BaseRecyclerViewAdapter<BaseSelectBean<SayHiMsgTempateItem>,
        SayHiNoteAdapter.SayHiNoteViewHolder>{

    public SayHiNoteAdapter(Context context){
        super(context);
    }
    @Override
    public void convertViewHolder(SayHiNoteViewHolder viewHolder, BaseSelectBean<SayHiMsgTempateItem> data, int position) {
        viewHolder.setData(data,position);
    }

    @Override
    public SayHiNoteViewHolder getViewHolder(View itemView, int viewType) {
        return new SayHiNoteViewHolder(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_sayhi_edit_word;
    }

    @Override
    public void initViewHolder(final SayHiNoteViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    // The position is read from the holder when the click happens, not when the
                    // listener is attached.
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    static class SayHiNoteViewHolder extends BaseViewHolder<BaseSelectBean<SayHiMsgTempateItem>> {
        public TextView noteText;
        public View selectedView;
        /**
         * noteText and selectedView are set in bindItemView, which must have run before setData
         * uses them.
         */
        public SayHiNoteViewHolder(View itemView) {
            super(itemView);
        }
        @Override
        public void setData(BaseSelectBean<SayHiMsgTempateItem> data, int position) {
            noteText.setText(data.data.msg);
            // Selected rows use color_FF6600 and show the selection view. Unselected rows use the
            // dark text colour and hide that view with GONE.
            noteText.setTextColor(ContextCompat.getColor(context,data.isSelect?R.color.color_FF6600:R.color.text_color_dark));
            selectedView.setVisibility(data.isSelect? View.VISIBLE:View.GONE);
        }

        @Override
        public void bindItemView(View itemView) {
            noteText = (TextView) findView(R.id.tv_note);
            selectedView = findView(R.id.v_selected);
        }
    }
}
