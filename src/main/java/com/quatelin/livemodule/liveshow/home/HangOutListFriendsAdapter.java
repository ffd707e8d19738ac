/*
 * Shows a list of hangout friends in a RecyclerView, with one row per HangoutAnchorInfoItem
 * holding a photo and a button. The base adapter takes the layout from getLayoutId and the holder
 * from getViewHolder, then convertViewHolder passes each item to the holder's setData. A button
 * click goes to the single listener set through setListener.
 */
package com.quatelin.livemodule.liveshow.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class HangOutListFriendsAdapter extends BaseRecyclerViewAdapter<HangoutAnchorInfoItem, HangOutListFriendsAdapter.ViewHolderHangOut> {
    private Context context;
    /**
     * Read only when a button is clicked, so it can be set after rows are bound; while it is null,
     * clicks do nothing.
     */
    private OnFriendClickListener listener;

    public  HangOutListFriendsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId(int i) {
        // Every row uses the same layout, so the view type argument is ignored.
        return R.layout.item_live_hang_out_list_friends;
    }

    @Override
    public void convertViewHolder(ViewHolderHangOut holder, HangoutAnchorInfoItem hangoutAnchorInfoItem, int position) {
        holder.setData(hangoutAnchorInfoItem, position);
    }

    @Override
    public ViewHolderHangOut getViewHolder(View view, int i) {
        return new ViewHolderHangOut(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViewHolder(ViewHolderHangOut holder) {

    }

    protected class ViewHolderHangOut extends BaseViewHolder<HangoutAnchorInfoItem> {

        public SimpleDraweeView friendImage;
        public Button friendButton;

        public ViewHolderHangOut(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(final HangoutAnchorInfoItem item , final int position) {
            // 计算头像图片大小
            int headSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp);
            // headSize is the dimension resource in pixels and is passed as the load size for the
            // photo.
            FrescoLoadUtil.loadUrl(friendImage, item.photoUrl,headSize);
            // Setting a new click listener on each bind replaces the one from the row's earlier
            // item, so a click reports the item now shown.
            friendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onFriendClick(item);
                }
            });
        }

        @Override
        public void bindItemView(View itemView) {
            // These fields stay null until this runs, and setData uses both of them.
            friendImage = f(R.id.img_friend);
            friendButton = f(R.id.btn_friend);
            FrescoLoadUtil.setHierarchy(context, friendImage, R.drawable.ic_default_photo_woman, true);
        }
    }

    public interface OnFriendClickListener {
        void onFriendClick(HangoutAnchorInfoItem item);
    }

    public void setListener(OnFriendClickListener listener) {
        this.listener = listener;
    }
}
