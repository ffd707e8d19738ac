/*
 * Shared helpers for the screens shown when a mail cannot be read or sent for lack of funds. start
 * picks one of two blocked screens by the login's pay type and launches it for a result under
 * REQUEST_CODE. Both screens call loadLadyInfo to fill their top profile view asynchronously, and
 * the Google Play screen uses getTariffDialogTips for its price dialog. Prices come from the
 * config held by LoginManager and fall back to 1 when the config or an entry is absent.
 */
package com.quatelin.livemodule.liveshow.mail.credit;

import android.app.Activity;
import android.content.Context;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSPayType;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.view.ViewMailTopLadyInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class MailBlockHelper {

    /**
     * Request code both blocked screens are started with, so the calling activity can match the
     * result they set when closed with back.
     */
    public static final int REQUEST_CODE = 10001;

    /**
     * Builds the tariff dialog text from the configured stamp prices, each defaulting to 1 when
     * the config, its mail tariff or the base entry is null; intValue truncates, so a price of 2.5
     * shows as 2.
     */
    public static String getTariffDialogTips(Context context){
        int sendMailPrice = 1;
        int readPriceUnite = 1;

        ConfigItem configItem = LoginManager.getInstance().getConfigItem();
        if(configItem != null && configItem.mailTariff != null){
            if(configItem.mailTariff.mailSendBase != null) {
                sendMailPrice = new Double(configItem.mailTariff.mailSendBase.stampPrice).intValue();
            }
            if(configItem.mailTariff.mailPhotoBuyBase != null) {
                readPriceUnite = new Double(configItem.mailTariff.mailPhotoBuyBase.stampPrice).intValue();
            }
        }

        return  context.getResources().getString(R.string.get_post_stamp_triff_dialog_tips, String.valueOf(readPriceUnite), String.valueOf(readPriceUnite));
    }

    public static void start(Activity activity, BlockType blockType, String targetId){
        //内容阻塞返回页面(国内点卡)
        LSPayType type = LSPayType.QNPlay;
        // Without a login item the pay type stays QNPlay, so the domestic point-card screen is
        // opened.
        LoginItem li = LoginManager.getInstance().getLoginItem();
        if(li != null){
            type = li.payType;
        }
        // Any pay type other than QNPlay leads to the Google Play screen.
        if(type == LSPayType.QNPlay) {
            MailNoMoneyBlockedActivity.start(activity, blockType, targetId, REQUEST_CODE);
        }
        //内容阻塞返回页面(g+)
        else {
            MailNoMoneyGPBlockedActivity.start(activity, blockType, targetId, REQUEST_CODE);
        }
    }

    /**
     * 加载lady信息
     */
    public static void loadLadyInfo(final String targetId, final BlockType type, final ViewMailTopLadyInfo info){
        // Wraps the callback request in an Observable; only a successful lookup emits, so on
        // failure nothing reaches the view and it keeps whatever it showed.
        Observable.create(new ObservableOnSubscribe<UserInfoItem>() {
            @Override
            public void subscribe(final ObservableEmitter<UserInfoItem> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetUserInfo(targetId, new OnGetUserInfoCallback() {
                    @Override
                    public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, final UserInfoItem userInfoItem) {
                        if(isSuccess){
                            emitter.onNext(userInfoItem);
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserInfoItem>() {
            @Override
            public void accept(UserInfoItem userInfoItem) throws Exception {
                // Runs on the main thread because of observeOn, whatever thread the request
                // callback arrives on; a null view simply skips the update.
                if(info != null){
                    info.setAnchorOnlineStatus(userInfoItem.isOnline);
                    // A blocked read shows the lady as sender (From), while a blocked send shows
                    // her as recipient (SendTo).
                    if(type == BlockType.BLOCK_READ) {
                        info.setAnchorName(ViewMailTopLadyInfo.Type.From, userInfoItem.nickName);
                    }else{
                        info.setAnchorName(ViewMailTopLadyInfo.Type.SendTo, userInfoItem.nickName);
                    }
                    info.setAnchorPic(userInfoItem.photoUrl);
                }
            }
        });
    }
}
