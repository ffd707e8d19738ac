package com.quatelin.livemodule.liveshow.liveroom;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.canadapter.CanOnItemListener;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.liveshow.liveroom.audience.HangOutAudienceAdapter;
import com.quatelin.livemodule.utils.LiveRoomUtil;

/**
 * 多人互动直播间: the full-screen room with a chooser of the people in the room; the one picked is
 * the selectedUser that the chooser highlights.
 */
public class HangOutLiveRoomActivity extends BaseCommonFullScreenLiveRoomActivity {

    /**
     * 当前选中的用户, null until one is picked
     */
    public AudienceInfoItem selectedUser;

    private static final int CHOOSER_PAGE_SIZE = 50;

    private HangOutAudienceAdapter chooserAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TAG = HangOutLiveRoomActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        ListView chooserView = new ListView(this);
        chooserAdapter = new HangOutAudienceAdapter(this, R.layout.item_hangout_audience_chooser);
        chooserAdapter.setOnItemListener(new CanOnItemListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                if (position >= 0 && position < chooserAdapter.getList().size()) {
                    selectedUser = chooserAdapter.getList().get(position);
                    chooserAdapter.notifyDataSetChanged();
                }
            }
        });
        chooserView.setAdapter(chooserAdapter);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        ((FrameLayout) findViewById(android.R.id.content)).addView(chooserView, params);
    }

    @Override
    public void onRoomReady() {
        super.onRoomReady();
        // The base loads the audience of public rooms only; the chooser needs it in every room.
        if (!LiveRoomUtil.isPublicLiveRoom(roomInItem.roomType)) {
            LiveRequestOperator.getInstance().GetAudienceList(liveRoomId, 0, CHOOSER_PAGE_SIZE, this);
        }
    }

    @Override
    public void onGetAudienceList(boolean isSuccess, int errCode, String errMsg, final AudienceInfoItem[] audienceInfoItems) {
        super.onGetAudienceList(isSuccess, errCode, errMsg, audienceInfoItems);
        if (!isSuccess || audienceInfoItems == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AudienceInfoItem item : audienceInfoItems) {
                    chooserAdapter.addLastItem(item);
                }
            }
        });
    }
}
