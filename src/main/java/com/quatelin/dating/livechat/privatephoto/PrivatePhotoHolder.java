/*
 * Displays a live-chat private photo in a bound image view. It draws a rounded placeholder, shows
 * a cached file if one exists, and otherwise asks LiveChatManager2 for the large photo while
 * listening for the result. Background thumbnail decoding and download callbacks both post to a
 * Handler, which updates the views, hides the progress bar and shows a retry button on failure.
 * bind must run first because it supplies the message and views; release unregisters the listener
 * and drops most view references. The download result arrives through onSendEmfMessage.
 */
package com.quatelin.dating.livechat.privatephoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.view.camera.PictureHelper;
import com.quatelin.dating.R;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.framework.util.ImageUtil;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LCMessageItem.SendType;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.MessageSendListener;
import com.quatelin.livechat.jni.LiveChatClientListener.LiveChatErrType;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.view.MaterialDialogAlert;
import com.quatelin.view.MaterialProgressBar;

import java.io.File;

public class PrivatePhotoHolder implements MessageSendListener{

	private static final int MSG_SET_IMAGE = 0;
	private static final int MSG_DOWNLOAD_RESULT = 1;
	
	private Context context = null;
	private ImageView photoView = null;
	private MaterialProgressBar progressBar = null;
	private ImageButton errorButton = null;
	private ImageView lockImage = null;
	
	private LCMessageItem message = null;

	private LiveChatManager2 liveChatManager = LiveChatManager2.getInstance();

	public PrivatePhotoHolder(Context context){
		this.context = context;
	}
	
	/**
	 * The no-argument Handler uses the looper of the thread that creates the holder, so view
	 * updates run there rather than on worker or callback threads.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SET_IMAGE:{
				Bitmap bitmap = (Bitmap)msg.obj;
				if( bitmap != null && photoView != null ){
					photoView.setImageBitmap(bitmap);
				}
				break;
			}
			case MSG_DOWNLOAD_RESULT:{
				LCMessageItem item = (LCMessageItem)msg.obj;
				// Restores the error type from the ordinal that onSendEmfMessage packed into arg1.
				LiveChatErrType errType = LiveChatErrType.values()[msg.arg1];
				// Results for other photos are ignored and leave the listener registered; only a
				// matching photoId ends this download.
				if( item.getPhotoItem().photoId.equals(message.getPhotoItem().photoId) ){
					//取消监听图片下载结果
					liveChatManager.unregisterMessageListener(PrivatePhotoHolder.this);
					
					if( progressBar != null ){
						progressBar.setVisibility(View.GONE);
					}
					
					// Even after a successful download the photo is shown only if the cache lookup
					// finds the file; otherwise it falls through to the retry button.
					if( errType == LiveChatErrType.Success ){
						if( showCachedPhoto() ){
							return;
						}
					}
					
					//发送失败或者加载本地缓存失败
					showRetryButton();
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	/**
	 * Stores the views and message, draws a placeholder scaled to a 112 dp height with rounded
	 * corners, and then shows the cache or starts a download.
	 */
	public void bind(ImageView privatePhoto, MaterialProgressBar progressBar, LCMessageItem message, ImageButton errorButton, ImageView lockImage, TextView photoDesc){

		this.photoView = privatePhoto;
		this.progressBar = progressBar;
		this.message = message;
		this.errorButton = errorButton;
		this.lockImage = lockImage;
		//画默认图片占位
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.private_photo_unviewed) ;
		Bitmap fixBmp = ImageUtil.scaleToHeight(bitmap, DensityUtil.dip2px(context, 112));
		Bitmap cornerBmp = ImageUtil.roundCorners(context, fixBmp);
		privatePhoto.setImageBitmap(cornerBmp);

		if( photoDesc != null ){
			// Wraps the description in double quotes, e.g. hello becomes "hello".
			photoDesc.setText("\"" + message.getPhotoItem().photoDesc + "\"");
		}

		if( !showCachedPhoto() ){
			//显示缓存图片失败，开启下载
			startDownload();
		}
	}

	/**
	 * After this, the null checks in the handler skip UI updates for the cleared views; message
	 * and lockImage are kept.
	 */
	public void release(){
		//取消监听图片下载结果
		if( liveChatManager != null ){
			liveChatManager.unregisterMessageListener(this);
		}
		
		photoView = null;
		progressBar = null;
		errorButton = null;
	}
	
	/**
	 * 加载缩略图
	 * @param path
	 */
	private void loadPreview(final String path){
		// Decoding runs on a pool thread, and the bitmap goes back through MSG_SET_IMAGE so the
		// view is set on the handler's thread.
		PictureHelper.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			
			@Override
			public void run() {
				Bitmap bitmap = ImageUtil.getThumbnailByHeight(path, DensityUtil.dip2px(context, 112));
				Bitmap cornerBmp = ImageUtil.roundCorners(context, bitmap);
				
				Message msg = Message.obtain();
				msg.what = MSG_SET_IMAGE;
				msg.obj = cornerBmp;
				handler.sendMessage(msg);
			}
		});
		
	}
	
	/**
	 * Picks a local path and, if the file exists, starts an asynchronous preview load. For sent
	 * messages it uses the fuzzy path, falling back to srcFilePath. For received messages it uses
	 * the original when charge is set (srcFilePath, else showSrcFilePath) and hides the lock;
	 * otherwise it uses the fuzzy path and shows the lock. Returns false for an empty path or a
	 * missing file.
	 */
	private boolean showCachedPhoto(){
		boolean result = false;
		//显示本地缓存
		String filePath = null;
		// The retry button is hidden before every lookup, so a later failure must show it again.
		if( errorButton != null ){
			errorButton.setVisibility(View.GONE);
		}
		if( message.sendType == SendType.Send ){
			filePath = message.getPhotoItem().showFuzzyFilePath;
			if( TextUtils.isEmpty(filePath) ){
				//service未传模糊地址时，判断是否有加载成功的缓存图片，有则本地处理模糊
				if( !TextUtils.isEmpty(message.getPhotoItem().srcFilePath) ){
					filePath = message.getPhotoItem().srcFilePath;
				}
			}
		}else{
			//charge 可直接显示原图，否则显示模糊图
			if( message.getPhotoItem().charge ){
				if( !TextUtils.isEmpty(message.getPhotoItem().srcFilePath) ){
					filePath = message.getPhotoItem().srcFilePath;
				}else{
					filePath = message.getPhotoItem().showSrcFilePath;
				}
				//charge 隐藏锁
				if( lockImage != null ){
					lockImage.setVisibility(View.GONE);
				}
			}
			else{
				filePath = message.getPhotoItem().showFuzzyFilePath;
				//非charge 显示锁
				if( lockImage != null ){
					lockImage.setVisibility(View.VISIBLE);
				}
			}
		}
		if( !TextUtils.isEmpty(filePath) ){
			File file = new File(filePath);
			if( file.exists() ){
				if( progressBar != null ){
					progressBar.setVisibility(View.GONE);
				}
				loadPreview(filePath);
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Clicking the retry button opens a dialog whose Retry button restarts the download; Cancel
	 * has no listener.
	 */
	private void showRetryButton(){
		if( errorButton != null ){
			errorButton.setVisibility(View.VISIBLE);
			errorButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//创建dialog
					final MaterialDialogAlert dialog = new MaterialDialogAlert(context);
					dialog.setMessage(context.getString(R.string.livechat_download_photo_fail));
					dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_retry), new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startDownload();
						}
					}));
					dialog.addButton(dialog.createButton(context.getString(R.string.common_btn_cancel), null));
					dialog.show();
				}
			});
		}
	}
	
	private void startDownload(){
		if( errorButton != null ){
			errorButton.setVisibility(View.GONE);
		}

		if( progressBar != null ){
			progressBar.setVisibility(View.VISIBLE);
		}

		//设置下载结果回调
		liveChatManager.registerMessageListener(this);
		// A false return means the request was not started, so the registration is undone and
		// retry is offered straight away.
		if( !liveChatManager.getPhoto(message.getUserItem().userId, message.msgId, RequestJniLiveChat.PhotoSizeType.Large) ){
			//接口调用失败
			if( progressBar != null ){
				progressBar.setVisibility(View.GONE);
			}
			liveChatManager.unregisterMessageListener(this);

			showRetryButton();

		}
	}
	

	@Override
	public void onSendTextMessage(LiveChatErrType errType, String errno,
			String errmsg, LCMessageItem msgItem) {
		
	}
	
	/**
	 * Called by the manager on its own thread; forwards the error ordinal and message item to the
	 * handler as a download result.
	 */
	@Override
	public void onSendEmfMessage(LiveChatErrType errType, String errno,
			String errmsg, LCMessageItem msgItem) {
		Message msg = Message.obtain();
		msg.what = MSG_DOWNLOAD_RESULT;
		msg.arg1 = errType.ordinal();
		msg.obj = msgItem;
		handler.sendMessage(msg);
	}

	@Override
	public void onSendGiftMessage(boolean isSuccess, String errno,
			String errmsg, LCMessageItem msgItem) {

	}

	@Override
	public void onMessageStatus(LCMessageItem msgItem) {
		
	}
	
}
