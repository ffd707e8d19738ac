/*
 * Shows, replaces and cancels status-bar notifications through the system NotificationManager. One
 * shared instance is created by newInstance and read back by getInstance, which returns null
 * before that. Until setPushResource runs, both icon ids hold -1 and the app name is null.
 * ShowNotification maps the type to the user's stored sound and vibrate setting and skips NotPush.
 * It then builds the notification through a channel on API 26+, or with NotificationCompat below
 * that. Ids come from a NotificationIdManager owned by the instance, which also lets Cancel clear
 * every id a type can use.
 */
package com.quatelin.baselibs.fcm.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.annotation.DrawableRes;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.quatelin.baselibs.bean.NotificationSettingBean;
import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.util.Log;

import java.util.UUID;

/**
 * 功 能 消息提醒类
 * 
 */
public class NotificationCenterManager{

	private static final String TAG = NotificationCenterManager.class.getName();
	// 通知栏显示通知
	private NotificationManager mNotification;
	/**
	 * Process-wide instance; it is set once by newInstance and never reset.
	 */
	private static NotificationCenterManager gNotificationCenterManager;
	private Context mContext;
	private NotificationIdManager mNotificationIdManager;
	private String mAppName;

	/**
	 * -1 marks an icon that has not yet been supplied through setPushResource.
	 */
	private static final int INVALID_RESOURCE_ID = -1;
	private int mSmallIconLollipop = INVALID_RESOURCE_ID;
	private int mSmallIconNormal = INVALID_RESOURCE_ID;

	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static NotificationCenterManager newInstance(Context context) {
		Log.i(TAG, "------------ NotificationCenterManager init ------------------------");
		if(null == gNotificationCenterManager) {
			gNotificationCenterManager = new NotificationCenterManager(context);
		}
		return gNotificationCenterManager;
	}
	
	public static NotificationCenterManager getInstance() {
		return gNotificationCenterManager;
	}
	
	public NotificationCenterManager(Context context) {
		// Keeps the application context so that the long-lived shared instance does not hold on to
		// the Activity or Service that was passed in.
		this.mContext = context.getApplicationContext();
		mNotification = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationIdManager = new NotificationIdManager();
	}

    public void setPushResource(@DrawableRes int smallIconLollipop,
                                @DrawableRes int smallIconNormal,
                                String appName) {
        // These values are read on every later notification. mAppName also names the API 26+
        // channels and replaces an empty title.
        mSmallIconLollipop = smallIconLollipop;
        mSmallIconNormal = smallIconNormal;
	mAppName = appName;
    }
	
	/**
	 * 根据类型取消已显示得消息
	 * @param type 消息提示类型
	 */
	public void Cancel(NotificationTypeEnum type){
		// Cancels each id in [base, base + count). For example, ordinal 3 with count 10 cancels
		// ids 30000 to 30009. The first enum constant has base 0, so the base > 0 test makes
		// Cancel do nothing for it.
		int base = mNotificationIdManager.getNotificationBaseId(type);
		int count = mNotificationIdManager.getNotificationMaxCount(type);
		if(base > 0 && count > 0) {
			for(int index = 0; index < count; index++) {
				mNotification.cancel(base + index);
			}
		}
	}
	
	/**
	 * 取消已显示的所有消息
	 */
	public void CancelAll() {
		mNotification.cancelAll();
	}
	
	/**
	 * 显示本地信息提示
	 * @param type	消息提示类型
	 * @param title 提示标题
	 * @param tickerText 提示内容
	 * @param pushActionUrl 通知打开的URL
	 * @param isAutoCancel 是否自动删除
	 */
	public void ShowNotification(NotificationTypeEnum type, String title, String tickerText,String pushActionUrl,boolean isAutoCancel){
		// type must not be null, since it is switched on and named below. A null setting, or
		// NotPush, shows nothing; otherwise the API level picks the builder path.
		NotificationSettingBean.NotificationSettingType notificationSettingType = getNotificationSettingBeanByType(type);
		Log.i(TAG, "NotificationCenterManager ShowNotification title: " + title + " type: " + type.name());
		if(notificationSettingType != null && notificationSettingType != NotificationSettingBean.NotificationSettingType.NotPush){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				sendNotification_26(type, title, tickerText, pushActionUrl, isAutoCancel, notificationSettingType);
			} else {
				sendNotification_old(type, title, tickerText, pushActionUrl, isAutoCancel, notificationSettingType);
			}
		}
	}
	
	/**
	 * 根据消息提示类别获取通知类别
	 * @param type	消息提示类别
	 * @return 通知类别
	 */
	private NotificationSettingBean.NotificationSettingType getNotificationSettingBeanByType(NotificationTypeEnum type){
		// SoundWithVibrate is the fallback when no settings are stored. When settings exist, mail,
		// chat and normal types take the matching stored field, which may itself be null and then
		// suppresses the notification. NORMAL_NOTIFICATION becomes Silent, and every other type
		// becomes SoundWithVibrate.
		NotificationSettingBean.NotificationSettingType notificationSettingType = NotificationSettingBean.NotificationSettingType.SoundWithVibrate;
		//获取当前推送设置
		NotificationSettingBean notifcationSettings = new LocalCorePreferenceManager(mContext).getNotifcationSettings();
		if(notifcationSettings != null){
			switch (type) {
				case EMF_NOTIFICATION:	//	邮件
					notificationSettingType = notifcationSettings.mMailNotification;
					break;
				case LIVECHAT_NOTIFICATION:	//	Livechat
				case CAMSHARE_NOTIFICATION: // Cams
				case LIVE_LIVECHAT_NOTIFICATION://Live或LiveChat
					notificationSettingType = notifcationSettings.mChatNotification;
					break;
				case KICKOFF_NOTIFICATION:
				case ADVERT_NOTIFICATION: //	Advert
					notificationSettingType = notifcationSettings.mNormalNotification;
					break;
				case NORMAL_NOTIFICATION:
					notificationSettingType = NotificationSettingBean.NotificationSettingType.Silent;
					break;
				case ANCHORINVITE_NOTIFICATION:
				case PROGRAMSTART_NOTIFICATION:
				case SCHEDULEINVITE_NOFICATION:
				case PUSHNEWS_NOTIFICAITON: // 	PUSH
				default:
					notificationSettingType = NotificationSettingBean.NotificationSettingType.SoundWithVibrate;
					break;
			}
		}
		return notificationSettingType;
	}
	
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void sendNotification_26(NotificationTypeEnum type, String title, String tickerText, String pushActionUrl, boolean isAutoCancel, NotificationSettingBean.NotificationSettingType notificationSettingType) {

		//获取通知类型，并根据类型进行设置
		boolean isVibrate;
		boolean isSound;
		// Vibrate means vibration only, Silent means neither, and every other setting, including
		// SoundWithVibrate, means both.
		switch (notificationSettingType) {
			case Vibrate://震动
				isVibrate = true;
				isSound = false;
				break;
			case Silent:
				isVibrate = false;
				isSound = false;
				break;
			default://默认
				isVibrate = true;
				isSound = true;
				break;
		}

		int importance = NotificationManager.IMPORTANCE_DEFAULT;

		// On API 26+, recreating a channel with an existing id keeps its original importance and
		// vibration, so the first call's isVibrate stays in effect.
		// Sound on API 26+ follows the channel, so settings without sound use a muted channel.
		String channelId = "channel_qn";
		// Each sound and vibrate combination gets its own fixed id: "channel_qn",
		// "channel_qn_vibrate" or "channel_qn_silent".
		if (isSound) {
			createNotificationChannel(mNotification, importance, isVibrate);
		} else {
			channelId = isVibrate ? "channel_qn_vibrate" : "channel_qn_silent";
			createMutedChannel(channelId, importance, isVibrate);
		}

		// This id must match the channel created above.
		Notification.Builder oBuilder = new Notification.Builder(mContext, channelId);

		if (isSound) {
			oBuilder.setDefaults(Notification.DEFAULT_SOUND);
		}

		// This path runs only on API 26+, so the check always passes and mSmallIconLollipop is the
		// icon used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			oBuilder.setSmallIcon(mSmallIconLollipop);
		} else {
			oBuilder.setSmallIcon(mSmallIconNormal);
		}

		oBuilder.setTicker(tickerText);
		// A null or empty title falls back to the app name from setPushResource.
		if (TextUtils.isEmpty(title))
			oBuilder.setContentTitle(mAppName);
		else
			oBuilder.setContentTitle(title);
		oBuilder.setContentText(tickerText);
		// setToNow followed by toMillis(false) gives the current wall-clock time in milliseconds,
		// which becomes the notification timestamp.
		Time oTime = new Time();
		oTime.setToNow();
		oBuilder.setWhen(oTime.toMillis(false));

		// Tapping sends a broadcast limited to this app's package, with action
		// "action.push.notification" and the URL under "notificationParamsKey". The receiver must
		// read that same key.
		Bundle oBundle = new Bundle();
		oBundle.putString("notificationParamsKey", pushActionUrl);
		Intent oIntent = new Intent();
		oIntent.putExtras(oBundle);
		oIntent.setAction("action.push.notification");
		oIntent.setPackage(mContext.getPackageName());
		// A random request code keeps PendingIntents apart. Intents differing only in extras count
		// as equal, so a fixed code could reuse an older URL. The code may be negative.
		int nRequestCode = UUID.randomUUID().hashCode();

		PendingIntent oPending = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			oPending = PendingIntent.getBroadcast(mContext, nRequestCode, oIntent, PendingIntent.FLAG_IMMUTABLE );
		}else{
			oPending = PendingIntent.getBroadcast(mContext, nRequestCode, oIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		oBuilder.setContentIntent(oPending);

		oBuilder.setAutoCancel(isAutoCancel);

		// Ids cycle within the type's range, so once the range is used up, a newer notification
		// takes the oldest slot. The cancel removes whatever is there before posting.
		int nNotificationId = mNotificationIdManager.generateNotificationId(type);
		mNotification.cancel(nNotificationId);
		mNotification.notify(nNotificationId, oBuilder.build());
	}

	/**
	 * The pre-API-26 path builds the same content and tap intent as sendNotification_26. Sound and
	 * vibration are set on the notification itself here, because there are no channels.
	 */
	private void sendNotification_old(NotificationTypeEnum type, String title, String tickerText, String pushActionUrl, boolean isAutoCancel, NotificationSettingBean.NotificationSettingType notificationSettingType) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		//获取通知类型，并根据类型进行设置
		boolean isVibrate;
		boolean isSound;
		switch (notificationSettingType) {
			case Vibrate://震动
				isVibrate = true;
				isSound = false;
				break;
			case Silent:
				isVibrate = false;
				isSound = false;
				break;
			default://默认
				isVibrate = true;
				isSound = true;
				break;
		}

		if (isVibrate) {
			// The pattern means wait 0 ms, vibrate 100 ms, pause 200 ms, then vibrate 300 ms.
			builder.setVibrate(new long[]{0, 100, 200, 300});
		}

		if (isSound) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(mSmallIconLollipop);
		} else {
			builder.setSmallIcon(mSmallIconNormal);
		}

		builder.setTicker(tickerText);
		if (TextUtils.isEmpty(title))
			builder.setContentTitle(mAppName);
		else
			builder.setContentTitle(title);
		builder.setContentText(tickerText);
		Time oTime = new Time();
		oTime.setToNow();
		builder.setWhen(oTime.toMillis(false));

		Bundle oBundle = new Bundle();
		oBundle.putString("notificationParamsKey", pushActionUrl);
		Intent oIntent = new Intent();
		oIntent.putExtras(oBundle);
		oIntent.setAction("action.push.notification");
		oIntent.setPackage(mContext.getPackageName());
		int nRequestCode = UUID.randomUUID().hashCode();

		PendingIntent oPending = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			oPending = PendingIntent.getBroadcast(mContext, nRequestCode, oIntent, PendingIntent.FLAG_IMMUTABLE );
		}else{
			oPending = PendingIntent.getBroadcast(mContext, nRequestCode, oIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		builder.setContentIntent(oPending);

		builder.setAutoCancel(isAutoCancel);

		int nNotificationId = mNotificationIdManager.generateNotificationId(type);
		mNotification.cancel(nNotificationId);

		mNotification.notify(nNotificationId, builder.build());
	}

	/**
	 * Builds one of the two soundless channels: setSound(null, null) removes the sound, and
	 * vibration follows isVibrate. The visible channel name is mAppName.
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void createMutedChannel(String id, int importance, boolean isVibrate) {
		NotificationChannel channel = new NotificationChannel(id, mAppName, importance);
		channel.setSound(null, null);
		channel.enableVibration(isVibrate);
		if (isVibrate) {
			channel.setVibrationPattern(new long[]{0, 100, 200, 300});
		}
		mNotification.createNotificationChannel(channel);
	}

	public void createNotificationChannel(NotificationManager notificationManager, int importance, boolean isVibrate) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = mAppName;
			String id = "channel_qn";
			NotificationChannel mChannel = new NotificationChannel(id, name, importance);
			mChannel.enableVibration(isVibrate);
			long[] vibrates = new long[]{0, 100, 200, 300};
			mChannel.setVibrationPattern(vibrates);
			notificationManager.createNotificationChannel(mChannel);
		}
	}
}
