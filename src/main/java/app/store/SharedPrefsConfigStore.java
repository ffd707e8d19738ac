/*
 * Persists a single config object as Gson JSON under one key of a private SharedPreferences file
 * and reads it back as OtherSynConfigItem. When nothing has been stored, get falls back to a
 * default that TextDecoder.decode produces from a string resource and the key field below.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quatelin.dating.R;
import com.quatelin.request.item.OtherSynConfigItem;
import com.quatelin.tool.codec.TextDecoder;

public class SharedPrefsConfigStore extends ConfigStore {
    /**
     * Passed with the resource string to TextDecoder.decode; it is not a preferences key.
     */
    private String defaultConfigKey = "_qpid_sc";
    private String prefsName = "_SynConfig";
    private String contentKey = "_key_conttent";

    public SharedPrefsConfigStore(Context context) {
        super(context);
    }

    private String loadDefaultConfig() {
        return TextDecoder.decode(defaultConfigKey, context.getString(R.string.sysconfig_default));
    }

    @Override
    public <T> T get() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = context.getSharedPreferences(this.prefsName, 0);
        // The default is decoded on every call, even when a stored value exists, because it is
        // evaluated as the getString argument.
        final String content = sp.getString(contentKey, loadDefaultConfig());
        Gson gson = new Gson();
        // Always parses as OtherSynConfigItem whatever T the caller asks for, so a different T
        // fails with ClassCastException at the call site.
        return (T) gson.fromJson(content, OtherSynConfigItem.class);
    }

    @Override
    public <T> void put(T synConfig) {
        // A null config leaves the previously stored content unchanged.
        if (synConfig == null) {
            return;
        }

        Gson gson = new Gson();
        String content = gson.toJson(synConfig);
        SharedPreferences sp = context.getSharedPreferences(this.prefsName, 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(contentKey, content);
        // apply writes to disk asynchronously, though a get right after sees the new value in
        // memory.
        editor.apply();
    }
}
