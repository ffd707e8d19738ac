package com.quatelin.dating.profile;

import android.content.Context;

import com.quatelin.baselibs.util.Log;
import com.quatelin.request.item.ProfileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the man's last fetched profile in a private file, so the profile screen can show it at
 * once before the fresh one comes.
 */
public class ProfileCacheUtil {

    private static final String TAG = ProfileCacheUtil.class.getSimpleName();
    private static final String FILE_NAME = "qn_my_profile.dat";

    private ProfileCacheUtil() {
    }

    public static void saveProfile(Context context, ProfileItem profileItem) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (profileItem == null) {
            file.delete();
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(profileItem);
        } catch (Exception e) {
            Log.e(TAG, "saveProfile: " + e.getMessage());
        }
    }

    /**
     * The profile saved last, or null when there is none (or it can't be read).
     */
    public static ProfileItem getProfile(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (ProfileItem) in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "getProfile: " + e.getMessage());
            return null;
        }
    }
}
