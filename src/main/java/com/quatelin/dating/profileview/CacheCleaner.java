/*
 * Asks the user to confirm, then clears the file cache and the cache directories on an IO thread
 * and reports the result in a dialog on the main thread. cancelClean disposes the running job, so
 * its completion step does not run. onCleanStart and onCacheCleared are empty hooks that
 * subclasses can override to act before and after the clearing.
 */
package com.quatelin.dating.profileview;

import android.content.Context;
import android.view.View;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.tool.CacheUtil;
import com.quatelin.view.MaterialDialogAlert;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CacheCleaner {

    private Context context;
    /**
     * Handle of the running clear job; null before any clear starts and after cancelClean.
     */
    private Disposable cleanDisposable;

    public CacheCleaner(Context context){
        this.context = context;
    }

    public void cancelClean(){
        if(cleanDisposable != null){
            cleanDisposable.dispose();
            cleanDisposable = null;
        }
    }

    public void showClearCacheConfirm(){
        MaterialDialogAlert dialogAlert = new MaterialDialogAlert(context);
        dialogAlert.setMessage(context.getString(R.string.myprofile_sure_clean_cache));
        dialogAlert.addButton(dialogAlert.createButton(context.getString(R.string.common_btn_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除本地数据缓存
                clearCache();
                // Runs as soon as clearCache returns, and clearCache only schedules the work, so
                // the logout does not wait for the clearing to finish.
                LoginManager.getInstance().logout(false,true,null);
            }
        }));
        // A null listener gives the cancel button no action of its own.
        dialogAlert.addButton(dialogAlert.createButton(context.getString(R.string.common_btn_cancel),null));
        dialogAlert.show();
    }

    private void clearCache(){
        onCleanStart();
        // Both clear steps run inside subscribe on Schedulers.io(), off the main thread, and a
        // single true is emitted once they return.
        cleanDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                //清除所有模块的缓存
                FileCacheManager.getInstance().ClearCache();
                // 清除相关缓存目录
                CacheUtil.clearCacheDirectories();
                emitter.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean value) throws Exception {
                        onCacheCleared();
                        MaterialDialogAlert dialogAlert = new MaterialDialogAlert(context);
                        dialogAlert.setMessage("All cache has been clean!");
                        dialogAlert.addButton(dialogAlert.createButton(context.getString(R.string.common_btn_ok), null));
                        dialogAlert.show();
                    }
                });
    }

    /**
     * Called on the caller's thread before the clearing is scheduled.
     */
    public void onCleanStart(){}

    public void onCacheCleared(){

    }


}
