/*
 * Lets a logged-in user pick a background image and a message template, send them as a say-hi to
 * one anchor, and then see a success or failure dialog. Each async callback (template load, send,
 * both lady-detail loads, add-favorite) wraps its result in a RequestBaseResponse and posts a
 * Message. onHandleMessage then handles them one at a time. initData reads the anchor id and name,
 * fills in the name from the LadyManager cache or a network load, and requests the templates.
 * applyTemplates preselects the first image and first message and caches both lists in the lazily
 * built SayHiEditDialog. Sending needs both selections.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.dating.sayhi.dialog.SayHiEditDialog;
import com.quatelin.dating.sayhi.dialog.SayHiSendErrorDialog;
import com.quatelin.dating.sayhi.dialog.SayHiSendSuccessDialog;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnGetSayHiTempateCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.OnSendSayHiCallback;
import com.quatelin.request.RequestJniSayHi;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.SayHiImgTempateItem;
import com.quatelin.request.item.SayHiMsgTempateItem;
import com.quatelin.request.item.SayHiSendFailItem;
import com.quatelin.request.item.SayHiSendInfoItem;
import com.quatelin.request.item.SayHiTempateItem;
import com.quatelin.view.ButtonRaisedQN;

import java.util.Arrays;
import java.util.List;

/**
 * say hi 编辑和发送界面
 */
public class SayHiEditActivity extends BaseFragmentActivity {

    /**
     * start writes these extra keys and initData reads them back. The two sets of keys must match.
     */
    private static final String ANCHOR_ID_EXTRA = "anchorId";
    private static final String ANCHOR_NAME_EXTRA = "anchorName";

    private SimpleDraweeView backgroundImage;
    private ImageView backButton;
    private ImageView freeTagView;
    private View contentRootView;
    private TextView anchorNameView;
    private TextView manNameView;
    private TextView noteContentView;
    private SayHiEditTabLayout tabLayout;

    private SayHiEditDialog templateHelper;
    private SayHiImgTempateItem selectedImgTemplate;
    private SayHiMsgTempateItem selectedMsgTemplate;

    /**
     * These codes tie each async callback to its branch in onHandleMessage, so each value must
     * stay distinct.
     */
    private final int MSG_TEMPLATE_LOADED = 11;
    private final int MSG_SEND_RESULT = 12;
    private final int MSG_LADY_RELOADED_AFTER_SEND = 13;
    private final int MSG_LADY_NAME_LOADED = 14;
    private final int MSG_FAVORITE_RESULT = 15;

    /**
     * 接口入参
     */
    private String anchorId = "";
    /**
     * 界面上展示的anchor名字
     */
    private String anchorName = "";

    /**
     * The screen opens only when checkLogin returns true. Otherwise this method does nothing more.
     */
    public static void start(Context context, String anchorId, String anchorName) {
        if (LoginManager.getInstance().checkLogin(context)) {
            Intent intent = new Intent(context, SayHiEditActivity.class);
            intent.putExtra(ANCHOR_ID_EXTRA, anchorId);
            intent.putExtra(ANCHOR_NAME_EXTRA, anchorName);
            context.startActivity(intent);
        }
    }

    @Override
    public void initLayout() {
        setStatusBarColor(R.color.transparent_full);
        setContentView(R.layout.activity_say_hi_edit_qn);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.iv_image);
        backButton = (ImageView) findViewById(R.id.iv_back);
        freeTagView = (ImageView) findViewById(R.id.iv_free_tag);
        contentRootView = findViewById(R.id.view_content_root);
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_name);
        noteContentView = (TextView) findViewById(R.id.tv_note_content);
        manNameView = (TextView) findViewById(R.id.tv_man_name);

        FrameLayout sendButton = (ButtonRaisedQN) findViewById(R.id.btn_send);
        tabLayout = (SayHiEditTabLayout) findViewById(R.id.tab_layout);
        // With tabs disabled, tapping a tab does not move its highlight. The tap only opens the
        // template dialog on the chosen page.
        tabLayout.setTabsEnabled(false);
        tabLayout.setOnTabChangeListener(new SayHiEditTabLayout.OnTabChangeListener() {
            @Override
            public void onThemeSelected() {
                // The page is selected before show, so the dialog opens on the tab that was
                // tapped.
                getTemplateHelper().selectTab(SayHiEditTabLayout.Tab.THEME);
                getTemplateHelper().show();
            }

            @Override
            public void onLoveWordSelected() {
                getTemplateHelper().selectTab(SayHiEditTabLayout.Tab.LOVE_WORD);
                getTemplateHelper().show();
            }
        });


        // On API 19 and above, both top margins grow by the status-bar height so the back button
        // and content sit below the transparent status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            FrameLayout.LayoutParams backButtonLayoutParams = (FrameLayout.LayoutParams) backButton.getLayoutParams();
            backButtonLayoutParams.topMargin += DisplayUtil.getStatusBarHeight(activity);

            FrameLayout.LayoutParams anchorNameLayoutParams = (FrameLayout.LayoutParams) contentRootView.getLayoutParams();
            anchorNameLayoutParams.topMargin += DisplayUtil.getStatusBarHeight(activity);
        }

        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // The free tag is hidden when SayHiUtils.isAsiaMeOrLatamDate() returns true and shown
        // otherwise.
        freeTagView.setVisibility(SayHiUtils.isAsiaMeOrLatamDate() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData writes to the name views, so it relies on initLayout having already looked them
        // up.
        initData();
    }

    /**
     * 懒加载模板选择弹窗
     */
    private SayHiEditDialog getTemplateHelper() {
        // Both the tab clicks and applyTemplates go through this one instance. So the cached lists
        // and the selection callbacks, which update the preview, live in a single dialog.
        if (templateHelper == null) {
            templateHelper = new SayHiEditDialog(activity) {
                @Override
                public void onThemeSelected(SayHiImgTempateItem bean) {
                    showImgTemplate(bean);
                }

                @Override
                public void onNoteSelected(SayHiMsgTempateItem bean) {
                    showMsgTemplate(bean);
                }
            };
        }

        return templateHelper;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // The progress dialog is dismissed for every message, including messages where none was
        // shown.
        dismissProgressDialog();
        // Every posted message carries a RequestBaseResponse. The type of body depends on
        // msg.what.
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        switch (msg.what) {
            case MSG_TEMPLATE_LOADED:
                SayHiTempateItem sayHiTempateItem = (SayHiTempateItem) response.body;
                // If no template body comes back, nothing is preselected. Both selections stay
                // null, and the send button stays inert until the user picks from the dialog.
                if (sayHiTempateItem != null) {
                    applyTemplates(sayHiTempateItem);
                }
                break;
            case MSG_SEND_RESULT:  //发送
                SayHiSendInfoItem info = (SayHiSendInfoItem) response.body;
                // A send counts as successful only when the request succeeded and the status is
                // CanSend. On success, the lady detail is reloaded before the success dialog is
                // shown.
                if (response.isSuccess && info.status == RequestJniSayHi.SayHiSendCanType.CanSend) {
                    loadLadyDetailAfterSend();
                } else {
                    showSendFailDialog(info.failDate);
                }
                break;
            case MSG_LADY_NAME_LOADED:
                // The name is read back from the LadyManager cache, not from the message body. If
                // the cache still has no entry, the name views stay unset.
                LadyDetail cachedLady = LadyManager.getInstance().getLadyDetail(anchorId);
                if (cachedLady != null) {
                    anchorName = cachedLady.firstname;
                    SayHiUtils.setChatNames(activity, anchorName, anchorNameView, manNameView);
                }
                break;
            case MSG_LADY_RELOADED_AFTER_SEND:
                cachedLady = LadyManager.getInstance().getLadyDetail(anchorId);
                // The success dialog is shown whatever the reload returned. ladyDetail is null
                // when nothing is cached.
                showSendSuccessDialog(cachedLady);
                break;
            case MSG_FAVORITE_RESULT:
                // On failure, the progress toast switches to the failed text and a second toast
                // shows the server's errmsg.
                if (response.isSuccess) {
                    updateToastSuccess(activity.getString(R.string.favorites_add_success));
                } else {
                    updateToastFailed(activity.getString(R.string.favorites_add_failed));
                    ToastUtil.showToast(this, response.errmsg);
                }
                break;
        }
    }

    private void addToFavorites(final String womanId) {
        // This progress toast is resolved later by the MSG_FAVORITE_RESULT branch.
        showProgressToast(getString(R.string.favorites_adding));
        LadyManager.getInstance().addFavorite(womanId, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, null);
                Message msg = Message.obtain();
                msg.what = MSG_FAVORITE_RESULT;
                msg.obj = response;
                sendMessage(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.btn_send) {
            // Taps are ignored until both an image and a message template are selected.
            if (selectedImgTemplate != null && selectedMsgTemplate != null) {
                sendSayHi(selectedImgTemplate.bgId, selectedMsgTemplate.msgId);
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give null here. The TextUtils.isEmpty checks below treat null as
            // empty.
            anchorId = intent.getStringExtra(ANCHOR_ID_EXTRA);
            anchorName = intent.getStringExtra(ANCHOR_NAME_EXTRA);
        }
        // The name comes first from the intent, then from the cache, and only then from a network
        // load.
        if (TextUtils.isEmpty(anchorName)) {
            LadyDetail cachedLady = LadyManager.getInstance().getLadyDetail(anchorId);
            if (cachedLady != null) {
                anchorName = cachedLady.firstname;
            }
        }
        if (TextUtils.isEmpty(anchorName)) {
            loadLadyDetailForName();
        } else {
            SayHiUtils.setChatNames(activity, anchorName, anchorNameView, manNameView);
        }
        // The template fetch starts without waiting for the name lookup, so either result may
        // reach onHandleMessage first.
        SayHiTemplateManager.getInstance().getTemplate(new OnGetSayHiTempateCallback() {
            @Override
            public void onGetSayHiTempate(boolean isSuccess, String errno, String errmsg, SayHiTempateItem item) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message msg = Message.obtain();
                msg.what = MSG_TEMPLATE_LOADED;
                msg.obj = response;
                sendMessage(msg);
            }
        });
    }

    private void applyTemplates(SayHiTempateItem item) {
        List<SayHiImgTempateItem> imgList = Arrays.asList(item.imgList);
        List<SayHiMsgTempateItem> msgList = Arrays.asList(item.msgList);

        // The get(0) calls are guarded by ListUtils.isList, so a list it rejects leaves that
        // selection unchanged.
        if (ListUtils.isList(imgList)) {
            showImgTemplate(imgList.get(0));
        }

        if (ListUtils.isList(msgList)) {
            showMsgTemplate(msgList.get(0));
        }

        //模板数据缓存
        getTemplateHelper().setThemeData(imgList);
        // The full lists are cached in the dialog even when nothing was preselected.
        getTemplateHelper().setNoteData(msgList);
    }

    /**
     * 女士信息未拉取时获取name
     */
    private void loadLadyDetailForName() {
        LadyManager.getInstance().getLadyDetail(anchorId, new LadyManager.LadyDetailCallback() {
            @Override
            public void onLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail item) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message msg = Message.obtain();
                msg.what = MSG_LADY_NAME_LOADED;
                msg.obj = response;
                sendMessage(msg);
            }
        });
    }

    /**
     * This differs from loadLadyDetailForName only in its message code, which leads to the success
     * dialog instead of filling in the name.
     */
    private void loadLadyDetailAfterSend() {
        LadyManager.getInstance().getLadyDetail(anchorId, new LadyManager.LadyDetailCallback() {
            @Override
            public void onLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail item) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message msg = Message.obtain();
                msg.what = MSG_LADY_RELOADED_AFTER_SEND;
                msg.obj = response;
                sendMessage(msg);
            }
        });
    }

    private void sendSayHi(String bgId, String msgId) {
        // MSG_SEND_RESULT dismisses this dialog in onHandleMessage.
        showProgressDialog("Loading...");
        RequestOperator.getInstance().SendSayHi(anchorId, bgId, msgId, new OnSendSayHiCallback() {
            @Override
            public void onSendSayHi(boolean isSuccess, String errno, String errmsg, SayHiSendInfoItem item) {
                RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, item);
                Message msg = Message.obtain();
                msg.what = MSG_SEND_RESULT;
                msg.obj = response;
                sendMessage(msg);
            }
        });
    }

    private void showImgTemplate(final SayHiImgTempateItem imgItem) {
        // The selection is stored before the image loads, so a send uses it even while the
        // background is still loading.
        selectedImgTemplate = imgItem;
        SayHiUtils.loadBackground(activity, backgroundImage, imgItem.bgUrl);
    }

    private void showMsgTemplate(SayHiMsgTempateItem msgItem) {
        selectedMsgTemplate = msgItem;
        noteContentView.setText(msgItem.msg);
    }

    private void showSendSuccessDialog(LadyDetail ladyDetail) {
        final SayHiSendSuccessDialog sendSuccessDialog = new SayHiSendSuccessDialog(activity, anchorId) {
            @Override
            public void onFunctionDone() {
                // When the dialog reports it is done, the whole edit screen closes.
                finish();
            }
        };
        sendSuccessDialog.setLadyDetail(ladyDetail);
        sendSuccessDialog.show();
    }

    private void showSendFailDialog(SayHiSendFailItem failDate) {
        // With no failure details, no dialog appears. The user only sees the progress dialog
        // close.
        if (failDate == null) {
            return;
        }
        SayHiSendErrorDialog errorDialog = new SayHiSendErrorDialog(activity) {
            @Override
            public void onAddFavClick() {
                addToFavorites(anchorId);
            }

            @Override
            public void onSayHiClick(String sayHiId) {
                // An empty id opens the say-hi list. Otherwise the detail screen for that say-hi
                // opens.
                if (TextUtils.isEmpty(sayHiId)) {
                    SayHiListActivity.start(context);
                } else {
                    SayHiDetailActivity.start(context, sayHiId, "");
                }
            }
        };
        errorDialog.setTitleText(anchorName);
        errorDialog.setContent(failDate.failMsg);
        // For the three limit codes, the view button always shows and add-to-favorites shows only
        // if the anchor is not yet a favorite. ReadlySend shows those buttons only when both
        // sayHiId and submitDate are present. Any other code hides both buttons.
        switch (failDate.failCode) {
            case UnReplyTotalLimit:
            case NoMemberUnReplyTotalLimit:
            case ReplyTotalLimit:
                errorDialog.setSayHiButtonVisible(true);
                errorDialog.setSayHiButtonText(getString(R.string.view_this_say_hi_message));
                if (!failDate.isFavorite) {
                    errorDialog.setAddFavVisible(true);
                    errorDialog.setAddFavTip(anchorName);
                }
                break;
            case ReadlySend:
                if (TextUtils.isEmpty(failDate.sayHiId) || TextUtils.isEmpty(failDate.submitDate)) {
                    errorDialog.setSayHiButtonVisible(false);
                    errorDialog.setAddFavVisible(false);
                } else {
                    errorDialog.setSayHiButtonVisible(true);
                    errorDialog.setSayHiId(failDate.sayHiId);
                    errorDialog.setSayHiButtonText(getString(R.string.view_this_say_hi_message));
                    if (!failDate.isFavorite) {
                        errorDialog.setAddFavVisible(true);
                        errorDialog.setAddFavTip(anchorName);
                    }
                }
                break;
            default:
                errorDialog.setSayHiButtonVisible(false);
                errorDialog.setAddFavVisible(false);
                break;
        }
        errorDialog.show();
    }
}
