package com.quatelin.livemodule.liveshow.liveroom;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.sysPermissions.manager.PermissionManager;
import com.quatelin.baselibs.util.BroadcastManager;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.framework.widget.magicfly.PeriscopeLayout;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAudienceListCallback;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.httprequest.item.TalentInfoItem;
import com.quatelin.livemodule.im.IMClient;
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
import com.quatelin.livemodule.liveshow.liveroom.talent.TalentDetailFragment;
import com.quatelin.livemodule.liveshow.liveroom.warning.WarningDialog;
import com.quatelin.livemodule.liveshow.manager.FullScreenLiveRoomCommonManager;
import com.quatelin.livemodule.liveshow.model.LiveRoomMsgListItem;
import com.quatelin.livemodule.utils.LiveRoomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏直播间基类: the anchor's video, the room's message list, the audience, gifts, talents and likes
 * of the room that FullScreenLiveRoomCommonManager holds. The room must have been entered (IM
 * roomIn, or enterHangoutRoom) before this screen opens with its "roomId". Subclasses add what
 * their room type shows through the on... hooks and handleRoomMessage. Minimising without the
 * float-window permission asks for it (the manager's live.ACTION_MINI_LIVE_ROOM_PERMISSION):
 * granted, the room is minimised; refused, it is closed.
 */
public class BaseCommonFullScreenLiveRoomActivity extends BaseFragmentActivity implements
        FullScreenLiveRoomCommonManager.MsgListEventListener,
        FullScreenLiveRoomCommonManager.RoomCloseEventListener,
        FullScreenLiveRoomCommonManager.DisconnectEventListener,
        OnGetAudienceListCallback {

    public static final String KEY_ROOM_ID = "roomId";
    public static final String KEY_HAS_PERMISSION = "KEY_HAS_PERMISSION";
    private static final String ACTION_MINI_LIVE_ROOM_PERMISSION = "live.ACTION_MINI_LIVE_ROOM_PERMISSION";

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
    protected View talentButton;
    protected View likeButton;
    protected LiveRoomAudienceRecyclerView audienceView;

    private static final int BUTTON_DP = 40;
    private static final int MARGIN_DP = 8;
    private static final int MSG_LIST_HEIGHT_DP = 220;

    private GLSurfaceView videoView;
    private PeriscopeLayout likeLayout;
    private TextView audienceCountText;
    private MsgListAdapter msgListAdapter;
    private RecyclerView msgListView;
    private RoomGiftManager roomGiftManager;
    private VirtualGiftDialog giftDialog;
    private WarningDialog warningDialog;
    private LinearLayout talentPanel;
    private TalentDetailFragment talentDetailFragment;
    private TalentInfoItem chosenTalent;
    private int audienceCount = 0;

    private final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestFloatWindowPermission();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;

        liveRoomId = getIntent().getStringExtra(KEY_ROOM_ID);
        boolean hasPermission = getIntent().getBooleanExtra(KEY_HAS_PERMISSION, true);
        imManager = IMRoomManager.getInstance();
        voucherManager = new VoucherManager();
        roomManager = FullScreenLiveRoomCommonManager.initInstance(getApplicationContext());

        initViews();
        BroadcastManager.registerReceiver(this, permissionReceiver, new IntentFilter(ACTION_MINI_LIVE_ROOM_PERMISSION));

        if (TextUtils.isEmpty(liveRoomId) || imManager.getRoomInItem(liveRoomId) == null) {
            // The room was never entered: there is nothing to show.
            Log.e(TAG, "onCreate room not entered: %s", liveRoomId);
            showToastById(R.string.common_connect_error_description);
            finish();
            return;
        }

        roomManager.enterRoom(liveRoomId, hasPermission);
        roomInItem = roomManager.getRoomInItem();
        roomManager.addMsgListListener(this);
        roomManager.addRoomCloseListener(this);
        roomManager.addDisconnectListener(this);
        roomManager.bindPlayer(videoView);
        if (roomInItem.videoUrls != null) {
            roomManager.playVideoUrls(roomInItem.videoUrls);
        }
        // Messages that came while the room was minimised are shown again.
        for (LiveRoomMsgListItem item : new ArrayList<>(roomManager.getLiveMsgList())) {
            msgListAdapter.add(item);
        }
        onRoomReady();
    }

    /**
     * The room screen is built in code: the video fills it, the audience and its count sit on top,
     * the messages and likes at the bottom, the buttons in the corners.
     */
    private void initViews() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        int buttonSize = dp(BUTTON_DP);
        int margin = dp(MARGIN_DP);

        videoView = new GLSurfaceView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout topBar = new LinearLayout(this);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(margin, margin, margin, margin);
        ImageView minimizeButton = createButton(R.drawable.ic_arrow_back_white_24dp);
        topBar.addView(minimizeButton, new LinearLayout.LayoutParams(buttonSize, buttonSize));
        // The audience list only works once set up as after inflation, which onFinishInflate does.
        audienceView = new LiveRoomAudienceRecyclerView(this) {
            {
                onFinishInflate();
            }
        };
        topBar.addView(audienceView, new LinearLayout.LayoutParams(0, buttonSize, 1));
        audienceCountText = new TextView(this);
        audienceCountText.setTextColor(Color.WHITE);
        audienceCountText.setPadding(margin, 0, margin, 0);
        topBar.addView(audienceCountText);
        ImageView closeButton = createButton(R.drawable.ic_close_white_24dp);
        topBar.addView(closeButton, new LinearLayout.LayoutParams(buttonSize, buttonSize));
        root.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        msgListView = new RecyclerView(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        msgListView.setLayoutManager(layoutManager);
        msgListAdapter = new MsgListAdapter();
        msgListView.setAdapter(msgListAdapter);
        FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(MSG_LIST_HEIGHT_DP), Gravity.BOTTOM);
        msgParams.setMargins(margin, 0, buttonSize + 2 * margin, buttonSize + 2 * margin);
        root.addView(msgListView, msgParams);

        likeLayout = new PeriscopeLayout(this);
        FrameLayout.LayoutParams likeParams = new FrameLayout.LayoutParams(buttonSize * 3, dp(MSG_LIST_HEIGHT_DP), Gravity.BOTTOM | Gravity.END);
        likeParams.setMargins(0, 0, margin, buttonSize + 2 * margin);
        root.addView(likeLayout, likeParams);

        LinearLayout bottomBar = new LinearLayout(this);
        bottomBar.setGravity(Gravity.END);
        bottomBar.setPadding(margin, margin, margin, margin);
        TextView talentText = new TextView(this);
        talentText.setText(R.string.live_talent_title);
        talentText.setTextColor(Color.WHITE);
        talentText.setGravity(Gravity.CENTER);
        talentButton = talentText;
        giftButton = createButton(R.drawable.ic_add_gift);
        likeButton = createButton(android.R.drawable.btn_star_big_on);
        bottomBar.addView(talentButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonSize));
        bottomBar.addView(giftButton, new LinearLayout.LayoutParams(buttonSize, buttonSize));
        bottomBar.addView(likeButton, new LinearLayout.LayoutParams(buttonSize, buttonSize));
        root.addView(bottomBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        talentPanel = createTalentPanel();
        root.addView(talentPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        talentButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomManager.closeRoom(true);
                finish();
            }
        });
        minimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomManager.minimizeFullScreen()) {
                    finish();
                }
            }
        });
        setContentView(root);
    }

    /**
     * 悬浮窗权限: asked when the room could not be minimised for want of it.
     */
    private void requestFloatWindowPermission() {
        if (isFinishing()) {
            return;
        }
        new PermissionManager(this, new PermissionManager.PermissionCallback() {
            @Override
            public void onSuccessful() {
                if (roomManager.minimizeFullScreen()) {
                    finish();
                }
            }

            @Override
            public void onFailure() {
                roomManager.closeRoom(true);
                finish();
            }
        }).requestFloatWindow();
    }

    /**
     * 才艺详情面板: the chosen talent (TalentDetailFragment) and the button that requests it; hidden
     * until a talent is chosen.
     */
    private LinearLayout createTalentPanel() {
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setVisibility(View.GONE);
        FrameLayout detailContainer = new FrameLayout(this);
        detailContainer.setId(View.generateViewId());
        panel.addView(detailContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button requestButton = new Button(this);
        requestButton.setText(R.string.common_btn_send);
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTalent();
            }
        });
        panel.addView(requestButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        talentDetailFragment = TalentDetailFragment.newInstance();
        talentDetailFragment.setListener(new TalentDetailFragment.BackClickListener() {
            @Override
            public void onBackClick() {
                talentPanel.setVisibility(View.GONE);
                showTalentList();
            }
        });
        return panel;
    }

    private ImageView createButton(int drawableRes) {
        ImageView button = new ImageView(this);
        button.setImageResource(drawableRes);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return button;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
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
        if (v == giftButton) {
            showGiftDialog();
        } else if (v == talentButton) {
            showTalentList();
        } else if (v == likeButton) {
            likeLayout.addBubble();
        }
    }

    @Override
    public void onBackPressed() {
        // Back minimises the room when it can, so the stream goes on in the floating window.
        if (roomManager != null && roomManager.minimizeFullScreen()) {
            finish();
            return;
        }
        if (roomManager != null && roomManager.getLiveStatus() == FullScreenLiveRoomCommonManager.LiveStatus.ON
                && roomManager.getWindowStatus() == FullScreenLiveRoomCommonManager.LiveRoomWindowStatus.FULL) {
            // Still full screen: the float-window permission is missing and is being asked for.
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
                    showLiveTipsById(R.string.livechat_insufficient_credits_dialog_tips);
                }
            });
        }
        giftDialog.show();
    }

    /**
     * 才艺列表: the talents that TalentInviteManager loaded for the room's anchor; one chosen shows
     * its detail.
     */
    private void showTalentList() {
        final List<TalentInfoItem> talents = roomManager.getTalentManager() != null
                ? roomManager.getTalentManager().getTalents() : new ArrayList<TalentInfoItem>();
        String[] names = new String[talents.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = talents.get(i).talentName;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.live_talent_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showTalentDetail(talents.get(which));
                    }
                })
                .show();
    }

    private void showTalentDetail(TalentInfoItem talent) {
        chosenTalent = talent;
        talentPanel.setVisibility(View.VISIBLE);
        if (!talentDetailFragment.isAdded()) {
            // setTalent writes into the fragment's views, so they are made first
            getSupportFragmentManager().beginTransaction()
                    .add(talentPanel.getChildAt(0).getId(), talentDetailFragment).commitNow();
        }
        talentDetailFragment.setTalent(talent);
        talentDetailFragment.setAnchorAvatar(roomInItem.photoUrl);
    }

    /**
     * 请求才艺 through the IM; its answer comes to the room manager's onTaskResult, which shows it in
     * the message list.
     */
    private void requestTalent() {
        talentPanel.setVisibility(View.GONE);
        int reqId = imManager.sendTalent(liveRoomId, chosenTalent.talentId);
        if (reqId == IMClient.IM_INVALID_REQID) {
            showToastById(R.string.common_connect_error_description);
        }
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
        showToastById(R.string.common_connect_error_description);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastManager.unregisterReceiver(this, permissionReceiver);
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
