/*
 * Sends a mail in two steps: a points check for the woman, then the send itself, with the check's
 * outcome deciding whether BP is used. checkIntegralAndSend stores every send parameter in fields,
 * and the check's result is posted to a main-thread handler, which decides on BP and calls sendMsg
 * with those fields. After a successful send the woman's contact data is refreshed before the
 * caller's callback gets the result.
 */
package com.quatelin.dating.emf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.contacts.ContactManager2;
import com.quatelin.request.OnEMFSendMsgCallback;
import com.quatelin.request.OnOtherIntegralCheckCallback;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.EMFSendMsgErrorItem;
import com.quatelin.request.item.EMFSendMsgItem;
import com.quatelin.request.item.OtherIntegralCheckItem;

//1.校验积分
//2.发送
public class EmfSender{

    private static final int MSG_INTEGRAL_CHECK = 1;

    /**
     * Set by checkIntegralAndSend and read when the send answers; each call replaces it and all
     * the other send fields, so one instance carries one send at a time.
     */
    private OnEMFSendMsgCallback callback = null;

    private String womanId;
    private String body;
    private RequestJniEMF.ReplyType replyType;
    private String tab;
    private String[] gifts;
    private String[] attachs;
    private String messageId;
    private String paperId;
    private String sayHiResponseId;

    /**
     * Bound to the main looper, so the BP decision and the start of the send run on the main
     * thread whatever thread the check answers on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INTEGRAL_CHECK:
                    //根据当前获取到用户的具体数据状态是否使用bp
                    //1 积分检查正常
                    //2 已登录
                    //3 未设置bpemf
                    RequestBaseResponse baseResponse = (RequestBaseResponse) msg.obj;
                    boolean isUseBP = false;
                    // BP is used only when the check succeeded, the user is logged in and the
                    // login item's bpemf is false; any failed check sends without BP rather than
                    // stopping.
                    if(baseResponse.isSuccess
                            && LoginManager.getInstance().getLoginStatus() == LoginManager.LoginStatus.LOGINED
                            && !LoginManager.getInstance().getLoginParam().item.bpemf)
                    {
                        isUseBP = true;
                    }
                    sendMsg(isUseBP);
                    break;
            }
        }
    };

    private void sendMsg(boolean useInteger) {
        // Uses the fields stored by checkIntegralAndSend, so it must run only after that call.
        RequestOperator.getInstance().SendMsg(womanId, body, useInteger, replyType, tab, gifts, attachs, messageId, paperId, sayHiResponseId, new OnEMFSendMsgCallback() {
            @Override
            public void OnEMFSendMsg(boolean isSuccess, String errno, String errmsg, EMFSendMsgItem itemData, EMFSendMsgErrorItem errItemData) {
                //发送成功，更新联系人缓存管理
                if(isSuccess){
                    //更新联系人缓存数据
                    ContactManager2.getInstance().refreshContact(womanId);
                }
                // The caller's callback gets both success and failure, unchanged, after any
                // contact refresh.
                callback.OnEMFSendMsg(isSuccess, errno, errmsg, itemData, errItemData);
            }
        });
    }

    public void checkIntegralAndSend(String womanId,
                                     String body,
                                     RequestJniEMF.ReplyType replyType,
                                     String tab,
                                     String[] gifts,
                                     String[] attachs,
                                     String messageId,
                                     String paperId,
                                     String sayHiResponseId,
                                     OnEMFSendMsgCallback callback){
        this.womanId = womanId;
        this.body = body;
        this.replyType = replyType;
        this.tab = tab;
        this.gifts = gifts;
        this.attachs = attachs;
        this.messageId = messageId;
        this.paperId = paperId;
        this.sayHiResponseId = sayHiResponseId;
        this.callback = callback;

        // The check's result is wrapped in a RequestBaseResponse and handed to the handler as
        // MSG_INTEGRAL_CHECK.
        RequestOperator.getInstance().IntegralCheck(womanId, new OnOtherIntegralCheckCallback() {
            @Override
            public void OnOtherIntegralCheck(boolean isSuccess, String errno, String errmsg, OtherIntegralCheckItem otherIntegralCheckItem) {
                Message message = Message.obtain();
                message.what = MSG_INTEGRAL_CHECK;
                message.obj = new RequestBaseResponse(isSuccess, errno, errmsg, otherIntegralCheckItem);
                handler.sendMessage(message);
            }
        });
    }

}
