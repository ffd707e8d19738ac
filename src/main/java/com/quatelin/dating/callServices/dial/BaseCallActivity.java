/*
 * Provides the shared frame for each dial-flow screen: a title, a close button, the lady's photo
 * and name, and a body container into which a subclass layout is inflated. onCreate reads the
 * DialBean from the intent, calls the subclass hooks initData and setupContent, and then fetches
 * the lady's details when her photo or name is missing. initLayout builds the outer layout and
 * ends by calling findViews, so subclasses can look up views inside their own inflated body.
 * setupContent and bindLadyInfo touch views, so they rely on initLayout having run first.
 * Subscriptions are collected in one CompositeDisposable that is disposed in finish.
 */
package com.quatelin.dating.callServices.dial;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.NameFormatUtil;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.view.LadyCircleImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/***
 * 主要define功能:各拨打流程的基本Actiivty,主要定义(或实现)公共单元：
 ** Title 和 Close button,
 ** Dial 主要图标和文本布局，包括LadyPhotoImage、LadyName、TitleDesc，
 ** Dial Body容器.
 */

public abstract class BaseCallActivity extends BaseFragmentActivity{

    /**
     * Intent extra key under which createIntent stores the DialBean and readIntentExtras reads it
     * back; both sides must use this same key.
     */
    private static final String EXTRA_DIAL_BEAN = "PARAM_DIAL_BEAN";

    protected TextView titleView;
    private ConstraintLayout background;
    private ImageView closeView;
    private LadyCircleImageView photoView;
    protected TextView nameView;
    protected FrameLayout bodyLayout;
    private FrameLayout customBodyLayout;

    /**
     * Call parameters shared by every screen of the flow. They are loaded from the intent and
     * changed in place, for example ladyName and ladyPhotoUrl after the detail fetch, then passed
     * on in the next screen's intent.
     */
    protected DialBean dialBean;

    /**
     * Owns the lady-detail subscription; disposing it in finish stops further results from
     * reaching the views.
     */
    private CompositeDisposable disposables;
    private Disposable ladyDetailDisposable;

    /**
     * Builds the intent for any subclass screen. The DialBean travels as an extra that
     * readIntentExtras reads back with getSerializableExtra.
     */
    public static Intent createIntent(Context context, Class<?> activityCls, DialBean dialBean){

        Intent intent = new Intent(context, activityCls);
        intent.putExtra(EXTRA_DIAL_BEAN, dialBean);

        return  intent;
    }

    /**
     * Receives the raw extras bundle only when the intent has one, after dialBean has been set
     * from it.
     */
    protected abstract void readExtras(Bundle extras);

    protected abstract void initData();

    /**
     * Called at the end of initLayout, after the subclass body layout has been inflated and
     * attached, so subclass views can be found by id.
     */
    protected abstract void findViews();

    /**
     * 获取自定义中间部分Layout资源id
     * @return
     */
    protected abstract int getLayoutResId();

    /**
     * The default close action only finishes; subclasses may override it to add steps.
     */
    protected void onCloseClick(){
        finish();
    }

    /**
     * Called after the lady's name or photo changes, so subclasses can rebuild any text that
     * embeds the name.
     */
    protected abstract void updateTips();


    @Override
    public void initLayout() {

        // 外层布局
        setContentView(R.layout.activity_base_call_dial);
        titleView = findViewById(R.id.tv_title);
        background = findViewById(R.id.cl_bg);
        bodyLayout = findViewById(R.id.ll_body);

        // 顶部间距加上状态栏高度
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The cast assumes the body sits directly in a ConstraintLayout. The status-bar height
            // is added to the fixed top margin so the body starts below the bar.
            ConstraintLayout.LayoutParams bodyLayoutParams = (ConstraintLayout.LayoutParams) bodyLayout.getLayoutParams();
            int statusBarHeight = DisplayUtil.getStatusBarHeight(activity);
            int marginTop = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.instant_call_marginTop);
            bodyLayoutParams.topMargin = marginTop;
        }

        // 自定义内容区
        customBodyLayout = findViewById(R.id.fl_custom_body);
        // Inflated with a null parent, so layout_ attributes on the root of the subclass layout
        // are not applied; addView then gives it default FrameLayout params.
        View bodyView = LayoutInflater.from(this).inflate(getLayoutResId(),null);
        customBodyLayout.addView(bodyView);

        photoView = findViewById(R.id.iv_photo);
        nameView = findViewById(R.id.tv_name);

        closeView = findViewById(R.id.img_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });

        // Must stay last, because subclass views live in the body that was just added.
        findViews();
    }

    @Override
    public void finish() {
        super.finish();

        // Cancels the pending lady-detail fetch so its consumer does not rebind views after the
        // screen closes.
        disposables.dispose();
        disposables.clear();

        // The fade pair replaces the default exit transition; it has to follow super.finish to
        // take effect.
        overridePendingTransition(
                R.anim.anim_activity_fade_in,
                R.anim.anim_activity_fade_out
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disposables = new CompositeDisposable();

        // Order matters: dialBean must be set before initData and setupContent read it. The detail
        // fetch starts last, and its result overwrites what setupContent bound.
        readIntentExtras();
        initData();
        setupContent();
        loadLadyDetailIfNeeded();
    }

    private void loadLadyDetailIfNeeded() {
        // Fetches only if either the photo URL or the name is empty; when both are present, the
        // intent data is used as is.
        if (TextUtils.isEmpty(dialBean.ladyPhotoUrl) || TextUtils.isEmpty(dialBean.ladyName)) {

            ObservableOnSubscribe<LadyDetail> onSubscribe = new ObservableOnSubscribe<LadyDetail>() {
                @Override
                public void subscribe(final ObservableEmitter<LadyDetail> emitter) throws Exception {
                    LadyManager ladyManager = new LadyManager(activity);
                    // Each callback result is emitted. No onComplete follows, so the subscription
                    // stays active until finish disposes it.
                    ladyManager.getLadyDetail(dialBean.ladyId, new LadyManager.LadyDetailCallback() {
                        @Override
                        public void onLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail ladyDetail) {
                            emitter.onNext(ladyDetail);
                        }
                    });
                }
            };

            // observeOn moves delivery to the main thread, because the consumer writes to views.
            ladyDetailDisposable = Observable.create(onSubscribe)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<LadyDetail>() {
                        @Override
                        public void accept(LadyDetail ladyDetail) throws Exception {
                            // Writes the fetched values back into dialBean, so screens launched
                            // later with it carry the name and photo.
                            dialBean.ladyName = ladyDetail.firstname;
                            dialBean.ladyPhotoUrl = ladyDetail.photoURL;
                            bindLadyInfo();
                            updateTips();
                        }
                    });

            disposables.add(ladyDetailDisposable);
        }
    }

    private void readIntentExtras(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // The intent is expected to come from createIntent; when it has no extras at all,
            // dialBean stays null.
            dialBean = (DialBean) getIntent().getSerializableExtra(EXTRA_DIAL_BEAN);
            readExtras(bundle);
        }
    }

    /**
     * Binds only non-empty values, so an empty name or URL leaves the layout's default in place.
     * The photo is requested at the 40dp size.
     */
    private void bindLadyInfo() {
        if(!TextUtils.isEmpty(dialBean.ladyPhotoUrl)){
            photoView.loadPhotoUrl(dialBean.ladyPhotoUrl, getResources().getDimensionPixelSize(R.dimen.dimen_size_40dp));
        }

        if(!TextUtils.isEmpty(dialBean.ladyName)){
            // Formatted with the false flag; BaseChooseCallActivity formats the same name with
            // true for its tips.
            nameView.setText(NameFormatUtil.formatName(activity, dialBean.ladyName, false));
        }
    }

    protected void setupContent(){

        bindLadyInfo();

        // Only ScheduleCall replaces the title; other call types keep the layout's title text.
        if(dialBean.callType == DialBean.CallType.ScheduleCall){
            titleView.setText(getString(R.string.scheduled_call_title));
        }
    }
}
