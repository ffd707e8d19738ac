/*
 * Centered dialog shown after a say-hi is sent, offering two follow-up actions chosen from the
 * lady's details; it cannot be cancelled. setLadyDetail picks the pair: online with cam gives
 * camshare and chat, online without cam gives chat and mail, and offline or no detail gives mail
 * and call. A tap on either side reads the label back and matches it against the same string
 * resources to launch the cam, chat, mail or call flow. It then closes through onCloseAction,
 * which dismisses and calls the abstract onFunctionDone. setLadyDetail writes to views that are
 * assigned only in bindContentView.
 */
package com.quatelin.dating.sayhi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.base.CustomDialogBase;
import com.quatelin.dating.callServices.CallEntranceManager;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.request.item.LadyDetail;

/**
 * sayhi发送成功弹窗
 *
 */
public abstract class SayHiSendSuccessDialog extends CustomDialogBase {
    private View leftLayout;
    private TextView leftText;
    private ImageView leftIcon;
    private View rightLayout;
    private TextView rightText;
    private ImageView rightIcon;
    /**
     * Null until setLadyDetail is called; each launch then substitutes empty strings for the name
     * and photo.
     */
    private LadyDetail ladyDetail;

    private String womanId;

    public SayHiSendSuccessDialog(Context context, String womanId){
        super(context, R.layout.dialog_say_hi_send_success);
        // The id comes from the constructor rather than from the detail, so every action still has
        // a target when no LadyDetail was set.
        this.womanId = womanId;
    }

    public void setLadyDetail(LadyDetail detail){
        ladyDetail = detail;
        if(ladyDetail != null) {
            if (ladyDetail.isonline) {
                if (ladyDetail.isCanCam) {
                    showCamChatButtons();
                } else {
                    showChatMailButtons();
                }
            } else {
                showMailCallButtons();
            }
        }else{
            // A missing detail gets the same buttons as an offline lady.
            showMailCallButtons();
        }
    }

    // 在线 支持视频
    private void showCamChatButtons() {
        leftIcon.setImageResource(R.drawable.ic_camera_blue_36dp);
        leftText.setText(R.string.camshare);
        rightIcon.setImageResource(R.drawable.ic_chat_green);
        rightText.setText(R.string.chat_now);
    }

    // 在线 不支持视频
    private void showChatMailButtons() {
        leftIcon.setImageResource(R.drawable.ic_chat_green);
        leftText.setText(R.string.chat_now);
        rightIcon.setImageResource(R.drawable.ic_function_mail_btn);
        rightText.setText(R.string.send_mail);
    }

    // 不在线或无资料
    private void showMailCallButtons() {
        leftIcon.setImageResource(R.drawable.ic_function_mail_btn);
        leftText.setText(R.string.send_mail);
        rightIcon.setImageResource(R.drawable.ic_call_pink);
        rightText.setText(R.string.makecall);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        // 80% of the screen width, with the division done first: 1080 / 10 * 8 = 864.
        params.width = DisplayUtil.getScreenWidth(context) / 10 * 8;
        setLayoutParams(params);
        setCancelable(false);
    }

    @Override
    public void bindContentView(View contentView) {
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseAction();
            }
        });
        leftLayout = contentView.findViewById(R.id.ll_left);
        leftText = contentView.findViewById(R.id.tv_left);
        leftIcon = contentView.findViewById(R.id.iv_left);
        rightLayout = contentView.findViewById(R.id.ll_right);
        rightText = contentView.findViewById(R.id.tv_right);
        rightIcon = contentView.findViewById(R.id.iv_right);
        TextViewUtil.formatUnderLineText(leftText);
        TextViewUtil.formatUnderLineText(rightText);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen from the label text, so the show*Buttons methods and
                // onFunctionClick must use the same string resources.
                onFunctionClick(leftText.getText().toString());
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFunctionClick(rightText.getText().toString());
            }
        });
    }

    /**
     * 关闭响应操作
     */
    private void onCloseAction() {
        // The dialog is dismissed before onFunctionDone runs, so the hook cannot rely on the
        // dialog still being on screen.
        dismiss();
        onFunctionDone();
    }

    /**
     * 索引标题进行操作
     * @param title
     */
    private void onFunctionClick(String title) {
        // Labels are compared with the localized strings; a label that matches none of the four
        // launches nothing but still closes the dialog.
        if(title.equals(context.getString(R.string.camshare))){
            AnswerCallActivity.startIfAllowed(context, womanId, ladyDetail != null ? ladyDetail.firstname : "");
        }else if(title.equals(context.getString(R.string.chat_now))){
            // Chat uses the small photo URL (photoMinURL), while the call branch below uses
            // photoURL.
            ChatActivity.launchChat(context, womanId, ladyDetail != null ? ladyDetail.firstname : "",
                    ladyDetail != null ? ladyDetail.photoMinURL : "");
        }else if(title.equals(context.getString(R.string.send_mail))){
            // Mail opens with the default reply type and empty strings for the three remaining
            // arguments.
            EMFEditActivity.launch(context, womanId, RequestJniEMF.ReplyType.DEFAULT, "", "", "");
        }else if(title.equals(context.getString(R.string.makecall))){
            // A new CallEntranceManager is built for each tap, bound to the dialog's context.
            CallEntranceManager manager = new CallEntranceManager(context);
            manager.startInstantCall(new DialBean(womanId, ladyDetail != null ? ladyDetail.firstname : "", ladyDetail != null ? ladyDetail.photoURL : ""));
        }
        // Runs after every branch, so each tap closes the dialog and fires onFunctionDone once.
        onCloseAction();
    }

    /**
     * 弹窗触发动作完成
     */
    public abstract void onFunctionDone();
}
