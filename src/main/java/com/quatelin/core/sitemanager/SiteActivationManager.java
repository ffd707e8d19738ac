/*
 * Tracks whether multi-site mode is enabled and lets the user turn it on through a server request.
 * The flag starts from the enabledMultiSite resource and is forced on when shared preferences
 * record a prior activation. showActivateDialog asks for confirmation, and activateAllSites sends
 * the request behind a loading dialog. A successful result goes through enableMultiSite, which
 * persists the state and notifies registered ActivationListeners when the flag actually changes. A
 * single instance holding the application context is shared through getInstance and peekInstance.
 */
package com.quatelin.core.sitemanager;

import app.chat.cache.GuidePrefs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.home.HomeActivity;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniAuthorization;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SiteActivationManager {

    //激活结果
    public class ActivationResult{
        /**
         * Filled from the ActivationAllSite callback; only success decides what activateAllSites
         * does, and this class does not read the error fields.
         */
        public boolean success;
        public String errorCode;
        public String errorMessage;
    }

    //网站激活状态
    private enum ActivationType{
        /**
         * Persisted by ordinal, so Never is stored as 0 and Yes as 1; reordering these constants
         * would change how stored values are read back.
         */
        Never,
        Yes;
    }

    public interface ActivationListener{
        public void onActivationChanged(boolean canChangeWebsite);
    }

    /**
     * Null until getInstance(Context) first runs, which is also when peekInstance starts returning
     * a value.
     */
    private static SiteActivationManager instance = null;
    public static synchronized SiteActivationManager peekInstance(){
        return instance;
    }
    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static SiteActivationManager getInstance(Context context){
        if(instance==null){
            instance = new SiteActivationManager(context);
        }
        return instance;
    }

    private boolean multiSiteEnabled = false;
    private List<ActivationListener> listeners;
    private Context context;

    /**
     * Example: resource false and stored value 1 gives Yes, so the flag becomes true; resource
     * true stays true even when the stored value is 0.
     */
    private SiteActivationManager(Context context){
        this.context = context.getApplicationContext();
        listeners = new ArrayList<>();
        this.multiSiteEnabled = context.getResources().getBoolean(R.bool.enabledMultiSite);
        ActivationType activationType = getActivatedType();
        if(activationType==ActivationType.Yes){
            this.multiSiteEnabled = true;
        }
    }

    /**
     * A stored value outside the enum range, such as -1 or 5, falls back to index 0, which is
     * Never.
     */
    private ActivationType getActivatedType(){
        GuidePrefs guidePrefs = new GuidePrefs(this.context);
        int type = guidePrefs.getSiteActivated();
        if( type<0 || type>=ActivationType.values().length ){
            type = 0;
        }
        return ActivationType.values()[type];
    }

    private void saveActivatedType(ActivationType type){
        GuidePrefs guidePrefs = new GuidePrefs(this.context);
        guidePrefs.saveSiteActivated(type.ordinal());
    }

    private void notifyListeners(boolean canChangeWebsite){
        if(listeners!=null&&listeners.size()>0){
            for (ActivationListener listener : listeners) {
                listener.onActivationChanged(canChangeWebsite);
            }
        }
    }

    private void activateAllSites(final Activity activity){
        // The loading dialog is kept in a variable so the result consumer can dismiss it before
        // acting on the outcome.
        final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(activity, activity.getString(R.string.common_loading_tips),true,false,false,true).show();
        final Consumer<ActivationResult> activateResultConsumer = new Consumer<ActivationResult>() {
            @Override
            public void accept(ActivationResult activationResult) throws Exception {
                com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                if(activationResult.success){
                    SiteActivationManager.this.enableMultiSite();
                    HomeActivity.launch(activity);
                }else{
                    ToastUtil.showToast(activity, R.string.activate_all_site_failed);
                }
            }
        };
        // The request callback emits one ActivationResult per OnRequest call. observeOn moves
        // delivery to the main thread, so the dialog dismissal, toast and HomeActivity launch run
        // there.
        Observable.create(new ObservableOnSubscribe<ActivationResult>() {
            @Override
            public void subscribe(final ObservableEmitter<ActivationResult> emitter) throws Exception {
                RequestJniAuthorization.ActivationAllSite(new OnRequestCallback() {
                    @Override
                    public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                        ActivationResult activationResult = new ActivationResult();
                        activationResult.errorMessage = errmsg;
                        activationResult.errorCode = errno;
                        activationResult.success = isSuccess;
                        emitter.onNext(activationResult);
                    }
                });
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(activateResultConsumer);
    }

    /**
     * Listeners are notified only when the value differs from the current one, but true is
     * persisted as Yes on every call; false changes memory without writing anything.
     */
    private void setCanChangeWebsite(boolean canChangeWebsite){
        if(this.multiSiteEnabled!=canChangeWebsite){
            this.multiSiteEnabled = canChangeWebsite;
            notifyListeners(canChangeWebsite);
        }

        if(canChangeWebsite == true){
            saveActivatedType(ActivationType.Yes);
        }
    }

    /**
     * Duplicates are not filtered, so adding the same listener twice makes it receive each change
     * twice.
     */
    public void addListener(ActivationListener listener){
        listeners.add(listener);
    }

    /**
     * When already enabled, only an informational dialog appears. Otherwise a confirmation is
     * shown whose onNegative() (its second button, OK) starts activation and whose onPositive()
     * (Later) does nothing.
     */
    public void showActivateDialog(final Activity activity){
        if(!multiSiteEnabled){
            //弹出激活多站Dialog
            com.dou361.dialogui.DialogUIUtils.showAlert(
                    activity,
                    "",
                    activity.getString(R.string.comfirm_activate_all_site),
                    activity.getString(R.string.common_btn_later),
                    activity.getString(R.string.common_btn_ok),
                    0,
                    R.color.text_color_dark,
                    false,
                    false,
                    new com.dou361.dialogui.listener.DialogUIListener() {
                        @Override
                        public void onNegative() {
                            activateAllSites(activity);
                        }

                        @Override
                        public void onPositive() {

                        }
                    }
            ).show();
        }else{
            com.dou361.dialogui.DialogUIUtils.showAlert(activity, "", activity.getString(R.string.activated_all_site), activity.getString(R.string.common_btn_ok), false, false, null).show();
        }
    }

    public boolean isMultiSiteEnabled(){
        return this.multiSiteEnabled;
    }

    /**
     * Removes only the first matching occurrence, so a listener added twice stays registered once.
     */
    public void removeListener(ActivationListener listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    /**
     * Also the success path of activateAllSites; it persists Yes, so the next construction starts
     * enabled.
     */
    public void enableMultiSite(){
        this.setCanChangeWebsite(true);
    }



}
