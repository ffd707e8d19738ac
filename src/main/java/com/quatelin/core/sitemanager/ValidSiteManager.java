/*
 * Fetches the sites an account may log in to, picks the active site from them and records a
 * LoginType describing the outcome. login calls requestValidSites, whose native callback sorts and
 * saves the returned ids, sets loginType and emits a ValidSiteResult on the main thread. The
 * consumer stores that result, optionally applies the sites, then reports no site, success or
 * failure to the caller. applyValidSites, also reachable later through reapplyValidSites, switches
 * WebSiteManager to the chosen site and mirrors it in currentWebSiteType.
 */
package com.quatelin.core.sitemanager;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.request.OnGetValidSiteIdCallback;
import com.quatelin.request.RequestJniAuthorization;
import com.quatelin.request.item.ValidSiteIdItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class ValidSiteManager {

    /**
     * Set by updateLoginType from the returned list, and by applyValidSites when a selected site
     * is not among several valid ones.
     */
    public enum LoginType{
        None,
        OneValidWebSite,
        UTMWebSite,
        MultiValidWebSite
    }

    public class ValidSiteResult{
        public boolean success;
        public String errorCode;
        public String errorMessage;
        /**
         * Starts empty so callers can test it even when the server returned no items.
         */
        public ArrayList<ValidSiteIdItem> siteIdList = new ArrayList<>();
    }

    public interface ValidSiteCallback{

        void onSuccess(ArrayList<ValidSiteIdItem> validSiteIdItems);

        void onFailed(String errCode, String errMsg);

        void onNoValidSite();

    }


    private static ValidSiteManager instance = null;
    public static synchronized ValidSiteManager peekInstance(){
        return instance;
    }
    /**
     * Lazily creates the single shared instance; peekInstance returns null until this has run.
     */
    public static ValidSiteManager getInstance(){
        if(instance==null){
            instance = new ValidSiteManager();
        }
        return instance;
    }

    private LoginType loginType;
    private ValidSiteResult validSiteResult;
    private WebSiteConfigManager.WebSiteType currentWebSiteType;

    /**
     * CharmDate is only the starting value until a login or refresh switches the site.
     */
    private ValidSiteManager(){
        loginType = LoginType.None;
        currentWebSiteType = WebSiteConfigManager.WebSiteType.CharmDate;
    }
    /**
     * Used when the account has no valid sites: the previously saved site type is switched to
     * again and becomes current.
     */
    private void refreshCurrentWebSiteType(){
        WebSiteConfigManager.WebSiteType saveWebSiteType = WebSiteManager.getInstance().getSavedSiteType();
        WebSiteManager.getInstance().switchSite(saveWebSiteType);
        currentWebSiteType = saveWebSiteType;
    }
    /**
     * Example: one item gives OneValidWebSite; three items give UTMWebSite if WebSiteManager
     * already has a site type, or MultiValidWebSite if it is null; a list that isList rejects
     * gives None.
     */
    private void updateLoginType(ArrayList<ValidSiteIdItem> validSiteIdList){
        if(ListUtils.isList(validSiteIdList)){
            if(validSiteIdList.size()==1){
                loginType = LoginType.OneValidWebSite;
            }else if(validSiteIdList.size()>1){
                WebSiteConfigManager.WebSiteType webSiteType = WebSiteManager.getInstance().getSiteType();
                if(webSiteType==null){
                    loginType = LoginType.MultiValidWebSite;
                }else{
                    loginType = LoginType.UTMWebSite;
                }
            }
        }else{
            loginType = LoginType.None;
        }
    }
    /**
     * Turns a server error code into a string key. MBCE1012 and MBCE1013 share one key, and any
     * code not listed maps to the parse-failure key.
     */
    private String mapErrorCode(String errorCode){
        String errorText = "";
        switch (errorCode){
            case "LOCAL_ERROR_CODE_TIMEOUT":{
                errorText = "COMMON_LOCAL_ERROR_CODE_TIMEOUT";
            }break;
            case "MBCE1001":{
                errorText = "COMMON_USERNAME_PASSWORD_ERROR";
            }break;
            case "MBCE1012":
            case "MBCE1013":{
                errorText = "COMMON_VERIFYCODE_INVALID";
            }break;
            case "MBCE1004":{
                errorText = "COMMON_SUBSTATION_LOGIN_PROHIBITED";
            }break;
            case "MBCE1003": {
                errorText = "COMMON_ACCOUNT_FROZEN";
            }break;
            case "MBCE1002": {
                errorText = "COMMON_LOGIN_UNABLE_ERROR";
            }break;
            default:{
                errorText = "COMMON_LOCAL_ERROR_CODE_PARSEFAIL";
            }break;
        }
        return errorText;
    }


    public LoginType getLoginType(){
        return this.loginType;
    }


    /**
     * The emitter receives one result per native callback, and observeOn delivers it to the given
     * consumer on the main thread.
     */
    private void requestValidSites(final String account, final String password, Consumer<ValidSiteResult> observerResult){
        Observable.create(new ObservableOnSubscribe<ValidSiteResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ValidSiteResult> emitter) throws Exception {
                RequestJniAuthorization.GetValidSiteId(account, password, new OnGetValidSiteIdCallback() {
                    @Override
                    public void OnGetValidSiteId(boolean isSuccess, String errno, String errmsg, ValidSiteIdItem[] validSiteIdItems) {
                        ValidSiteResult validSiteResult = new ValidSiteResult();
                        validSiteResult.success = isSuccess;
                        validSiteResult.errorCode = mapErrorCode(errno);
                        validSiteResult.errorMessage = errmsg;
                        // The sorted order becomes siteIdList, while the unsorted array is what
                        // gets saved locally.
                        if(validSiteIdItems!=null){
                            validSiteResult.siteIdList.addAll(WebSiteManager.getInstance().sortValidSites(validSiteIdItems));
                            //保存ValidSite至本地
                            WebSiteManager.getInstance().saveValidSiteIds(validSiteIdItems);
                        }
                        // Runs before emission, so getLoginType already reflects this response
                        // when the consumer runs.
                        updateLoginType(validSiteResult.siteIdList);
                        emitter.onNext(validSiteResult);
                    }
                });
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observerResult);
    }

    /**
     * applySites lets the caller defer switching sites; the stored result can be applied later
     * through reapplyValidSites.
     */
    public void login(String account, String password,
                      final boolean applySites,
                      final ValidSiteCallback callback){
        requestValidSites(account, password, new Consumer<ValidSiteResult>() {
            @Override
            public void accept(ValidSiteResult validSiteResult) throws Exception {
                // Stored before branching, so even a failed response replaces the previous result.
                ValidSiteManager.this.validSiteResult = validSiteResult;

                if(validSiteResult.success){
                    // A successful response with no usable ids falls back to the saved site and
                    // calls onNoValidSite instead of onSuccess.
                    if (!ListUtils.isList(validSiteResult.siteIdList)){
                        refreshCurrentWebSiteType();
                        if(callback!=null){
                            callback.onNoValidSite();
                        }
                        return;
                    }

                    if(applySites){
                        applyValidSites(validSiteResult.siteIdList);
                    }

                    if(callback!=null){
                        callback.onSuccess(validSiteResult.siteIdList);
                    }

                }else{
                    if(callback!=null){
                        callback.onFailed(validSiteResult.errorCode, validSiteResult.errorMessage);
                    }
                }
            }
        });
    }

    public ValidSiteResult getValidSiteResult(){
        return this.validSiteResult;
    }

    public WebSiteConfigManager.WebSiteType getCurrentWebSiteType(){
        return this.currentWebSiteType;
    }

    /**
     * Does nothing if no login result is stored yet or if isList rejects its list.
     */
    public void reapplyValidSites(){
        ValidSiteResult validSiteResult = getValidSiteResult();
        if (validSiteResult!=null){
            ArrayList<ValidSiteIdItem> validSiteIdItems = validSiteResult.siteIdList;
            if(ListUtils.isList(validSiteIdItems)){
                applyValidSites(validSiteIdItems);
            }
        }
    }

    /**
     * With one item, that item's site becomes current. With several items and no site set in
     * WebSiteManager, the first non-CharmLive entry is chosen. If a site is already set, it is
     * kept when listed; otherwise the first item wins and loginType becomes OneValidWebSite.
     */
    public void applyValidSites(ArrayList<ValidSiteIdItem> siteIdList){
        if(siteIdList!=null){
            if (siteIdList.size()==1){
                ValidSiteIdItem validSiteIdItem = siteIdList.get(0);
                WebSiteConfigManager.WebSiteType currentWebSiteType = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(validSiteIdItem.siteId));
                WebSiteManager.getInstance().switchSite(currentWebSiteType);
                this.currentWebSiteType = currentWebSiteType;
            }else if(siteIdList.size()>1){
                WebSiteConfigManager.WebSiteType currentWebSiteType = WebSiteManager.getInstance().getSiteType();
                // Example: ids mapping to CharmLive then CharmDate, with no site set, select
                // CharmDate; if every entry maps to CharmLive, no switch happens and
                // currentWebSiteType stays unchanged.
                if(currentWebSiteType==null){
                    for (ValidSiteIdItem validSiteIdItem : siteIdList) {
                        WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(validSiteIdItem.siteId));
                        if(webSiteType != WebSiteConfigManager.WebSiteType.CharmLive){
                            WebSiteManager.getInstance().switchSite(webSiteType);
                            currentWebSiteType = webSiteType;
                            this.currentWebSiteType = currentWebSiteType;
                            break;
                        }
                    }
                    return;
                }else{
                    // Returns as soon as the already selected site appears in the list, keeping
                    // it.
                    for (ValidSiteIdItem validSiteIdItem : siteIdList) {
                        WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(validSiteIdItem.siteId));
                        if(webSiteType == currentWebSiteType){
                            WebSiteManager.getInstance().switchSite(currentWebSiteType);
                            this.currentWebSiteType = currentWebSiteType;
                            return;
                        }
                    }

                    // Reached only when the selected site is absent from the list.
                    ValidSiteIdItem firstValidSiteIdItem = siteIdList.get(0);
                    currentWebSiteType = WebSiteConfigManager.getInstance().ParsingWebSiteLocalId(String.valueOf(firstValidSiteIdItem.siteId));
                    WebSiteManager.getInstance().switchSite(currentWebSiteType);
                    loginType = LoginType.OneValidWebSite;
                    this.currentWebSiteType = currentWebSiteType;
                }
            }
        }

        // The two early returns above skip this log.
        Log.i("Jagger", "LoginFirstTimeFragment doSetLoginType mLoginType:" + loginType);
    }

}
