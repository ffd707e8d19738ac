package com.quatelin.livemodule.liveshow.liveroom.talent;

import android.content.Context;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetTalentListCallback;
import com.quatelin.livemodule.httprequest.item.TalentInfoItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间才艺: the talents the room's anchor offers, loaded when the room opens, so that the room
 * can list them and talent results and invites can be named.
 */
public class TalentInviteManager {

    private static final String TAG = TalentInviteManager.class.getSimpleName();

    private final List<TalentInfoItem> talents = new ArrayList<>();
    private boolean released = false;

    /**
     * 新建并开始加载直播间的才艺列表; a null room loads nothing
     */
    public static TalentInviteManager newInstance(Context context, IMRoomInItem roomInItem) {
        TalentInviteManager manager = new TalentInviteManager();
        if (roomInItem != null) {
            manager.loadTalents(roomInItem.roomId);
        }
        return manager;
    }

    private TalentInviteManager() {
    }

    private void loadTalents(String roomId) {
        LiveRequestOperator.getInstance().GetTalentList(roomId, new OnGetTalentListCallback() {
            @Override
            public void onGetTalentList(boolean isSuccess, int errno, String errmsg, TalentInfoItem[] lstItem) {
                Log.d(TAG, "onGetTalentList isSuccess: %b errno: %d errmsg: %s", isSuccess, errno, errmsg);
                synchronized (TalentInviteManager.this) {
                    if (released || !isSuccess || lstItem == null) {
                        return;
                    }
                    talents.clear();
                    for (TalentInfoItem item : lstItem) {
                        if (item != null) {
                            talents.add(item);
                        }
                    }
                }
            }
        });
    }

    /**
     * 主播的才艺列表, empty until loaded
     */
    public synchronized List<TalentInfoItem> getTalents() {
        return new ArrayList<>(talents);
    }

    /**
     * 按ID查找才艺, null when unknown
     */
    public synchronized TalentInfoItem getTalentById(String talentId) {
        if (talentId != null) {
            for (TalentInfoItem item : talents) {
                if (talentId.equals(item.talentId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 离开直播间时释放; a late answer is then dropped
     */
    public synchronized void release() {
        released = true;
        talents.clear();
    }
}
