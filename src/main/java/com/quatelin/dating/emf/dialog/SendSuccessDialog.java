/*
 * Dialog shown after a mail is sent, offering follow-up actions with the woman who received it.
 * show looks up her cached LadyDetail by id and chooses which of the cam, chat and call links are
 * visible, adding a weighted spacer to space them out. The links open a video call, a chat or an
 * instant call, passing her name and photo, or empty strings when no detail is found. The close
 * icon dismisses the dialog and then calls onActionDone.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.base.CustomDialogBase;
import com.quatelin.dating.callServices.CallEntranceManager;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.request.item.LadyDetail;

/**
 * 发送成功dialog提示， EMF发送成功时需要被显示
 */
public abstract class SendSuccessDialog extends CustomDialogBase{

    private LinearLayout actionLayout; // 所有按钮的容器
    private TextView camView; // 逻辑上只会与在线状态
    private TextView chatView;
    private TextView callView;

    /**
     * Refreshed on each show; null when LadyManager has no detail for womanId.
     */
    private LadyDetail lady;
    private String womanId;


    /**
     * 发送成功
     */
    public SendSuccessDialog(Context context, String womanId) {
        super(context, R.layout.dialog_emf_send_success);
        this.womanId = womanId;
    }

    /**
     * 根据女士的ID，找到女士的信息进行初步显示
     *
     */
    private void loadLadyDetail(){
        // No detail, or an offline woman, shows call only. Online with isCanCam shows cam and
        // chat. Online without it shows chat and call.
        lady = LadyManager.getInstance().getLadyDetail(womanId);
        if(lady!=null){
            if(lady.isonline){
                //在线
                if(lady.isCanCam){
                    //可以视频
                    showCamAndChat();
                }else{
                    //不可视频
                    showChatAndCall();
                }
            }else{
                //非在线
                showCallOnly();
            }
        }else{
            //默认女士非在线
            showCallOnly();
        }
    }

    /**
     * A zero-width, one-pixel-high view whose weight takes the leftover width of the row and
     * pushes the visible links apart.
     */
    private View createWeightSpacer(float weight) {
        View view = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 1);
        params.weight = weight;
        view.setLayoutParams(params);
        return view;
    }

    private void showCallOnly() {
        camView.setVisibility(View.GONE);
        chatView.setVisibility(View.GONE);
        callView.setVisibility(View.VISIBLE);
        // Appended after all existing children of actionLayout.
        actionLayout.addView(createWeightSpacer(1.f));
    }

    private void showCamAndChat() {
        camView.setVisibility(View.VISIBLE);
        chatView.setVisibility(View.VISIBLE);
        callView.setVisibility(View.GONE);
        // Inserted at child index 1 of actionLayout, counting the children of the inflated layout.
        actionLayout.addView(createWeightSpacer(1.f),1);
    }

    private void showChatAndCall() {
        camView.setVisibility(View.GONE);
        chatView.setVisibility(View.VISIBLE);
        callView.setVisibility(View.VISIBLE);
        // Inserted at child index 2 of actionLayout.
        actionLayout.addView(createWeightSpacer(1.f),2);
    }

    /**
     * onActionDone runs after dismiss. Because the dialog is not cancelable, this close icon is
     * the only path here that reaches it.
     */
    private void onCloseClick() {
        this.dismiss();
        // 触发动作完成的回调
        this.onActionDone();
    }
    
    @Override
    public void applyLayoutParams(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_select_wh);
        setLayoutParams(params);
        this.setCancelable(false);
    }
    
    @Override
    public void bindContentView(View contentView) {
        ImageView closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });

        // 功能按钮选择的处理
        actionLayout = contentView.findViewById(R.id.ll_function);
        camView = (TextView) contentView.findViewById(R.id.tv_cam);
        chatView = (TextView) contentView.findViewById(R.id.tv_chat);
        callView = (TextView) contentView.findViewById(R.id.tv_call);
        // 文字通过下滑线显示
        TextViewUtil.formatUnderLineText(camView, camView.getText().toString());
        TextViewUtil.formatUnderLineText(chatView, chatView.getText().toString());
        TextViewUtil.formatUnderLineText(callView, callView.getText().toString());

        camView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The links do not close the dialog; the name falls back to an empty string when
                // no detail was found.
                AnswerCallActivity.startIfAllowed(context, womanId, (lady!=null?lady.firstname:""));
            }
        });

        chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.launchChat(context,womanId, (lady!=null?lady.firstname:""),(lady!=null?lady.photoMinURL:""));
            }
        });

        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallEntranceManager mCallEntranceManager = new CallEntranceManager(context);
                mCallEntranceManager.startInstantCall(new DialBean(womanId, (lady!=null?lady.firstname:""), (lady!=null?lady.photoURL:"")));
            }
        });
    }

    /**
     * 触发用户进行完成操作的回调
     */
    public abstract void onActionDone();

    /**
     * loadLadyDetail uses the views set in bindContentView, so the content must be bound before
     * show. It runs before super.show so the right links are already visible when the dialog
     * appears.
     */
    @Override
    public void show() {
        // 初始化界面中部分元素
        loadLadyDetail();
        super.show();
    }
}
