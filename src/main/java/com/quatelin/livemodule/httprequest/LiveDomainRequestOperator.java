package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.GooglePayOrderItem;
import com.quatelin.livemodule.httprequest.item.LSRequestEnum;

import static com.quatelin.livemodule.httprequest.LiveRequestOperator.ERR_CONNECT_FAIL;
import static com.quatelin.livemodule.httprequest.LiveRequestOperator.ERR_NOT_STARTED;
import static com.quatelin.livemodule.httprequest.LiveRequestOperator.start;

/**
 * 站点域名上的请求操作 (payment orders, products and the member profile). Each method starts the
 * matching native call and returns its request id; the answer comes later through the callback.
 */
public class LiveDomainRequestOperator {

    private static LiveDomainRequestOperator gInstance;

    public static synchronized LiveDomainRequestOperator getInstance(){
        if(gInstance == null){
            gInstance = new LiveDomainRequestOperator();
        }
        return gInstance;
    }

    private LiveDomainRequestOperator(){
    }

    /**
     * 获取支付订单号
     */
    public long GetAppPay(String productId, OnGetAppPayCallback callback){
        return start("GetAppPay", RequestJniPayment.GetAppPay(productId, callback),
                () -> callback.OnGetAppPay(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, "", new GooglePayOrderItem()));
    }

    /**
     * 获取充值产品列表
     */
    public long GetPremiumMemberShip(OnGetPremiumMemberShipCallback callback){
        return start("GetPremiumMemberShip", RequestJniPayment.GetPremiumMemberShip(callback),
                () -> callback.OnGetPremiumMemberShip(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 获取个人资料
     */
    public long GetMyProfile(OnGetMyProfileCallback callback){
        return start("GetMyProfile", RequestJni.GetMyProfile(callback),
                () -> callback.onGetMyProfile(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, null));
    }

    /**
     * 上传头像
     */
    public long UploadHeaderPhoto(String filePath, OnRequestCallback callback){
        return start("UploadHeaderPhoto", RequestJni.UploadHeaderPhoto(filePath, callback),
                () -> callback.onRequest(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED));
    }

    /**
     * 修改个人资料
     */
    public long UpdateProfile(LSRequestEnum.Weight weight, LSRequestEnum.Height height, LSRequestEnum.Language language, LSRequestEnum.Ethnicity ethnicity, LSRequestEnum.Religion religion, LSRequestEnum.Education education, LSRequestEnum.Profession profession, LSRequestEnum.Income income, LSRequestEnum.Children children, LSRequestEnum.Smoke smoke, LSRequestEnum.Drink drink, String resume, String[] interests, LSRequestEnum.Zodiac zodiac, OnUpdateMyProfileCallback callback){
        return start("UpdateProfile", RequestJni.UpdateProfile(weight, height, language, ethnicity, religion, education, profession, income, children, smoke, drink, resume, interests, zodiac, callback),
                () -> callback.onUpdateMyProfile(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED, false));
    }

    /**
     * 开始编辑自我介绍
     */
    public long StartEditResume(OnRequestCallback callback){
        return start("StartEditResume", RequestJni.StartEditResume(callback),
                () -> callback.onRequest(false, ERR_CONNECT_FAIL, ERR_NOT_STARTED));
    }
}

