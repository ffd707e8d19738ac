/*
 * Backs a picture grid with the adapter's own copy of an ImageBean list and inflates one cell
 * layout per item. Each image and touch region is sized with layout params that the constructor
 * computes once. Bitmaps come from AlbumPictureCache through one shared callback. Before each
 * load, getView tags the cell's ImageView with the bean's imagePath, and the callback applies a
 * bitmap only when its path still equals that tag. This keeps a recycled cell from showing a
 * picture requested for an earlier position. setImages replaces the whole list and refreshes the
 * grid.
 */
package com.quatelin.dating.cam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.view.camera.AlbumPictureCache;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.dating.R;
import com.quatelin.dating.livechat.picture.PictureGridUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumImageAdapter extends BaseAdapter {
	final String TAG = getClass().getSimpleName();
	
    Activity activity;
    private List<ImageBean> images;
    private RelativeLayout.LayoutParams gridParams;

    AlbumPictureCache pictureCache;
    
    /**
     * ImageView设置bitmap回调
     */
    AlbumPictureCache.ImageCallback imageCallback = new AlbumPictureCache.ImageCallback() {
		// The cast on params[0] expects the cache to hand back the image path as the first extra
		// argument. The tag comparison drops a bitmap whose cell has since been rebound to another
		// bean.
		@Override
		public void imageLoad(ImageView imageView, Bitmap bmp, Object... params) {
			if(null == imageView || null == bmp) {
				Log.e(TAG, "callback, bmp null");
				return;
			}
			String path = (String)params[0];
			if(null != path 
					&& path.equals((String)imageView.getTag())) {
				imageView.setImageBitmap(bmp);
			} else {
				Log.e(TAG, "callback, bmp not match");
			}
		}
		@Override
		public Bitmap onBitmapHandlerIntercept(String filePath,
				Bitmap imageBmp) {
			return null;
		}   		
    };
    
    public AlbumImageAdapter(Activity activity, List<ImageBean> images) {
        this.activity = activity;
        pictureCache = new AlbumPictureCache();
        
        // The items are copied into a list the adapter owns, so later edits to the caller's list
        // do not reach the grid until setImages is called. When ListUtils.isList rejects the
        // input, the grid starts empty.
        this.images = new ArrayList<ImageBean>();
        //初始化
        if (ListUtils.isList(images)) {
            this.images.addAll(images);
        }
        // One LayoutParams object is built here and shared by every cell.
        gridParams = PictureGridUtil.toLayoutParams(PictureGridUtil.getItemSize(activity, 2));
    }

    /**
     * 获取数据
     * @param i
     * @return
     */
    @Override
    public ImageBean getItem(int i) {
        return images.get(i);
    }

    /**
     * 设置数据
     *
     * @param images
     */
    public void setImages(List<ImageBean> images) {
        // The list is cleared before the copy, so an input that ListUtils.isList rejects leaves
        // the grid empty rather than unchanged.
        this.images.clear();
        if (ListUtils.isList(images)) {
            this.images.addAll(images);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        if (images != null) {
            return images.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
    	AlbumItemHolder viewHolder;
        if (view == null) {
            viewHolder = new AlbumItemHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.adapter_album_item_cam_share, null);
            viewHolder.albumImage = (ImageView)view.findViewById(R.id.ivAlbum);
            viewHolder.touchRegion = view.findViewById(R.id.touch_region);
            viewHolder.albumImage.setLayoutParams(gridParams);
            // The touch region gets the same params as the image, so both cover the same area.
            viewHolder.touchRegion.setLayoutParams(gridParams);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AlbumItemHolder) view.getTag();
        }

        ImageBean bean = images.get(i);
        // The tag must be set before displayBmp, because the callback compares against it.
        viewHolder.albumImage.setTag(bean.imagePath);
        // Both the thumbnail path and the full image path go to the cache, and imageCallback
        // receives the path back in params.
        pictureCache.displayBmp(viewHolder.albumImage, bean.thumbnailPath, bean.imagePath, imageCallback);
        return view;
    }
    
    class AlbumItemHolder{
    	private ImageView albumImage;
    	private View touchRegion;
    }
    
}
