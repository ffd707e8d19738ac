/*
 * Base for config stores that keeps the application context of whatever Context it is given and
 * declares generic put and get.
 */
package app.store;

import android.content.Context;

public abstract class ConfigStore {
    protected Context context;

    public ConfigStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract <T> void put(T config);

    public abstract <T> T get();
}
