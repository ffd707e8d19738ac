/*
 * RecyclerView adapter that shows an anchor's album as four kinds of cell: text cards, locked
 * photos, unlocked photos and an optional trailing "more" cell. getItemViewType picks the kind for
 * each position, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills the holder by testing its class. The list passed in is kept by reference, so the caller
 * owns it and must notify the adapter of any changes. Taps go to an optional
 * OnAlbumItemClickListener set through setListener, and nothing happens while it is null.
 */
package com.quatelin.livemodule.liveshow.anchor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorAlbumItem;
import com.quatelin.livemodule.httprequest.item.LSAnchorAlbumType;

import java.util.List;

public class AnchorAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AnchorAlbumItem> items;

    private OnAlbumItemClickListener listener;

    /**
     * When true, the last position is drawn as the End cell whatever its own type; set through
     * setEndView.
     */
    private boolean showEndView = false;

    /**
     * Count shown as "+N" on the End cell; a value of zero or less leaves that text as it is.
     */
    private int endCount = 0;

    public AnchorAlbumAdapter(Context context, List<AnchorAlbumItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // End takes priority: with 5 items and showEndView true, position 4 is End even if it is a
        // word item or a locked one. Otherwise word items are Text, items that can't be watched
        // are Lock, and all the rest are UnLock.
        if (showEndView && position == items.size() - 1) {
            return ItemViewType.End.ordinal();
        }
        if (items.get(position).type == LSAnchorAlbumType.word) {
            return ItemViewType.Text.ordinal();
        } else if (!items.get(position).isCanWatch) {
            return ItemViewType.Lock.ordinal();
        }
        return ItemViewType.UnLock.ordinal();
    }

    public void setListener(OnAlbumItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag and the count and notifies nothing, so the caller must refresh the
     * adapter for the last cell to change; for example setEndView(true, 12) makes the last cell
     * read "+12".
     */
    public void setEndView(boolean showEndView, int sum) {
        this.showEndView = showEndView;
        this.endCount = sum;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The position captured here is the one at bind time, and onItemClicked receives it
        // unchanged.
        final AnchorAlbumItem item = items.get(position);
        // The branch is chosen by holder class, which onCreateViewHolder ties one to one to the
        // view type.
        if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder)holder;
            FrescoLoadUtil.loadRes(textViewHolder.image, item.fileDescBgResId);
            textViewHolder.desc.setText(item.fileDesc);
        }
        else if (holder instanceof LockViewHolder) {
            LockViewHolder lockHolder = (LockViewHolder)holder;
            FrescoLoadUtil.loadRes(lockHolder.image, R.drawable.bg_anchor_profile_ablum_lock);
        }
        else if (holder instanceof EndViewHolder) {
            EndViewHolder endViewHolder = (EndViewHolder)holder;
            // The End cell shows the last item's own content: a word item shows its background
            // resource, any other item its image URL loaded at 100dp.
            if (item.type == LSAnchorAlbumType.word) {
                FrescoLoadUtil.loadRes(endViewHolder.image, item.fileDescBgResId);
            }
            else {
                FrescoLoadUtil.loadUrl(endViewHolder.image, item.imgUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_100dp));
            }
            // Taps on the more area go to onEndItemClicked; that child consumes its own clicks, so
            // only taps elsewhere on the End cell reach the row listener below.
            endViewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEndItemClicked();
                    }
                }
            });
            if (endCount > 0) {
                endViewHolder.moreText.setText("+"+endCount);
            }
        }
        else {
            UnLockViewHolder unLockViewHolder = (UnLockViewHolder)holder;
            FrescoLoadUtil.loadUrl(unLockViewHolder.image, item.imgUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_100dp));
        }
        // Every kind of cell, End included, gets a row click that reports the item and its bound
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClicked(item, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type inflates its own layout; any type that is not Text, Lock or End falls
        // through to the UnLock layout.
        if (viewType == ItemViewType.Text.ordinal()) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_anchor_profile_album_list_text_item, null);
            return new TextViewHolder(v);
        }
        else if (viewType == ItemViewType.Lock.ordinal()) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_anchor_profile_album_list_lock_item, null);
            return new LockViewHolder(v);
        }
        else if (viewType == ItemViewType.End.ordinal()) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_anchor_profile_album_list_end_item, null);
            return new EndViewHolder(v);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_anchor_profile_album_list_unlock_item, null);
        return new UnLockViewHolder(v);
    }

    /**
     * item type
     */
    private enum ItemViewType {
        Text,
        Lock,
        UnLock,
        End
    }

    private class TextViewHolder extends  RecyclerView.ViewHolder {

        public SimpleDraweeView image;
        public TextView desc;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photo);
            desc = itemView.findViewById(R.id.tv_des);
        }
    }

    private class LockViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;

        public LockViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photo);
        }
    }

    private class UnLockViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;

        public UnLockViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photo);
        }
    }

    private class EndViewHolder extends RecyclerView.ViewHolder{

        public SimpleDraweeView image;
        public LinearLayout moreLayout;
        public TextView moreText;

        public EndViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_photo);
            moreLayout = itemView.findViewById(R.id.ll_more);
            moreText = itemView.findViewById(R.id.tv_more);
        }
    }

    /**
     * Callback for album taps: onItemClicked for a tap on any cell, onEndItemClicked for the more
     * area on the End cell.
     */
    public interface OnAlbumItemClickListener{
        void onItemClicked(AnchorAlbumItem item, int position);
        void onEndItemClicked();
    }
}
