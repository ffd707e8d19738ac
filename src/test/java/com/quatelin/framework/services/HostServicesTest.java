package com.quatelin.framework.services;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.bootstrap.AppBootstrap;

import com.chenenyu.router.Router;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.dating.DefaultNewActivity;
import com.quatelin.dating.R;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.cam.FloatingWindowService;
import com.quatelin.host.HostDriver;
import com.quatelin.livemodule.liveshow.liveroom.floatwindow.LivingRoomFloatWindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H1: the services and receivers that Android starts, binds and delivers to, as it would:
 * through Robolectric's service controllers and the app's own broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class HostServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The views that the service has added to its window manager. */
    private static List<View> windowViews(Object service) {
        Object windowManager = ReflectionHelpers.getField(service, "windowManager");
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    /**
     * The app binds AppLifeService once it has its permissions; when Android hands it the service's binder, the app
     * starts the service, which runs in the foreground on the app's channel.
     */
    @Test
    public void lifeServiceRunsInTheForeground() {
        new HostDriver().launch();
        ServiceController<AppLifeService> life = Robolectric.buildService(AppLifeService.class).create();
        IBinder binder = life.get().onBind(new Intent(app, AppLifeService.class));
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            if (connection.getClass().getName().startsWith(AppBootstrap.class.getName())) {
                connection.onServiceConnected(new ComponentName(app, AppLifeService.class), binder);
            }
        }
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !AppLifeService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the app did not start AppLifeService", started);
        assertEquals(1, shadowOf(life.get()).getLastForegroundNotificationId());
        Notification foreground = shadowOf(life.get()).getLastForegroundNotification();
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

    /** The permission reset broadcast restarts the app at DefaultNewActivity in a new task. */
    @Test
    public void permissionResetRestartsTheApp() {
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent("com.quatelin.action.APP_PERMISSION_RESET").setPackage(app.getPackageName()));
        HostDriver.idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultNewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The cam share floating window shows for the bound lady; a tap removes it and reopens the call screen. */
    @Test
    public void camShareFloatingWindowReopensTheCall() {
        new HostDriver().launch();
        shadowOf(app).clearNextStartedActivities();
        Intent bind = new Intent(app, FloatingWindowService.class)
                .putExtra(FloatingWindowService.TARGET_ID_KEY, "P580502")
                .putExtra(FloatingWindowService.TARGET_NAME_KEY, "Anna");
        ServiceController<FloatingWindowService> controller = Robolectric.buildService(FloatingWindowService.class, bind).create();
        int shown = windowViews(controller.get()).size();
        controller.bind();

        List<View> windows = windowViews(controller.get());
        assertEquals(shown + 1, windows.size());
        View window = windows.get(shown);
        assertEquals(app.getString(R.string.camshare_floating_video_finish_tips),
                ((TextView) window.findViewById(R.id.tvNotifyMsg)).getText().toString());

        window.performClick();
        assertEquals(shown, windowViews(controller.get()).size());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AnswerCallActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("P580502", started.getStringExtra("targetId"));
        assertEquals("Anna", started.getStringExtra("targetName"));
    }

    /** The live room floating window shows once bound; its taps tell the room to go full screen or close. */
    @Test
    public void liveRoomFloatingWindowBroadcastsItsTaps() {
        new HostDriver().launch();
        final List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("broadcast_float_living_room_open_to_full_room");
        filter.addAction("broadcast_float_living_room_close");
        BroadcastManager.registerReceiver(app, receiver, filter);

        ServiceController<LivingRoomFloatWindowService> controller = Robolectric.buildService(LivingRoomFloatWindowService.class).create();
        int shown = windowViews(controller.get()).size();
        controller.bind();
        List<View> windows = windowViews(controller.get());
        assertEquals(shown + 1, windows.size());
        View window = windows.get(shown);

        window.performClick();
        window.findViewById(com.quatelin.livemodule.R.id.float_living_room_iv_close).performClick();
        HostDriver.idle();
        assertEquals(2, heard.size());
        assertEquals("broadcast_float_living_room_open_to_full_room", heard.get(0));
        assertEquals("broadcast_float_living_room_close", heard.get(1));

        controller.get().removeFloatWindow();
        assertFalse(windowViews(controller.get()).contains(window));
    }
}
