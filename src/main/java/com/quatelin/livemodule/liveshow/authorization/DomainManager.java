/*
 * Runs a two-step authorization and reports the outcome to registered listeners. requestAuthToken
 * fetches a member id and sid for the current web site, stores them and posts MSG_AUTH_TOKEN to
 * the handler. On success with data the handler calls requestLogin, which sends the stored sid and
 * member id with device details to RequestJniAuthorization.DoLogin. DoLogin's callback posts
 * MSG_LOGIN. A failed first step and the login result both end in notifyListeners. One instance is
 * shared through getInstance.
 */
package com.quatelin.livemodule.liveshow.authorization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.quatelin.baselibs.bean.WebSiteBean;
import com.quatelin.baselibs.deviceid.DeviceIdManager;
import com.quatelin.baselibs.deviceid.IOnGetDeviceCallback;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.OnRequestSidCallback;
import com.quatelin.livemodule.httprequest.RequestJniAuthorization;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *
 * 域名管理类
 */
public class DomainManager {
    private static final String TAG = DomainManager.class.getName();
    private static final int MSG_AUTH_TOKEN = 1;
    private static final int MSG_LOGIN = 2;

    /**
     * 请求域名状态
     */
    public enum DomainRequestStatus{
        Default, //默认
        Requesting, //请求中
        Requested //已请求
    }
    private static DomainManager instance = null;
    /**
     * Returns null until getInstance has been called once.
     */
    public static DomainManager peekInstance(){
        return instance;
    }
    /**
     * Only the first caller's Context is kept, as its application context; later arguments are
     * ignored.
     */
    public static DomainManager getInstance(Context context){
        if(instance == null){
            instance = new DomainManager(context);
        }
        return instance;
    }


    private boolean initialized = false;
    /**
     * Read by requestAuthToken but changed only through setStatus, so callers decide its value.
     */
    private DomainRequestStatus status;
    private Context context;
    /**
     * 域名检查监听句柄集合
     */
    private List<DomainListener> listeners;

    /**
     * memberId and sid are set by a successful requestAuthToken and read by requestLogin.
     */
    private String memberId;
    private String sid;

    @SuppressLint("HandlerLeak")
    private Handler handler;
    private DomainManager(Context context){
        this.context = context.getApplicationContext();
        listeners = new CopyOnWriteArrayList<DomainListener>();
        status = DomainRequestStatus.Default;
        // The no-argument Handler binds to the Looper of the thread that first calls getInstance,
        // so requestLogin and listener notification run there.
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                HttpResult result = (HttpResult)msg.obj;
                switch (msg.what){
                    //获取本地登录sid
                    case MSG_AUTH_TOKEN:{
                        // Login goes ahead only when the token step succeeded with data; otherwise
                        // that result goes straight to the listeners.
                        if(result.isSuccess && result.data!=null){
                            requestLogin();
                        }else{
                            notifyListeners(result.isSuccess, result.errCode, result.errMsg);
                        }
                    }break;
                    //登录
                    case MSG_LOGIN:{
                        notifyListeners(result.isSuccess, result.errCode, result.errMsg);
                    }break;
                }
            }
        };
    }

    /**
     * 通知域名获取监听
     */
    private void notifyListeners(boolean isSuccess, int errCode, String errMsg){
        // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during
        // a callback do not disturb this loop.
        synchronized(listeners)  {
            for(DomainListener l : listeners){
                l.onDomainHandle(isSuccess, errCode, errMsg);
            }
        }
    }

    /**
     * （登录）接口进行登录
     */
    public void requestLogin() {
        DeviceIdManager.getInstance().getUniqueDeviceId(new IOnGetDeviceCallback() {
            @Override
            public void onGetDeviceId(String deviceId) {
                //获取版本号
                String versionCode = "-1";
                try {
                    // If the package lookup throws NameNotFoundException, versionCode stays "-1".
                    versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).versionCode);
                } catch (PackageManager.NameNotFoundException e) { }
                // Uses the sid and memberId from the last successful requestAuthToken; both are
                // null if none has succeeded.
                RequestJniAuthorization.DoLogin(sid, memberId, deviceId, versionCode, Build.MODEL, Build.MANUFACTURER, new OnRequestCallback() {
                    @Override
                    public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                        //消息发送到主线程
                        Message msg = Message.obtain();
                        msg.what = MSG_LOGIN;
                        msg.obj = new HttpResult(isSuccess, errCode, errMsg, "");
                        handler.sendMessage(msg);
                    }
                });
            }
        });
    }

    /**
     * 获取AuthToken
     */
    public void requestAuthToken(){
        // Does nothing while status is Requesting.
        if(status!=DomainRequestStatus.Requesting){
            WebSiteBean bean = WebSiteConfigManager.getInstance().getCurrentWebSite();
            if (bean!=null){
                LiveRequestOperator.getInstance().GetAuthToken(bean.getSiteId(), new OnRequestSidCallback() {
                    @Override
                    public void onRequestSid(boolean isSuccess, int errCode, String errMsg, String memberId, String localSid) {
                        if(isSuccess){
                            DomainManager.this.memberId = memberId;
                            DomainManager.this.sid = localSid;
                        }
                        //消息发送到主线程
                        Message msg = Message.obtain();
                        msg.what = MSG_AUTH_TOKEN;
                        msg.obj = new HttpResult(isSuccess, errCode, errMsg, localSid);
                        handler.sendMessage(msg);
                    }
                });
            }else {
                //消息发送到主线程
                Message msg = Message.obtain();
                msg.what = MSG_AUTH_TOKEN;
                // With no current web site the chain fails with error code 0 and an empty message,
                // through the same MSG_AUTH_TOKEN path.
                msg.obj = new HttpResult(false, 0, "", "");
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * 添加域名检查监听
     * @param l 回调句柄
     */
    public boolean addListener(DomainListener l){
        // Returns true only when l was added; null and an already registered listener, matched by
        // identity, both give false.
        boolean isSuccess = false;
        synchronized(listeners){
            if(l!=null){
                //检验假如监听句柄是否已存在
                boolean isExist = false;
                for(DomainListener tl : listeners){
                    if(tl==l){
                        isExist = true;
                        break;
                    }
                }
                if(!isExist){
                    //以上未找到当前监听句柄，加入集合
                    listeners.add(l);
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    public void setStatus(DomainRequestStatus status) {
        this.status = status;
    }

    /**
     * 移除域名检查回调监听
     * @param l 回调句柄
     * @return 是否移除成功
     */
    public boolean removeListener(DomainListener l){
        boolean isSuccess = false;
        synchronized(listeners){
            // Returns false when l was not registered.
            isSuccess = listeners.remove(l);
        }
        return isSuccess;
    }

    class DomainEntry{
        public String domain;
        public String url;
    }
}
