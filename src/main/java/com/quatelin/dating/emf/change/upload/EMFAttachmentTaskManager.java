/*
 * Keeps the send tasks of one editing view in a map keyed by local file path, so each path has at
 * most one task. Lookups by path, a pending check, and removal that always goes through release()
 * let the view and adapter share task state.
 */
package com.quatelin.dating.emf.change.upload;

import com.quatelin.baselibs.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EMFAttachmentTaskManager {

    private HashMap<String, EMFAttachmentSendTask> tasks = new HashMap<>();

    public void addTask(EMFAttachmentSendTask task){
        String localPhoto = task.getLocalPath();
        // For a duplicate path the existing task is kept and the new one is ignored, without being
        // released.
        if(!tasks.containsKey(localPhoto)){
            tasks.put(localPhoto, task);
        }
    }

    public boolean hasPendingTasks(){
        for(Map.Entry<String, EMFAttachmentSendTask> entry : tasks.entrySet()){
            // A task that is still cropping, uploading or has failed counts as pending.
            if(!entry.getValue().isUploaded()){
                return true;
            }
        }
        return false;
    }

    public void removeTask(EMFAttachmentSendTask task){
        String localPhoto = task.getLocalPath();
        if(tasks.containsKey(localPhoto)){
            // Release happens before removal so the task's in-flight request is cancelled and its
            // queued results are dropped.
            task.release();
            tasks.remove(localPhoto);
        }
    }

    public EMFAttachmentSendTask getTask(String localPhoto){
        return tasks.get(localPhoto);
    }

    public int size(){
        return tasks.size();
    }

    public void releaseAll(){
        for(Map.Entry<String, EMFAttachmentSendTask> entry : tasks.entrySet()){
            Log.i("info","EMFAttachmentTaskManager:---------------> release -------------------");
            entry.getValue().release();
        }
        tasks.clear();
    }
}
