/*
 * Binds online-lady items into small circular photo cells with an online badge. Photo taps go to
 * the base adapter's mOnItemClickListener with the tapped view and the row position. Unlike
 * AmeCdEMFLadyBigAdapter, it has no more entry and no color filter.
 */
package com.quatelin.dating.ametocd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.view.LadyCircleImageView;

public class AmeCdEMFLadySmallAdapter extends BaseRecyclerViewAdapter<CDOtherOnlineItem, AmeCdEMFLadySmallAdapter.LadySmallViewHolder> {


    public AmeCdEMFLadySmallAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_amecd_emf_lady_small;
    }

    @Override
    public void convertViewHolder(LadySmallViewHolder viewHolder, CDOtherOnlineItem data, int position) {
        viewHolder.setData(data, position);
    }

    @Override
    public LadySmallViewHolder getViewHolder(View v, int viewType) {
        return new LadySmallViewHolder(v);
    }

    @Override
    public void initViewHolder(final LadySmallViewHolder holder) {
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener means taps are ignored. The position is looked up at tap time,
                // so reused holders report their current row.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    static class LadySmallViewHolder extends BaseViewHolder<CDOtherOnlineItem>{

        public LadyCircleImageView photo;
        public ImageView onlineIcon;

        public LadySmallViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            photo = (LadyCircleImageView) f(R.id.iv_icon);
            onlineIcon = (ImageView)f(R.id.iv_online);
        }

        @Override
        public void setData(CDOtherOnlineItem bean, int position) {
            // The badge shows if isCam or isOnline is set and is hidden only when both are false.
            // Both branches set it, so reused holders are reset.
            if(bean.isCam || bean.isOnline){
                onlineIcon.setVisibility(View.VISIBLE);
            }else{
                onlineIcon.setVisibility(View.GONE);
            }
            // The size comes from the screen width. A 1080px-wide screen requests 1080/8 = 135px,
            // and integer division drops any remainder, so 1084px also gives 135px.
            photo.loadPhotoUrl(bean.photoURL,
                    DisplayUtil.getScreenWidth(context)/8);
        }
    }
}
