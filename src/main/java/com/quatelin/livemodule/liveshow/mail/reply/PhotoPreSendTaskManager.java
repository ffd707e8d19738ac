/*
 * Keeps one shared registry of photo pre-send tasks, keyed by the Base64 form of each task's photo
 * path, so that callers can find, cancel or drop a task by its path. getInstance creates the
 * instance on first use, while peekInstance returns whatever exists, possibly null. removeTask and
 * clearAll cancel tasks before dropping them.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.util.Base64;

import com.quatelin.baselibs.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PhotoPreSendTaskManager {

    private HashMap<String, AddPhotoPreSendTask> tasks = new HashMap<>();

    private PhotoPreSendTaskManager() {
    }

    private static PhotoPreSendTaskManager instance;

    public synchronized static PhotoPreSendTaskManager peekInstance() {
        return instance;
    }

    public static PhotoPreSendTaskManager getInstance() {
        if (instance == null) {
            instance = new PhotoPreSendTaskManager();
        }
        return instance;
    }

    /**
     * Only the first task added for a path is kept; a later task with the same path is ignored.
     */
    public void addTask(AddPhotoPreSendTask sendTask) {
        String key = encodeKey(sendTask.getPhotoPath());
        if (!tasks.containsKey(key)) {
            tasks.put(key, sendTask);
        }
    }

    public String encodeKey(String path) {
        return new String(Base64.encode(path.getBytes(), Base64.NO_WRAP));
    }

    /**
     * The task passed in is the one cancelled, and only when some task is stored under its path.
     */
    public void removeTask(AddPhotoPreSendTask sendTask) {
        String key = encodeKey(sendTask.getPhotoPath());
        if (tasks.containsKey(key)) {
            sendTask.cancel();
            tasks.remove(key);
        }
    }

    public AddPhotoPreSendTask getTask(String path) {
        String key = encodeKey(path);
        Log.i("Orwin", "AddPhotoTaskManager getTask path:" + path + ",key:" + key);
        if (tasks.containsKey(key)) {
            return tasks.get(key);
        }
        return null;
    }

    /**
     * Cancels every stored task first, then empties the map.
     */
    public void clearAll() {
        for (Map.Entry<String, AddPhotoPreSendTask> entry : tasks.entrySet()) {
            AddPhotoPreSendTask task = entry.getValue();
            task.cancel();
        }
        tasks.clear();
    }

}
