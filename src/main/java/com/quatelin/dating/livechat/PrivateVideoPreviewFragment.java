/*
 * Shows one private video from a live chat message and keeps its thumbnail, text and lock,
 * unlocked or downloaded state current, while a tap drives purchase, download or playback. The
 * arguments set by newInstance are read in onActivityCreated, which runs after onCreateView has
 * built the views, registers with the shared LiveChatManager2 and prefers the manager's copy of
 * the message. Manager callbacks drop results for other video ids and pass the rest through
 * sendUiMessage to handleUiMessage. That handler refreshes the thumbnail or lock state, or handles
 * a purchase result. The listener is removed in onDestroyView.
 */
package com.quatelin.dating.livechat;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.livechat.video.LiveChatVideoDetailItem;
import com.quatelin.dating.livechat.video.LivechatVideoItem;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.livechat.LiveChatAttachmentListener;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.livechat.jni.LiveChatClientListener;
import com.quatelin.request.RequestJniLiveChat;
import com.quatelin.view.MaterialDialogAlert;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 私密视频预览
 * 私密视频下载，播放等事务由此处统一处理
 */
public class PrivateVideoPreviewFragment extends BaseFragment implements LiveChatAttachmentListener {
    //ui
    private LiveChatVideoDetailItem videoDetailItem;
    /**
     * Lock overlay; this class only ever hides it, when the item is paid (charget) or a purchase
     * succeeds.
     */
    private LinearLayout lockLayout;
    private TextView descriptionView;
    private TextView tipsView;

    /**
     * Message being previewed; while it is null every callback returns early and nothing is drawn.
     */
    private LCMessageItem messageItem;
    private LiveChatManager2 liveChatManager;
    /**
     * position and sum are only forwarded to VideoPlay2Activity.launch; each stays 0 if its
     * argument key is missing.
     */
    private int position;//当前显示第几个；
    private int sum;//总共多少个；

    private static final String ARG_MSG_ITEM = "msgitem";
    private static final String ARG_POSITION = "position";
    private static final String ARG_SUM = "sum";

    /**
     * what codes posted by the manager callbacks and dispatched in handleUiMessage.
     */
    private static final int MSG_BUY_RESULT = 12;//私密视频购买结果
    private static final int MSG_THUMB_UPDATE = 13;//缩略图获取结果
    private static final int MSG_REFRESH_STATE = 14;// 更新私密视频加密解锁状态

    /**
     * 刷新视频缩略图和锁状态
     */
    private void refreshVideoDisplay(){
        if(messageItem != null) {
            // An empty path means no thumbnail is cached yet, so the current thumbnail is kept;
            // OnGetVideoPhoto later triggers MSG_THUMB_UPDATE.
            String thumbPath = liveChatManager.getVideoPhotoPath(
                    messageItem.getUserItem().userId,
                    messageItem.inviteId,
                    messageItem.getVideoItem().videoId,
                    RequestJniLiveChat.VideoPhotoType.Default);
            if(!TextUtils.isEmpty(thumbPath)){
                //缩略图
                videoDetailItem.setVideoThumb(thumbPath);
            }
            // Description or tips visibility follows the item's charget flag, while
            // updateLockState picks the lock icon from the cached file and the manager's purchase
            // record.
            if(messageItem.getVideoItem().charget){
                lockLayout.setVisibility(View.GONE);
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(messageItem.getVideoItem().videoDesc);
                tipsView.setVisibility(View.GONE);
            }else{
                descriptionView.setVisibility(View.GONE);
                tipsView.setVisibility(View.VISIBLE);
            }
            //状态
            updateLockState();
        }
    }

    /**
     * 点击视频
     * @param item
     * @param view
     */
    private void handleVideoClick(final LCMessageItem item, View view){
        if(null != item && item.getVideoItem() != null) {
            String thumbPath = liveChatManager.getVideoPhotoPath(
                    item.getUserItem().userId,
                    item.inviteId,
                    item.getVideoItem().videoId,
                    RequestJniLiveChat.VideoPhotoType.Default
            );
            // Thumbnail missing locally: request it; the result comes back through
            // OnGetVideoPhoto.
            if(TextUtils.isEmpty(thumbPath)){
                liveChatManager.getVideoPhoto(item, RequestJniLiveChat.VideoPhotoType.Default );//获取缩略图
            }

            // Purchase, download and playback only run when the clicked view is a
            // LivechatVideoItem.
            if(view instanceof LivechatVideoItem){
                LivechatVideoItem videoItem = (LivechatVideoItem)view;

                // Unpaid: the item is shown unlocked before the purchase result arrives;
                // OnVideoFee posts MSG_BUY_RESULT, and a failure restores the real state through
                // updateLockState.
                if(!item.getVideoItem().charget){//未付费
                    mContext.getSharedPreferences("video_charge_tips", Context.MODE_PRIVATE).getBoolean("video_charge_no_tips", false);
                    videoItem.showUnlocked();
                    //直接购买视频
                    liveChatManager.buyVideo(item);
                }else{//查看视频：查看本地是否缓存了视频，再判断是播放，还是下载
                    // Paid: an empty cached path means the video must be downloaded, otherwise it
                    // is played from the path.
                    String videoPath = liveChatManager.getVideoPath(item.getUserItem().userId, item.inviteId, item.getVideoItem().videoId);
                    if(TextUtils.isEmpty(videoPath)){
                        //没有缓存，触发下载
                        videoItem.showUnlocked();
                        // When getVideo returns false no download starts, so the display is
                        // redrawn to undo the showUnlocked above; on true, OnStartGetVideo and
                        // OnGetVideo refresh the state later.
                        if(!liveChatManager.getVideo(item)){
                            //更新状态
                            refreshVideoDisplay();
                        }
                    }else{
                        //视频已经缓存有，跳转播放
                        VideoPlay2Activity.launch(mContext, thumbPath, videoPath, item.getVideoItem().videoDesc, position, sum, false);
                    }
                }
            }
        }
    }

    public static
    PrivateVideoPreviewFragment newInstance(LCMessageItem item,
                                            int position, int sum) {
        // Values go into the arguments Bundle so they survive fragment re-creation; the item is
        // stored as a Serializable and read back in onActivityCreated.
        PrivateVideoPreviewFragment fragment = new PrivateVideoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_MSG_ITEM, item);
        bundle.putInt(ARG_POSITION, position);
        bundle.putInt(ARG_SUM, sum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 初始化ui
     */
    private void initViews(View view) {
        videoDetailItem = (LiveChatVideoDetailItem) view.findViewById(R.id.videoDetailItem);
        // The listener reads the messageItem field at click time, so it uses the item set later in
        // onActivityCreated.
        videoDetailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleVideoClick(messageItem, v);
            }
        });

        lockLayout = (LinearLayout) view.findViewById(R.id.ll_video_detail_lock);
        descriptionView = (TextView) view.findViewById(R.id.textViewDescription);
        tipsView = (TextView) view.findViewById(R.id.textViewTips);
    }

    //===================================================================================================

    /**
     * 更新私密视频加密锁，解锁状态
     * 私密视频可以已付费，未付费，已付费下载；三种状态
     * 一、状态：已付费，未下载；
     *          解锁状态，且点击触发下载
     * 二、状态：已付费，已下载；
     *          解锁状态，且点击触发展示；
     * 三、状态：未付费；
     *          加密状态，且点击触发购买
     */
    private void updateLockState(){
        // Checks run in order, so a cached file wins over the purchase record: paid and cached
        // gives showDownloaded, paid but not cached gives showUnlocked, anything else gives
        // showLocked.
        String filePath = liveChatManager.getVideoPath(messageItem.getUserItem().userId, messageItem.inviteId, messageItem.getVideoItem().videoId);
        if(!TextUtils.isEmpty(filePath)){
            //缓存过，即已下载；状态二
            videoDetailItem.showDownloaded();
        }else if(liveChatManager.isVideoPurchased(messageItem.getVideoItem().videoId)){
            //已付费，未下载；状态一
            videoDetailItem.showUnlocked();
        }else{
            //未付费；
            videoDetailItem.showLocked();
        }
    }

    //===================================================================================================
    /**
     * 购买私密视频数据回调
     * @param isSuccess
     * @param errno
     * @param errmsg
     * @param item
     */
    @Override
    public void OnVideoFee(boolean isSuccess, String errno, String errmsg, LCMessageItem item) {
        // Results for any other video id are dropped.
        if(messageItem == null || !item.getVideoItem().videoId.equals(messageItem.getVideoItem().videoId)){
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_BUY_RESULT;
        // Wrapped so handleUiMessage can read isSuccess, errno and the item as body.
        msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, item);
        sendUiMessage(msg);
    }

    /**
     * 开始下载私密视频回调
     */
    @Override
    public void OnStartGetVideo(String userId, String requestId, String inviteId, String toId, ArrayList<LCMessageItem> PhotoMsgList) {
        //只处理当前视频
        Iterator<LCMessageItem> iterator = PhotoMsgList.iterator();
        // Since && binds tighter than ||, only the first list element is compared; an empty list
        // passes the filter and still posts a refresh.
        if(messageItem == null || iterator.hasNext() && !iterator.next().getVideoItem().videoId.equals(messageItem.getVideoItem().videoId)){
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_REFRESH_STATE;
        msg.obj = PhotoMsgList;
        sendUiMessage(msg);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch(msg.what){
            case MSG_BUY_RESULT:{//购买私密视频回调
                RequestBaseResponse response = (RequestBaseResponse)msg.obj;
                // Success starts the download at once and hides the overlay; the lock icon updates
                // when the download callbacks post MSG_REFRESH_STATE.
                if(response.isSuccess){
                    liveChatManager.getVideo((LCMessageItem)response.body);
                    lockLayout.setVisibility(View.GONE);
                }else{
                    // Failure re-derives the lock state, undoing the optimistic unlocked display
                    // set on click.
                    updateLockState();
                    // For this one errno a dialog offers to add credit through QnModule; the
                    // cancel button has no listener.
                    if(response.errno.equals("ERROR00003")) {
                        MaterialDialogAlert dialogAlert = new MaterialDialogAlert(mContext);
                        dialogAlert.setMessage(mContext.getString(R.string.livechat_no_money_buy_video));
                        dialogAlert.addButton(dialogAlert.createButton(mContext.getString(R.string.common_btn_add_credit), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QnModule.getInstance().buyCredit(mContext, BuyCreditHelper.getOrderTypeValue(BuyCreditHelper.OrderType.AddCredit), "", "");
                            }
                        }));
                        dialogAlert.addButton(dialogAlert.createButton(mContext.getString(R.string.common_btn_cancel), null));
                        dialogAlert.show();
                    }
                }
            }break;
            case MSG_THUMB_UPDATE:{//缩略图下载回调
                if(videoDetailItem != null){
                    // The path is looked up again instead of reading msg.obj, and the thumbnail is
                    // only set once a file exists.
                    String filePath = liveChatManager.getVideoPhotoPath(
                            messageItem.getUserItem().userId,
                            messageItem.inviteId,
                            messageItem.getVideoItem().videoId,
                            RequestJniLiveChat.VideoPhotoType.Default);
                    if(!TextUtils.isEmpty(filePath)){
                        videoDetailItem.setVideoThumb(filePath);
                    }
                }
            }break;
            case MSG_REFRESH_STATE:{
                //刷新私密视频加锁解锁状态
                updateLockState();
            }break;
        }
    }

    //request相关=================================================================================================
    @Override
    public void OnGetVideoPhoto(LiveChatClientListener.LiveChatErrType errnoType, String errno, String errmsg, String userId, String inviteId, String photoId, RequestJniLiveChat.VideoPhotoType photoType, String toId, ArrayList<LCMessageItem> seeUserPhotoPendingList) {
        //视频缩略图下载回调，只处理当前视频
        Iterator<LCMessageItem> iterator = seeUserPhotoPendingList.iterator();
        // Same first-element filter as OnStartGetVideo: an empty list is not rejected.
        if(messageItem == null || iterator.hasNext() && !iterator.next().getVideoItem().videoId.equals(messageItem.getVideoItem().videoId)){
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_THUMB_UPDATE;
        msg.obj = seeUserPhotoPendingList;
        sendUiMessage(msg);
    }
    @Override
    public void OnGetVideo(LiveChatClientListener.LiveChatErrType errnoType, String receivedUserId, String receivedPhotoId, String receivedInviteId, String receivePhotoPath, ArrayList<LCMessageItem> seeUserPhotoReceived) {
        //视频下载回调，只处理当前视频
        Iterator<LCMessageItem> iterator = seeUserPhotoReceived.iterator();
        // A finished download only triggers a lock-state refresh, which turns into showDownloaded
        // once the cached path exists.
        if(messageItem == null || iterator.hasNext() && !iterator.next().getVideoItem().videoId.equals(messageItem.getVideoItem().videoId)){
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_REFRESH_STATE;
        msg.obj = seeUserPhotoReceived;
        sendUiMessage(msg);
    }
    @Override
    public void OnRecvVideo(LCMessageItem item) {

    }

    //生命周期相关===============================================================================
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        liveChatManager = LiveChatManager2.getInstance();
        // Registration is paired with unregisterVideoListener in onDestroyView.
        liveChatManager.registerVideoListener(this);
        Bundle args = getArguments();
        if (args != null) {
            if(args.containsKey(ARG_MSG_ITEM)){
                LCMessageItem item = (LCMessageItem) args.getSerializable(ARG_MSG_ITEM);
                //优先从管理器获取最新的消息数据
                if (item != null && item.getUserItem() != null ) {
                    // The manager's copy, looked up by user id and message id, may hold newer
                    // charge or download data than the serialized argument; if the lookup returns
                    // null, the argument is used.
                    messageItem = liveChatManager.getMessageWithMsgId(item.getUserItem().userId, item.msgId);
                }
                if(messageItem == null){
                    messageItem = item;
                }
            }
            if(args.containsKey(ARG_POSITION)){
                position = args.getInt(ARG_POSITION);
            }
            if(args.containsKey(ARG_SUM)){
                sum = args.getInt(ARG_SUM);
            }
        }
        // Runs after onCreateView, so the views from initViews already exist.
        if(messageItem != null){
            //更新展示数据
            refreshVideoDisplay();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root is not attached here; the framework attaches
        // the returned view.
        View rootView = inflater.inflate(R.layout.fragment_livechat_private_video, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // liveChatManager is only set in onActivityCreated, so it may still be null here.
        if(liveChatManager != null){
            liveChatManager.unregisterVideoListener(this);
        }
        super.onDestroyView();
    }
}
