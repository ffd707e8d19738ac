/*
 * Holds one process-wide Application reference and an active flag; getInstance returns null until
 * init has run, and handleUrl does nothing.
 */
package app.chat.cache;

import android.app.Application;

public class AppSession {

    private static AppSession instance;

    private Application application;

    private boolean active = false;

    private AppSession(Application application) {
        this.application = application;
    }

    public static AppSession getInstance() {
        return instance;
    }

    /**
     * Only the first call stores its Application; later calls return the existing instance
     * unchanged.
     */
    public static AppSession init(Application application) {
        if (instance == null) {
            instance = new AppSession(application);
        }
        return instance;
    }

    public void markActive() {
        if (!active) {
            active = true;

        }
    }

    public void markInactive() {
        active = false;
    }

    public void handleUrl(String url) {

    }

}
