/*
 * Binds a list of HangoutAnchorInfoItem entries to rows with a photo, name, online marker and
 * friend button, through the hooks of BaseRecyclerViewAdapter. getLayoutId names the row layout,
 * and getViewHolder wraps each inflated row in a ViewHolderHangOut. bindItemView finds the row's
 * views and sets the photo placeholder. setData, reached through convertViewHolder, then fills
 * those views from one item, so it depends on bindItemView having already run for that holder. A
 * button click passes the row's item to the single OnFriendClickListener, if one is set.
 */
package com.quatelin.livemodule.liveshow.liveroom.hangout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AnchorOnlineStatus;
import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class HangOutDetailFriendsAdapter extends BaseRecyclerViewAdapter<HangoutAnchorInfoItem,HangOutDetailFriendsAdapter.ViewHolderHangOut> {

    private Context context;
    /**
     * Null until setOnFriendClickListener is called, and clicks are ignored while it is null. It
     * is read at click time, so a listener set after rows were bound still gets their clicks.
     */
    private OnFriendClickListener listener;

    public HangOutDetailFriendsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_live_hang_out_detail_friends;
    }

    @Override
    public void convertViewHolder(final ViewHolderHangOut holder, HangoutAnchorInfoItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public ViewHolderHangOut getViewHolder(View view, int viewType) {
        return new ViewHolderHangOut(view);
    }

    /**
     * Not static, so it can reach the adapter's context and listener.
     */
    protected class ViewHolderHangOut extends BaseViewHolder<HangoutAnchorInfoItem>{

        public Button btnFriend;
        public SimpleDraweeView imgFriend;

        private View onlineView;
        private TextView nameView;

        public ViewHolderHangOut(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(final HangoutAnchorInfoItem b, int pos) {
            // Converts the 60dp dimension to pixels and uses it as the load size for the photo.
            int size = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_60dp);
            FrescoLoadUtil.loadUrl(imgFriend, b.photoUrl, size);

            // A new listener replaces the one left by the row's previous item when the view is
            // reused. It captures b, so a click reports this row's item.
            btnFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null != listener){
                        listener.onFriendClick(b);
                    }
                }
            });

            // Any status other than Online hides the marker with GONE.
            onlineView.setVisibility(AnchorOnlineStatus.Online == b.onlineStatus ? View.VISIBLE : View.GONE);
            nameView.setText(b.nickName);
        }

        @Override
        public void bindItemView(View view) {
            imgFriend = (SimpleDraweeView) f(R.id.img_friend);
            btnFriend = (Button) f(R.id.btn_friend);
            onlineView = f(R.id.item_live_hang_out_details_friends_online);
            nameView = (TextView) f(R.id.item_live_hang_out_details_friends_tv_name);

            float size = context.getResources().getDimensionPixelSize(R.dimen.dimen_size_4dp);
            FrescoLoadUtil.setHierarchy(view.getContext(), imgFriend, R.drawable.ic_default_photo_woman_rect, false, size, size, size, size);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViewHolder(final ViewHolderHangOut holder) {
    }

    public void setOnFriendClickListener(OnFriendClickListener listener){
        this.listener = listener;
    }

    public interface OnFriendClickListener{
        void onFriendClick(HangoutAnchorInfoItem item);
    }
}
