/*
 * Base screen for the call flow. onCreate sets the shared layout and reads the anchor id, name,
 * photo URL and optional schedule bean from the intent. It builds the common header and inflates
 * the subclass layout into the custom body. It then runs the subclass hooks bindViews and
 * initPresenter, and finally registers a call listener with the CallController singleton. The
 * listener shows the shared error dialog on failure and forwards every event to the abstract
 * hooks. Dialog dismissal arrives later as a UI message, and closing releases the controller.
 */
package com.quatelin.livemodule.liveshow.call;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.call.dialog2.ErrorDialogBuilder;
import com.quatelin.livemodule.liveshow.call.dialog2.ErrorDialogHelper;
import com.quatelin.livemodule.utils.StringUtil;
import com.quatelin.livemodule.view.AnchorImageView;

/**
 * Instant call功能基类
 */
public abstract class BaseInstantCallActivity extends BaseFragmentActivity {
    //bundle key
    private static final String ANCHOR_ID_KEY = "anchor_id";
    private static final String ANCHOR_NAME_KEY = "anchor_name";
    private static final String ANCHOR_URL_KEY = "anchor_url";
    private static final String SCHEDULE_BEAN_KEY = "SCHEDULE_BEAN";

    //views
    private ConstraintLayout bgLayout;
    protected FrameLayout bodyLayout;
    protected TextView nameView;

    protected TextView titleView;

    private AnchorImageView photoView;
    private ImageView closeButton;

    private FrameLayout customBodyLayout;
    private CallController.CallEventListener callListener;

    protected String anchorId;
    protected String anchorName;
    protected String anchorUrl;
    protected ScheduleCallBean scheduleCallBean;

    /**
     * Stores the extras under the keys that readIntentExtras reads back. A null scheduleCallBean
     * marks an instant call, and it is read back with getSerializableExtra.
     */
    public static Intent createIntent(Context context, Class<?> activityCls, String anchorId, String anchorName, String anchorUrl, ScheduleCallBean scheduleCallBean) {
        Intent intent = new Intent(context, activityCls);
        intent.putExtra(ANCHOR_ID_KEY, anchorId);
        intent.putExtra(ANCHOR_NAME_KEY, anchorName);
        intent.putExtra(ANCHOR_URL_KEY, anchorUrl);
        intent.putExtra(SCHEDULE_BEAN_KEY, scheduleCallBean);

        return intent;
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, every field stays null and readExtras is never called, so
        // subclass hooks must cope with null anchor data.
        if (bundle != null) {
            anchorId = getIntent().getStringExtra(ANCHOR_ID_KEY);
            anchorName = getIntent().getStringExtra(ANCHOR_NAME_KEY);
            anchorUrl = getIntent().getStringExtra(ANCHOR_URL_KEY);
            // The bean stays null when the key is absent. That null is what makes the title stay
            // default and the dialog's schedule date and time fall back to "".
            if(bundle.containsKey(SCHEDULE_BEAN_KEY)){
                scheduleCallBean = (ScheduleCallBean) getIntent().getSerializableExtra(SCHEDULE_BEAN_KEY);
            }

            readExtras(bundle);
        }
    }

    private void setupCallListener() {
        callListener = new CallController.CallEventListener() {
            @Override
            public void onCallError(int errCode, final String errMsg, final String noReachedErrCode) {
                //呼叫失败
                if(ErrorDialogHelper.showErrorDialog(new ErrorDialogBuilder(activity)
                        .setHandler(uiHandler)
                        .setTitle(titleView.getText().toString())
                        .setAnchorId(anchorId)
                        .setAnchorName(anchorName)
                        .setAnchorUrl(anchorUrl)
                        .setErrCode(errCode)
                        .setErrorMsg(errMsg)
                        .setNoReachErrorCode(noReachedErrCode)
                        .setScheduleDate(scheduleCallBean == null ? "" : scheduleCallBean.scheduleDate)
                        .setScheduleTime(scheduleCallBean == null ? "" : scheduleCallBean.scheduleTime), null)){
                    bodyLayout.setVisibility(View.GONE);
                }
                onCallFailed(errCode, errMsg, noReachedErrCode);
            }

            @Override
            public void onCallSuccess( String refNo) {
                //呼叫成功
                onCallSucceeded(refNo);
            }

            @Override
            public void onCallStart() {
                // Makes the body visible again, undoing the hide from an earlier error before a
                // new attempt.
                bodyLayout.setVisibility(View.VISIBLE);
                //呼叫流程开始
                onCallStarted();
            }
        };
        // Registered only when a controller already exists. Subclasses that create their own
        // controller later attach the same listener through getCallListener.
        if(CallController.getInstance() != null){
            CallController.getInstance().setCallEventListener(callListener);
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        if(scheduleCallBean != null){
            titleView.setText(R.string.scheduled_call_title);
        }
        bgLayout = findViewById(R.id.cl_bg);
        bodyLayout = findViewById(R.id.ll_body);
        //内容下移，留出状态栏高度
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bodyLayout.getLayoutParams();
            params.topMargin = DisplayUtil.getStatusBarHeight(activity) + getResources().getDimensionPixelSize(R.dimen.instant_call_marginTop);
        }

        customBodyLayout = findViewById(R.id.fl_custom_body);
        // The subclass layout is inflated with a null parent, so its root's layout_ attributes are
        // not applied by the inflater.
        customBodyLayout.addView(LayoutInflater.from(this).inflate(getLayoutId(), null));

        photoView = findViewById(R.id.iv_photo);
        photoView.loadPhotoUrl(anchorUrl, getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));

        nameView = findViewById(R.id.tv_name);
        nameView.setText(StringUtil.truncateName(anchorName));

        closeButton = findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    /**
     * 关闭当前界面
     */
    protected void closeActivity() {
        // The controller is released before finishing, so closing ends any call flow the singleton
        // still holds.
        if(CallController.getInstance()!=null){
            CallController.getInstance().release();
        }
        finish();
    }

    /**
     * Hook order in onCreate is getLayoutId (inside initViews), then readExtras (inside
     * readIntentExtras, run first), then bindViews, then initPresenter.
     */
    protected abstract int getLayoutId();

    protected abstract void readExtras(Bundle bundle);

    protected abstract void initPresenter();

    protected abstract void bindViews();

    protected abstract void onCallFailed(int errCode, String errMsg, String noReachedErrCode);

    protected abstract void onCallSucceeded(String refNo);

    protected abstract void onCallStarted();

    /**
     * Returns null until setupCallListener runs, which happens last in onCreate. It is therefore
     * only usable after creation, for example from click handlers.
     */
    protected CallController.CallEventListener getCallListener() {
        return callListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_instant_call);

        //初始化views
        readIntentExtras();
        // Extras are read before views are built, because the title, photo and name depend on the
        // anchor data and the schedule bean.
        initViews();
        bindViews();

        //初始化presenter
        initPresenter();

        setupCallListener();
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if(msg != null){
            switch (msg.what){
                //DIALOG_DISMISS_MSG_CLOSE
                case ErrorDialogHelper.ACTION_DISMISS:{
                    Log.i("Jagger" , "handleUiMessage DIALOG_DISMISS_MSG_CLOSE");
                    closeActivity();
                }
                break;
                //DIALOG_DISMISS_MSG_CALL_AGAIN
                case ErrorDialogHelper.ACTION_CALL:{
                    Log.i("Jagger" , "handleUiMessage DIALOG_DISMISS_MSG_CALL_AGAIN");
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this screen's listener so the shared controller stops calling into a destroyed
        // activity.
        if(CallController.getInstance() != null){
            CallController.getInstance().removeCallEventListener(callListener);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // The fade animation applies to every finish, including closeActivity and finishes made by
        // subclasses.
        overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
    }
}
