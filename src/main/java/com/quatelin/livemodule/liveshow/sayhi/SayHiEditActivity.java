package com.quatelin.livemodule.liveshow.sayhi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetSayHiResourceConfigCallback;
import com.quatelin.livemodule.httprequest.OnSendSayHiCallback;
import com.quatelin.livemodule.httprequest.item.SayHiResourceConfigItem;
import com.quatelin.livemodule.httprequest.item.SayHiTextItem;
import com.quatelin.livemodule.httprequest.item.SayHiThemeItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.authorization.LoginNewActivity;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.utils.ButtonUtils;
import com.quatelin.livemodule.utils.PicassoLoadUtil;

/**
 * Writes and sends a say hi to a broadcaster: one of the site's themes (a picture) with one of its
 * greetings; a tap on either shows the next one. A member who is not signed in is sent to the
 * sign-in first.
 */
public class SayHiEditActivity extends BaseActionBarFragmentActivity {

    private static final String KEY_ANCHOR_ID = "anchorId";
    private static final String KEY_ANCHOR_NAME = "anchorName";

    private static final int MSG_CONFIG = 1;
    private static final int MSG_SEND = 2;

    private String anchorId = "";
    private ImageView themeImage;
    private TextView greetingText;
    private Button sendButton;

    private SayHiResourceConfigItem config;
    private int themeIndex = 0;
    private int textIndex = 0;

    public static void launch(Context context, String anchorId, String anchorName) {
        if (LoginManager.getInstance().getLoginStatus() != LoginManager.LoginStatus.Logined) {
            LoginNewActivity.launch(context);
            return;
        }
        Intent intent = new Intent(context, SayHiEditActivity.class);
        intent.putExtra(KEY_ANCHOR_ID, anchorId);
        intent.putExtra(KEY_ANCHOR_NAME, anchorName);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String anchorId, String anchorName) {
        launch(context, anchorId, anchorName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        anchorId = getIntent().getStringExtra(KEY_ANCHOR_ID);
        String anchorName = getIntent().getStringExtra(KEY_ANCHOR_NAME);
        setTitleText(getString(R.string.sayhi) + (anchorName == null ? "" : " - " + anchorName));
        setContentLayout(createContent());
        loadConfig();
    }

    private View createContent() {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * density);
        root.setPadding(padding, padding, padding, padding);

        themeImage = new ImageView(this);
        themeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(themeImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * density)));
        themeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config != null && config.themeList != null && config.themeList.length > 0) {
                    themeIndex = (themeIndex + 1) % config.themeList.length;
                    showSelection();
                }
            }
        });

        greetingText = new TextView(this);
        greetingText.setTextSize(16);
        greetingText.setPadding(0, padding, 0, padding);
        root.addView(greetingText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        greetingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config != null && config.textList != null && config.textList.length > 0) {
                    textIndex = (textIndex + 1) % config.textList.length;
                    showSelection();
                }
            }
        });

        sendButton = new Button(this);
        sendButton.setText(R.string.sayhi);
        sendButton.setEnabled(false);
        root.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ButtonUtils.isFastDoubleClick(v.getId())) {
                    send();
                }
            }
        });
        return root;
    }

    private void setContentLayout(View content) {
        LinearLayout container = (LinearLayout) findViewById(R.id.llContainer);
        container.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void loadConfig() {
        showProgressDialog("");
        boolean started = SayHiResourceConfigManager.getInstance().getConfig(new OnGetSayHiResourceConfigCallback() {
            @Override
            public void onGetSayHiResourceConfig(boolean isSuccess, int errCode, String errMsg, SayHiResourceConfigItem item) {
                Message msg = Message.obtain();
                msg.what = MSG_CONFIG;
                msg.obj = new HttpResult<SayHiResourceConfigItem>(isSuccess, errCode, errMsg, item);
                sendUiMessage(msg);
            }
        });
        if (!started) {
            dismissProgressDialog();
            finish();
        }
    }

    private SayHiThemeItem selectedTheme() {
        return config == null || config.themeList == null || config.themeList.length == 0 ? null : config.themeList[themeIndex];
    }

    private SayHiTextItem selectedText() {
        return config == null || config.textList == null || config.textList.length == 0 ? null : config.textList[textIndex];
    }

    private void showSelection() {
        SayHiThemeItem theme = selectedTheme();
        SayHiTextItem text = selectedText();
        if (theme != null) {
            PicassoLoadUtil.loadUrl(themeImage, theme.bigImg, R.drawable.ic_default_gift);
        }
        greetingText.setText(text == null ? "" : text.text);
        sendButton.setEnabled(theme != null && text != null);
    }

    private void send() {
        SayHiThemeItem theme = selectedTheme();
        SayHiTextItem text = selectedText();
        if (theme == null || text == null) {
            return;
        }
        sendButton.setEnabled(false);
        showProgressDialog("");
        LiveRequestOperator.getInstance().SendSayHi(anchorId, theme.themeId, text.textId, new OnSendSayHiCallback() {
            @Override
            public void onSendSayHi(boolean isSuccess, int errCode, String errMsg, String sayHiId) {
                Message msg = Message.obtain();
                msg.what = MSG_SEND;
                msg.obj = new HttpResult<String>(isSuccess, errCode, errMsg, sayHiId);
                sendUiMessage(msg);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_CONFIG: {
                dismissProgressDialog();
                HttpResult<SayHiResourceConfigItem> result = (HttpResult<SayHiResourceConfigItem>) msg.obj;
                if (result.isSuccess && result.data != null) {
                    config = result.data;
                    themeIndex = 0;
                    textIndex = 0;
                    showSelection();
                } else {
                    ToastUtil.showToast(this, result.errMsg);
                    finish();
                }
            }
            break;
            case MSG_SEND: {
                dismissProgressDialog();
                HttpResult<String> result = (HttpResult<String>) msg.obj;
                if (result.isSuccess) {
                    showToastDone(getString(R.string.sayhi));
                    finish();
                } else {
                    sendButton.setEnabled(true);
                    ToastUtil.showToast(this, result.errMsg);
                }
            }
            break;
            default:
                break;
        }
    }
}
