/*
 * Adapts this module's login to the host's ILibrary interface: it starts AppBootstrap, passes
 * cookies to and from RequestJni, and runs login. login first asks LiveShowManager for the user's
 * valid sites. For the same saved account it then calls LoginManager.login; for a changed account
 * it runs a multi-site request through LoginRequestSubscriber and opens the site-selection screen
 * on success. Results reach the registered ILibraryLoginStatusListener either from that request
 * directly or from a LoginManager callback. That callback is gated by the loginInProgress flag,
 * which login sets and which the first OnLogin, OnLogout or a valid-site failure clears.
 */
package com.quatelin.dating;

import android.content.Context;
import android.text.TextUtils;

import com.quatelin.baselibs.bean.ValidSiteIdItem;
import com.quatelin.baselibs.interfaces.ILibrary;
import com.quatelin.baselibs.interfaces.ILibraryLoginStatusListener;
import com.quatelin.baselibs.interfaces.LibraryType;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.core.notification.NotificationClickReceiverActivity;
import com.quatelin.core.sitemanager.ValidSiteManager;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.dating.login.CLKWebsiteSelectActivity;
import com.quatelin.dating.login.LoginNoAuthErrorActivity;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.request.RequestJni;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LoginErrorItem;
import com.quatelin.request.item.LoginItem;

import app.bootstrap.AppBootstrap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class LoginLibrary implements ILibrary {

    /**
     * The single host listener: registering replaces any earlier one, and unregistering clears it
     * together with the LoginManager callback.
     */
    private ILibraryLoginStatusListener statusListener;
    /**
     * Created once by ensureLoginListener and kept until unregisterLoginStatusListener, so the
     * same callback object is added to LoginManager on each login call.
     */
    private LoginManager.LoginCallback loginListener;
    //当前登录流程是否进行中
    private boolean loginInProgress = false;

    @Override
    public LibraryType getLibraryType() {
        return LibraryType.M02;
    }

    /**
     * Counts the account as unchanged only when LoginManager holds a saved Default-type parameter
     * whose non-empty account equals the given one. For example, saved "a@x" with login "a@x"
     * gives false, while login "b@x", no saved parameter or another login type gives true.
     */
    private boolean isAccountChanged(String account) {
        boolean isChanged = true;
        LoginParam loginParam = LoginManager.getInstance().getLoginParam();
        if (loginParam != null) {
            switch (loginParam.type) {
                case Default: {
                    if (!TextUtils.isEmpty(loginParam.account)
                            && account.equals(loginParam.account)) {
                        isChanged = false;
                    }
                    break;
                }
            }
        }
        return isChanged;
    }

    @Override
    public void init() {
        // The isStarted check means that later init calls skip the start.
        if (!AppBootstrap.getInstance().isStarted()) {
            AppBootstrap.getInstance().start();
        }
    }

    /**
     * 判断用户是否已登录
     */
    @Override
    public boolean isLogin() {
        return LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED;
    }

    @Override
    public void registerLoginStatusListener(ILibraryLoginStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void unregisterLoginStatusListener() {
        if(loginListener != null){
            LoginManager.getInstance().removeListener(loginListener);
            loginListener = null;
        }

        this.statusListener = null;
    }

    @Override
    public void SetCookiesInfo(String[] cookies) {
        // A null cookie array is ignored instead of being passed to the native layer.
        if(cookies != null){
            RequestJni.SetCookiesInfo(cookies);
        }
    }

    @Override
    public String[] GetCookiesInfo() {
        return RequestJni.GetCookiesInfo();
    }

    @Override
    public void CleanCookiesInfo() {
        RequestJni.CleanCookies();
    }

    /**
     * Marks a login as in progress and registers the callback before the valid-site query. Any
     * OnLogin arriving after that is reported, unless the valid-site query fails first.
     */
    @Override
    public void login(final Context context, String account, final String password, final String loginCode) {
        // The decision is taken from the login parameter saved at this moment. It is passed to
        // getUserValidSite and also chooses the login path in onSuccess.
        final boolean isAccountChanged = isAccountChanged(account);
        final boolean result_isAccountChanged = isAccountChanged;
        // The returned instance is not used here; requestLogin later reads the valid-site result
        // through ValidSiteManager.peekInstance.
        ValidSiteManager.getInstance();
        loginInProgress = true;
        // ensureLoginListener leaves loginListener non-null, so the callback is added to
        // LoginManager before the valid-site query starts.
        ensureLoginListener(context);
        if(loginListener != null){
            LoginManager.getInstance().addListener(loginListener);
        }
        LiveShowManager.getInstance().getUserValidSite(account, password, isAccountChanged, new OnGetValidSiteResultListener() {
            @Override
            public void onFailed(String erroNoCommon, String errorMsg) {
                // Clearing the flag makes the registered callback ignore any later OnLogin. The
                // host gets the failure with empty account, password and user id.
                loginInProgress = false;
                if(statusListener != null){
                    statusListener.onLogin(false, erroNoCommon, errorMsg, "", "", "");
                }
            }

            @Override
            public void onSuccess(ArrayList<ValidSiteIdItem> validSiteIdItemArrayList) {
                // For the same account, the result arrives through loginListener.OnLogin. For a
                // changed account, requestLogin reports failures directly to the listener that is
                // current when onSuccess runs.
                if(!result_isAccountChanged) {
                    LoginManager.getInstance().login(account, password, loginCode);
                } else {
                    requestLogin(context, account, password, loginCode, statusListener);
                }
            }

            @Override
            public void onNoValidSite() {
                // Only the error screen is opened here; the host listener is not told, and
                // loginInProgress is left set.
                LoginNoAuthErrorActivity.start(context);
            }
        });
    }

    /**
     * 多站点登录请求
     * @param context
     * @param userAccount
     * @param pwd
     * @param checkCode
     * @param listener
     */
    private void requestLogin(final Context context, final String userAccount, final String pwd, final String checkCode, final ILibraryLoginStatusListener listener) {
        // The chain runs LoginRequestSubscriber to get a device id, then DeviceIdCallback to send
        // the native login, then LoginResultCallback to emit the HttpRespObject. The response is
        // consumed on the main thread.
        Observable
                .create(new LoginRequestSubscriber(this, context, userAccount, pwd, checkCode))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject httpRespObject) throws Exception {
                        if (httpRespObject.isSuccess) {
                            LoginItem loginItem = (LoginItem)httpRespObject.data;
                            // On success the credentials are saved as a Default login with the
                            // returned manid and the result is handed to LoginManager. Then the
                            // site-selection screen opens with the valid site list and the account
                            // info.
                            LoginManager.getInstance().saveLoginParam(LoginParam.LoginType.Default, userAccount, pwd, loginItem.manid, "");
                            LoginManager.getInstance().handleLoginResult(userAccount, pwd, "", LoginParam.LoginType.Default, loginItem);
                            CLKWebsiteSelectActivity.launch(context, ValidSiteManager.peekInstance().getValidSiteResult().siteIdList, LoginManager.getInstance().getAccountInfo());
                        } else {
                            String userId = "";
                            // A failed response can still carry a LoginItem; its manid becomes the
                            // user id, otherwise the id stays empty.
                            if (httpRespObject.data != null) {
                                userId = ((LoginItem) httpRespObject.data).manid;
                            }
                            notifyLoginResult(httpRespObject.errno, httpRespObject.errMsg, userAccount, pwd, userId, listener);
                        }
                    }
                });
    }

    /**
     * Reports a failed login to the given listener and does nothing when it is null. Each branch
     * calls onLogin(false, ...) with errno, errmsg, account, password and user id as received, so
     * the host always sees the original error code.
     */
    private void notifyLoginResult(String errno, String errmsg, String userAccount, String pwd, String userId, ILibraryLoginStatusListener libraryLoginStatusListener) {
        if(libraryLoginStatusListener != null){
            if(errno.equals("MBCE1004")){
                libraryLoginStatusListener.onLogin(false,
                        "MBCE1004",
                        errmsg,
                        userAccount,
                        pwd,
                        userId);
            }else if(errno.equals("MBCE1009")){
                libraryLoginStatusListener.onLogin(false,
                        "MBCE1009",
                        errmsg,
                        userAccount,
                        pwd,
                        userId);
            }else if(errno.equals("MBCE1021")){
                libraryLoginStatusListener.onLogin(false,
                        "MBCE1021",
                        errmsg,
                        userAccount,
                        pwd,
                        userId);
            }else if(errno.equals("MBCE1022")){
                libraryLoginStatusListener.onLogin(false,
                        "MBCE1022",
                        errmsg,
                        userAccount,
                        pwd,
                        userId);
            }else if(errno.equals("MBCE1023")){
                libraryLoginStatusListener.onLogin(false,
                        "MBCE1023",
                        errmsg,
                        userAccount,
                        pwd,
                        userId);
            } else {
                libraryLoginStatusListener.onLogin(false, errno, errmsg, userAccount, pwd, userId);
            }
        }
    }

    /**
     * The callback reads statusListener when it fires, not when it is created. It keeps the
     * context of the login call that created it, and HomeActivity is launched with that context.
     */
    private void ensureLoginListener(final Context pContext) {
        if(loginListener == null){
            loginListener = new LoginManager.LoginCallback() {
                @Override
                public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item, LoginErrorItem errItem) {
                    // Only the first OnLogin after login() is reported; the flag is cleared before
                    // anything else, so repeated callbacks are ignored.
                    if(loginInProgress){
                        loginInProgress = false;
                        String userId = "";
                        String email = "";
                        String password = "";
                        // The user id and email come from the item even on failure. The password
                        // is filled only on success, from the saved login parameter. The email
                        // goes into the account slot of onLogin.
                        if (item != null) {
                            userId = item.manid;
                            email = item.email;
                            if(isSuccess ) {
                                if (LoginManager.getInstance().getLoginParam() != null){
                                    password = LoginManager.getInstance().getLoginParam().password;
                                }
                            }
                        }
                        if(statusListener != null){
                            if(isSuccess) {
                                statusListener.onLogin(isSuccess, errno, errmsg, email, password, userId);
                                // HomeActivity opens only after the host has been told of the
                                // success.
                                HomeActivity.launch(pContext);
                            } else {
                                notifyLoginResult(errno, errmsg, email, password, userId, statusListener);
                            }
                        }
                    }
                }

                @Override
                public void OnLogout(boolean isActive) {
                    // Any logout ends a pending login. The host goes back to its login screen and
                    // test mode is reset, unless QnModule reports a website change in progress.
                    loginInProgress = false;
                    if(statusListener != null && !QnModule.getInstance().isChangingWebSite()) {
                        statusListener.onBackToLogin(getLibraryType());
                        QpidApplication.isTestMode = false;
                    }
                }
            };
        }
    }

    @Override
    public void loginByRegisterSuccess(Context context, String registerEmail
            , String registerPassword, String manId, String firstname, String lastname
            , String photoURL,String sessionid, String ga_uid, Boolean isRegisterRisk) {

    }

    @Override
    public void pushNotificationClickEvent(Context baseActivity, String openUrl) {
        // The receiver activity is opened first, and then the same URL is forwarded to
        // AppBootstrap.
        NotificationClickReceiverActivity.start(baseActivity, openUrl);
        //将打开信息传给AppBootstrap
        AppBootstrap.getInstance().openUrl(openUrl);
    }
}
