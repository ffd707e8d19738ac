/*
 * Keeps one in-memory IMUserBaseInfoItem per userId, synchronizing on the map itself for every
 * read and write. Saves and nickname/photo updates merge into an existing entry in place rather
 * than replacing it, so callers already holding that object see the new values.
 */
package com.quatelin.livemodule.im;

import android.text.TextUtils;

import com.quatelin.livemodule.im.listener.IMUserBaseInfoItem;

import java.util.HashMap;

public class IMUserInfoCache {

	private HashMap<String/*userId*/, IMUserBaseInfoItem> userInfoMap = new HashMap<>();
	
	public void clearUserInfos(){
		if(null != userInfoMap){
			synchronized (userInfoMap) {
				userInfoMap.clear();
			}
		}
	}

	public IMUserBaseInfoItem getUserInfo(String userId ){
		IMUserBaseInfoItem userBaseInfoItem = null;
		// A null or empty id returns null without taking the lock.
		if(!TextUtils.isEmpty(userId)){
			synchronized (userInfoMap) {
				if(userInfoMap.containsKey(userId)){
					userBaseInfoItem = userInfoMap.get(userId);
				}
			}
		}
		return userBaseInfoItem;
	}

	public void saveUserInfo(IMUserBaseInfoItem item){
		// Null items and empty ids are ignored; for a known id only nickName, photoUrl and
		// isHasTicket are copied, and the stored object is kept.
		if(null != item && !TextUtils.isEmpty(item.userId)){
			synchronized (userInfoMap) {
				 if(userInfoMap.containsKey(item.userId)){
					 IMUserBaseInfoItem model = userInfoMap.get(item.userId);
					 model.nickName = item.nickName;
					 model.photoUrl = item.photoUrl;
					 model.isHasTicket = item.isHasTicket;
				 }else{
					 userInfoMap.put(item.userId, item);
				 }
			}
		}
	}

	public void updateNickAndPhoto(String userId, String userName, String photo){
		if(!TextUtils.isEmpty(userId)){
			synchronized (userInfoMap) {
				if(userInfoMap.containsKey(userId)){
					IMUserBaseInfoItem model = userInfoMap.get(userId);
					model.nickName = userName;
					model.photoUrl = photo;
				}else{
					// An unknown id gets a new entry built with false as its boolean argument.
					IMUserBaseInfoItem model = new IMUserBaseInfoItem(userId, userName, photo, false);
					userInfoMap.put(userId, model);
				}
			}
		}
	}
}
