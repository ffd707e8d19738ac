package com.quatelin.host.server;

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
 * came. A failing answer is printed and does not stop the thread.
 */
public final class JniCallbacks {

    private static final AtomicLong REQUEST_IDS = new AtomicLong();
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

    /** Runs the callback on the request thread, later, as a JNI callback comes. */
    public static void post(final String request, final Runnable callback) {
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

    /** Waits up to the timeout until every answer posted so far has run; true when none is left. */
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
