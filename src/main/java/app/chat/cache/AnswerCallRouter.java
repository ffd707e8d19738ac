/*
 * Registers the answer-call screen with the router library under a route path read from string
 * resources, and registers an empty interceptor table. A lazily created singleton keeps only the
 * application context, which the route-table callback later uses to resolve the route string.
 * Callers obtain the instance, then call registerRoutes and registerInterceptors.
 */
package app.chat.cache;

import android.content.Context;

import com.chenenyu.router.InterceptorTable;
import com.chenenyu.router.RouteInterceptor;
import com.chenenyu.router.RouteTable;
import com.chenenyu.router.Router;
import com.quatelin.dating.R;
import com.quatelin.dating.cam.AnswerCallActivity;

import java.util.Map;

public class AnswerCallRouter {

    private static AnswerCallRouter instance;

    private Context appContext;

    /**
     * Creates the instance on first call only; the context passed on later calls is ignored.
     */
    public static AnswerCallRouter getInstance(Context context) {
        if (instance == null) {
            instance = new AnswerCallRouter(context);
        }
        return instance;
    }

    private AnswerCallRouter(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public void registerRoutes() {
        Router.handleRouteTable(new RouteTable() {
            @Override
            public void handle(Map<String, Class<?>> map) {
                // The route key comes from a string resource, so changing that resource changes
                // the path callers must use to open this activity.
                map.put(appContext.getString(R.string.route_answer_call_activity),
                        AnswerCallActivity.class);
            }

        });
    }

    public void registerInterceptors() {
        Router.handleInterceptorTable(new InterceptorTable() {
            @Override
            public void handle(Map<Class<?>, Class<? extends RouteInterceptor>> map) {
            }
        });
    }
}
