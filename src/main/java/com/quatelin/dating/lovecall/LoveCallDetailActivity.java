package com.quatelin.dating.lovecall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.LoveCallBean;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.framework.widget.CircleImageView;
import com.quatelin.tool.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Love Call详情: one booking of the list, with the lady, the booked time, her confirm message and,
 * while the call is active, the button that dials it. The booking travels in the intent's
 * extras, field by field, as createIntent writes them.
 */
public class LoveCallDetailActivity extends BaseActionBarFragmentActivity {

    private static final String KEY_ORDER_ID = "orderid";
    private static final String KEY_WOMAN_ID = "womanid";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_FIRST_NAME = "firstname";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_AGE = "age";
    private static final String KEY_BEGIN_TIME = "longbegintime";
    private static final String KEY_END_TIME = "longendtime";
    private static final String KEY_NEED_TR = "needtr";
    private static final String KEY_IS_CONFIRM = "isconfirm";
    private static final String KEY_CONFIRM_MSG = "confirmmsg";
    private static final String KEY_CALL_ID = "callid";
    private static final String KEY_CENTER_ID = "centerid";

    private LoveCallBean bean;
    private ImageLoader imageLoader;
    private LoveCallManager callManager;

    /**
     * The keys written here must match those read in readBean.
     */
    public static Intent createIntent(Context context, LoveCallBean bean) {
        Intent intent = new Intent(context, LoveCallDetailActivity.class);
        intent.putExtra(KEY_ORDER_ID, bean.orderid);
        intent.putExtra(KEY_WOMAN_ID, bean.womanid);
        intent.putExtra(KEY_IMAGE, bean.image);
        intent.putExtra(KEY_FIRST_NAME, bean.firstname);
        intent.putExtra(KEY_COUNTRY, bean.country);
        intent.putExtra(KEY_AGE, bean.age);
        intent.putExtra(KEY_BEGIN_TIME, bean.longbegintime);
        intent.putExtra(KEY_END_TIME, bean.longendtime);
        intent.putExtra(KEY_NEED_TR, bean.needtr);
        intent.putExtra(KEY_IS_CONFIRM, bean.isconfirm);
        intent.putExtra(KEY_CONFIRM_MSG, bean.confirmmsg);
        intent.putExtra(KEY_CALL_ID, bean.callid);
        intent.putExtra(KEY_CENTER_ID, bean.centerid);
        return intent;
    }

    private static LoveCallBean readBean(Intent intent) {
        LoveCallBean bean = new LoveCallBean();
        bean.orderid = intent.getStringExtra(KEY_ORDER_ID);
        bean.womanid = intent.getStringExtra(KEY_WOMAN_ID);
        bean.image = intent.getStringExtra(KEY_IMAGE);
        bean.firstname = intent.getStringExtra(KEY_FIRST_NAME);
        bean.country = intent.getStringExtra(KEY_COUNTRY);
        bean.age = intent.getIntExtra(KEY_AGE, 0);
        bean.longbegintime = intent.getLongExtra(KEY_BEGIN_TIME, 0);
        bean.longendtime = intent.getLongExtra(KEY_END_TIME, 0);
        bean.needtr = intent.getBooleanExtra(KEY_NEED_TR, false);
        bean.isconfirm = intent.getBooleanExtra(KEY_IS_CONFIRM, false);
        bean.confirmmsg = intent.getStringExtra(KEY_CONFIRM_MSG);
        bean.callid = intent.getStringExtra(KEY_CALL_ID);
        bean.centerid = intent.getStringExtra(KEY_CENTER_ID);
        return bean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a lady there is nothing to show or call.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(KEY_WOMAN_ID))) {
            finish();
            return;
        }
        bean = readBean(getIntent());
        // The detail shows the same views as a row of the list.
        setContentLayout(R.layout.adapter_love_call_item);
        bindBean();
    }

    /**
     * Like a row of LoveCallAdapter: a confirmed booking shows its time and, while active, the
     * call button; an unconfirmed one shows the request date and her confirm message as the tip.
     */
    private void bindBean() {
        setTitleText(bean.firstname);
        ((TextView) findViewById(R.id.tvName)).setText(bean.firstname);

        TextView descView = (TextView) findViewById(R.id.tvDesc);
        TextView tipsView = (TextView) findViewById(R.id.tvTips);
        ImageView callButton = (ImageView) findViewById(R.id.btnCall);
        callButton.setVisibility(View.GONE);
        if (bean.isconfirm) {
            tipsView.setVisibility(View.GONE);
            String time = new SimpleDateFormat("HH:mm dd MMM", Locale.ENGLISH).format(bean.longbegintime);
            descView.setText(getResources().getString(R.string.lovecall_schedule_time, time));
            if (bean.isCallActive()) {
                callButton.setVisibility(View.VISIBLE);
                callButton.setOnClickListener(this);
            }
        } else {
            tipsView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.confirmmsg)) {
                tipsView.setText(bean.confirmmsg);
            }
            String time = new SimpleDateFormat("dd MMM", Locale.ENGLISH).format(bean.longbegintime);
            descView.setText(getResources().getString(R.string.lovecall_request_time, time));
        }

        CircleImageView photo = (CircleImageView) findViewById(R.id.ivPhoto);
        photo.setImageResource(R.drawable.female_default_profile_photo_40dp);
        if (!TextUtils.isEmpty(bean.image)) {
            String filePath = FileCacheManager.getInstance().CacheImagePathFromUrl(bean.image);
            imageLoader = new ImageLoader(this);
            imageLoader.setDefaultDrawable(getResources().getDrawable(R.drawable.female_default_profile_photo_40dp));
            imageLoader.displayImage(photo, bean.image, filePath, null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCall) {
            // There is no LadyDetail here, so error dialogs fall back to the name "The lady".
            callManager = new LoveCallManager(this, bean.womanid, null);
            callManager.showCallConfirm(bean.centerid, bean.callid);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        if (imageLoader != null) {
            imageLoader.reset();
        }
        if (callManager != null) {
            callManager.dispose();
        }
        super.onDestroy();
    }
}
