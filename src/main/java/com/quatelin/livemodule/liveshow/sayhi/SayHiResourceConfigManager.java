/*
 * Holds one cached SayHi resource configuration and lets several callers share a single request
 * for it. Callers go through getConfig: once a successful result is stored it is answered
 * synchronously, otherwise the callback joins a queue and only the first queued caller starts a
 * request. When the answer arrives, handleConfigResult caches a successful item, then notifies and
 * empties the whole queue on success or failure. reset makes the next getConfig fetch again and
 * drops waiting callbacks.
 */
package com.quatelin.livemodule.liveshow.sayhi;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetSayHiResourceConfigCallback;
import com.quatelin.livemodule.httprequest.item.SayHiResourceConfigItem;

import java.util.ArrayList;
import java.util.List;

/**
 * SayHi刊登模板配置
 */

public class SayHiResourceConfigManager {
	//缓存配置
	private SayHiResourceConfigItem configItem;
	/**
	 * True means the next getConfig must request; it turns false only after a successful result,
	 * and reset sets it true again.
	 */
	private boolean configLoaded = true;
	
	//等待回调队列
	private List<OnGetSayHiResourceConfigCallback> callbacks;


	private static final class InstanceHolder
	{
		private static final SayHiResourceConfigManager INSTANCE = new SayHiResourceConfigManager();
	}
	
	public static final SayHiResourceConfigManager getInstance()
	{
		return InstanceHolder.INSTANCE;
	}

	private SayHiResourceConfigManager() {
		callbacks = new ArrayList<>();
	}

	public boolean getConfig(OnGetSayHiResourceConfigCallback callback){
		boolean isSuccess = false;
		// A cache hit answers the callback inline with success and code 0, and returns true
		// without a request.
		if(!configLoaded && configItem!=null){
			isSuccess = true;
			if(callback!=null){
				callback.onGetSayHiResourceConfig(true,0,"",configItem);
			}
		}else{
			isSuccess = requestConfig(callback);
		}
		return isSuccess;
	}
	
	public void reset(){
		// configItem is kept; this only makes getConfig skip it.
		configLoaded = true;

		synchronized(callbacks){
			callbacks.clear();
		}
	}
	
	private boolean requestConfig(OnGetSayHiResourceConfigCallback callback){
		// Checked before this caller is added: a non-empty queue means a request is already out,
		// so no second one is sent.
		boolean isRequesting = hasPendingCallbacks();
		// The caller waits in the queue before the request goes out: the answer may come at once.
		if (callback != null) {
			addCallback(callback);
		}
		
		Long reqSeq = -1L;
		if(!isRequesting){
			reqSeq = LiveRequestOperator.getInstance().GetSayHiResourceConfig(new OnGetSayHiResourceConfigCallback() {
				@Override
				public void onGetSayHiResourceConfig(boolean isSuccess, int errCode, String errMsg, SayHiResourceConfigItem item) {
					handleConfigResult(isSuccess, errCode, errMsg, item);
				}
			});
			// A returned sequence of -1 counts as not sent.
			isRequesting = reqSeq!=-1;
		}
				
		// When nothing was sent the caller is taken back out of the queue, so it gets no callback
		// and getConfig returns false.
		if (!isRequesting && callback != null ) {
			synchronized(callbacks){
				callbacks.remove(callback);
			}
		}
		
		return isRequesting;
	}

	private void handleConfigResult(boolean isSuccess, int errCode, String errMsg, SayHiResourceConfigItem item){
		// A failed or null result keeps any earlier cached item and leaves configLoaded as it was.
		if(isSuccess && item!=null) {
			this.configLoaded = false;
			this.configItem = item;
		}
		List<OnGetSayHiResourceConfigCallback> pending;
		synchronized(callbacks){
			// Copied and cleared under the lock, then called outside it, so a callback that calls
			// getConfig again starts a new request instead of joining this batch.
			pending = new ArrayList<>(callbacks);
			callbacks.clear();
		}
		for(OnGetSayHiResourceConfigCallback callback:pending){
			if(callback!=null){
				callback.onGetSayHiResourceConfig(isSuccess,errCode,errMsg,item);
			}
		}
	}
	
	private boolean hasPendingCallbacks() {
		synchronized(callbacks){
			return callbacks.size() > 0;
		}
	}
	
	private void addCallback(OnGetSayHiResourceConfigCallback callback) {
		synchronized(callbacks){
			callbacks.add(callback);
		}
	}
}
