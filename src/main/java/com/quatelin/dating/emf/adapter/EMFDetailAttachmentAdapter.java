/*
 * Binds the attachment strip of an email detail screen, one square cell per EMFAttachmentBean. The
 * adapter fetches the VideoCacheManager singleton once and hands it to every holder in
 * initViewHolder, where it also wires the row click to mOnItemClickListener. When a cell is bound,
 * setData switches on the attachment type to pick the image source: a cached thumbnail path for
 * short videos, a cached private photo path (distinct or blurred) for private photos, a gift URL
 * looked up by id for virtual gifts, and the item's own photoUrl otherwise. A lock overlay appears
 * when the video or photo fee flag is false.
 */
package com.quatelin.dating.emf.adapter;

import app.chat.cache.GiftUrls;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.ShortVideoBean;
import com.quatelin.dating.emf.VideoCacheManager;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.EMFPrivatePhotoItem;

/**
 * Email 详情-附件 适配器
 */
public class EMFDetailAttachmentAdapter extends BaseRecyclerViewAdapter<EMFAttachmentBean, EMFDetailAttachmentAdapter.AttachmentViewHolder> {
    private VideoCacheManager videoManager;
    public EMFDetailAttachmentAdapter(Context context) {
        super(context);
        // mContext comes from the base class; the manager fetched here is shared by every holder
        // of this adapter.
        videoManager = VideoCacheManager.getInstance(mContext);
    }

    @Override
    public void convertViewHolder(AttachmentViewHolder holder, EMFAttachmentBean data, int position) {
        holder.setData(data, position);
    }

    @Override
    public AttachmentViewHolder getViewHolder(View v, int viewType) {
        return new AttachmentViewHolder(v);
    }

    @Override
    public void initViewHolder(final AttachmentViewHolder viewHolder) {
        // Must happen before any SHORT_VIDEO item is bound, since setData reads videoManager in
        // that branch and the field is null until set.
        viewHolder.setVideoManager(videoManager);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up when the click happens, not stored when the listener
                // is attached; nothing is reported while no listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, getPosition(viewHolder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_emf_detail_attachment;
    }

    static class AttachmentViewHolder extends BaseViewHolder<EMFAttachmentBean> {
        private SimpleDraweeView picView;
        private SimpleDraweeView lockView;
        private ImageView playIcon;
        /**
         * Field initializers run after super(itemView) returns, so these read context from the
         * base holder; imageSize is the square cell size from a dimension resource and
         * imagePadding is 4 dp in pixels.
         */
        private int imageSize = context.getResources().getDimensionPixelSize(R.dimen.emf_detail_attachment_item_wh);
        private int imagePadding = DisplayUtil.dip2px(context, 4.0F);
        private VideoCacheManager videoManager;
        public AttachmentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(EMFAttachmentBean data, int position) {
            String url;
            // Every branch sets both playIcon and lockView visibility, because a recycled holder
            // otherwise keeps the overlays of the item it showed before. A null type throws
            // NullPointerException at the switch.
            switch (data.type) {
                case SHORT_VIDEO:
                    playIcon.setVisibility(View.VISIBLE);
                    ShortVideoBean shortVideo = data.shortVideo;
                    picView.setActualImageResource(R.drawable.private_video_unviewed);
                    if (shortVideo.videoFee) {
                        lockView.setVisibility(View.GONE);
                    } else {
                        lockView.setVisibility(View.VISIBLE);
                    }
                    // The thumbnail path is built from the woman, sender, video and message ids
                    // with the Big photo type, then loaded as a local file at imageSize by
                    // imageSize.
                    url = videoManager.getThumbPhotoPath(shortVideo.womanid, shortVideo.sendId, shortVideo.videoId, shortVideo.messageid, RequestJniLiveChat.VideoPhotoType.Big);
                    FrescoLoadUtil.loadFile(picView, url, imageSize, imageSize, false, 0.0F, -1,
                            imagePadding, imagePadding, imagePadding, imagePadding);
                    break;
                case PRIVATE_PHOTO:
                    playIcon.setVisibility(View.GONE);
                    EMFPrivatePhotoItem privatePhoto = data.privatePhoto;
                    picView.setActualImageResource(R.drawable.emf_detail_attachment_photo);
                    // The fee flag picks the cache variant: MODE_DISTINCT when photoFee is true,
                    // MODE_BLUR otherwise, both at LARGE size; the enum names are passed as
                    // strings.
                    if (privatePhoto.photoFee) {
                        lockView.setVisibility(View.GONE);
                        url = FileCacheManager.getInstance().CachePrivatePhotoImagePath(privatePhoto.sendId, privatePhoto.photoId,
                                RequestJniEMF.PrivatePhotoType.LARGE.name(), RequestJniEMF.PrivatePhotoMode.MODE_DISTINCT.name());
                    } else {
                        lockView.setVisibility(View.VISIBLE);
                        url = FileCacheManager.getInstance().CachePrivatePhotoImagePath(privatePhoto.sendId, privatePhoto.photoId,
                                RequestJniEMF.PrivatePhotoType.LARGE.name(), RequestJniEMF.PrivatePhotoMode.MODE_BLUR.name());
                    }
                    FrescoLoadUtil.loadFile(picView, url, imageSize, imageSize, false, 0.0F, -1,
                            imagePadding, imagePadding, imagePadding, imagePadding);
                    break;
                case VIRTUAL_GIFT:
                    lockView.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    // Gift images are fetched by URL rather than from a cached file,
                    // center-cropped with the unloaded-gift placeholder.
                    url = GiftUrls.getInstance().getGiftUrl(data.vgId);
                    FrescoLoadUtil.loadUrlCenterCrop(context, picView, url, imageSize, R.drawable.attachment_gift_unloaded_110_150dp,
                            imagePadding, imagePadding, imagePadding, imagePadding);
                    break;
                default:
                    // Any other type shows data.photoUrl with both overlays hidden.
                    lockView.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    FrescoLoadUtil.loadUrlCenterCrop(context, picView, data.photoUrl, imageSize, R.drawable.emf_detail_attachment_photo,
                            imagePadding, imagePadding, imagePadding, imagePadding);
                    break;

            }
        }

        public void setVideoManager(VideoCacheManager videoManager) {
            this.videoManager = videoManager;
        }

        @Override
        public void bindItemView(View itemView) {
            // Looks up the three views in this holder's item layout; setData relies on all three
            // being found.
            picView = (SimpleDraweeView) findView(R.id.iv_pic);
            lockView = (SimpleDraweeView) findView(R.id.iv_lock);
            playIcon = (ImageView) findView(R.id.iv_play);
        }
    }
}
