/*
 * Shows a list of SayHiTextItem texts and marks one row at a time as selected by showing its
 * indicator view. The adapter keeps the selected index. Each holder compares its bound position
 * with that index when it binds. A click or setSelectedIndex moves the index, refreshes the old
 * row so its indicator hides, and reports the chosen item to an optional listener.
 */
package com.quatelin.livemodule.liveshow.sayhi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.SayHiTextItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

/***
 * 预设信列表
 */
public class SayHiNoteAdapter extends BaseRecyclerViewAdapter<SayHiTextItem, SayHiNoteAdapter.ViewHolderSayHiNote> {
    /**
     * Shared by all holders and starts at 0, so the first row shows as selected before any click
     * or setSelectedIndex call.
     */
    private int selectedIndex = 0;//默认选示第一条
    private NoteItemEventListener noteItemEventListener;

    public SayHiNoteAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.view_sayhi_note_item;
    }

    @Override
    public void convertViewHolder(ViewHolderSayHiNote holder, SayHiTextItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public void initViewHolder(ViewHolderSayHiNote holder) {
    }

    @Override
    public ViewHolderSayHiNote getViewHolder(View itemView, int viewType) {
        return new ViewHolderSayHiNote(itemView);
    }

    protected class ViewHolderSayHiNote extends BaseViewHolder<SayHiTextItem> {
        public TextView noteText;
        public View selectedView;
        public int position;//用于设置选中item对应的position

        public ViewHolderSayHiNote(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
            noteText = (TextView) f(R.id.tv_note);
            selectedView = f(R.id.v_selected);
        }

        @Override
        public void setData(final SayHiTextItem data, final int position) {
            this.position = position;
            // Rows are recycled, so the indicator is set both ways on every bind; only ever
            // setting VISIBLE would leave stale marks on reused views.
            if (selectedIndex != position) {
                selectedView.setVisibility(View.GONE);
            } else {
                selectedView.setVisibility(View.VISIBLE);
            }

            noteText.setText(data.text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the row that is already selected does nothing and does not notify
                    // the listener.
                    if (selectedIndex != position) {
                        // The rebind happens after this handler returns, when selectedIndex
                        // already holds the new position, so the old row hides its indicator while
                        // this row is shown directly.
                        notifyItemChanged(selectedIndex);//刷隐藏之前的
                        selectedView.setVisibility(View.VISIBLE);
                        selectedIndex = position;
                        if (null != noteItemEventListener) {
                            noteItemEventListener.onItemSelected(data);
                        }
                    }
                }
            });
        }
    }

    public void setNoteItemEventListener(NoteItemEventListener onNoteItemEventListener) {
        this.noteItemEventListener = onNoteItemEventListener;
    }

    public void setSelectedIndex(int position) {
        notifyItemChanged(selectedIndex);//刷隐藏之前的
        // Out-of-range positions fall back to 0; for example, setSelectedIndex(5) or
        // setSelectedIndex(-1) on a three-item list selects the first row.
        if (0 <= position && position < mList.size()) {
            this.selectedIndex = position;
        } else {
            this.selectedIndex = 0;
        }

        notifyItemChanged(selectedIndex);//刷界面

        // Unlike a click, this notifies the listener on every call with a non-empty list, even
        // when the index is unchanged.
        if (null != noteItemEventListener && !mList.isEmpty()) {
            noteItemEventListener.onItemSelected(mList.get(selectedIndex));
        }
    }

    public interface NoteItemEventListener {
        void onItemSelected(SayHiTextItem item);
    }
}
