package com.quatelin.host.server;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * STAND-IN plumbing shared by the server stand-ins: the native request libraries answer each
 * request on their own worker thread, later than the call that started it, and hand back a
 * positive request id at once. {@link #answer} does the same: it returns a new request id and runs
 * the answer on the stand-ins' request thread, one request after the other, in the order they
 * came. As an answer from the network does, it comes no sooner than the app's next frame (the
 * first layout of a screen that sent it while opening). A failing answer is printed and does not
 * stop the thread.
 */
public final class JniCallbacks {

    private static final AtomicLong REQUEST_IDS = new AtomicLong();
    /** Answers handed to the request thread that have not run yet. */
    private static final AtomicInteger PENDING = new AtomicInteger();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "stand-in-request");
        thread.setDaemon(true);
        return thread;
    });

    private JniCallbacks() {
    }

    /** A new request id, as the native library returns (always positive). */
    public static long nextRequestId() {
        return REQUEST_IDS.incrementAndGet();
    }

    /** Runs the answer on the request thread and returns the request id of the request. */
    public static long answer(String request, Runnable callback) {
        long requestId = nextRequestId();
        post(request, callback);
        return requestId;
    }

    /** Runs the callback on the request thread after the app's next frame, as a JNI callback comes. */
    public static void post(final String request, final Runnable callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> post(request, callback));
            return;
        }
        Choreographer.getInstance().postFrameCallback(frameTime -> send(request, callback));
    }

    private static void send(final String request, final Runnable callback) {
        PENDING.incrementAndGet();
        WORKER.execute(() -> {
            try {
                callback.run();
            } catch (RuntimeException | Error e) {
                System.err.println("stand-in answer to " + request + " failed: " + e);
                e.printStackTrace();
            } finally {
                PENDING.decrementAndGet();
            }
        });
    }

    /**
     * Waits up to the timeout until every answer whose frame has come has run; true when none is
     * left. The others come when the main looper runs its next frame (HostDriver.idle).
     */
    public static boolean awaitIdle(long timeout, TimeUnit unit) {
        long end = System.nanoTime() + unit.toNanos(timeout);
        while (PENDING.get() > 0) {
            if (System.nanoTime() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
