/*
 * Feeds the horizontal audience strip, where each row shows a member's photo loaded through Fresco
 * and a ticket badge that appears only when isHasTicket is set. The photo size is converted from
 * 30 dp to pixels once in the constructor. initViewHolder hands that size to every view holder and
 * attaches the single item-click listener. convertViewHolder then only forwards the bound item to
 * the holder.
 */
package com.quatelin.livemodule.liveshow.liveroom.audience;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.utils.DisplayUtil;

public class LiveRoomAudienceAdapter extends BaseRecyclerViewAdapter<AudienceInfoItem, LiveRoomAudienceAdapter.AudienceViewHolder> {

    private int iconSize;

    public LiveRoomAudienceAdapter(final Context context) {
        super(context);
        iconSize = DisplayUtil.dip2px(context, 30);
    }

    @Override
    public int getLayoutId(final int viewType) {
        return R.layout.item_live_room_audience;
    }

    @Override
    public AudienceViewHolder getViewHolder(final View view, final int viewType) {
        return new AudienceViewHolder(view);
    }

    @Override
    public void initViewHolder(final AudienceViewHolder holder) {
        holder.setIconSize(iconSize);

        // Attached once per holder. The position is read with getPosition(holder) at click time
        // rather than captured when the listener is created.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    @Override
    public void convertViewHolder(final AudienceViewHolder holder, final AudienceInfoItem data, final int position) {
        holder.setData(data, position);
    }

    static class AudienceViewHolder extends BaseViewHolder<AudienceInfoItem> {

        private SimpleDraweeView iconView;
        private ImageView ticketView;

        private int iconSize;

        public AudienceViewHolder(final View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(final View itemView) {
            iconView = findView(R.id.item_live_room_audience_iv_icon);
            ticketView = findView(R.id.item_live_room_audience_iv_ticket);
        }

        public void setIconSize(final int iconSize) {
            this.iconSize = iconSize;
        }

        @Override
        public void setData(final AudienceInfoItem data, final int position) {
            // GONE rather than INVISIBLE, so a member without a ticket takes no layout space for
            // the badge.
            ticketView.setVisibility(data.isHasTicket ? View.VISIBLE : View.GONE);
            FrescoLoadUtil.loadUrl(context, iconView, data.photoUrl, iconSize, R.drawable.ic_default_photo_man, true);
        }
    }
}
