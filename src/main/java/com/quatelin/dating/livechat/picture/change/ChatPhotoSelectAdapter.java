/*
 * Shows album images as square thumbnails in a grid and marks the selected one. The adapter sets
 * each cell to a quarter of the screen width and reports taps by position to the item click
 * listener. PhotoViewHolder binds an ImageBean by loading its thumbnail and then showing or hiding
 * a grey mask and a tick icon from the bean's isSelect flag.
 */
package com.quatelin.dating.livechat.picture.change;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.dating.R;
import com.quatelin.framework.util.ImageUtil;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;

public class ChatPhotoSelectAdapter extends BaseRecyclerViewAdapter<ImageBean, ChatPhotoSelectAdapter.PhotoViewHolder> {

    private int itemWidth;

    public ChatPhotoSelectAdapter(Context context) {
        super(context);
        // A quarter of the screen width matches the four-column grid the fragment uses, so a 1080
        // px wide screen decodes thumbnails at 270 x 270 px instead of at full size.
        itemWidth = DisplayUtil.getScreenWidth(context) / 4;
    }

    @Override
    public void convertViewHolder(PhotoViewHolder holder, ImageBean itemData, int position) {
        holder.setData(itemData, position);
    }

    @Override
    public PhotoViewHolder getViewHolder(View itemView, int viewType) {
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void initViewHolder(final PhotoViewHolder holder) {
        // The width has to be set before setData runs, because setData passes it as both the width
        // and the height of the thumbnail request.
        holder.setImageWidth(itemWidth);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null){
                    // The position is read when the tap happens, not when the listener is
                    // attached, so it stays correct after the holder is recycled for another item.
                    mOnItemClickListener.onItemClick(view, getPosition(holder));
                }
            }
        });
    }

    @Override
    public int getLayoutId(final int viewType) {
        return R.layout.item_chat_photo_select_grid;
    }

    static class PhotoViewHolder extends BaseViewHolder<ImageBean>{

        public SimpleDraweeView imageView;
        public ImageView selectIconView;
        private int imageWidth;
        private static final int selectColor = 0xff666666;

        public PhotoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(ImageBean data, int position) {
            // Android Q storage feature
            if(CompatAboveQPhotoUtil.getInstance().isAndroidQ()){
                // This branch loads from the content URI instead of the file path. Both branches
                // request a square of imageWidth.
                FrescoLoadUtil.loadFile(imageView, data.imageUri, imageWidth, imageWidth,
                        false, 0.0f, -1, 0.0f, 0.0f, 0.0f, 0.0f);
            }else{
                FrescoLoadUtil.loadFile(imageView, data.imagePath, imageWidth, imageWidth);
            }
            // Both branches set the mask and the icon explicitly, because a recycled holder may
            // still show the selected state of a previous item.
            if(data.isSelect){
                ImageUtil.setMaskVisibleWithColor(true, imageView, selectColor);
                selectIconView.setVisibility(View.VISIBLE);
            }else{
                ImageUtil.setMaskVisible(false, imageView);
                selectIconView.setVisibility(View.GONE);
            }
        }

        public void setImageWidth(int imageWH){
            imageWidth = imageWH;
        }

        @Override
        public void bindItemView(View itemView) {
            // setData uses these views, so they must be bound before any data is set.
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_chat_photo_select_grid_iv);
            selectIconView = (ImageView) itemView.findViewById(R.id.item_chat_photo_select_grid_iv_select);
        }
    }
}
