package com.quatelin.livemodule.liveshow.sayhi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetSayHiDetailCallback;
import com.quatelin.livemodule.httprequest.item.SayHiDetailItem;
import com.quatelin.livemodule.httprequest.item.SayHiDetailResponseListItem;
import com.quatelin.livemodule.liveshow.mail.reply.MailReplyActivity;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.utils.DateUtil;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

/**
 * One say hi: the broadcaster, what was sent, and her replies, each with a button to answer her
 * by mail. The reply named when the screen is opened is shown first.
 */
public class SayHiDetailsActivity extends BaseActionBarFragmentActivity {

    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_NICKNAME = "nickName";
    private static final String KEY_AGE = "age";
    private static final String KEY_SAY_HI_ID = "sayHiId";
    private static final String KEY_RESPONSE_ID = "responseId";

    private static final int MSG_DETAIL = 1;

    private LinearLayout contentLayout;
    private String responseId = "";

    public static void startSayHiDetails(Context context, String avatar, String nickName, int age, String sayHiId, String responseId) {
        Intent intent = new Intent(context, SayHiDetailsActivity.class);
        intent.putExtra(KEY_AVATAR, avatar);
        intent.putExtra(KEY_NICKNAME, nickName);
        intent.putExtra(KEY_AGE, age);
        intent.putExtra(KEY_SAY_HI_ID, sayHiId);
        intent.putExtra(KEY_RESPONSE_ID, responseId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nickName = getIntent().getStringExtra(KEY_NICKNAME);
        int age = getIntent().getIntExtra(KEY_AGE, 0);
        responseId = getIntent().getStringExtra(KEY_RESPONSE_ID);
        setTitleText((nickName == null ? "" : nickName) + (age > 0 ? ", " + age : ""));

        ScrollView scrollView = new ScrollView(this);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        contentLayout.setPadding(padding, padding, padding, padding);
        scrollView.addView(contentLayout);
        LinearLayout container = (LinearLayout) findViewById(R.id.llContainer);
        container.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView avatarView = new ImageView(this);
        int size = padding * 4;
        contentLayout.addView(avatarView, new LinearLayout.LayoutParams(size, size));
        PicassoLoadUtil.loadUrl(avatarView, getIntent().getStringExtra(KEY_AVATAR), R.drawable.ic_default_photo_man);

        loadDetail(getIntent().getStringExtra(KEY_SAY_HI_ID));
    }

    private void loadDetail(String sayHiId) {
        showProgressDialog("");
        LiveRequestOperator.getInstance().GetSayHiDetail(sayHiId, new OnGetSayHiDetailCallback() {
            @Override
            public void onGetSayHiDetail(boolean isSuccess, int errCode, String errMsg, SayHiDetailItem detailItem) {
                Message msg = Message.obtain();
                msg.what = MSG_DETAIL;
                msg.obj = new HttpResult<SayHiDetailItem>(isSuccess, errCode, errMsg, detailItem);
                sendUiMessage(msg);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what != MSG_DETAIL) {
            return;
        }
        dismissProgressDialog();
        HttpResult<SayHiDetailItem> result = (HttpResult<SayHiDetailItem>) msg.obj;
        if (!result.isSuccess || result.data == null || result.data.detail == null) {
            ToastUtil.showToast(this, result.errMsg);
            return;
        }
        showDetail(result.data);
    }

    private void showDetail(SayHiDetailItem item) {
        final String anchorId = item.detail.anchorId;
        addText(item.detail.text, 16);
        addText(DateUtil.getYearDateString(item.detail.sendTime * 1000L), 12);
        if (item.responseList == null) {
            return;
        }
        // The reply the screen was opened for comes first.
        for (int pass = 0; pass < 2; pass++) {
            for (final SayHiDetailResponseListItem response : item.responseList) {
                boolean named = !TextUtils.isEmpty(responseId) && responseId.equals(response.responseId);
                if ((pass == 0) != named) {
                    continue;
                }
                addText(DateUtil.getCurYearDateString(response.responseTime * 1000L), 12);
                addText(TextUtils.isEmpty(response.content) ? response.simpleContent : response.content, 15);
                Button replyButton = new Button(this);
                replyButton.setText(R.string.sayhi);
                replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MailReplyActivity.startWithSayHi(SayHiDetailsActivity.this, anchorId, response.responseId);
                    }
                });
                contentLayout.addView(replyButton);
            }
        }
    }

    private void addText(String text, int sizeSp) {
        TextView textView = new TextView(this);
        textView.setTextSize(sizeSp);
        textView.setText(text == null ? "" : text);
        contentLayout.addView(textView);
    }
}
