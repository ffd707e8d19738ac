package com.quatelin.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of Android, for the launcher and the tests: Robolectric has already created the
 * application from the manifest; this starts an activity as the launcher or another screen would,
 * answers permission requests as a user who grants them, runs the main looper (and waits for the
 * callbacks that the stand-ins post from their own threads), and follows the activities that the
 * app starts, so that the screen the user ends up on is the one returned.
 */
public final class HostDriver {

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

    /** Starts the launcher activity of the manifest, as the home screen does. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        installProviders(app);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, "com.quatelin.dating.DefaultNewActivity");
        }
        return start(intent);
    }

    /**
     * Android creates the content providers of the manifest when the process starts (Picasso's
     * gives Picasso.get() its context); Robolectric does not, so the launcher does it once.
     */
    private static void installProviders(Application app) {
        try {
            android.content.pm.ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (int i = 0; providers != null && i < providers.length; i++) {
                android.content.ContentProviderClient client =
                        app.getContentResolver().acquireContentProviderClient(providers[i].authority);
                if (client == null) {
                    Robolectric.setupContentProvider(Class.forName(providers[i].name)
                            .asSubclass(android.content.ContentProvider.class), providers[i].authority);
                } else {
                    client.close();
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("manifest providers", e);
        }
    }

    /** Starts the activity that the intent names, then follows the app until it settles. */
    public Activity start(Intent intent) {
        open(intent);
        return settle();
    }

    /** Runs the app until no more screens open and no work is due: the current screen. */
    public Activity settle() {
        for (int round = 0; round < 40; round++) {
            boolean moved = false;
            idle();
            destroyFinished();
            Activity top = top();
            if (top != null) {
                ShadowActivity shadow = shadowOf(top);
                ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                if (request != null && !answered.contains(request)) {
                    answered.add(request);
                    grant(top, request);
                    moved = true;
                }
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
                moved = true;
            }
            if (!moved && round > 2) {
                break;
            }
        }
        return top();
    }

    /** Android destroys an activity once it has finished: its onDestroy runs (listeners go away). */
    private void destroyFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** The activity on top: the last one started that is not finishing. */
    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    /** Runs what is due on the main looper, letting the stand-ins' threads post their answers. */
    public static void idle() {
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private void open(Intent intent) {
        if (intent.getComponent() == null) {
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        controller.setup();
    }

    private static void grant(Activity activity, ShadowActivity.PermissionsRequest request) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The screen as a user reads it: the activity's name and the texts of the views it shows. */
    public static String describe(Activity activity) {
        if (activity == null) {
            return "no screen shown";
        }
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            out.append("\n  ").append(text);
        }
        return out.toString();
    }

    /**
     * Texts that a user sees below the given view, in layout order: once the screen is laid out
     * (the frames that are due have run), of the views that are shown and have a size.
     */
    public static void collectTexts(View view, List<String> texts) {
        frame(view);
        collectShown(view, texts);
    }

    /**
     * Runs the frame that is due in the view's window: its layout, then its drawing, which moves
     * on what scrolls or stretches (a pager that a tab turned, a list that was swiped); the host
     * draws no frame otherwise.
     */
    private static void frame(View view) {
        ShadowLooper.idleMainLooper();
        View window = view == null ? null : view.getRootView();
        if (window != null && window.getWidth() > 0 && window.getHeight() > 0) {
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper();
        }
    }

    private static void collectShown(View view, List<String> texts) {
        if (!shownWithSize(view)) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectShown(group.getChildAt(i), texts);
            }
        }
    }

    /** Whether a user sees the view once the screen is laid out: shown and with a size. */
    public static boolean seen(View view) {
        frame(view);
        return shownWithSize(view);
    }

    /** Shown (it and its parents visible, in a window) and with a size. */
    private static boolean shownWithSize(View view) {
        return view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    /**
     * Taps the view as a user's finger does: only a view that is seen, which its scrolling parents
     * bring on screen as a user's swipe does, at the middle of its part on the screen once what
     * scrolls has come to rest. The touch
     * goes down and up there through its window, so the view on top at that point takes it; then
     * the screen runs on a moment, as it does before the user looks again (the click that the tap
     * posts, a pager that turns).
     */
    public static void click(View view) {
        Rect onScreen = new Rect();
        if (seen(view)) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            // the finger comes down a moment later: what scrolls has come to rest
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        if (!seen(view) || !view.getGlobalVisibleRect(onScreen)) {
            throw new AssertionError("a user can't tap " + view + (view == null ? ""
                    : ": shown " + view.isShown() + ", size " + view.getWidth() + "x" + view.getHeight()));
        }
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, onScreen.exactCenterX(), onScreen.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, onScreen.exactCenterX(), onScreen.exactCenterY(), 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        frame(window);
    }
}
