/*
 * Keeps one process-wide set of fan privilege flags, seeds it from the login state, refreshes it
 * from the user-info request and can force every flag open with grantAllPriv. getInstance creates
 * the single instance lazily. The constructor reads LoginManager only at that point, so later
 * login changes do not reseed the flags. requestFansiPriv fetches the user's info and, on success,
 * swaps the shared fansiPriv reference. It then hands a FansiInfoResult to the consumer on the
 * Android main thread.
 */
package com.quatelin.livemodule.liveshow.authorization;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.LSFansiPrivItem;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 权限管理器
 */
public class FansiPrivManager {

    private static FansiPrivManager instance;

    /**
     * A successful refresh replaces this object as a whole, so a reference taken earlier from
     * getFansiPriv keeps the old flags.
     */
    private LSFansiPrivItem fansiPriv = new LSFansiPrivItem();

    /**
     * Non-static inner class, so each result belongs to a manager instance; fansiPriv is filled
     * from the reply even when success is false.
     */
    public class FansiInfoResult{
        public boolean success;
        public LSFansiPrivItem fansiPriv;
    }

    private FansiPrivManager(){
        if(LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.Logined){
            //若已登录，则使用登录返回的权限
            LoginItem loginItem = LoginManager.getInstance().getLoginItem();
            // Only the hangout, public room and gift-flower flags come from the login reply; the
            // other five start false until a refresh or grantAllPriv.
            fansiPriv.oneOnOnePriv = false;
            fansiPriv.hangoutPriv = loginItem.userPriv.hangoutPriv.isHangoutPriv;
            fansiPriv.premiumVideoPriv = false;
            fansiPriv.publicPriv = loginItem.userPriv.isPublicRoomPriv;
            fansiPriv.scheduleOneOnOneRecvPriv = false;
            fansiPriv.sendGiftFlowerPriv = loginItem.userPriv.isGiftFlowerPriv;
            fansiPriv.showGiftPriv = false;
            fansiPriv.callPriv = false;
        }else{
            //若无登录，默认给予所有权限
            fansiPriv.oneOnOnePriv = true;
            fansiPriv.hangoutPriv = true;
            fansiPriv.premiumVideoPriv = true;
            fansiPriv.publicPriv = true;
            fansiPriv.scheduleOneOnOneRecvPriv = true;
            fansiPriv.sendGiftFlowerPriv = true;
            fansiPriv.showGiftPriv = true;
            fansiPriv.callPriv = true;
        }
    }

    public static synchronized FansiPrivManager getInstance(){
        if(instance == null){
            instance = new FansiPrivManager();
        }
        return  instance;
    }

    public LSFansiPrivItem getFansiPriv(){
        return fansiPriv;
    }

    /**
     * 请求FansiPriv
     */
    public void requestFansiPriv( final Consumer<FansiInfoResult> consumer ){
        final LoginItem loginItem = LoginManager.getInstance().getLoginItem();
        // With no login item nothing is requested and the consumer is never called.
        if( loginItem!=null ){
            //后台请求，获取最新权限信息
            Observable.create(new ObservableOnSubscribe<FansiInfoResult>() {
                @Override
                public void subscribe(final ObservableEmitter<FansiInfoResult> e) throws Exception {
                    //请求FansiInfo
                    LiveRequestOperator.getInstance().GetUserInfo(loginItem.userId, new OnGetUserInfoCallback() {
                        @Override
                        public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, final UserInfoItem userItem) {
                            //获取权限信息
                            FansiInfoResult result = new FansiInfoResult();
                            result.success = isSuccess;
                            result.fansiPriv = userItem.fansiInfo.fansiPriv;

                            if( isSuccess ){
                                //更新本地权限信息
                                fansiPriv = result.fansiPriv;
                            }
                            // One result is emitted and then completion; observeOn delivers it to
                            // the consumer on the main thread.
                            e.onNext(result);
                            e.onComplete();
                        }
                    });

                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
        }
    }

    /**
     * Sets all eight flags true on the current object in place, so existing holders of it see the
     * change.
     */
    public void grantAllPriv(){
        fansiPriv.oneOnOnePriv = true;
        fansiPriv.hangoutPriv = true;
        fansiPriv.premiumVideoPriv = true;
        fansiPriv.publicPriv = true;
        fansiPriv.scheduleOneOnOneRecvPriv = true;
        fansiPriv.sendGiftFlowerPriv = true;
        fansiPriv.showGiftPriv = true;
        fansiPriv.callPriv = true;
    }
}
