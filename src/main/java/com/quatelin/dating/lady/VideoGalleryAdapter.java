/*
 * Adapter that binds video items to fixed-size cells, each showing a cached thumbnail and the
 * video's time text. Each bound ImageView is recorded by position in an array sized from the list,
 * so recycleBitmaps can later free the bitmaps those views display. Each cell has its own
 * ImageLoader, which is cancelled when the cell is rebound, with a randomly chosen brand colour as
 * placeholder. A list must come from setVideos or the two-argument constructor before use, since
 * getCount reads its size.
 */
package com.quatelin.dating.lady;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.request.item.VSVideoDetailItem;
import com.quatelin.tool.ImageLoader;

import java.util.List;
import java.util.Random;

/**
 * 主播详情 视频缩略图适配器
 */
public class VideoGalleryAdapter extends BaseAdapter{

	private Context context;
	private List<VSVideoDetailItem> videos;
	private int itemHeight;
  	private int itemWidth;

	/**
	 * Indexed by adapter position. A recycled cell can sit at several indices, and recycleBitmaps
	 * skips bitmaps that are already recycled, so each is freed once.
	 */
	private ImageView[] thumbnails;

	private int[] colorResIds = {R.color.brand_color_light11, R.color.brand_color_light12, R.color.brand_color_light13,
			R.color.brand_color_light14, R.color.brand_color_light15};

	public VideoGalleryAdapter(Context context){
		this.context = context;

		itemHeight = context.getResources().getDimensionPixelSize(R.dimen.video_height);
		itemWidth = context.getResources().getDimensionPixelSize(R.dimen.video_width);
	}

	public List<VSVideoDetailItem> getVideos() {
		return videos;
	}

	/**
	 * 回收所有图片内存
	 */
	public void recycleBitmaps(){
		if (null == thumbnails ){
			return;
		}

		for (int i = 0; i < thumbnails.length; i ++){
			if (null == thumbnails[i]) {
				continue;
			}
			Drawable drawable = thumbnails[i].getDrawable();
			// For a transition, layer 1 is taken as the one holding the loaded bitmap.
			if (drawable instanceof TransitionDrawable) {
				TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
				drawable = transitionDrawable.getDrawable(1);
			}

			if (drawable instanceof BitmapDrawable){
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (null != bitmap && !bitmap.isRecycled()){
					bitmap.recycle();
				}
			}
		}
	}

	public void setVideos(List<VSVideoDetailItem> videoItems){
		this.videos = videoItems;
		// Replaces the array, so views recorded for the previous list are no longer reachable by
		// recycleBitmaps.
		thumbnails = new ImageView[videoItems.size()];
	}

	/**
	 * 构造方法
	 * @param context
	 */
	public VideoGalleryAdapter(Context context, List<VSVideoDetailItem> videoItems){
		this.context = context;
		this.videos = videoItems;

		thumbnails = new ImageView[videoItems.size()];

		itemHeight = context.getResources().getDimensionPixelSize(R.dimen.video_height);
		itemWidth = context.getResources().getDimensionPixelSize(R.dimen.video_width);
	}

	private class ViewHolder{
		public ImageView photo;
		public TextView time;
		public ImageLoader loader;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int i) {
		return videos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A fresh holder is built on every call but is kept only for a newly inflated cell.
		// Recycled cells reuse the holder stored in their tag.
		ViewHolder vh = new ViewHolder();
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_video_gallery, null);
			// Width and height come from dimension resources, so every cell has the same size.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			view.setLayoutParams(layoutParams);
			vh.photo = (ImageView) view.findViewById(R.id.item_photo);
			vh.time = (TextView) view.findViewById(R.id.item_video_time);
			vh.loader = null;
			view.setTag(vh);
		}
		else {
			vh = (ViewHolder)view.getTag();
		}

		// 设置内部数据
		VSVideoDetailItem item = videos.get(i);

		//记录图片控件，用于回收bitmap内存
		thumbnails[i] = vh.photo;

		// Stops the earlier load on this recycled cell so its result cannot land on the new item.
		if(null != vh.loader) {
			vh.loader.cancel();
		}

		// Only a non-empty URL starts a load; otherwise the image view is left as it was.
		if(null != item.thumbURL && !item.thumbURL.equals("")) {
			String cacheImgFileName = FileCacheManager.getInstance().CacheImagePathFromUrl(item.thumbURL);
			vh.loader = new ImageLoader(context);
			//生成随机背景色占位图
			Drawable defalutDrawable = new ColorDrawable(context.getResources().getColor(colorResIds[new Random().nextInt(colorResIds.length)]));
			vh.loader.setDefaultImage(defalutDrawable);
			vh.loader.displayImage(vh.photo, item.thumbURL, cacheImgFileName, null);
		}

		vh.time.setText(item.time);
		return view;
	}
}
