/*
 * Route interceptor that stops every navigation it is attached to. It shows a toast, opens the
 * dialog activity route with request code 0 instead, and returns true so the original request
 * counts as intercepted.
 */
package com.quatelin.manager.module.impls;

import android.content.Context;

import com.chenenyu.router.RouteInterceptor;
import com.chenenyu.router.RouteRequest;
import com.chenenyu.router.Router;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;

public class LoginRouteInterceptor implements RouteInterceptor {
    @Override
    public boolean intercept(Context context, RouteRequest routeRequest) {
        ToastUtil.showToast(context, "Intercepted by SampleInterceptor:先登录");

        //直接跳转到某个页面
        Router.build(context.getString(R.string.route_dialog_activity))
                .requestCode(0)
                .go(context);

        return true;
    }
}
