/*
 * Lets a logged-in user pick which dating site to enter and carries out the switch. A tap in
 * WebSiteAdapter reaches onWebSiteSelected, which records the choice and asks the current site's
 * module for a token for the chosen site. The token is posted to the UI handler, which switches
 * site and logs in with it. The result returns through onLogin, registered with AppBootstrap in
 * initData, and becomes either MSG_SITE_CHANGED (open the site, save the account, finish) or
 * MSG_LOGIN_FAILED (show the error and go back). selectedSiteType is the state shared across these
 * steps.
 */
package com.quatelin.dating.login;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.bean.AccountInfoBean;
import com.quatelin.baselibs.datacache.LocalCorePreferenceManager;
import com.quatelin.baselibs.interfaces.IModule;
import com.quatelin.baselibs.interfaces.OnAuthorizationCallback;
import com.quatelin.baselibs.interfaces.OnGetTokenCallback;
import com.quatelin.baselibs.util.CoreUrlHelper;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.core.sitemanager.WebSiteManager;
import com.quatelin.core.urlhandle.AppLinkUrlHandler;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.framework.base.BaseNavFragment;
import com.quatelin.request.item.ValidSiteIdItem;

import app.bootstrap.AppBootstrap;

import java.util.ArrayList;

public class LoginWebsiteSelectFragment extends BaseNavFragment implements OnAuthorizationCallback
        , WebSiteAdapter.OnWebSiteSelectListener
        , WebSiteManager.SiteChangeListener {

    /**
     * Keys shared by createArguments, newInstance and handlerBundleData; the site list and the
     * account info both travel as Serializable.
     */
    private final static String KEY_WEBSITES = "ARG_PARAM_WEBSITES";
    private final static String KEY_ACCOUNT_INFO = "ARG_PARAM_ACCOUNTINFO";

    /**
     * Message codes handled in handleUiMessage; each one ends a stage of the select, token and
     * login chain.
     */
    private final static int MSG_TOKEN_READY = 0;
    private final static int MSG_SITE_CHANGED = 1;
    private final static int MSG_LOGIN_FAILED = 2;

    private RecyclerView recyclerView;
    private WebSiteAdapter adapter;

    private ArrayList<ValidSiteIdItem> websiteList;
    /**
     * Set on each tap and read later when the token arrives and when the site-change URL is built,
     * so a second tap before login finishes replaces it.
     */
    private WebSiteConfigManager.WebSiteType selectedSiteType;      //当前选择网站
    private AccountInfoBean accountInfo;    //用户登录信息


    public LoginWebsiteSelectFragment() {
        // Required empty public constructor
    }

    /**
     * 网站选择
     * @param websiteList
     */
    public static Bundle createArguments(ArrayList<ValidSiteIdItem> websiteList, AccountInfoBean accountInfo) {
        // Builds the same bundle as newInstance, for callers that navigate with a NavController
        // and pass arguments instead of constructing the fragment.
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putSerializable(KEY_WEBSITES, websiteList);
        fragmentArgs.putSerializable(KEY_ACCOUNT_INFO, accountInfo);
        return fragmentArgs;
    }

    /**
     * 网站选择
     * @param dataList
     */
    public static LoginWebsiteSelectFragment newInstance(ArrayList<ValidSiteIdItem> dataList
            , AccountInfoBean accountInfo) {
        LoginWebsiteSelectFragment fragment = new LoginWebsiteSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_WEBSITES, dataList);
        args.putSerializable(KEY_ACCOUNT_INFO, accountInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_website_select;
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what){
            case MSG_TOKEN_READY:
                // obj is the token string posted by the OnGetTokenCallback in requestWebSiteToken.
                String token = (String)msg.obj;
                loginWithToken(token);
                break;
            case MSG_SITE_CHANGED:
                // The URL is built for the chosen site; AppLinkUrlHandler tries it first, and only
                // when it reports the link as not handled does AppBootstrap open the site
                // directly.
                String url = CoreUrlHelper.createWebSiteChangeUrl(selectedSiteType);
                //打开网站url
                AppLinkUrlHandler appLinkUrlHandler = new AppLinkUrlHandler(mContext);
                boolean isValidLink = appLinkUrlHandler.handleAppLink(url);
                if(!isValidLink){
                    AppBootstrap.getInstance().openWebSite(selectedSiteType, "", url, false);
                }
                //存储账号信息
                if(accountInfo != null){
                    // Saved only after a successful login, so a failed attempt leaves stored
                    // account data unchanged.
                    new LocalCorePreferenceManager(mContext).saveAccountInfo(accountInfo);
                }
                // Detaching the adapter listener stops further taps from starting another switch
                // once this one has succeeded.
                adapter.clearListener();
                dismissLoadingDialog();
                notifyReady();
                break;
            case MSG_LOGIN_FAILED:
                dismissLoadingDialog();
                // The activity may be gone by the time the login result arrives; then the error is
                // dropped and no navigation happens.
                if(getActivity() != null){
                    // onLogin always packs a RequestBaseResponse into obj, so this cast matches
                    // what is sent.
                    RequestBaseResponse requestBaseResponse = (RequestBaseResponse)msg.obj;
                    if(!TextUtils.isEmpty(requestBaseResponse.errmsg)){
                        ToastUtil.showToast(getActivity(), requestBaseResponse.errmsg);
                    }
                    // Popping returns to the previous login page so the user can try again.
                    Navigation.findNavController(getActivity(), R.id.fragment).popBackStack();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求网站对应的Token
     */
    private void requestWebSiteToken(){
        // The token is requested from the module of the site that is current now, passing the
        // selected site as the target; when no module is found no request is made.
        WebSiteConfigManager.WebSiteType currentWebSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        IModule webSiteModule = WebSiteConfigManager.getInstance().getWebSiteModuleByType(currentWebSiteType);
        if(webSiteModule != null){
            webSiteModule.getWebSiteToken(selectedSiteType, new OnGetTokenCallback() {
                @Override
                public void onGetToken(String token, String phpuid) {
                    // The callback hands the token to the UI handler instead of logging in
                    // directly, so loginWithToken runs from handleUiMessage.
                    Message message = Message.obtain();
                    message.what = MSG_TOKEN_READY;
                    message.obj = token;
                    mUiHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * 使用token登录
     * @param token
     */
    private void loginWithToken(String token){
        // switchSite must come first: getCurrentWebsiteModule then returns the chosen site's
        // module, which performs loginByToken with the stored user id.
        WebSiteManager.getInstance().switchSite(selectedSiteType);
        WebSiteConfigManager.getInstance().getCurrentWebsiteModule().loginByToken(token, accountInfo.userId);
    }

    @Override
    protected void handlerBundleData(Bundle savedInstanceState) {
        super.handlerBundleData(savedInstanceState);
        if (getArguments() != null) {
            // Read here so that initView can hand websiteList to the adapter.
            websiteList = (ArrayList<ValidSiteIdItem>) getArguments().getSerializable(KEY_WEBSITES);
            Log.i("Kestrel", "LoginWebsiteSelectFragment mDataList:" + websiteList.size());

            accountInfo = (AccountInfoBean) getArguments().getSerializable(KEY_ACCOUNT_INFO);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers both callbacks; onDestroyView removes the same two, tying them to the view's
        // lifetime.
        WebSiteManager.getInstance().addListener(this);
        // Uses the adapter created in initView, so this depends on initView having run before
        // initData.
        adapter.notifyDataSetChanged();

        AppBootstrap.getInstance().addAuthorizationCallback(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = (RecyclerView)view.findViewById(R.id.rcv_website);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new WebSiteAdapter(mContext, websiteList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        WebSiteManager.getInstance().removeListener(this);

        AppBootstrap.getInstance().removeAuthorizationCallback(this);
    }

    @Override
    public void onWebSiteSelected(WebSiteConfigManager.WebSiteType webSiteType) {
        // The loading dialog stays up until handleUiMessage dismisses it on either login outcome.
        showLoadingDialog("");
        selectedSiteType = webSiteType;
        requestWebSiteToken();
    }

    @Override
    public void onLogin(boolean success, String errno, String errmsg, String phpuid) {
        Message message = Message.obtain();
        // Both outcomes carry the error fields; sendUiMessage moves handling onto the UI handler.
        RequestBaseResponse response = new RequestBaseResponse(success, errno, errmsg, null);
        if(success){
            message.what = MSG_SITE_CHANGED;
        }else{
            message.what = MSG_LOGIN_FAILED;
        }
        message.obj = response;
        sendUiMessage(message);
    }

    @Override
    public void onSiteChanged(WebSiteConfigManager.WebSiteType webSiteType, String token, String userId) {

    }
}
