/*
 * Shows a live-chat photo message in an ImageView. It first tries a local file, choosing the clear
 * or the blurred path by whether the photo is paid for. If there is no usable file, it shows a
 * rounded placeholder and asks the live-chat manager to download the large size. The target view
 * lives in a field that showPhoto sets and releaseView clears, and the handler writes into that
 * same field, so a bitmap that arrives after releaseView is dropped.
 */
package com.quatelin.dating.cam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.quatelin.baselibs.view.camera.PictureHelper;
import com.quatelin.dating.R;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.framework.util.ImageUtil;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.view.MaterialProgressBar;

import java.io.File;

/**
 * 
 * Desc 读取聊天图片
 *
 */
public class ChatPhotoLoader {
	
	/**
	 * Value of msg.what that marks a decoded, rounded thumbnail ready to show; it is the only case
	 * the handler handles.
	 */
	private static final int MSG_PHOTO_READY = 0;
	
	private Context context;
	private ImageView photoView;
	
	/**
	 * Applies bitmaps sent from the background thumbnail task on the handler's thread; a null
	 * bitmap from a failed decode, or a view already released, leaves the ImageView unchanged.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PHOTO_READY:
				Bitmap bitmap = (Bitmap) msg.obj;
				if(bitmap != null && photoView != null) {
					photoView.setImageBitmap(bitmap);	
				}
				break;
			}
		}		
	};
	
	/**
	 * 加载缩略图
	 * @param srcFilePath
	 */
	private void loadThumbnail(final String srcFilePath) {
		//加载本地缩略图
		PictureHelper.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// 112 dp is the same height that showPhoto uses for the placeholder, so both
				// images occupy the same space.
				Bitmap bitmap = ImageUtil.getThumbnailByHeight(srcFilePath, DensityUtil.dipToPx(context, 112));
				Bitmap bitmapRed = ImageUtil.roundCorners(context, bitmap);
				
				Message msg = Message.obtain();
				msg.what = MSG_PHOTO_READY;
				msg.obj = bitmapRed;
				
				handler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * load本地图片，如果图片不存在，则返回false
	 * @param msgBean
	 * @return
	 */
	private boolean loadLocalPhoto(LCMessageItem msgBean){
		boolean bRet = false;
		// Stays empty when neither candidate path is set, which makes the method return false and
		// leads showPhoto to download.
		String srcFilePath = "";
		//check if photo is saved in local
		if(msgBean.getPhotoItem().charge){
			//已付费，显示清晰图
			srcFilePath = msgBean.getPhotoItem().srcFilePath;
			// A paid photo falls back to showSrcFilePath when srcFilePath is empty.
			if(TextUtils.isEmpty(srcFilePath)){
				//读取showSrc
				srcFilePath = msgBean.getPhotoItem().showSrcFilePath;
			}
		}else{
			//未付费，显示模糊图
			srcFilePath = msgBean.getPhotoItem().showFuzzyFilePath;
			// An unpaid photo uses the blurred path and falls back to the original path only when
			// that is non-empty.
			if(TextUtils.isEmpty(srcFilePath) && !TextUtils.isEmpty(msgBean.getPhotoItem().srcFilePath)){
				//模糊图路径为空时使用原图路径
				srcFilePath = msgBean.getPhotoItem().srcFilePath;
			}
		}
		
		// A path set on the item whose file no longer exists also counts as not local, so it is
		// downloaded again.
		if(!TextUtils.isEmpty(srcFilePath) 
				&& new File(srcFilePath).exists()){
			bRet = true;
			
			// Decodes synchronously on the caller's thread, unlike loadThumbnail, so the view is
			// filled before showPhoto returns.
			Bitmap bitmap = ImageUtil.getThumbnailByHeight(srcFilePath, DensityUtil.dipToPx(context, 112));
			Bitmap bitmapRed = ImageUtil.roundCorners(context, bitmap);
			
			photoView.setImageBitmap(bitmapRed);
		}
		return bRet;
	}
	
	public ChatPhotoLoader(Context context){
		this.context = context;
	}

	/**
	 * 显示图片
	 * @param item 信息
	 * @param ivPhoto 显示控件
	 * @param pbDownload 下载等待控件
	 */
	public void showPhoto(LCMessageItem item, ImageView ivPhoto, MaterialProgressBar pbDownload){
		// Stored before loadLocalPhoto runs, because that method draws into photoView.
		photoView = ivPhoto;
		
		// No local file: the spinner and placeholder are shown, and the large photo is requested
		// by user id and message id.
		if(!loadLocalPhoto(item)){
			//本地不存在，去服务器下载,先显示占位图
			//方便网络图片加载失败之后显示
			if(pbDownload != null){
				pbDownload.setVisibility(View.VISIBLE);
			}
			Bitmap bitmap = ImageUtil.scaleToHeight(BitmapFactory.decodeResource(context.getResources(), R.drawable.private_photo_unviewed_110_150dp), DensityUtil.dipToPx(context, 112));
			Bitmap bitmapRed = ImageUtil.roundCorners(context, bitmap);
			ivPhoto.setImageBitmap(bitmapRed);
			
			LiveChatManager2.getInstance().downloadPhoto(item.getUserItem().userId, item.msgId, RequestJniLiveChat.PhotoSizeType.Large);
		}else if(pbDownload != null){
			pbDownload.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 释放方法
	 */
	public void releaseView(){
		// Only drops the view reference; it does not cancel a download already requested.
		photoView = null;
	}

}
