/*
 * Keeps an in-memory list of blocked ids, saved through GuidePrefs, and uses it to drop admirer
 * and inbox items whose womanid is on that list. add and remove change the list and write the
 * whole list back to the store, while clear empties only the in-memory copy. load swaps in the
 * stored ids. The filters call isBlocked on the instance kept by create, so create must have run
 * before a filter sees a non-empty list.
 */
package com.quatelin.dating.blocklist;

import app.chat.cache.GuidePrefs;

import android.content.Context;

import com.quatelin.request.item.EMFAdmirerListItem;
import com.quatelin.request.item.EMFInboxListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlockedUserManager {
    /**
     * Set only by create: the first call wins and later calls ignore their context. Objects built
     * with the public constructor are never stored here.
     */
    private static BlockedUserManager instance;
    private Context context;
    private List<String> blockedIds;
    private GuidePrefs store;

    public static BlockedUserManager getInstance() {
        return instance;
    }

    public BlockedUserManager(Context context) {
        this.context = context;
        blockedIds = new ArrayList<>();
        store = new GuidePrefs(this.context);
    }

    public static BlockedUserManager create(Context context) {
        if (instance == null) {
            instance = new BlockedUserManager(context);
        }
        return instance;
    }

    public void clear() {
        blockedIds.clear();
    }

    public List<EMFAdmirerListItem> filterAdmirers(EMFAdmirerListItem[] data) {
        List<EMFAdmirerListItem> list = new ArrayList<>();
        BlockedUserManager m = BlockedUserManager.getInstance();

        if (data == null) {
            return list;
        }

        // With nothing blocked, every item is copied in array order without any lookups.
        if (blockedIds.size() == 0) {
            list.addAll(Arrays.asList(data));
        } else {
            for (EMFAdmirerListItem item : data) {
                // The lookup goes through the shared instance, not this object, though the
                // emptiness test above reads this object's list.
                if (!m.isBlocked(item.womanid)) {
                    list.add(item);
                }
            }
        }

        return list;
    }

    public List<EMFInboxListItem> filterInbox(EMFInboxListItem[] data) {
        List<EMFInboxListItem> list = new ArrayList<>();
        BlockedUserManager m = BlockedUserManager.getInstance();

        if (data == null) {
            return list;
        }

        if (blockedIds.size() == 0) {
            list.addAll(Arrays.asList(data));
        } else {
            for (EMFInboxListItem item : data) {
                if (!m.isBlocked(item.womanid)) {
                    list.add(item);
                }
            }
        }

        return list;
    }

    public void load() {
        List<String> ids = store.getLocalBlockList();
        // A null or empty stored list leaves the current ids as they are, so load can add ids but
        // never empty the list.
        if (ids != null && ids.size() > 0) {
            blockedIds.clear();
            blockedIds.addAll(ids);
        }
    }

    public boolean isBlocked(String womanId) {
        return blockedIds.contains(womanId);
    }

    public void remove(String womanId) {
        // The check skips a store write when nothing changes, and remove(Object) drops a single
        // entry.
        if (isBlocked(womanId)) {
            blockedIds.remove(womanId);
            store.saveLocalBlockList(blockedIds);
        }
    }

    public void add(String womanId) {
        // Keeps ids unique, so one remove call fully unblocks an id.
        if (!isBlocked(womanId)) {
            blockedIds.add(womanId);
            store.saveLocalBlockList(blockedIds);
        }
    }
}
