/*
 * Cancels app notifications through the shared QnModule instance, either for one
 * NotificationTypeEnum or for all of them. One lazily created instance, shared through
 * getInstance, keeps the application context.
 */
package com.quatelin.view.notify;

import android.content.Context;

import com.quatelin.baselibs.bean.NotificationTypeEnum;
import com.quatelin.baselibs.urlRouter.QNUrlBuilder;
import com.quatelin.dating.QnModule;
import com.quatelin.request.item.AdMainAdvert;

@Deprecated
public class NotifyManager {

    /**
     * Created on the first getInstance call and returned from then on, so the context passed to
     * any later call is ignored.
     */
    private static NotifyManager mNotifyManager;
    private Context mContext;

    private NotifyManager(Context context){
        // Stores the application context instead of the caller's, so the shared instance does not
        // hold on to a shorter-lived context such as an activity.
        mContext = context.getApplicationContext();
    }

    public static NotifyManager getInstance(Context context){
        if(mNotifyManager == null){
            mNotifyManager = new NotifyManager(context);
        }
        return mNotifyManager;
    }

    /**
     * Narrows the cancellation to one type, whereas cancelAll4App asks QnModule to cancel every
     * notification.
     */
    public void cancelAll(NotificationTypeEnum type){
        QnModule.getInstance().cancelNotification(type);
    }

    public void cancelAll4App(){
        QnModule.getInstance().cancelAllNotifications();
    }

    public void showGeneralNotification(String tickerText, String pushUrl){
    }

    public void showKickOffNotification(String tickerText){
        String pushUrl = QNUrlBuilder.CreateMoudleLaunchUrl();
    }

    public void showLiveChatNotification(String tickerText){
        String pushUrl = QNUrlBuilder.CreateLiveNotificationUrl();

    }

    public void showEMFNotification(String tickerText){
        String pushUrl = QNUrlBuilder.CreateEMFNotificationUrl();

    }

    public void showCamShareNotification(String content, String serviceId, String nickName) {
        String pushUrl = QNUrlBuilder.CreateCamshareNotificationUrl(serviceId, nickName);
    }


    public void showAdvertNotification(String content,String tickerContent, String url,
                                       AdMainAdvert.OpenType openType){
        String pushUrl = QNUrlBuilder.CreatePushAdvertNotificationUrl(openType.ordinal(), url);
    }

}
