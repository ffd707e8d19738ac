/*
 * Runs the first-time login screen. It checks the account, password and optional verify-code
 * fields, picks the site to log in to, sends the login, and routes the result. The login and
 * verify-code callbacks do not update views themselves. Each packs a RequestBaseResponse into a
 * Message whose what is a RequestState ordinal and posts it with sendUiMessage; handleUiMessage
 * decodes it and updates the screen. submitLogin sets loginType, webSiteType and validSiteIds
 * before doLogin, and handleUiMessage reads them again when the success message arrives, so they
 * describe one login attempt. Typed text is copied out when the view is destroyed and written back
 * in onResume.
 */
package com.quatelin.dating.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;

import com.appsflyer.AppsFlyerLib;
import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.bean.ValidSiteIdItem;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.interfaces.OnAuthorizationCallback;
import com.quatelin.baselibs.interfaces.OnGetValidSiteResultListener;
import com.quatelin.baselibs.interfaces.OnGetVerifyCodeCallback;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.RFStyleUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.view.keyboardLayout.KeyBoardManager;
import com.quatelin.baselibs.view.keyboardLayout.SoftKeyboardSizeWatchLayout;
import com.quatelin.baselibs.view.textView.circularEditText.CircularEditText;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.SiteActivationManager;
import com.quatelin.core.sitemanager.ValidSiteIdItemConverter;
import com.quatelin.core.sitemanager.ValidSiteManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.dating.QpidApplication;
import com.quatelin.dating.R;
import com.quatelin.dating.WebViewActivity;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.authorization.LoginParam;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.home.UrlJumpHelper;
import com.quatelin.dating.passwordreset.PasswordResetActivity;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.utils.DisplayUtil;
import com.quatelin.request.OnLoginCallback;
import com.quatelin.request.RequestJni;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.LoginItem;

import app.bootstrap.AppBootstrap;

import java.util.ArrayList;

public class LoginFirstTimeFragment extends BaseNavFragment implements OnAuthorizationCallback
        , OnGetVerifyCodeCallback , SoftKeyboardSizeWatchLayout.OnResizeListener{
    public static String normalLoginKey = "KEY_PARAM_IS_NORMAL_LOGIN";

    /**
     * Bundle key under which onArgumentsLoaded reads redirectUrl, the page to open after a
     * successful login.
     */
    public static String urlKey = "KEY_PARAM_URL";

    /**
     * Each constant travels as its ordinal in Message.what and is turned back with values()[what]
     * in handleUiMessage. With seven constants, a what outside 0..6 would throw there.
     */
    private enum RequestState {
        REQUEST_SUCCESS , //登录相关
        REQUEST_FAIL,
        REQUEST_CHECKCODE_SUCCESS, //验证码相关
        REQUEST_CHECKCODE_FAIL,
        REQUEST_ONLINE_SUCCESS,
        REQUEST_ONLINE_FAIL,
        REQUEST_WEBSITES_FAIL//获取授权站点相关列表失败
    }

    /**
     * Becomes true only when REQUEST_CHECKCODE_SUCCESS brings a decoded image. While it is true,
     * submitLogin refuses an empty code.
     */
    private boolean needVerifyCode = false;//是否需要显示验证码输入框,默认不显示
    /**
     * Chooses the path in doLogin and in the success branch of handleUiMessage. OneValidWebSite
     * and UTMWebSite open webSiteType. MultiValidWebSite logs in with the device id and then moves
     * to site selection.
     */
    private ValidSiteManager.LoginType loginType = ValidSiteManager.LoginType.OneValidWebSite;
    private WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.WebSiteType.CharmDate;
    /**
     * True lets submitLogin choose the site, either the configured default or the server's
     * valid-site list. fillSavedAccount sets it false when a saved Default account exists, and the
     * current site is then kept.
     */
    private boolean useCurrentSite = true;
    private Button loginButton;
    private CircularEditText accountInput;
    private CircularEditText passwordInput;
    private CircularEditText codeInput;
    private String redirectUrl ="";
    private ImageView verifyCodeImage;
    private TextView forgetPasswordView;
    private SoftKeyboardSizeWatchLayout keyboardLayout;
    /**
     * Holds the sites returned by getUserValidSite. They are passed to the site-selection screen
     * after a MultiValidWebSite login succeeds, and the field stays null until a lookup succeeds.
     */
    private ArrayList<ValidSiteIdItem> validSiteIds;
    /**
     * The saved fields hold the field text while the view is torn down; onResume puts back the
     * non-empty ones.
     */
    private String savedAccount;
    private String savedPassword;
    private String savedCode;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_firsttime;
    }

    /**
     * 根据输入的账号密码构造账号信息
     *
     * @param manId
     */
    private AccountInfoBean buildAccountInfo(String manId) {
        // Reads the text fields when called, so it holds what they show when the success message
        // is handled. The account is Default type with an empty access token, and manId is the id
        // from the login response, or "" when none came back.
        AccountInfoBean accountInfo = null;
        accountInfo = new AccountInfoBean();
        accountInfo.account = accountInput.getTextString();
        accountInfo.password = passwordInput.getTextString();
        accountInfo.type = AccountInfoBean.LoginType.Default;
        accountInfo.accessToken = "";
        accountInfo.userId = manId;
        return accountInfo;
    }

    /**
     * Prefills only from a Default-type stored account, so other types leave the fields empty. A
     * non-empty saved account also makes submitLogin keep the current site.
     */
    private void fillSavedAccount(){
        AccountInfoBean accountInfoBean = LoginManager.getInstance().getAccountInfo();
        if(accountInfoBean != null){
            switch (accountInfoBean.type){
                case Default:{
                    if(!TextUtils.isEmpty(accountInfoBean.account)) {
                        accountInput.setText(accountInfoBean.account);
                        useCurrentSite = false; //使用原先站点
                    }
                    if(!TextUtils.isEmpty(accountInfoBean.password)) {
                        passwordInput.setText(accountInfoBean.password);
                    }
                }break;
                default:{

                }break;
            }
        }
    }

    @Override
    protected void onArgumentsLoaded() {
        super.onArgumentsLoaded();
        Bundle bundle = getArguments();
        // Expects the fragment to have been given arguments. A missing urlKey leaves redirectUrl
        // null, which the TextUtils.isEmpty checks treat as empty.
        redirectUrl = bundle.getString(urlKey);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The root layout reports keyboard height changes to OnSoftPop; onDestroyView removes the
        // listener.
        keyboardLayout = (SoftKeyboardSizeWatchLayout) view.findViewById(R.id.sl_root);
        keyboardLayout.addOnResizeListener(this);

        loginButton = view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });

        accountInput = view.findViewById(R.id.cdt_account);
        passwordInput = view.findViewById(R.id.cdt_pw);
        passwordInput.setPassword();
        // Turns the embedded forget-password link white while the password field shows its error
        // style, and back to the hint colour when it returns to normal.
        RFStyleUtil.addCircularEditTextListener(passwordInput, new CircularEditText.OnCircularEditTextEventListener() {
            @Override
            public void onShowNormal() {
                forgetPasswordView.setTextColor(ContextCompat.getColor(mContext, R.color.login_hint_txt));
            }

            @Override
            public void onShowError() {
                forgetPasswordView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            }

            @Override
            public void onClickedToResetUI() {

            }
        });
        codeInput = view.findViewById(R.id.cdt_code);
        // Stays hidden until the server asks for a code, either through a verify-code image or the
        // COMMON_VERIFYCODE_INVALID error.
        codeInput.setVisibility(View.GONE);
        codeInput.addCircularEditTextEventListener(new CircularEditText.OnCircularEditTextEventListener() {
            @Override
            public void onShowNormal() {

            }

            @Override
            public void onShowError() {
                // When the code field goes into its error state, the other two fields are reset so
                // that only one field is flagged.
                accountInput.resetUI();
                passwordInput.resetUI();
            }

            @Override
            public void onClickedToResetUI() {

            }
        });
        // Built in code and placed at the right end of the password field. Tapping it opens the
        // password reset screen.
        forgetPasswordView = new TextView(mContext);
        forgetPasswordView.setText(R.string.login_forget_password);
        // setTextSize(float) takes sp, so the pixel size of the dimension is converted back to sp
        // first.
        forgetPasswordView.setTextSize(DisplayUtil.px2sp(mContext, getResources().getDimensionPixelSize(R.dimen.dimen_size_14sp)));
        RFStyleUtil.setForgetTextColor(mContext, forgetPasswordView, passwordInput);
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordResetActivity.start(mContext);
            }
        });
        passwordInput.addRightView(forgetPasswordView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sits at the right end of the code field at 80dp by 30dp. A tap asks for a new code.
        verifyCodeImage = new ImageView(mContext);
        verifyCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshVerifyCode();
            }
        });
        codeInput.addRightView(verifyCodeImage,
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_80dp),
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_30dp));
    }

    @Override
    public void OnSoftPop(int height) {
        KeyBoardManager.saveKeyboardHeight(mContext, height);
    }

    @Override
    public void OnSoftClose() {

    }

    /**
     * Handles every RequestState message, and dismisses the loading dialog first whatever the
     * kind.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        dismissLoadingDialog();
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        switch (RequestState.values()[msg.what]) {
            case REQUEST_SUCCESS: {
                //保存UID
                String manId = response != null ? (String) response.body : "";
                // manId is the response body, or "" when response is null.
                AccountInfoBean accountInfo = buildAccountInfo(manId);
                if (accountInfo != null) {
                    LocalCorePreferenceManager preferenceManager = new LocalCorePreferenceManager(mContext);
                    preferenceManager.saveAccountInfo(accountInfo);
                }
                // A redirect URL takes priority: the site switch and the site-selection screen are
                // both skipped.
                if(!TextUtils.isEmpty(redirectUrl)){
                    //跳转指定页面
                    UrlJumpHelper helper = new UrlJumpHelper(getActivity());
                    helper.openUrl(redirectUrl);

                    notifyReady();
                }else{
                    // Single-site types open webSiteType with a site-change URL and call
                    // notifyReady. MultiValidWebSite instead navigates to the selection screen,
                    // passing the valid sites and the built account, and does not call notifyReady
                    // here.
                    if(loginType == ValidSiteManager.LoginType.OneValidWebSite || loginType == ValidSiteManager.LoginType.UTMWebSite) {
                        //切换站点
                        String sessionUrl = CoreUrlHelper.createWebSiteChangeUrl(webSiteType);
                        AppBootstrap.getInstance().openWebSite(webSiteType, "", sessionUrl, false);

                        notifyReady();
                    } else if(loginType == ValidSiteManager.LoginType.MultiValidWebSite){
                        //显示站点信息
                        Navigation.findNavController(loginButton).navigate(R.id.action_fragmentLoginFirstTime_to_fragmentLoginWebsiteSelect,
                                LoginWebsiteSelectFragment.createArguments(ValidSiteIdItemConverter.toRequestItems(validSiteIds), accountInfo));
                    }
                }
            }
            break;
            // The valid-site lookup failure is wrapped in the same response shape, so it shares
            // this handling with a failed login.
            case REQUEST_FAIL:case REQUEST_WEBSITES_FAIL:{
                switch (response.errno){
                    // The error codes here are the common COMMON_ ones, such as those produced by
                    // mapErrorCode.
                    case "COMMON_VERIFYCODE_INVALID": {
                        codeInput.setVisibility(View.VISIBLE);
                        codeInput.showError();
                        codeInput.setText("");
                        accountInput.resetUI();
                        passwordInput.resetUI();
                    }break;
                    case "COMMON_USERNAME_PASSWORD_ERROR": {
                        accountInput.showError();
                        passwordInput.showError();
                        codeInput.resetUI();
                    }break;
                    // Opens a help web page: the current site's app host plus a path from a string
                    // resource. This code and the frozen-account code below also skip the toast at
                    // the end.
                    case "COMMON_SUBSTATION_LOGIN_PROHIBITED": {
                        String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost() +
                                getResources().getString(R.string.login_forbid_help3);
                        startActivity(WebViewActivity.createIntent(mContext,
                                getResources().getString(R.string.sign_in_help), url));
                    }break;
                    case "COMMON_ACCOUNT_FROZEN":
                        String url = WebSiteConfigManager.getInstance().getCurrentWebSite().getAppSiteHost() +
                                getResources().getString(R.string.login_forbid_help2);
                        startActivity(WebViewActivity.createIntent(mContext,
                                getResources().getString(R.string.sign_in_help), url));
                        break;
                    default:{

                    }break;
                }

                // Any non-empty error except the timeout fetches a fresh verify code, which also
                // clears the code field. After a timeout the code is kept.
                if(!TextUtils.isEmpty(response.errno) && !response.errno.equals("COMMON_LOCAL_ERROR_CODE_TIMEOUT")){
                    refreshVerifyCode();
                }

                if (!"COMMON_ACCOUNT_FROZEN".equals(response.errno) && !"COMMON_SUBSTATION_LOGIN_PROHIBITED".equals(response.errno)) {
                    ToastUtil.showToast(mContext, response.errmsg);
                }
            }
            break;
            // The code field is shown, but needVerifyCode stays true only if a bitmap came with
            // the response. When body is null (no bytes, or decodeByteArray returned null), the
            // image is hidden and no code is required.
            case REQUEST_CHECKCODE_SUCCESS: {
                codeInput.setVisibility(View.VISIBLE);
                needVerifyCode = true;
                verifyCodeImage.setClickable(true);
                if(response != null && response.body != null){
                    Bitmap bitmap = (Bitmap) response.body;
                    verifyCodeImage.setImageBitmap(bitmap);
                    verifyCodeImage.setVisibility(View.VISIBLE);
                }else{
                    needVerifyCode = false;
                    verifyCodeImage.setVisibility(View.GONE);
                }
            }
            break;
            // Makes the image tappable again so the user can retry. Only a timeout or a parse
            // failure shows a toast.
            case REQUEST_CHECKCODE_FAIL: {
                verifyCodeImage.setClickable(true);
                switch (response.errno) {
                    case "LOCAL_ERROR_CODE_TIMEOUT":
                    case "LOCAL_ERROR_CODE_PARSEFAIL": {
                        ToastUtil.showToast(mContext, response.errmsg);
                    }break;
                    default:
                        break;
                }
            }
            default:
                break;
        }
    }

    /**
     * Clears the typed code and calls RequestJni.StopAllRequest before asking the current website
     * module for a new image. The answer comes back through onGetVerifyCode.
     */
    private void refreshVerifyCode(){
        // Taps on the image are ignored until a verify-code response makes it clickable again.
        verifyCodeImage.setClickable(false);
        codeInput.setText("");
        RequestJni.StopAllRequest();
        WebSiteConfigManager.getInstance().getCurrentWebsiteModule().getVerifyCode(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Registers this fragment with AppBootstrap for authorization callbacks; onDestroyView
        // removes the registration.
        AppBootstrap.getInstance().addAuthorizationCallback(this);

        loadArguments();

        fillSavedAccount();
        // NONE asks for a verify code. LOGINING shows the dialog and waits for the result message.
        // LOGINED opens redirectUrl at once. Any other status does nothing here.
        switch (LoginManager.getInstance().getLoginStatus()){
            case NONE:{
                refreshVerifyCode();
            }break;
            case LOGINING:{
                showLoadingDialog("");
            }break;
            case LOGINED:{
                UrlJumpHelper helper = new UrlJumpHelper(getActivity());
                helper.openUrl(redirectUrl);
                notifyReady();
            }break;
        }

    }

    /**
     * 进行登录
     */
    private void doLogin(){
        // The dialog stays up until handleUiMessage dismisses it when the result message arrives.
        showLoadingDialog("");
        // MultiValidWebSite logs in directly through RequestJniAuthorization with device details.
        // Every other type hands the three field values to the current website module.
        if(loginType == ValidSiteManager.LoginType.MultiValidWebSite) {
            loginWithDeviceId();
        } else {
            WebSiteConfigManager.getInstance().getCurrentWebsiteModule().login(accountInput.getTextString(),
                    passwordInput.getTextString(), codeInput.getTextString());
        }
    }

    private void loginWithDeviceId(){
        // The device id arrives asynchronously, so the login request is sent from inside this
        // callback.
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String deviceId) {
                String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(mContext);
                RequestJniAuthorization.Login(
                        accountInput.getTextString(),
                        passwordInput.getTextString(),
                        codeInput.getTextString(),
                        deviceId,
                        String.valueOf(QpidApplication.versionCode),
                        Build.MODEL,
                        Build.MANUFACTURER,
                        appsFlyerUID,
                        "",
                        SiteActivationManager.peekInstance().isMultiSiteEnabled(),
                        new OnLoginCallback() {
                            @Override
                            public void OnLogin(boolean isSuccess, String errno, String errmsg, LoginItem item) {
                                // A null item gives an empty manId.
                                String manId = item != null ? item.manid : "";
                                // LoginManager records the result as a Default login before the
                                // fragment is told through onLogin.
                                LoginManager.getInstance().handleLoginResult(accountInput.getTextString(), passwordInput.getTextString()
                                        , "", LoginParam.LoginType.Default, item);
                                // The raw server code is converted so that the COMMON_ cases in
                                // handleUiMessage recognise it.
                                onLogin(isSuccess, mapErrorCode(errno), errmsg, manId);
                            }
                        });
            }
        });
    }

    //是否未开启多站点: true:未开启  false:已开启
    private boolean isMultiSiteDisabled() {
        // Returns true when the enabledMultiSite bool resource is false.
        return !getResources().getBoolean(R.bool.enabledMultiSite);
    }

    /**
     * 提交登录请求
     */
    private void submitLogin(){
        // Checks run in order: account, then password, then the code when it is required. The
        // first empty field is flagged, the others are reset, and no request is sent.
        if(TextUtils.isEmpty(accountInput.getTextString())){
            accountInput.showError();
            passwordInput.resetUI();
            codeInput.resetUI();
            return;
        }
        if(TextUtils.isEmpty(passwordInput.getTextString())){
            passwordInput.showError();
            accountInput.resetUI();
            codeInput.resetUI();
            return;
        }
        if(needVerifyCode && TextUtils.isEmpty(codeInput.getTextString())){
            codeInput.showError();
            accountInput.resetUI();
            passwordInput.resetUI();
            return;
        }

        // With a saved account the current site is kept, and the login runs as a single-site
        // login.
        if(!useCurrentSite) {
            //存储原登录website
            webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
            loginType = ValidSiteManager.LoginType.OneValidWebSite;
            doLogin();
        } else {
            // With multi-site turned off, the defaultSiteId integer resource is turned into a
            // WebSiteType. The app switches to that site and logs in there as a single-site login.
            if (isMultiSiteDisabled()) {
                //根据站点的站点id获得WebSiteType
                int mConfigDefaultSiteId = mContext.getResources().getInteger(R.integer.defaultSiteId);
                WebSiteConfigManager configManager = WebSiteConfigManager.getInstance();
                WebSiteConfigManager.WebSiteType mConfigDefaultSiteType =
                        configManager.ParsingWebSiteLocalId(String.valueOf(mConfigDefaultSiteId));
                //切换到默认站点
                WebSiteManager.getInstance().switchSite(mConfigDefaultSiteType);
                loginType = ValidSiteManager.LoginType.OneValidWebSite;
                webSiteType = mConfigDefaultSiteType;
                doLogin();
            } else {
                //多站点模式,站点通过接口获取
                showLoadingDialog("");
                LiveShowManager.getInstance().getUserValidSite(accountInput.getTextString(), passwordInput.getTextString(), true, new OnGetValidSiteResultListener() {
                    @Override
                    public void onFailed(String erroNoCommon, String errorMsg) {
                        // A null activity means the fragment is detached, and the failure is
                        // dropped.
                        if (getActivity() != null) {
                            dismissLoadingDialog();
                            Message msg = Message.obtain();
                            RequestBaseResponse response = new RequestBaseResponse(false, erroNoCommon, errorMsg, null);
                            // Posted as REQUEST_WEBSITES_FAIL so that it goes through the same
                            // error handling as REQUEST_FAIL.
                            msg.what = RequestState.REQUEST_WEBSITES_FAIL.ordinal();
                            msg.obj = response;
                            sendUiMessage(msg);
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList<ValidSiteIdItem> validSiteIdItemArrayList) {
                        dismissLoadingDialog();
                        // Kept for the site-selection screen that opens after a MultiValidWebSite
                        // login succeeds.
                        validSiteIds = validSiteIdItemArrayList;
                        //获取当前登录方式，登录类型
                        loginType = ValidSiteManager.peekInstance().getLoginType();
                        webSiteType = ValidSiteManager.peekInstance().getCurrentWebSiteType();
                        doLogin();
                    }

                    @Override
                    public void onNoValidSite() {
                        // When the account has no site, the login stops and
                        // LoginNoAuthErrorActivity opens.
                        dismissLoadingDialog();
                        LoginNoAuthErrorActivity.start(mContext);
                    }
                });
            }
        }
    }

    /**
     * 将接口错误码转换为通用错误码
     */
    private String mapErrorCode(String errCode){
        // Converts the codes from the device-id login into the COMMON_ codes used by
        // handleUiMessage. For example, "MBCE1012" and "MBCE1013" both become
        // COMMON_VERIFYCODE_INVALID, which shows the code field. Any unlisted code becomes
        // COMMON_LOCAL_ERROR_CODE_PARSEFAIL, which only refreshes the code and shows the message
        // as a toast.
        String code = "";
        switch (errCode){
            case "MBCE1004":{
                code = "COMMON_SUBSTATION_LOGIN_PROHIBITED";
            }break;
            case "MBCE1001":{
                code = "COMMON_USERNAME_PASSWORD_ERROR";
            }break;
            case "MBCE1003":{
                code = "COMMON_ACCOUNT_FROZEN";
            }break;
            case "LOCAL_ERROR_CODE_TIMEOUT":{
                code = "COMMON_LOCAL_ERROR_CODE_TIMEOUT";
            }break;
            case "MBCE1012":
            case "MBCE1013":{
                code = "COMMON_VERIFYCODE_INVALID";
            }break;
            case "MBCE1002":{
                code = "COMMON_LOGIN_UNABLE_ERROR";
            }break;
            default:{
                code = "COMMON_LOCAL_ERROR_CODE_PARSEFAIL";
            }break;
        }
        return code;
    }

    @Override
    public void onDestroyView() {
        if(keyboardLayout != null){
            keyboardLayout.removeOnResizeListener(this);
        }
        // 移除监听
        AppBootstrap.getInstance().removeAuthorizationCallback(this);
        redirectUrl = "";
        // The text is copied before super tears the view down; onResume writes it into the new
        // fields.
        savedAccount = accountInput.getText();
        savedPassword = passwordInput.getText();
        savedCode = codeInput.getText();
        super.onDestroyView();
    }

    @Override
    public void onGetVerifyCode(boolean isSuccess, String errno, String errmsg, byte[] picverifycode) {
        // The image bytes are decoded here, so handleUiMessage only has to attach the bitmap. An
        // empty array leaves body null, and handleUiMessage treats that as no code being required.
        Message msg = Message.obtain();
        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, null);
        if(isSuccess) {
            msg.what = RequestState.REQUEST_CHECKCODE_SUCCESS.ordinal();
            if(picverifycode.length != 0 ) {
                response.body = BitmapFactory.decodeByteArray(picverifycode, 0, picverifycode.length);
            }
        } else {
            msg.what = RequestState.REQUEST_CHECKCODE_FAIL.ordinal();
        }
        msg.obj = response;
        sendUiMessage(msg);
    }

    @Override
    public void onLogin(boolean isSuccess, String errno, String errmsg, String userId) {
        Message msg = Message.obtain();
        // On success the user id becomes the response body, which handleUiMessage uses as manId.
        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, userId);
        if(isSuccess) {
            msg.what = RequestState.REQUEST_SUCCESS.ordinal();
        } else {
            msg.what = RequestState.REQUEST_FAIL.ordinal();
        }
        msg.obj = response;
        sendUiMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only non-empty saved values are written back. An empty one leaves whatever the field
        // already holds, such as a prefilled saved account.
        if(!TextUtils.isEmpty(savedAccount)){
            accountInput.setText(savedAccount);
        }
        if(!TextUtils.isEmpty(savedPassword)){
            passwordInput.setText(savedPassword);
        }
        if(!TextUtils.isEmpty(savedCode)){
            codeInput.setText(savedCode);
        }
    }
}
