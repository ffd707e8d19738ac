/*
 * Binds online-lady items into large circular photo cells with an online badge. An item flagged
 * isMoreItem also shows a more label over a color-filtered photo. Photo taps go to the base
 * adapter's mOnItemClickListener with the tapped view and its position. getViewHolder creates the
 * holders and LadyBigViewHolder.setData fills them on each bind.
 */
package com.quatelin.dating.ametocd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.ImageUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.CDOtherOnlineItem;
import com.quatelin.view.LadyCircleImageView;

public class AmeCdEMFLadyBigAdapter extends BaseRecyclerViewAdapter<CDOtherOnlineItem, AmeCdEMFLadyBigAdapter.LadyBigViewHolder> {


    public AmeCdEMFLadyBigAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_amecd_emf_lady_big;
    }

    @Override
    public void convertViewHolder(LadyBigViewHolder viewHolder, CDOtherOnlineItem data, int position) {
        viewHolder.setData(data, position);
    }

    @Override
    public LadyBigViewHolder getViewHolder(View v, int viewType) {
        return new LadyBigViewHolder(v);
    }

    @Override
    public void initViewHolder(final LadyBigViewHolder holder) {
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mOnItemClickListener belongs to the base adapter; while it is null, taps are
                // ignored.
                if(mOnItemClickListener != null){
                    // The position is read when the tap happens, so a reused holder reports the
                    // row it currently shows.
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    static class LadyBigViewHolder extends BaseViewHolder<CDOtherOnlineItem>{

        public LadyCircleImageView photo;
        public ImageView onlineIcon;
        public TextView moreText;

        public LadyBigViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            photo = (LadyCircleImageView)f(R.id.iv_icon);
            onlineIcon = (ImageView)f(R.id.iv_online);
            moreText = (TextView)f(R.id.tv_more);
        }

        @Override
        public void setData(CDOtherOnlineItem bean, int position) {
            // The badge shows when the lady is online or on cam, and is hidden only when both
            // flags are false.
            if(bean.isCam || bean.isOnline){
                onlineIcon.setVisibility(View.VISIBLE);
            }else{
                onlineIcon.setVisibility(View.GONE);
            }
            // The requested size comes from the ame_to_cd_emf_lady_big_size dimension resource, so
            // changing that resource changes the size of the loaded photo.
            photo.loadPhotoUrl(bean.photoURL,
                    context.getResources().getDimensionPixelSize(R.dimen.ame_to_cd_emf_lady_big_size));

            if(bean.isMoreItem){
                moreText.setVisibility(View.VISIBLE);
                // The color filter is turned on and off in the two branches, so a holder reused
                // from the more entry does not keep the filtered photo.
                ImageUtil.showImageColorFilter(true, photo);
            }else{
                moreText.setVisibility(View.GONE);
                ImageUtil.showImageColorFilter(false, photo);
            }
        }
    }
}
