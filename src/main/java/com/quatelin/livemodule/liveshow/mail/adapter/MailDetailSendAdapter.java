/*
 * Shows the images attached to a sent letter as center-cropped thumbnails with no status overlays.
 * SendImgViewHolder holds a single drawee found in bindItemView, and setData loads the item's
 * small image into it. Taps on the image reach the adapter's item click listener with the holder's
 * current position.
 */
package com.quatelin.livemodule.liveshow.mail.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LetterImgListItem;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.livemodule.liveshow.mail.helper.AttachmentGridHelper;

/***
 * 发送的信件图片列表
 */
public class MailDetailSendAdapter extends BaseRecyclerViewAdapter<LetterImgListItem, MailDetailSendAdapter.SendImgViewHolder> {

    public MailDetailSendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_mail_detail_send_img;
    }

    @Override
    public void convertViewHolder(SendImgViewHolder holder, LetterImgListItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public SendImgViewHolder getViewHolder(View view, int viewType) {
        return new SendImgViewHolder(view);
    }

    @Override
    public void initViewHolder(final SendImgViewHolder holder) {
        // getPosition(holder) runs at click time, so a holder recycled for another row reports the
        // new row; taps do nothing if no listener has been set.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(holder));
                }
            }
        });
    }

    static class SendImgViewHolder extends BaseViewHolder<LetterImgListItem>{
        private SimpleDraweeView image;
        public SendImgViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View itemView) {
            image = f(R.id.iv_send_img);
        }

        @Override
        public void setData(LetterImgListItem data, int position) {
            // Always loads smallImg, unlike the received-letter adapter, which shows a blurred
            // image for unpaid items; the width comes from AttachmentGridHelper so cells match the
            // grid.
            FrescoLoadUtil.loadUrlCenterCrop(context, image, data.smallImg,
                    AttachmentGridHelper.getItemWidth(context),
                    R.color.color_D8D8D8,
                    false);
        }
    }
}
