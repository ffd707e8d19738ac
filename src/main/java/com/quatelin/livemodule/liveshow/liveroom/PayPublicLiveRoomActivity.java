/*
 * Extends the full-screen room with an audience strip and one-on-one invites. List results, plain
 * entries and rider entries arrive as callbacks, and entries from other rooms are dropped. Each is
 * wrapped in an HttpResult and sent as a Message whose what code (1002, 1031 or 1030)
 * handleRoomMessage turns into an audienceView update. An invite from this room's own anchor opens
 * a dialog, and accepting it sends a request that switches liveRoomId to the returned room on
 * success. The dialog is kept in a field so that onDestroy can release it.
 */
package com.quatelin.livemodule.liveshow.liveroom;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnAcceptInstanceInviteCallback;
import com.quatelin.livemodule.httprequest.item.AudienceInfoItem;
import com.quatelin.livemodule.httprequest.item.HttpAuthorityItem;
import com.quatelin.livemodule.im.listener.IMUserBaseInfoItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.view.dialog.LiveRoomOneOnOneDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PayPublicLiveRoomActivity extends BaseCommonFullScreenLiveRoomActivity{

    /**
     * Reassigned on each invite shown; null until the first invite and again after onDestroy.
     */
    private LiveRoomOneOnOneDialog oneOnOneDialog;
    
    private void showPayViews(){
        likeButton.setVisibility(View.VISIBLE);
    }

    private void showOneOnOneInvite(String inviteId, String anchorId, String nickName, String anchorPhotoUrl){
        dismissPopups();

        oneOnOneDialog = new LiveRoomOneOnOneDialog(activityContext) {
            @Override
            public void onOneOnOneClick() {
                acceptInvite(inviteId);
            }
            @Override
            public void onDeclineClick() {
            }
        };
        oneOnOneDialog.setDialogCancelable(false);
        // The last flag is true only when voucherManager exists and reports a free voucher for
        // this anchor, and false otherwise, including when voucherManager is null.
        oneOnOneDialog.setData(anchorPhotoUrl, nickName, voucherManager != null && voucherManager.hasFreeVoucher(anchorId,false));
        oneOnOneDialog.show();
    }

    /**
     * 进入接受one on one
     */
    private void acceptInvite(final String invitationId){
        // The answer comes back in the callback; a failure leaves liveRoomId unchanged.
        LiveRequestOperator.getInstance().AcceptInstanceInvite(invitationId, true, new OnAcceptInstanceInviteCallback() {

            @Override
            public void onAcceptInstanceInvite(boolean isSuccess, int errCode, String errMsg, String roomId, int roomType, HttpAuthorityItem authorityItem) {
                if (isSuccess) {
                    liveRoomId = roomId;
                }
            }
        });
    }

    @Override
    public void onOneOnOneInviteReceived(final String oneononeId, final String anchorId, final String anchorName, final String anchorPhotoUrl, final String message) {
        super.onOneOnOneInviteReceived(oneononeId, anchorId, anchorName, anchorPhotoUrl, message);
        // Only invites from the anchor of the current room open the dialog; others go no further
        // than super. roomInItem.userId must not be null here.
        if(roomInItem.userId.equals(anchorId)){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showOneOnOneInvite(oneononeId, anchorId, anchorName, anchorPhotoUrl);
                }
            });
        }
    }

    @Override
    public void onAudienceEntered(String roomId, String userId, String username, String photoUrl, int newFansBadge) {
        // Events for another room return before super, so the base class never sees them either.
        if(!isCurrentRoom(roomId)) return;
        super.onAudienceEntered(roomId, userId, username, photoUrl, newFansBadge);
        // Wraps the userId as the data with success true, code 0 and an empty message, for case
        // 1031 to read back.
        HttpResult httpResult = new HttpResult(true, 0, "", userId);
        Message msg =  Message.obtain();
        msg.what = 1031;
        msg.obj = httpResult;
        sendUiMessage(msg);
    }

    @Override
    protected void onRebateGranted(double lastRebatePoints) {
        super.onRebateGranted(lastRebatePoints);
    }

    @Override
    public void onRoomReady() {
        super.onRoomReady();
        // Posted on uiHandler with a 500 ms delay rather than run inline after super.onRoomReady.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshVirtualLikes();
            }
        }, 500);
    }

    @Override
    protected void handleRoomMessage(Message msg) {
        // The base class handles the message first, and codes not listed below fall to default
        // with no effect here.
        super.handleRoomMessage(msg);
        // 1002: audience list, 1031: audience entered, 1030: rider entered
        switch (msg.what) {
            case 1002:
                HttpResult httpResult = (HttpResult)msg.obj;
                if(httpResult.isSuccess){
                    // The cast matches what onGetAudienceList puts in the message: the reversed
                    // list of AudienceInfoItem.
                    List<AudienceInfoItem> list = (List<AudienceInfoItem>)httpResult.data;
                    audienceView.setData(list);
                }
                break;
            case 1031:
                httpResult = (HttpResult)msg.obj;
                if(httpResult.isSuccess){
                    String userId = (String)httpResult.data;
                    // Only the id is known for a plain entry, so the audience is added by id,
                    // unlike the rider case, which passes a full item.
                    audienceView.addAudienceById(userId);
                }
                break;
            case 1030:
                httpResult = (HttpResult)msg.obj;
                if(httpResult.isSuccess){
                    AudienceInfoItem itemRider = (AudienceInfoItem)httpResult.data;
                    audienceView.addAudience(itemRider);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TAG = PayPublicLiveRoomActivity.class.getSimpleName();
        super.onCreate(savedInstanceState);
        showPayViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if an invite was shown, hence the null check; nulling it
        // afterwards stops a second destroy.
        if(oneOnOneDialog != null){
            oneOnOneDialog.destroy();
            oneOnOneDialog = null;
        }
    }

    @Override
    public void onGetAudienceList(boolean isSuccess, int errCode, String errMsg, AudienceInfoItem[] audienceInfoItems) {
        super.onGetAudienceList(isSuccess, errCode, errMsg, audienceInfoItems);
        if(isSuccess && audienceInfoItems != null){
            // Arrays.asList is backed by the array, so reversing the list also reorders
            // audienceInfoItems: for example [A, B, C] becomes [C, B, A] in both, and the loop
            // below walks that reversed order.
            List<AudienceInfoItem> list = Arrays.asList(audienceInfoItems);
            Collections.reverse(list);
            HttpResult httpResult = new HttpResult(isSuccess, errCode, errMsg, list);
            Message msg = Message.obtain();
            msg.what = 1002;
            msg.obj = httpResult;
            sendUiMessage(msg);
            // When imManager is null the list is still posted, and only the per-user info updates
            // are skipped.
            if (imManager != null) {
                for (AudienceInfoItem item : audienceInfoItems) {
                    imManager.updateUserBaseInfo(new IMUserBaseInfoItem(item.userId, item.nickName, item.photoUrl, item.isHasTicket));
                }
            }
        }
    }

    @Override
    public void onRiderEntered(String roomId, String userId, String userName, String userPhotoUrl, String riderId, String riderName, String riderUrl, int newFansBadge, String badgeImg, boolean isHasTicket) {
        if(!isCurrentRoom(roomId)) return;
        super.onRiderEntered(roomId, userId, userName, userPhotoUrl, riderId, riderName, riderUrl, newFansBadge, badgeImg, isHasTicket);
        // Builds a full item from the event so that case 1030 can add it directly.
        AudienceInfoItem itemRider = new AudienceInfoItem(userId, userName, userPhotoUrl, riderId, riderUrl, 0, isHasTicket);
        HttpResult httpResult = new HttpResult(true, 0, "", itemRider);
        Message msg = Message.obtain();
        msg.what = 1030;
        msg.obj = httpResult;
        sendUiMessage(msg);
    }
}
