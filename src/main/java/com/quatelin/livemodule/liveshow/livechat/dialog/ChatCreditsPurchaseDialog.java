/*
 * Builds and shows a cancelable reminder to buy credits, showing a woman's photo, a title, a
 * description and the current balance. The static showPurchaseDialog is the only way in: it checks
 * that the activity is alive, runs the private constructor, and shows the dialog. The constructor
 * wires every view and then starts up to two asynchronous requests, one for the user's photo when
 * no URL is given and one for the balance. Each request wraps a callback in an Observable, and its
 * result is applied on the main thread. The purchase button starts the given purchase request,
 * logs an analytics event and closes the dialog.
 */
package com.quatelin.livemodule.liveshow.livechat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.UIUtils;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetAccountBalanceCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.item.LSLeftCreditItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.googleanalytics.AnalyticsManager;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 购点提醒窗口
 */
public class ChatCreditsPurchaseDialog {

    private Context context;
    private Dialog dialog;

    private SimpleDraweeView photoView;
    private TextView balanceText;


    /**
     * Builds a new Dialog on every call. The constructor is private, so instances exist only for
     * the duration of showPurchaseDialog.
     */
    private ChatCreditsPurchaseDialog(final Context context, String womanId, String photourl, String title, String desc, final PurchaseRequest purchaseRequest) {
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_live_chat_credits_purchase, null);
        photoView = view.findViewById(R.id.img_lady_photo);
        // A null or empty photo URL triggers a user-info lookup by womanId. Otherwise the URL is
        // loaded directly at a 50dp size with the default woman placeholder.
        if(TextUtils.isEmpty(photourl)){
            //头像为空，加载用户信息
            loadUserPhoto(womanId);
        }else{
            FrescoLoadUtil.loadUrl(context, photoView, photourl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp), R.drawable.ic_default_photo_woman, true
                    , context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp), ContextCompat.getColor(this.context, R.color.white));
        }

        //title
        TextView titleView = view.findViewById(R.id.tvTitle);
        titleView.setText(title);
        //description
        String descStr = desc;
        // A null or empty description falls back to the generic not-enough-money tip.
        if(TextUtils.isEmpty(desc)){
            descStr = context.getString(R.string.live_common_noenough_money_tips);
        }
        TextView descView = view.findViewById(R.id.tvDesc);
        descView.setText(descStr);
        //balance
        balanceText = view.findViewById(R.id.tvBalance);
        //dialog
        dialog = new Dialog(context, R.style.CustomTheme_SimpleDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is 80% of the screen width, truncated by the int cast. For example, 1081 px
        // gives 864.8, which becomes 864. The height wraps the content.
        params.width = (int) (DisplayUtil.getScreenWidth(context) *0.8);
        window.setAttributes(params);

        ButtonRaised btnPurchase = view.findViewById(R.id.btn_purchase);
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchase starts before the analytics event is sent, and the dialog is
                // dismissed last.
                LiveShowManager.getInstance().startPurchase(context, purchaseRequest);
                AnalyticsManager.getInstance()
                        .sendEvent(context.getResources().getString(R.string.Live_Global_Category), context.getResources().getString(R.string.Live_Global_Action_AddCredit), context.getResources().getString(R.string.Live_Global_Label_AddCredit));
                dialog.dismiss();
            }
        });

        TextView tvLater = view.findViewById(R.id.tv_later);
        String str = context.getResources().getString(R.string.schedule_ooo_scs_dialog_later);
        SpannableString spanStr = new SpannableString(str);
        // Both the click and the styling come from this span rather than from a click listener on
        // the TextView. updateDrawState applies the hint colour and an underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.live_room_edit_text_down_hint_color));
                //下划线
                ds.setUnderlineText(true);
            }
        };
        // The span covers the whole string, from 0 to its length, so any tap on the text dismisses
        // the dialog.
        spanStr.setSpan(clickableSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLater.setText(spanStr);
        // Without LinkMovementMethod, the ClickableSpan would never receive click events.
        tvLater.setMovementMethod(LinkMovementMethod.getInstance());
        // Started last, after balanceText has been bound, so the consumer finds the view.
        loadBalance();
    }

    public static void showPurchaseDialog(Context context, String womanId, String photourl, String title, String desc, PurchaseRequest purchaseRequest){
        // Returns without building anything if the context's activity is gone, so no window is
        // attached to a dead activity.
        if(!UIUtils.isActExist(context)){
            return;
        }

        ChatCreditsPurchaseDialog purchaseDialog = new ChatCreditsPurchaseDialog(context, womanId, photourl, title, desc, purchaseRequest);
        purchaseDialog.showDialog();
    }

    private void showDialog(){
        // Only shows the dialog if it is not already visible.
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }



    private void loadBalance(){
        // Emits only for a successful response with a non-null item. On failure nothing is emitted
        // and the balance text keeps its layout value. The stream never completes, and its
        // subscription is not stored anywhere.
        Observable<LSLeftCreditItem> observable = Observable.create(new ObservableOnSubscribe<LSLeftCreditItem>() {
            @Override
            public void subscribe(final ObservableEmitter<LSLeftCreditItem> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetAccountBalance(new OnGetAccountBalanceCallback() {
                    @Override
                    public void onGetAccountBalance(boolean isSuccess, int errCode, String errMsg, LSLeftCreditItem item) {
                        if(isSuccess && item != null){
                            emitter.onNext(item);
                        }
                    }
                });
            }
        });

        Consumer<LSLeftCreditItem> consumer  = new Consumer<LSLeftCreditItem>() {
            @Override
            public void accept(LSLeftCreditItem lsLeftCreditItem) throws Exception {
                if (lsLeftCreditItem != null) {
                    String balance = ApplicationSettingUtil.formatCoinValue(lsLeftCreditItem.balance);
                    // Guards the view write, since the result arrives asynchronously on the main
                    // thread.
                    if(balanceText != null){
                        balanceText.setText(balance);
                    }
                }
            }
        };
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    //加载用户信息，展示头像
    private void loadUserPhoto(final String userId) {
        Observable<UserInfoItem> observable = Observable.create(new ObservableOnSubscribe<UserInfoItem>() {
            @Override
            public void subscribe(final ObservableEmitter<UserInfoItem> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetUserInfo(userId, new OnGetUserInfoCallback() {
                    @Override
                    public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, UserInfoItem userItem) {
                        // A failed lookup emits nothing, so the photo view keeps whatever it
                        // showed before.
                        if (isSuccess) {
                            emitter.onNext(userItem);
                        }
                    }
                });
            }
        });

        Consumer<UserInfoItem> consumer  = new Consumer<UserInfoItem>() {
            @Override
            public void accept(UserInfoItem userInfoItem) throws Exception {
                // Uses the same 50dp size, placeholder and white colour as the direct-URL path in
                // the constructor.
                FrescoLoadUtil.loadUrl(context, photoView, userInfoItem.photoUrl, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp),
                        R.drawable.ic_default_photo_woman, true, context.getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp), ContextCompat.getColor(context, R.color.white));
            }
        };
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
