package com.quatelin.framework.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.chenenyu.router.Router;
import com.quatelin.dating.R;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.host.HostDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H1: the services that the app's start binds and starts, run as Android runs them: a bound
 * service is created and hands its binder to the app (robolectric.bindRealServices), a started
 * one gets its job.
 */
@RunWith(RobolectricTestRunner.class)
public class HostServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The app binds AppLifeService once it has its permissions; created, the service runs in the
     * foreground on the app's channel, and with its binder the app starts it.
     */
    @Test
    public void lifeServiceRunsInTheForeground() {
        new HostDriver().launch();
        int requests = 0;
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (AppLifeService.class.getName().equals(intent.getComponent().getClassName())) {
                requests++;
            }
        }
        assertEquals("bound, then started", 2, requests);
        Notification foreground = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("channel_qn", foreground.getChannelId());
    }

    /** The app's start sends AppIntentService its job; handled on its worker, the router opens the answer-call route. */
    @Test
    public void intentServiceRegistersTheRoutes() {
        Intent routes = null;
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (started.getComponent() != null && AppIntentService.class.getName().equals(started.getComponent().getClassName())) {
                routes = started;
            }
        }
        assertNotNull("the app did not start AppIntentService", routes);

        ServiceController<AppIntentService> worker = Robolectric.buildService(AppIntentService.class, routes)
                .create().startCommand(0, 1);
        shadowOf((Looper) ReflectionHelpers.getField(worker.get(), "mServiceLooper")).idle();
        assertTrue(Router.build(app.getString(R.string.route_answer_call_activity)).go(app));
        assertEquals(AnswerCallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
