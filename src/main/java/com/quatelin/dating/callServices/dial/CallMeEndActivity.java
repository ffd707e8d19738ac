/*
 * Shows the screen after a call-me call ends, offering to call again or to reach the lady another
 * way, depending on her current presence. initData looks up the lady's user item in
 * LiveChatManager2 by ladyId. setupContent then shows cam share and chat if her cam is open, chat
 * and mail if she is only online, or mail alone otherwise. Calling again marks dialBean as a
 * redial and returns to ChooseCallStep1Activity without the guide.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.cam.AnswerCallActivity;
import com.quatelin.dating.emf.change.EMFEditActivity;
import com.quatelin.dating.livechat.ChatActivity;
import com.quatelin.livechat.LCUserItem;
import com.quatelin.livechat.LiveChatManager2;
import com.quatelin.request.RequestJniEMF;
import com.quatelin.view.ButtonRaisedQN;

public class CallMeEndActivity extends BaseCallActivity {

    /**
     * The context must be an Activity, because it is cast to apply the fade transition.
     */
    public static void launch(Context context, DialBean dialBean) {
        Intent intent = BaseCallActivity.createIntent(context, CallMeEndActivity.class, dialBean);
        if (intent != null) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }

    private TextView tipsView;
    private ButtonRaisedQN callAgainButton;
    private LinearLayout camShareLayout;
    private TextView camShareText;
    private LinearLayout chatLayout;
    private TextView chatText;
    private LinearLayout emfLayout;
    private TextView emfText;

    private LCUserItem lady;

    /**
     * Reuses the same dialBean, so earlier choices carry over. isRedial is set before launch so
     * the next screen receives it in its intent.
     */
    private void redial() {
        dialBean.isRedial = true;
        ChooseCallStep1Activity.launch(activity, dialBean, false);
        finish();
    }

    @Override
    protected void readExtras(Bundle extras) {
    }

    @Override
    protected void initData() {
        // Looked up once; setupContent calls isCamOpen on the result, so a user item must exist
        // for ladyId.
        lady = LiveChatManager2.getInstance().getUserItem(dialBean.ladyId);
    }

    @Override
    protected void findViews() {
        tipsView = findViewById(R.id.tv_tips);
        callAgainButton = findViewById(R.id.btn_call_ag);
        camShareLayout = findViewById(R.id.llCamShare);
        camShareText = findViewById(R.id.tvCamShare);
        chatLayout = findViewById(R.id.llChat);
        chatText = findViewById(R.id.tvChat);
        emfLayout = findViewById(R.id.llEMF);
        emfText = findViewById(R.id.tvEMF);
    }

    /**
     * Listeners are set here together with the text because this also runs after the lady detail
     * arrives. Each handler reads dialBean at click time, so it uses the latest name and photo.
     */
    @Override
    protected void updateTips() {
        tipsView.setText(Html.fromHtml(getResources().getString(R.string.call_me_end_tips, dialBean.ladyName)));

        camShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerCallActivity.startIfAllowed(activity, dialBean.ladyId, dialBean.ladyName);
            }
        });
        chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.launchChat(activity, dialBean.ladyId, dialBean.ladyName, dialBean.ladyPhotoUrl);
            }
        });
        emfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new mail to the lady with the default reply type and empty remaining
                // fields.
                EMFEditActivity.launch(activity, dialBean.ladyId, RequestJniEMF.ReplyType.DEFAULT,"", "", "");
            }
        });
    }

    @Override
    protected void setupContent() {
        super.setupContent();

        callAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redial();
            }
        });

        updateTips();

        // The checks run in order, so an open cam takes precedence over being online. Only the
        // sections shown get underlined labels; the others keep their layout visibility.
        if (lady.isCamOpen()) {
            // 女士Cam在线
            camShareLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.VISIBLE);

            TextViewUtil.formatUnderLineText(camShareText);
            TextViewUtil.formatUnderLineText(chatText);

        } else if (lady.isOnline()) {
            // 女士IM在线
            chatLayout.setVisibility(View.VISIBLE);
            emfLayout.setVisibility(View.VISIBLE);

            TextViewUtil.formatUnderLineText(chatText);
            TextViewUtil.formatUnderLineText(emfText);

        } else {
            // 女士离线
            emfLayout.setVisibility(View.VISIBLE);

            TextViewUtil.formatUnderLineText(emfText);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_call_me_end;
    }
}
