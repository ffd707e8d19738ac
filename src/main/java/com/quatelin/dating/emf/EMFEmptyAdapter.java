/*
 * Binds LadySmartMatchesItem entries to item_emf_empty rows in a recycler list. Each row is
 * wrapped in an EMFEmptyViewHolder. Its bindItemView looks up the photo, online-icon and name
 * views, and setData later fills them. initViewHolder adds one click listener per holder, which
 * passes the clicked row's position to mOnItemClickListener.
 */
package com.quatelin.dating.emf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.RequestEnum;
import com.quatelin.request.item.LadySmartMatchesItem;

public class EMFEmptyAdapter extends BaseRecyclerViewAdapter<LadySmartMatchesItem, EMFEmptyAdapter.EMFEmptyViewHolder> {

    public EMFEmptyAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(final EMFEmptyAdapter.EMFEmptyViewHolder holder, LadySmartMatchesItem data, int pos) {
        holder.setData(data, pos);
    }

    @Override
    public EMFEmptyAdapter.EMFEmptyViewHolder getViewHolder(View convertView, int viewType) {
        return new EMFEmptyAdapter.EMFEmptyViewHolder(convertView);
    }

    @Override
    public void initViewHolder(final EMFEmptyAdapter.EMFEmptyViewHolder holder) {
        // The position is read when the click happens, not when the listener is set, so a recycled
        // holder reports the row it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while no item listener is registered.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });

    }


    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored, so every row uses this one layout.
        return R.layout.item_emf_empty;
    }

    static class EMFEmptyViewHolder extends BaseViewHolder<LadySmartMatchesItem> {
        private SimpleDraweeView photoView;
        private View onlineIcon;
        private TextView nameText;

        public EMFEmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(LadySmartMatchesItem data, int pos) {
            // Turns a 4dp corner radius into pixels for the current screen density.
            int radius = DisplayUtil.dip2px(context,4);
            // Loads the photo at half the screen width and shows tiny_grey_solid until the image
            // arrives.
            FrescoLoadUtil.loadUrl(context,photoView,data.photoURL,DisplayUtil.getScreenWidth(context)/2,R.color.tiny_grey_solid,radius);
            // Only the Online status shows the icon. Any other status uses GONE, so the icon takes
            // no space.
            onlineIcon.setVisibility(data.onlineStatus == RequestEnum.OnlineStatus.Online?View.VISIBLE:View.GONE);
            // A first name with age 25 is shown as that name followed by ", 25".
            nameText.setText(data.firstname+", "+data.age);
        }

        @Override
        public void bindItemView(View converView) {
            // Must run before setData, because these fields stay null until the lookups here fill
            // them.
            photoView = f(R.id.iv_pic);
            onlineIcon = f(R.id.iv_online);
            nameText = f(R.id.tv_name);
        }

    }
}
