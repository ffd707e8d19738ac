package com.quatelin.livemodule.httprequest;

import com.quatelin.livemodule.httprequest.item.CookiesItem;
import com.quatelin.livemodule.httprequest.item.LSRequestEnum;

/**
 * 直播Http请求公共JNI接口对象: the cookies of the request layer and the member profile calls
 * that go to the site's domain. Every request hands its callback to native code and returns the
 * request id made there.
 */
public class RequestJni {

    /**
     * The request id native code returns when a request could not be started.
     */
    public static final long InvalidRequestId = -1;

    /**
     * 获取请求层当前的Cookies（用于WebView同步登录状态）
     * @return
     */
    public static native CookiesItem[] GetCookiesItem();

    /**
     * 设置站点域名: the hosts the live requests go to
     * @param webSite 站点域名
     * @param appSite App站点域名
     */
    public static native void SetWebSite(String webSite, String appSite);

    /**
     * 获取个人资料
     * @param callback
     * @return
     */
    public static native long GetMyProfile(OnGetMyProfileCallback callback);

    /**
     * 上传头像
     * @param filePath 本地图片路径
     * @param callback
     * @return
     */
    public static native long UploadHeaderPhoto(String filePath, OnRequestCallback callback);

    /**
     * 修改个人资料
     * @param weight
     * @param height
     * @param language
     * @param ethnicity
     * @param religion
     * @param education
     * @param profession
     * @param income
     * @param children
     * @param smoke
     * @param drink
     * @param resume 自我介绍
     * @param interests 兴趣爱好ID
     * @param zodiac
     * @param callback
     * @return
     */
    public static long UpdateProfile(LSRequestEnum.Weight weight, LSRequestEnum.Height height, LSRequestEnum.Language language,
                                     LSRequestEnum.Ethnicity ethnicity, LSRequestEnum.Religion religion, LSRequestEnum.Education education,
                                     LSRequestEnum.Profession profession, LSRequestEnum.Income income, LSRequestEnum.Children children,
                                     LSRequestEnum.Smoke smoke, LSRequestEnum.Drink drink, String resume, String[] interests,
                                     LSRequestEnum.Zodiac zodiac, OnUpdateMyProfileCallback callback){
        // Every enum goes as its ordinal, in the order of the native signature.
        return UpdateProfile(weight.ordinal(), height.ordinal(), language.ordinal(), ethnicity.ordinal(), religion.ordinal(),
                education.ordinal(), profession.ordinal(), income.ordinal(), children.ordinal(), smoke.ordinal(),
                drink.ordinal(), resume, interests, zodiac.ordinal(), callback);
    }
    private static native long UpdateProfile(int weight, int height, int language, int ethnicity, int religion,
                                             int education, int profession, int income, int children, int smoke,
                                             int drink, String resume, String[] interests, int zodiac,
                                             OnUpdateMyProfileCallback callback);

    /**
     * 开始编辑自我介绍（通知服务器）
     * @param callback
     * @return
     */
    public static native long StartEditResume(OnRequestCallback callback);
}
