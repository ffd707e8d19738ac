/*
 * Maps each camshare disconnect reason to a numeric string label for analytics events. Reasons
 * starting with Inner map to "2001"–"2004" and reasons starting with Extern map to "1001"–"1013",
 * both in declaration order. DefaultEvent has no case and yields an empty string. The method is
 * static and keeps no state, so calls need no particular order.
 */
package com.quatelin.baselibs.fa;

/**
 * 埋点帮助类
 */
public class FirebaseCamshareHelper {

    //CamShare关闭方式原因
    public enum CamshareDisconnectEvent{
        /**
         * switchToLabel has no case for this constant, so it returns "" for it.
         */
        DefaultEvent,//默认值
        InnerFrameError,//服务器检测到断流
        InnerVideoLoss,//client无法推流上来
        InnerServerDisconnect,//服务器断开连接
        InnerConnectServerError,//用户无法拉流
        ExternLoginError,//用户未有效登录；
        ExternHangup,//被女士主动挂断
        ExternVideoTimeout,//视频播放器播放超时；
        ExternHeartException,//上报心跳被拒
        ExternBackgroundTimeout,//后台超时
        ExternRestartButton,//视频窗口重新开启按钮
        ExternBackButton, //用户点返回键
        ExternEndButton,//用户点结束按钮；
        ExternFloatExchangeChat,//用户点浮窗按；
        ExternSiteChange,//登录拦截（切换站点/use different login）
        ExternLogout,//退出接口
        ExternExceptionEndButton,//用户点异常窗口上end按钮；
        ExternFlowExchange//上传流量改变
    }


    /**
     * Example: ExternHangup matches its case and returns "1002", and InnerVideoLoss returns
     * "2002". A null argument throws NullPointerException, because switching on a null enum
     * reference does that in Java.
     */
    public static String switchToLabel(CamshareDisconnectEvent camshareEvent){
        // Starting from "" is what makes a constant with no case return an empty label instead of
        // null.
        String label = "";
        switch (camshareEvent){
            case InnerFrameError:
                label = "2001";
                break;
            case InnerVideoLoss:
                label = "2002";
                break;
            case InnerServerDisconnect:
                label = "2003";
                break;
            case InnerConnectServerError:
                label = "2004";
                break;
            case ExternLoginError:
                label = "1001";
                break;
            case ExternHangup:
                label = "1002";
                break;
            case ExternVideoTimeout:
                label = "1003";
                break;
            case ExternHeartException:
                label = "1004";
                break;
            case ExternBackgroundTimeout:
                label = "1005";
                break;
            case ExternRestartButton:
                label = "1006";
                break;
            case ExternBackButton:
                label = "1007";
                break;
            case ExternEndButton:
                label = "1008";
                break;
            case ExternFloatExchangeChat:
                label = "1009";
                break;
            case ExternSiteChange:
                label = "1010";
                break;
            case ExternLogout:
                label = "1011";
                break;
            case ExternExceptionEndButton:
                label = "1012";
                break;
            // A constant added to the enum without a case here silently maps to "".
            case ExternFlowExchange:
                label = "1013";
                break;
        }
        return label;
    }
}
