/*
 * Shows the user's remaining chat and say-hi coupons together with recommended profiles, or closes
 * itself when there is nothing to show. onCreate builds the views and starts loadCouponCount,
 * which wraps the callback-based GetCount request in an Observable that emits one HttpRespObject
 * on the main thread. A failed request closes the screen. A successful one reveals the body, fills
 * the coupon rows and then asks RecommendLadyView for recommendations, closing again if none
 * arrive.
 */
package com.quatelin.dating.home.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.statusBar.ImmersionBar;
import com.quatelin.baselibs.websitemanager.WebSiteConfigManager;
import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.dating.lady.LadyDetailActivity;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.HttpRespObject;
import com.quatelin.request.item.LadyHomeRecommendItem;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.view.RecommendLadyView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class CouponActivity extends AnalyticsFragmentActivity {
    private ProgressBar loadingBar;
    private ImageView closeButton;
    private LinearLayout bodyLayout;
    private LinearLayout couponContainer;
    private ConstraintLayout chatCouponLayout;
    private ConstraintLayout shCouponLayout;
    private TextView chatCouponText;
    private TextView shCouponText;
    private TextView noteView;
    private RecommendLadyView recommendView;
    private Disposable couponCountDisposable;

    private int getSayHiCanSendNum(OtherGetCountItem item){
        int canSendSayHi = item.sayHiCanSendNum;
        WebSiteConfigManager.WebSiteType webSiteType = WebSiteConfigManager.getInstance().getCurrentWebSiteType();
        // On these two site types the say-hi count is forced to 0, whatever the server returns.
        if((webSiteType == WebSiteConfigManager.WebSiteType.AsiaMe ||
                webSiteType == WebSiteConfigManager.WebSiteType.LatamDate) ){
            canSendSayHi = 0;
        }
        return canSendSayHi;
    }

    @SuppressLint("CheckResult")
    private void loadCouponCount(){
        // The callback becomes a single emission followed by completion; observeOn moves handling
        // to the main thread because the handler touches views.
        couponCountDisposable = Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> e) throws Exception {
                RequestOperator.getInstance().GetCount(false, true,false,
                        false, false, false,
                        false, true,false,
                        false, false, false,
                        false, false, false,
                        true,
                        new OnOtherGetCountCallback() {
                            @Override
                            public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem item) {
                                HttpRespObject httpRespObject = new HttpRespObject(isSuccess, errno, errmsg, item);
                                e.onNext(httpRespObject);
                                e.onComplete();
                            }
                        });
            }})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject httpRespObject) throws Exception {
                        // Any failure closes the screen without showing the body.
                        if(httpRespObject.isSuccess){
                            showCouponCount(httpRespObject);
                        }else{
                            finishCoupon();
                        }
                    }
                });
    }

    public static void start(Context context){
        Intent intent = new Intent(context, CouponActivity.class);
        // The context is cast to Activity for the transition, so it must be one.
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.guide_fade_in, R.anim.guide_fade_out);
    }

    private void finishCoupon(){
        finish();
    }

    private void showCouponCount(HttpRespObject httpRespObject) {
        loadingBar.setVisibility(View.GONE);
        bodyLayout.setVisibility(View.VISIBLE);
        // data is cast to OtherGetCountItem, the type the GetCount callback supplies.
        OtherGetCountItem item = (OtherGetCountItem) httpRespObject.data;
        // A null item is handled like zero of both coupon kinds: the coupon block is hidden and
        // recommendView.showAll is called.
        if(item != null){
            int canSendSayHi = getSayHiCanSendNum(item);
            int canSendChatCoupon = item.chatCoupon;
            if(canSendChatCoupon == 0 && canSendSayHi == 0){
                couponContainer.setVisibility(View.GONE);
                recommendView.showAll();
            }else{
                // Rows for zero counts are left untouched; for example, 2 chat coupons and 0
                // say-hi make only the chat row visible, showing "2".
                if(canSendChatCoupon > 0){
                    chatCouponLayout.setVisibility(View.VISIBLE);
                    chatCouponText.setText(String.valueOf(item.chatCoupon));
                }
                if(canSendSayHi > 0){
                    shCouponLayout.setVisibility(View.VISIBLE);
                    shCouponText.setText(String.valueOf(canSendSayHi));
                }
            }
        }else{
            couponContainer.setVisibility(View.GONE);
            recommendView.showAll();
        }

        // Recommendations load in every successful case, and an empty result ends the screen.
        recommendView.loadData(new RecommendLadyView.OnRecommendsEventListener() {
            @Override
            public void onResult(boolean isHasRecommend) {
                if(!isHasRecommend){
                    finishCoupon();
                }
            }

            @Override
            public void onVideoDetailClicked(LadyHomeRecommendItem item) {
                // Opening a recommended profile's detail also closes this screen.
                LadyDetailActivity.launch(CouponActivity.this,
                        item.womanId, true,
                        false);
                finish();
            }
        });
    }

    private void setupNote() {
        String text = getResources().getString(R.string.dialog_coupon_note);

        SpannableString spannableString = new SpannableString(text);
        String clickText = getResources().getString(R.string.dialog_coupon_note_link);
        // The link text must occur inside the note text, because indexOf would otherwise give -1
        // and the span range would be rejected; tapping the link just closes the screen.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                finish();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                int color = ContextCompat.getColor(CouponActivity.this, R.color.color_ff9428);
                // The link is drawn in the color_ff9428 resource and underlined.
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, text.indexOf(clickText), text.indexOf(clickText) + clickText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        noteView.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        noteView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void initViews(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupon);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_full)
                .statusBarDarkFont(true)
                .init();
        loadingBar = findViewById(R.id.pb_loading);
        // The close button only finishes; no result is set.
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bodyLayout = findViewById(R.id.ll_body);
        couponContainer = findViewById(R.id.ll_coupon);
        chatCouponLayout = findViewById(R.id.cl_chat_coupon);
        shCouponLayout = findViewById(R.id.cl_sh_coupon);
        chatCouponText = findViewById(R.id.txt_chat_coupon);
        shCouponText = findViewById(R.id.txt_sh_coupon);
        recommendView = findViewById(R.id.rlv);
        noteView = findViewById(R.id.tv_note);
        setupNote();
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same fade transition as start, so entering and leaving look alike.
        overridePendingTransition(R.anim.guide_fade_in, R.anim.guide_fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before loadCouponCount, since the response handler writes to the
        // views it looks up.
        initViews();
        loadCouponCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (couponCountDisposable != null) {
            // Disposing stops a late response from reaching showCouponCount or finish after the
            // activity is destroyed.
            couponCountDisposable.dispose();
        }
        ImmersionBar.with(this).destroy();
    }
}
