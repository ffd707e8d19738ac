package com.quatelin.host;

import io.reactivex.schedulers.Schedulers;

import org.robolectric.annotation.Resetter;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of ending the app's process between two tests. Android starts each run of the
 * app in a new process, so its singletons ({@code getInstance()} / {@code getOrCreate()} holders)
 * begin empty and are made again for the new Application. Robolectric runs every test in one
 * process and makes a new Application per test: before it does, this drops each singleton that an
 * app class keeps of itself in a static field, so the test's start builds them again for its own
 * Application, as a new process would; the RxJava schedulers' threads (the earlier test's timers)
 * are restarted. It also runs the stand-ins' {@code @Resetter} methods, which Robolectric calls
 * only for its own shadows.
 *
 * A Robolectric plugin (src/test/resources/META-INF/services), run before each test's
 * Application is created.
 */
public final class ProcessRestart implements TestEnvironmentLifecyclePlugin {

    private static final String TAG = "ProcessRestart";

    /** One class of the app's code, compiled under target/classes. */
    private static final String MARKER = "com/quatelin/dating/QpidApplication.class";

    private static List<String> appClasses;

    /** Package of the stand-ins, whose resetters run here. */
    private static final String HOST = "com/quatelin/host/";

    /** False until the first test of this process has set its application up. */
    private static boolean started;

    @Override
    public void onSetupApplicationState() {
        if (started) {
            // the timers and workers of the ended process end with it
            Schedulers.shutdown();
            Schedulers.start();
            dropSingletons();
            resetStandIns();
        }
        started = true;
    }

    /** Runs the static {@code @Resetter} methods of the stand-ins (com.quatelin.host). */
    private static void resetStandIns() {
        ClassLoader loader = ProcessRestart.class.getClassLoader();
        List<String> names = new ArrayList<>();
        URL self = loader.getResource(HOST + "ProcessRestart.class");
        if (self != null && "file".equals(self.getProtocol())) {
            File root = new File(self.getPath()).getParentFile().getParentFile().getParentFile().getParentFile();
            collect(new File(root, HOST), root.getPath().length() + 1, names);
        }
        for (String name : names) {
            try {
                for (Method method : Class.forName(name, true, loader).getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Resetter.class) && Modifier.isStatic(method.getModifiers())
                            && method.getParameterCount() == 0) {
                        method.setAccessible(true);
                        method.invoke(null);
                    }
                }
            } catch (Throwable e) {
                System.err.println(TAG + ": cannot reset " + name + ": " + e);
            }
        }
    }

    /** Drops the app's initialized singletons. */
    private static void dropSingletons() {
        ClassLoader loader = ProcessRestart.class.getClassLoader();
        Object unsafe = unsafe();
        for (String name : appClasses(loader)) {
            Class<?> type;
            try {
                type = Class.forName(name, false, loader);
                if (unsafe == null || (Boolean) unsafe.getClass()
                        .getMethod("shouldBeInitialized", Class.class).invoke(unsafe, type)) {
                    continue; // never initialized in this process: nothing of it to drop
                }
            } catch (Throwable e) {
                continue;
            }
            Field[] fields;
            try {
                fields = type.getDeclaredFields();
            } catch (Throwable e) {
                continue;
            }
            for (Field field : fields) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers) && type.getEnclosingClass() != null
                        && !field.getType().isPrimitive()) {
                    renewHeldInstance(unsafe, type.getEnclosingClass(), field);
                    continue;
                }
                // enum constants too: Robolectric drops "final" from the classes it instruments
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()
                        || field.isEnumConstant() || type.isEnum() || field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value != null && type.isInstance(value)) {
                        field.set(null, null);
                    }
                } catch (Throwable e) {
                    System.err.println(TAG + ": cannot drop " + name + "." + field.getName() + ": " + e);
                }
            }
        }
    }

    /**
     * A holder class's final instance of its outer class (the holder idiom) is made again with the
     * outer class's own constructor, as the first getInstance() of a new process would.
     */
    private static void renewHeldInstance(Object unsafe, Class<?> outer, Field field) {
        try {
            field.setAccessible(true);
            if (!outer.isInstance(field.get(null))) {
                return;
            }
            Constructor<?> constructor = outer.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object fresh = constructor.newInstance();
            Class<?> unsafeType = unsafe.getClass();
            Object base = unsafeType.getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
            long offset = (Long) unsafeType.getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
            unsafeType.getMethod("putObjectVolatile", Object.class, long.class, Object.class)
                    .invoke(unsafe, base, offset, fresh);
        } catch (Throwable e) {
            System.err.println(TAG + ": cannot renew " + field + ": " + e);
        }
    }

    private static Object unsafe() {
        try {
            Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Names of the classes compiled from the app's sources (target/classes), read once. */
    private static synchronized List<String> appClasses(ClassLoader loader) {
        if (appClasses == null) {
            appClasses = new ArrayList<>();
            URL marker = loader.getResource(MARKER);
            if (marker != null && "file".equals(marker.getProtocol())) {
                File file = new File(marker.getPath());
                File root = file.getParentFile().getParentFile().getParentFile().getParentFile();
                collect(root, root.getPath().length() + 1, appClasses);
            }
        }
        return appClasses;
    }

    private static void collect(File dir, int prefix, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String path = file.getPath();
            if (file.isDirectory()) {
                collect(file, prefix, out);
            } else if (path.endsWith(".class") && !path.contains("/R$") && !path.endsWith("/R.class")) {
                out.add(path.substring(prefix, path.length() - 6).replace(File.separatorChar, '.'));
            }
        }
    }
}
