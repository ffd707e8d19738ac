/*
 * Shows the images attached to a received letter, one cell per LetterImgListItem, with an overlay
 * chosen by the item's status. RecvImgViewHolder finds its views in bindItemView. Then setData
 * picks among the expired, paid and locked presentations and loads either the blurred or the small
 * image through Fresco at the grid item width. Taps on the image go to the adapter's item click
 * listener with the holder's position.
 */
package com.quatelin.livemodule.liveshow.mail.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.mail.helper.AttachmentGridHelper;

/***
 * 接收到的信件图片列表
 */
public class MailDetailRecvAdapter extends BaseRecyclerViewAdapter<LetterImgListItem, MailDetailRecvAdapter.RecvImgViewHolder> {
    public MailDetailRecvAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_mail_detail_recv_img;
    }

    @Override
    public void convertViewHolder(RecvImgViewHolder holder, LetterImgListItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public RecvImgViewHolder getViewHolder(View view, int viewType) {
        return new RecvImgViewHolder(view);
    }

    @Override
    public void initViewHolder(final RecvImgViewHolder holder) {
        // The position is looked up when the click happens, so the index stays correct after the
        // holder is rebound to another item.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    static class RecvImgViewHolder extends BaseViewHolder<LetterImgListItem>{
        private SimpleDraweeView image;
        private TextView descView;
        private ImageView unlockIcon;
        private View expiredView;
        private View lockView;

        public RecvImgViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Center-crops the URL into the drawee at the width AttachmentGridHelper computes for a
         * grid cell, passing a light grey color resource. Every status branch in setData loads
         * through here.
         */
        private void loadImage(String imgUrl){
            FrescoLoadUtil.loadUrlCenterCrop(context, image, imgUrl,
                    AttachmentGridHelper.getItemWidth(context),
                            R.color.color_D8D8D8,
                            false);
        }

        @Override
        public void bindItemView(View itemView) {
            image = f(R.id.iv_img);
            descView = f(R.id.tv_desc);
            expiredView = f(R.id.ll_expired);
            lockView = f(R.id.ll_lock);
            unlockIcon = f(R.id.iv_unLock);
        }

        @Override
        public void setData(LetterImgListItem data, int position) {
            descView.setText(data.describe);
            // Only Paid loads smallImg. OverTime and any other status load blurImg and show the
            // expired or lock overlay. Each branch sets all three overlay views because a recycled
            // holder may still show another item's overlay.
            switch (data.status) {
                case OverTime:
                    expiredView.setVisibility(View.VISIBLE);
                    unlockIcon.setVisibility(View.GONE);
                    lockView.setVisibility(View.GONE);
                    loadImage(data.blurImg);
                    break;
                case Paid:
                    unlockIcon.setVisibility(View.VISIBLE);
                    expiredView.setVisibility(View.GONE);
                    lockView.setVisibility(View.GONE);
                    loadImage(data.smallImg);
                    break;
                default:
                    lockView.setVisibility(View.VISIBLE);
                    expiredView.setVisibility(View.GONE);
                    unlockIcon.setVisibility(View.GONE);
                    loadImage(data.blurImg);
                    break;
            }
        }
    }
}
