/*
 * Chooses where chat expression icons are loaded from. If the shared live-chat manager already has
 * the file on disk, the icon is loaded from that file through Fresco. Otherwise the manager is
 * asked to download the file, and the view loads the remote URL at once, with a grey placeholder.
 * stripUrlPath is separate: it cuts the path part out of a URL string.
 */
package com.quatelin.dating.livechat.normalexp;

import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livechat.LCMagicIconItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.item.MagicIconItem;
import com.quatelin.request.item.OtherEmotionConfigEmotionItem;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ExpressionImageUtil {
	
	private ExpressionImageUtil(){}
	
	public static String stripUrlPath(String url){
		
		try{
			URL urlObj = new URL(url);
			String urlPath = urlObj.getPath();
			if(!TextUtils.isEmpty(urlPath)){
				url = url.replace(urlPath, "");
			}
		} catch(MalformedURLException e){
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		return url;
	}
	
	public static void loadEmotionIcon(SimpleDraweeView iconDraweeView, int iconSize, OtherEmotionConfigEmotionItem emotionItem){
		String emotionUrl = LiveChatManager2.getInstance().getEmotionFile(emotionItem.fileName).imagePath;
		boolean isLocal = false;
		// An empty path and a path whose file is missing both count as not cached.
		if(TextUtils.isEmpty(emotionUrl) || !(new File(emotionUrl)).exists()){
			//download first!
			LiveChatManager2.getInstance().downloadEmotion(emotionItem.fileName);
			// The download is started before the URL is read, so this call still shows the remote
			// image. The local file is used only on a later call, once the file exists.
			emotionUrl = LiveChatManager2.getInstance().getEmotionUrl(emotionItem.fileName);
		}else{
			isLocal = true;
		}
		
		if(isLocal){
			//local file
			FrescoLoadUtil.loadFile(iconDraweeView, emotionUrl);
		} else{
			//remote url
			FrescoLoadUtil.loadUrl(iconDraweeView.getContext(), iconDraweeView, emotionUrl, iconSize, R.drawable.ic_default_preminum_emotion_grey_56dp, false);
		}
	}
	
	public static void loadMagicIcon(SimpleDraweeView iconDraweeView, int iconSize, MagicIconItem magicIconItem){
		LCMagicIconItem lcEffectItem = LiveChatManager2.getInstance().getMagicIcon(magicIconItem.id);
		String magicIconUrl = lcEffectItem.getThumbPath();
		boolean isLocal = false;
		// Same rule as for emotions: the thumb path is used only if it is non-empty and the file
		// exists on disk.
		if(TextUtils.isEmpty(magicIconUrl) || !(new File(magicIconUrl)).exists()){
			//download first!
			LiveChatManager2.getInstance().downloadMagicIcon(lcEffectItem.getMagicIconId());
			magicIconUrl = LiveChatManager2.getInstance().getMagicIconUrl(lcEffectItem.getMagicIconId());
		}else{
			isLocal = true;
		}
		
		if(isLocal){
			//local file
			FrescoLoadUtil.loadFile(iconDraweeView, magicIconUrl);
		} else{
			//remote url
			FrescoLoadUtil.loadUrl(iconDraweeView.getContext(), iconDraweeView, magicIconUrl, iconSize, R.drawable.ic_default_preminum_emotion_grey_56dp, false);
		}
	}
}
