/*
 * Shows a mail's attachments as thumbnails in a RecyclerView and opens a full preview screen when
 * one is tapped. onCreateViewHolder sizes each cell from dimension resources according to showType
 * and stores the size in picWidth and picHeight, which onBindViewHolder then passes to
 * ImageLoader. setShowType therefore has to be called before cells are created, because cells
 * built earlier keep their old layout. onBindViewHolder picks a cache path and URL for each
 * attachment type and toggles the lock, play and gift overlays to match.
 */
package com.quatelin.dating.emf;

import app.chat.cache.GiftUrls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.bean.ShortVideoBean;
import com.quatelin.dating.emf.change.preview.EMFAttachmentPreviewNewActivity;
import com.quatelin.dating.emf.change.preview.EMFAttachmentPrivatePhotoNewFragment;
import com.quatelin.framework.widget.roundedImageView.RoundedImageView;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.request.item.EMFPrivatePhotoItem;
import com.quatelin.tool.ImageLoader;

import java.util.ArrayList;

public class EMFAttachmentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<EMFAttachmentBean> attachments;
    /**
     * Only a default, since the constructor always overwrites it. On tap it decides which preview
     * direction is sent.
     */
    private EMFBean.EMFType emfType = EMFBean.EMFType.AdmirerInbox;
    /**
     * Both stay 0 until the first onCreateViewHolder. All holders share them, and they are
     * rewritten each time a cell is created.
     */
    private int picWidth = 0;
    private int picHeight = 0;
    /**
     * Admire is the default, so without a setShowType call cells get the rounded, width-only
     * layout.
     */
    private ShowType showType = ShowType.Admire;

    /**
     * Comes from VideoCacheManager.getInstance(context) and is used only to find the local
     * thumbnail path for short videos.
     */
    private VideoCacheManager shortVideoImageProvider;

    public EMFAttachmentRecyclerAdapter(Context context, ArrayList<EMFAttachmentBean> attachList, EMFBean.EMFType emfType){
        this.context = context;
        attachments = attachList;
        this.emfType = emfType;

        shortVideoImageProvider = VideoCacheManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so the count tracks later changes to the caller's list,
        // and a null list throws here.
        return attachments.size();
    }

    /**
     * Affects the layout of cells created after the call and the scale type and height of later
     * binds.
     */
    public void setShowType(ShowType showType){
        this.showType = showType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AttachmentViewHolder attachmentViewHolder = (AttachmentViewHolder) holder;
        final EMFAttachmentBean attachBean = attachments.get(position);
        FileCacheManager.getInstance().CacheImagePathFromUrl(attachBean.photoUrl);
        // photoUrl stays empty for private photos and short videos, so ImageLoader only gets a
        // local cache path for them.
        String photoUrl = "";
        String path = "";
        // The type checks run in sequence and each later match overwrites path, so a branch's
        // result only survives if no later branch also matches.
        if(attachBean.type.equals(EMFAttachmentBean.AttachType.NORAML_PICTURE)){
            photoUrl = attachBean.photoUrl;
            path = FileCacheManager.getInstance().CacheImagePathFromUrl(photoUrl);
        }
        if(attachBean.type.equals(EMFAttachmentBean.AttachType.PRIVATE_PHOTO)){
            attachmentViewHolder.privateLayout.setVisibility(View.VISIBLE);
            // If photoFee is true, the sharp large image and an open lock are shown. Otherwise the
            // blurred image and a closed lock are shown.
            if(attachBean.privatePhoto.photoFee){
                path = FileCacheManager.getInstance().CachePrivatePhotoImagePath(attachBean.privatePhoto.sendId
                        , attachBean.privatePhoto.photoId, RequestJniEMF.PrivatePhotoType.LARGE.name()
                        , RequestJniEMF.PrivatePhotoMode.MODE_DISTINCT.name());
                attachmentViewHolder.privateIcon.setImageResource(R.drawable.ic_lock_open_white_18dp);
            }else{
                path = FileCacheManager.getInstance().CachePrivatePhotoImagePath(attachBean.privatePhoto.sendId
                        , attachBean.privatePhoto.photoId, RequestJniEMF.PrivatePhotoType.LARGE.name()
                        , RequestJniEMF.PrivatePhotoMode.MODE_BLUR.name());
                attachmentViewHolder.privateIcon.setImageResource(R.drawable.ic_lock_outline_white_18dp);
            }
        }else{
            attachmentViewHolder.privateLayout.setVisibility(View.GONE);
        }

        if (attachBean.type.equals(EMFAttachmentBean.AttachType.SHORT_VIDEO)) {
            // Holders are recycled, so visibility and scale type are set on both branches to clear
            // state left by the previous item.
            attachmentViewHolder.playIcon.setVisibility(View.VISIBLE);
            attachmentViewHolder.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            path = shortVideoImageProvider.getThumbPhotoPath(attachBean.shortVideo.womanid,
                    attachBean.shortVideo.sendId, attachBean.shortVideo.videoId, attachBean.shortVideo.messageid,
                    RequestJniLiveChat.VideoPhotoType.Big);
        }else{
            attachmentViewHolder.playIcon.setVisibility(View.GONE);
            // Non-video items align to the top-left in EMF mode and to the bottom-right in Admire
            // mode, matching the scale types set in onCreateViewHolder.
            attachmentViewHolder.previewImage.setScaleType(showType == ShowType.EMF
                    ? ImageView.ScaleType.FIT_START : ImageView.ScaleType.FIT_END);
        }

        if(attachBean.type.equals(EMFAttachmentBean.AttachType.VIRTUAL_GIFT)){
            // For a gift, both the URL and the cache path come from GiftUrls by vgId, so the
            // loader can download the image if it is not cached.
            attachmentViewHolder.virtualIcon.setVisibility(View.VISIBLE);
            photoUrl = GiftUrls.getInstance().getImageUrl(attachBean.vgId);
            path = GiftUrls.getInstance().getImagePath(attachBean.vgId);
        }else{
            attachmentViewHolder.virtualIcon.setVisibility(View.GONE);
        }

        // EMF cells pass the fixed picHeight. Admire cells pass -1 instead of picHeight (which
        // holds WRAP_CONTENT there) along with the fixed width.
        if(showType == ShowType.EMF) {
            new ImageLoader(context).displayImage(attachmentViewHolder.previewImage, photoUrl, path
                    , picWidth, picHeight, null);
        }else{
            new ImageLoader(context).displayImage(attachmentViewHolder.previewImage, photoUrl, path
                    , picWidth, -1, null);
        }
        attachmentViewHolder.previewImage.setClickable(true);
        attachmentViewHolder.previewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole list and this position are passed, so the preview starts at the tapped
                // item.
                Intent intent = EMFAttachmentPreviewNewActivity.createIntent(context, attachments, position);
                intent.putExtra("virtual_tips", false);
                // Outbox mail sends MW and every other type sends WM, the name of the matching
                // PrivatePhotoDirection constant.
                intent.putExtra("attachment_direction",
                        emfType == EMFBean.EMFType.Outbox
                                ? EMFAttachmentPrivatePhotoNewFragment.PrivatePhotoDirection.MW.name()
                                : EMFAttachmentPrivatePhotoNewFragment.PrivatePhotoDirection.WM.name());
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_emf_attachment, parent, false);
        AttachmentViewHolder attachmentViewHolder = new AttachmentViewHolder(convertView);

        if(showType == ShowType.EMF) {
            // EMF cells get a fixed width and height from resources with nearly square corners,
            // and the root layout is set to the same size.
            picWidth = context.getResources().getDimensionPixelSize(R.dimen.emf_pic_width);
            picHeight = context.getResources().getDimensionPixelSize(R.dimen.emf_pic_height);
            attachmentViewHolder.previewImage.setCornerRadius(1);
            attachmentViewHolder.previewImage.setScaleType(ImageView.ScaleType.FIT_START);
            attachmentViewHolder.previewImage.setLayoutParams(new RelativeLayout.LayoutParams(picWidth, picHeight));
            attachmentViewHolder.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(picWidth, picHeight));
        }else{
            // Admire cells get a fixed width but wrap their height, with larger rounded corners.
            picWidth = context.getResources().getDimensionPixelSize(R.dimen.admire_pic_width);
            picHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
            attachmentViewHolder.previewImage.setCornerRadius(20);
            attachmentViewHolder.previewImage.setScaleType(ImageView.ScaleType.FIT_END);
            attachmentViewHolder.previewImage.setLayoutParams(new RelativeLayout.LayoutParams(picWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
            attachmentViewHolder.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(picWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        return attachmentViewHolder;
    }

    class AttachmentViewHolder extends RecyclerView.ViewHolder{
        RoundedImageView previewImage;
        LinearLayout privateLayout;
        ImageView privateIcon;
        ImageView playIcon;
        ImageView virtualIcon;
        RelativeLayout rootLayout;

        public AttachmentViewHolder(View v){
            super(v);
            // The casts assume that the R.layout.adapter_emf_attachment layout declares these ids
            // with these view classes.
            rootLayout = (RelativeLayout) v.findViewById(R.id.rlayout_root);
            previewImage = (RoundedImageView) v.findViewById(R.id.ivPreview);
            privateLayout = (LinearLayout) v.findViewById(R.id.llPrivate);
            privateIcon = (ImageView) v.findViewById(R.id.ivPrivate);

            playIcon = (ImageView) v.findViewById(R.id.ivPlay);
            virtualIcon = (ImageView) v.findViewById(R.id.ivVirtual);
        }
    }

    /**
     * Selects between the two cell layouts used in onCreateViewHolder and onBindViewHolder.
     */
    public enum ShowType{
        Admire,
        EMF
    }
}
