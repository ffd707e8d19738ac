package com.quatelin.livemodule.liveshow.liveroom;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.framework.widget.magicfly.PeriscopeLayout;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAudienceListCallback;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.im.IMRoomManager;
import com.quatelin.livemodule.im.listener.IMAuthorityItem;
import com.quatelin.livemodule.im.listener.IMMessageItem;
import com.quatelin.livemodule.im.listener.IMRoomInItem;
import com.quatelin.livemodule.im.listener.IMUserBaseInfoItem;
import com.quatelin.livemodule.liveshow.home.VoucherManager;
import com.quatelin.livemodule.liveshow.liveroom.audience.LiveRoomAudienceRecyclerView;
import com.quatelin.livemodule.liveshow.liveroom.credit.UserCreditManager;
import com.quatelin.livemodule.liveshow.liveroom.gift.RoomGiftManager;
import com.quatelin.livemodule.liveshow.liveroom.gift.dialog.VirtualGiftDialog;
import com.quatelin.livemodule.liveshow.liveroom.warning.WarningDialog;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.liveshow.model.LiveRoomMsgListItem;
import com.quatelin.livemodule.utils.LiveRoomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏直播间基类: the anchor's video, the room's message list, the audience, gifts and likes of the
 * room that FullScreenLiveRoomCommonManager holds. The room must have been entered (IM roomIn)
 * before this screen opens with its "roomId". Subclasses add what their room type shows through
 * the on... hooks and handleRoomMessage.
 */
public class BaseCommonFullScreenLiveRoomActivity extends BaseFragmentActivity implements
        FullScreenLiveRoomCommonManager.MsgListEventListener,
        FullScreenLiveRoomCommonManager.RoomCloseEventListener,
        FullScreenLiveRoomCommonManager.DisconnectEventListener,
        OnGetAudienceListCallback {

    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_HAS_PERMISSION = "KEY_HAS_PERMISSION";

    private static final int MSG_SHOW_WARNING = 2001;
    private static final int AUDIENCE_PAGE_SIZE = 50;
    /**
     * How many like bubbles float up when the room opens.
     */
    private static final int VIRTUAL_LIKE_COUNT = 5;

    protected String TAG = BaseCommonFullScreenLiveRoomActivity.class.getSimpleName();

    protected Context activityContext;
    protected String liveRoomId;
    protected IMRoomInItem roomInItem;
    protected IMRoomManager imManager;
    protected VoucherManager voucherManager;
    protected FullScreenLiveRoomCommonManager roomManager;

    protected View giftButton;
    protected View likeButton;
    protected LiveRoomAudienceRecyclerView audienceView;

    private PeriscopeLayout likeLayout;
    private TextView audienceCountText;
    private MsgListAdapter msgListAdapter;
    private RecyclerView msgListView;
    private RoomGiftManager roomGiftManager;
    private VirtualGiftDialog giftDialog;
    private WarningDialog warningDialog;
    private int audienceCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_live_room_fullscreen);

        liveRoomId = getIntent().getStringExtra(KEY_ROOM_ID);
        boolean hasPermission = getIntent().getBooleanExtra(KEY_HAS_PERMISSION, true);
        imManager = IMRoomManager.getInstance();
        voucherManager = new VoucherManager();
        roomManager = FullScreenLiveRoomCommonManager.initInstance(getApplicationContext());

        initViews();

        if (TextUtils.isEmpty(liveRoomId) || imManager.getRoomInItem(liveRoomId) == null) {
            // The room was never entered: there is nothing to show.
            Log.e(TAG, "onCreate room not entered: %s", liveRoomId);
            showToastById(R.string.liveroom_enter_room_failed);
            finish();
            return;
        }

        roomManager.enterRoom(liveRoomId, hasPermission);
        roomInItem = roomManager.getRoomInItem();
        roomManager.addMsgListListener(this);
        roomManager.addRoomCloseListener(this);
        roomManager.addDisconnectListener(this);
        roomManager.bindPlayer((GLSurfaceView) findViewById(R.id.glsv_live_video));
        if (roomInItem.videoUrls != null) {
            roomManager.playVideoUrls(roomInItem.videoUrls);
        }
        // Messages that came while the room was minimised are shown again.
        for (LiveRoomMsgListItem item : new ArrayList<>(roomManager.getLiveMsgList())) {
            msgListAdapter.add(item);
        }
        onRoomReady();
    }

    private void initViews() {
        giftButton = findViewById(R.id.iv_live_room_gift);
        likeButton = findViewById(R.id.iv_live_room_like);
        audienceView = (LiveRoomAudienceRecyclerView) findViewById(R.id.rv_live_room_audience);
        audienceCountText = (TextView) findViewById(R.id.tv_live_room_audience_count);
        likeLayout = (PeriscopeLayout) findViewById(R.id.pl_live_room_likes);
        giftButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        findViewById(R.id.iv_live_room_close).setOnClickListener(this);
        findViewById(R.id.iv_live_room_minimize).setOnClickListener(this);

        msgListView = (RecyclerView) findViewById(R.id.rv_live_room_msglist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        msgListView.setLayoutManager(layoutManager);
        msgListAdapter = new MsgListAdapter();
        msgListView.setAdapter(msgListAdapter);
    }

    protected boolean isCurrentRoom(String roomId) {
        return !TextUtils.isEmpty(roomId) && roomId.equals(liveRoomId);
    }

    /**
     * 直播间就绪: the room's data is known. The credit, gifts and (in public rooms) the audience
     * are loaded.
     */
    public void onRoomReady() {
        UserCreditManager.getInstance().setCredit(roomInItem.credit);
        roomGiftManager = new RoomGiftManager(roomInItem);
        audienceCount = roomInItem.fansNum;
        showAudienceCount();
        if (LiveRoomUtil.isPublicLiveRoom(roomInItem.roomType)) {
            LiveRequestOperator.getInstance().GetAudienceList(liveRoomId, 0, AUDIENCE_PAGE_SIZE, this);
        }
    }

    /**
     * 私密直播间界面: no audience list
     */
    protected void initPrivateRoomViews() {
        audienceView.setVisibility(View.GONE);
        audienceCountText.setVisibility(View.GONE);
    }

    /**
     * 飘起几个点赞, so a room never opens looking empty
     */
    protected void refreshVirtualLikes() {
        for (int i = 0; i < VIRTUAL_LIKE_COUNT; i++) {
            likeLayout.addBubble();
        }
    }

    private void showAudienceCount() {
        audienceCountText.setText(String.valueOf(audienceCount));
    }

    // ----------------------------------- room events (hooks) -----------------------------------

    /**
     * 观众进入直播间
     */
    public void onAudienceEntered(String roomId, String userId, String username, String photoUrl, int newFansBadge) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                audienceCount++;
                showAudienceCount();
            }
        });
    }

    /**
     * 观众带座驾进入直播间
     */
    public void onRiderEntered(String roomId, String userId, String userName, String userPhotoUrl, String riderId,
                               String riderName, String riderUrl, int newFansBadge, String badgeImg, boolean isHasTicket) {
        onAudienceEntered(roomId, userId, userName, userPhotoUrl, newFansBadge);
    }

    /**
     * 收到主播的一对一邀请; rooms that offer one-on-one show it
     */
    public void onOneOnOneInviteReceived(String oneononeId, String anchorId, String anchorName, String anchorPhotoUrl, String message) {
        Log.d(TAG, "onOneOnOneInviteReceived oneononeId: %s anchorId: %s", oneononeId, anchorId);
    }

    /**
     * 收到返点: the points are added to the balance at once
     */
    protected void onRebateGranted(double lastRebatePoints) {
        UserCreditManager credit = UserCreditManager.getInstance();
        credit.setCredit(credit.getCredit() + lastRebatePoints);
    }

    /**
     * 系统公告; subclasses show the kinds their room shows
     */
    public void onSysNoticeReceived(IMMessageItem item) {
        Log.d(TAG, "onSysNoticeReceived: %s", item.sysNoticeContent != null ? item.sysNoticeContent.message : "");
    }

    @Override
    public void onGetAudienceList(boolean isSuccess, int errCode, String errMsg, AudienceInfoItem[] audienceInfoItems) {
        Log.d(TAG, "onGetAudienceList isSuccess: %b errCode: %d", isSuccess, errCode);
        if (isSuccess && audienceInfoItems != null) {
            final int count = audienceInfoItems.length;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    audienceCount = Math.max(audienceCount, count);
                    showAudienceCount();
                }
            });
        }
    }

    /**
     * 显示警告(任意线程)
     */
    protected void showWarningMessage(String message) {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_WARNING;
        msg.obj = message;
        sendUiMessage(msg);
    }

    /**
     * 关闭所有弹窗
     */
    protected void dismissPopups() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        handleRoomMessage(msg);
    }

    /**
     * 直播间界面消息(主线程); subclasses handle their own and call super
     */
    protected void handleRoomMessage(Message msg) {
        if (msg.what == MSG_SHOW_WARNING) {
            if (warningDialog == null) {
                warningDialog = new WarningDialog(this);
            }
            warningDialog.showWarning((String) msg.obj);
        }
    }

    // ----------------------------------- user actions -----------------------------------

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_live_room_gift) {
            showGiftDialog();
        } else if (id == R.id.iv_live_room_like) {
            likeLayout.addBubble();
        } else if (id == R.id.iv_live_room_close) {
            roomManager.closeRoom(true);
            finish();
        } else if (id == R.id.iv_live_room_minimize) {
            if (roomManager.minimizeFullScreen()) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back minimises the room when it can, so the stream goes on in the floating window.
        if (roomManager != null && roomManager.minimizeFullScreen()) {
            finish();
            return;
        }
        if (roomManager != null) {
            roomManager.closeRoom(true);
        }
        super.onBackPressed();
    }

    private void showGiftDialog() {
        if (roomGiftManager == null) {
            return;
        }
        if (giftDialog == null) {
            giftDialog = new VirtualGiftDialog(this, roomGiftManager, roomInItem);
            giftDialog.setErrorListener(new VirtualGiftDialog.GiftErrorListener() {
                @Override
                public void onError(String error) {
                    showToastText(error);
                }

                @Override
                public void onCreditInsufficient() {
                    showLiveTipsById(R.string.liveroom_gift_no_credit);
                }
            });
        }
        giftDialog.show();
    }

    // ----------------------------------- room manager events -----------------------------------

    @Override
    public void onMessageAdded(LiveRoomMsgListItem listItem) {
        msgListAdapter.add(listItem);
        msgListView.scrollToPosition(msgListAdapter.getItemCount() - 1);
        IMMessageItem msgItem = listItem.msgItem;
        if (msgItem == null) {
            return;
        }
        if (msgItem.msgType == IMMessageItem.MessageType.SysNotice) {
            onSysNoticeReceived(msgItem);
        } else if (msgItem.msgType == IMMessageItem.MessageType.RoomIn) {
            IMUserBaseInfoItem userInfo = imManager.getUserInfo(msgItem.userId);
            String photoUrl = userInfo != null ? userInfo.photoUrl : "";
            onAudienceEntered(msgItem.roomId, msgItem.userId, msgItem.nickName, photoUrl, 0);
        }
    }

    @Override
    public void onListCleared() {
        msgListAdapter.clear();
    }

    @Override
    public void onRoomClose(String roomId) {
        if (isCurrentRoom(roomId)) {
            finish();
        }
    }

    @Override
    public void onRoomInSuccess() {
        roomInItem = roomManager.getRoomInItem();
        if (roomInItem != null) {
            onRoomReady();
        }
    }

    @Override
    public void onRoomInFailed(IMAuthorityItem item) {
        showToastById(R.string.liveroom_enter_room_failed);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPopups();
        if (giftDialog != null) {
            giftDialog.destroy();
            giftDialog = null;
        }
        if (roomManager != null) {
            roomManager.removeMsgListListener(this);
            roomManager.removeRoomCloseListener(this);
            roomManager.removeDisconnectListener(this);
        }
    }

    /**
     * 消息列表: one text line per message
     */
    private static class MsgListAdapter extends RecyclerView.Adapter<MsgListAdapter.MsgHolder> {

        private final List<LiveRoomMsgListItem> items = new ArrayList<>();

        void add(LiveRoomMsgListItem item) {
            items.add(item);
            notifyItemInserted(items.size() - 1);
        }

        void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MsgHolder(textView);
        }

        @Override
        public void onBindViewHolder(@NonNull MsgHolder holder, int position) {
            holder.textView.setText(items.get(position).spanned);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class MsgHolder extends RecyclerView.ViewHolder {
            final TextView textView;

            MsgHolder(TextView itemView) {
                super(itemView);
                this.textView = itemView;
            }
        }
    }
}
