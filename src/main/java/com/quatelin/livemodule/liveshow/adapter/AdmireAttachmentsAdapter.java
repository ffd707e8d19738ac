/*
 * Binds admire attachments into a list where each item shows a preview image and, for videos only,
 * a play overlay. The adapter supplies one layout and one holder type, and convertViewHolder hands
 * each item to the holder's setData. initViewHolder attaches a click listener once per holder that
 * forwards clicks to mOnItemClickListener.
 */
package com.quatelin.livemodule.liveshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.admire.media.AdmireAttachment;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

public class AdmireAttachmentsAdapter extends BaseRecyclerViewAdapter<AdmireAttachment,
        AdmireAttachmentsAdapter.AdmireAttachmentViewHolder> {

    public AdmireAttachmentsAdapter(Context context) {
        super(context);
    }

    @Override
    public void convertViewHolder(AdmireAttachmentViewHolder realHolder, AdmireAttachment data, int position) {
        realHolder.setData(data, position);
    }

    @Override
    public void initViewHolder(final AdmireAttachmentViewHolder b) {
        // The position is looked up when the click happens rather than captured here, so a reused
        // holder reports the item it currently shows.
        b.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until a listener has been set.
                if(mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, getPosition(b));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every item uses this one layout; viewType is ignored here and in getViewHolder.
        return R.layout.adapter_admire_attachment_item;
    }

    @Override
    public AdmireAttachmentViewHolder getViewHolder(View itemView, int viewType) {
        return new AdmireAttachmentViewHolder(itemView);
    }

    static class AdmireAttachmentViewHolder extends BaseViewHolder<AdmireAttachment> {

        private ImageView photoImage;
        private ImageView playImage;

        public AdmireAttachmentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(AdmireAttachment data, int position) {
            // An empty url shows the placeholder in photoImage; only the placeholder differs between
            // video and photo.
            if (data.isVideo) {
                // Both branches set the overlay's visibility explicitly, so a reused holder that
                // last showed a video hides its play icon for a photo.
                playImage.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.photoUrl))
                    PicassoLoadUtil.loadUrl(photoImage, data.photoUrl, R.drawable.ic_admire_video_default);
                else
                    photoImage.setImageResource(R.drawable.ic_admire_video_default);
            } else {
                playImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.photoUrl))
                    PicassoLoadUtil.loadUrl(photoImage, data.photoUrl, R.drawable.ic_admire_photo_default);
                else
                    photoImage.setImageResource(R.drawable.ic_admire_photo_default);
            }
        }

        @Override
        public void bindItemView(View itemView) {
            // setData dereferences both fields, so they must be assigned here before any setData
            // call.
            photoImage = f(R.id.ivPhoto);
            playImage = f(R.id.ivPlay);
        }
    }
}
