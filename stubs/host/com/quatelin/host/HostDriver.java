package com.quatelin.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quatelin.host.server.JniCallbacks;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of Android, for the launcher and the tests: Robolectric has already created the
 * application from the manifest; this starts an activity as the launcher or another screen would,
 * answers permission requests as a user who grants them, runs the main looper (and waits for the
 * callbacks that the stand-ins post from their own threads), and keeps the app's one task as
 * Android does: the activities that the app starts go on top with their start flags and launch
 * modes honoured (CLEAR_TOP, SINGLE_TOP with onNewIntent, NEW_TASK | CLEAR_TASK, and the
 * launcher's start bringing a running task to the front), the one beneath is paused and stopped
 * and comes back (restarted, resumed) when the top finishes, a finished activity's result goes to
 * the one that started it for a result, and a screen of another app (system settings, a browser)
 * is left again at once by a user who changes nothing there (RESULT_CANCELED). The screen that
 * the user ends up on is the one returned.
 */
public final class HostDriver {

    /** An activity of the task, with the state Android keeps of it. */
    private static final class Record {
        final ActivityController<? extends Activity> controller;
        /** The activity that started this one for a result, else null. */
        final Record caller;
        final Intent request;
        boolean resumed = true;
        boolean stopped;
        /** Results waiting for this activity to come back to the front. */
        final List<Runnable> results = new ArrayList<>();

        Record(ActivityController<? extends Activity> controller, Record caller, Intent request) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
        }

        Activity activity() {
            return controller.get();
        }

        boolean live() {
            return !activity().isFinishing() && !activity().isDestroyed();
        }
    }

    /** The app's task, bottom first. */
    private final List<Record> task = new ArrayList<>();
    /** The intent that started the task: a start with it again brings the task to the front. */
    private Intent taskIntent;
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
        return start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
    }

    /**
     * Android creates the content providers of the manifest when the process starts (Picasso's
     * gives Picasso.get() its context), and the system's media provider is there; Robolectric does
     * neither, so the launcher does it once.
     */
    private static void installProviders(Application app) {
        Robolectric.setupContentProvider(PhoneMediaStore.class, android.provider.MediaStore.AUTHORITY);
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
        open(intent, null, -1);
        arrange();
        return settle();
    }

    /** Runs the app until no more screens open and no work is due: the current screen. */
    public Activity settle() {
        for (int round = 0; round < 40; round++) {
            idle();
            boolean moved = false;
            // the starts of this round (Robolectric hands the last first), in the order the app
            // made them, from the screen on top (finishing or not)
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowInstrumentation instrumentation = shadowOf(InstrumentationRegistry.getInstrumentation());
            ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
            ShadowActivity.IntentForResult next;
            while ((next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null) {
                if (application.peekNextStartedActivity() == next.intent) {
                    application.getNextStartedActivity();
                }
                started.add(0, next);
            }
            Record caller = task.isEmpty() ? null : task.get(task.size() - 1);
            for (ShadowActivity.IntentForResult start : started) {
                open(start.intent, caller, start.requestCode);
                moved = true;
            }
            moved |= arrange();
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
            if (!moved && round > 2) {
                break;
            }
        }
        return top();
    }

    /**
     * Brings the task to the state Android keeps it in: a finished activity's result goes to its
     * caller, the top activity is resumed (restarted first when it was stopped, its results
     * delivered before onResume), the others are paused and stopped, and finished ones destroyed
     * (their onDestroy runs, listeners go away). True when anything changed.
     */
    private boolean arrange() {
        boolean moved = false;
        Record top = liveTop();
        for (Record record : task) {
            if (record != top && record.resumed) {
                record.controller.pause();
                record.resumed = false;
                moved = true;
            }
            if (!record.live() && record.caller != null && record.caller.live()) {
                final Record caller = record.caller;
                final ShadowActivity finished = shadowOf(record.activity());
                final Intent request = record.request;
                caller.results.add(() -> shadowOf(caller.activity()).receiveResult(request,
                        finished.getResultCode(), finished.getResultIntent()));
            }
        }
        if (top != null && (!top.resumed || !top.results.isEmpty())) {
            if (top.resumed) {
                top.controller.pause();
            }
            if (top.stopped) {
                top.controller.restart();
                top.stopped = false;
            }
            List<Runnable> results = new ArrayList<>(top.results);
            top.results.clear();
            for (Runnable result : results) {
                result.run();
            }
            top.controller.resume().topActivityResumed(true);
            top.resumed = true;
            moved = true;
        }
        for (Record record : new ArrayList<>(task)) {
            if (record != top && !record.stopped && !record.activity().isDestroyed()) {
                record.controller.stop();
                record.stopped = true;
                moved = true;
            }
            if (!record.live()) {
                if (!record.activity().isDestroyed()) {
                    record.controller.destroy();
                }
                task.remove(record);
                moved = true;
            }
        }
        if (task.isEmpty()) {
            taskIntent = null;
        }
        return moved;
    }

    /** The activity on top: the last one started that is not finishing. */
    public Activity top() {
        Record top = liveTop();
        return top == null ? null : top.activity();
    }

    private Record liveTop() {
        for (int i = task.size() - 1; i >= 0; i--) {
            if (task.get(i).live()) {
                return task.get(i);
            }
        }
        return null;
    }

    /** Runs what is due on the main looper, letting the stand-ins' threads post their answers. */
    public static void idle() {
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            JniCallbacks.awaitIdle(5, TimeUnit.SECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts what the intent names, as Android's activity manager does: an activity of the app
     * into the task, honouring the start flags and the manifest's launch mode; a screen of another
     * app covers the top one, which the user comes back to at once (the caller, when it asked for a
     * result, gets RESULT_CANCELED).
     */
    private void open(Intent intent, Record caller, int requestCode) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // answered by grant()
        }
        Application app = RuntimeEnvironment.getApplication();
        Record top = liveTop();
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        ActivityInfo info = resolved == null ? null : resolved.activityInfo;
        if (info == null || !app.getPackageName().equals(info.packageName)) {
            if (top != null && !top.stopped) {
                if (top.resumed) {
                    top.controller.pause();
                }
                top.controller.stop();
                top.resumed = false;
                top.stopped = true;
            }
            if (caller != null && requestCode >= 0) {
                caller.results.add(() -> shadowOf(caller.activity()).receiveResult(intent, Activity.RESULT_CANCELED, null));
            }
            return;
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(info.name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + info.name, e);
        }
        int flags = intent.getFlags();
        boolean newTask = (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        if (newTask && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Record record : task) {
                record.activity().finish();
            }
            taskIntent = intent;
        } else if (newTask && top != null && taskIntent != null && taskIntent.filterEquals(intent)) {
            return; // the task is brought to the front as it is
        } else {
            boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
            boolean single = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
            Record existing = null;
            for (Record record : task) {
                if (record.live() && record.activity().getClass() == type) {
                    existing = record;
                }
            }
            if (existing != null && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || single)) {
                for (Record record : task.subList(task.indexOf(existing) + 1, task.size())) {
                    record.activity().finish();
                }
                if (singleTop || single) {
                    newIntent(existing, intent);
                    return;
                }
                existing.activity().finish();
            } else if (singleTop && existing != null && existing == top) {
                newIntent(existing, intent);
                return;
            }
        }
        if (task.isEmpty()) {
            taskIntent = intent;
        }
        if (top != null && top.resumed) {
            top.controller.pause();
            top.resumed = false;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        task.add(new Record(controller, requestCode >= 0 ? caller : null, intent));
        controller.setup();
    }

    /** An activity brought back by a new start: paused, then onNewIntent; arrange resumes it. */
    private static void newIntent(Record record, Intent intent) {
        if (record.resumed) {
            record.controller.pause();
            record.resumed = false;
        }
        if (record.stopped) {
            record.controller.restart();
            record.stopped = false;
        }
        record.controller.newIntent(intent);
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
            window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    Bitmap.Config.ARGB_8888)));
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

    /** The dialog on top of the screen, or null when none of its dialogs shows. */
    public static Dialog dialogOver(Activity screen) {
        return dialogOver(screen, screen.getWindow().getDecorView());
    }

    /**
     * The dialog of the screen that shows over its window (the screen's own window, or one of its
     * dialogs), or null: the last one shown after the window. A dialog of another screen shows
     * with its own screen.
     */
    private static Dialog dialogOver(Activity screen, View window) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        int from = -1;
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getWindow().peekDecorView() == window) {
                from = i;
            }
        }
        for (int i = shown.size() - 1; screen != null && i > from; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && dialog.getWindow().peekDecorView() != window
                    && screenOf(dialog.getContext()) == screen) {
                return dialog;
            }
        }
        return null;
    }

    /** The activity that a view's or a dialog's context belongs to, or null. */
    private static Activity screenOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The back key, as a user presses it on the screen: it goes to the dialog on top of it when
     * one shows (a cancelable one closes), else to the screen; then the screen runs on a moment.
     */
    public static void back(Activity screen) {
        Dialog over = dialogOver(screen);
        View window = over != null ? over.getWindow().getDecorView() : screen.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A small picture on the phone, as a camera leaves one: a JPEG named so in the folder. */
    public static File savePicture(File folder, String name) throws IOException {
        folder.mkdirs();
        File picture = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return picture;
    }

    /**
     * The system album's answer to the pick that the screen started for a result: the user picks
     * a picture of the phone's. The pick is returned.
     */
    public static Intent pickPicture(Activity screen) throws IOException {
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = savePicture(screen.getCacheDir(), "picked.jpg");
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return pick;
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
     * scrolls has come to rest, and not under a dialog of its screen shown over its window (the
     * tap lands on the dialog). The touch goes down and up there through its window, so the view
     * on top at that point takes it; then the screen runs on a moment, as it does before the user
     * looks again (the click that the tap posts, a pager that turns).
     */
    public static void click(View view) {
        Dialog over = view == null ? null : dialogOver(screenOf(view.getContext()), view.getRootView());
        if (over != null) {
            List<String> texts = new ArrayList<>();
            collectTexts(over.getWindow().getDecorView(), texts);
            throw new AssertionError("a user's tap on " + view + " lands on the dialog over it: "
                    + over.getClass().getName() + " " + texts);
        }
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
        float x = onScreen.exactCenterX();
        float y = onScreen.exactCenterY();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(down);
        window.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        frame(window);
    }
}
