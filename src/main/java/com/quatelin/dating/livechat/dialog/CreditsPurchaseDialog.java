/*
 * Builds and shows the low-balance dialog that invites the user to buy credits. The constructor
 * inflates the layout and fills in the lady's photo and name, fetching her details if either is
 * missing. It then sets the title, starts an asynchronous balance lookup and wires the close and
 * buy buttons. showPurchaseDialog constructs the dialog and shows it only while the activity is
 * resumed. Both lookups are wrapped in an Observable and observed on the main thread, so their
 * results can update views.
 */
package com.quatelin.dating.livechat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.StringUtil;
import com.quatelin.dating.QnModule;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.credit.BuyCreditHelper;
import com.quatelin.dating.googleanalytics.AnalyticsManager;
import com.quatelin.dating.lady.LadyManager;
import com.quatelin.dating.livechat.LiveChatMessageHelper;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.request.OnOtherGetCountCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.LadyDetail;
import com.quatelin.request.item.OtherGetCountItem;
import com.quatelin.view.ButtonRaisedQN;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 余额不足dialog
 */
public class CreditsPurchaseDialog {
    private Dialog dialog;
    private Context context;
    private SimpleDraweeView photoView;
    private TextView nameView;

    public CreditsPurchaseDialog(Context context, String ladyId, final String ladyPhoto, String ladyName, String title) {
        this.context = context;

        View view = View.inflate(context, R.layout.dialog_chat_credits_purchase, null);
        photoView = view.findViewById(R.id.img_lady_photo);
        nameView = view.findViewById(R.id.tv_lady_name);
        // Both photo and name must be present to skip the network fetch; if either is empty, both
        // come from the fetched details instead.
        if (TextUtils.isEmpty(ladyPhoto) || TextUtils.isEmpty(ladyName)) {
            loadLadyDetail(ladyId);
        } else {
            loadPhoto(ladyPhoto);
            setLadyName(ladyName);
        }

        // A null or empty title falls back to the default no-money message.
        title = TextUtils.isEmpty(title) ?
                LiveChatMessageHelper.getNoMoneyMessage(context, LiveChatMessageHelper.NoMoneyFunctionType.Default) : title;
        TextView titleView = view.findViewById(R.id.tvTitle);
        titleView.setText(title);

        final TextView balanceView = view.findViewById(R.id.tvBalance);
        Observable.create(new ObservableOnSubscribe<OtherGetCountItem>() {
            @Override
            public void subscribe(final ObservableEmitter<OtherGetCountItem> emitter) throws Exception {
                // The callback emits only a non-null item and always completes, so when no item
                // arrives the balance view keeps its layout text.
                RequestOperator.getInstance().GetCount(true, false, false, false, false, true, false, false, false, false, false, false, false, false, false, false, new OnOtherGetCountCallback() {
                    @Override
                    public void OnOtherGetCount(boolean isSuccess, String errno, String errmsg, OtherGetCountItem item) {
                        if(item != null) {
                            emitter.onNext(item);
                        }
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OtherGetCountItem>() {
            @Override
            public void accept(OtherGetCountItem item) throws Exception {
                // The balance is formatted without scientific notation, so it shows as plain
                // digits.
                balanceView.setText(StringUtil.doubleNoScientificNotation(item.money));
            }
        });

        dialog = new Dialog(context, R.style.CustomTheme_SimpleDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 80% of the screen, e.g. 1080 px gives 864; the height wraps the content.
        params.width = (int) (DisplayUtil.getScreenWidth(context) * 0.8);
        window.setAttributes(params);

        // 点击关闭按钮
        ImageView closeImage = view.findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 购买点击
        ButtonRaisedQN buyButton = view.findViewById(R.id.btnBuy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the add-credit purchase flow with empty extra arguments, then closes this
                // dialog and reports the buy event.
                QnModule.getInstance().buyCredit(CreditsPurchaseDialog.this.context,
                        BuyCreditHelper.getOrderTypeValue(BuyCreditHelper.OrderType.AddCredit), "", "");
                dialog.dismiss();
                AnalyticsManager.getInstance().reportEvent("livechat_window_interaction_tracking", "11103");
            }
        });
    }

    private void setLadyName(String ladyName) {
        // Empty names are ignored, leaving the view's existing text.
        if(!TextUtils.isEmpty(ladyName)) {
            nameView.setText(context.getString(R.string.livechat_credits_purchase_lady_name, ladyName));
        }
    }

    private void loadPhoto(String ladyPhoto) {
        if(!TextUtils.isEmpty(ladyPhoto)) {
            Resources resources = context.getResources();
            FrescoLoadUtil.loadUrl(context, photoView, ladyPhoto, resources.getDimensionPixelSize(R.dimen.dialog_photo_size), R.drawable.female_default_profile_photo_40dp,
                    true, resources.getDimensionPixelSize(R.dimen.dialog_photo_border), ContextCompat.getColor(context, R.color.white));
        }
    }

    public static void showPurchaseDialog(BaseFragmentActivity activity, String ladyId, String ladyPhoto, String ladyName, String title) {
        CreditsPurchaseDialog dialog = new CreditsPurchaseDialog(activity, ladyId, ladyPhoto, ladyName, title);
        // The dialog and its lookups are created either way, but it is shown only while the
        // activity is resumed. The open event is reported regardless.
        if (activity.isActivityResumed()) {
            dialog.display();
        }
        AnalyticsManager.getInstance().reportEvent("livechat_window_interaction_tracking", "11102");
    }

    private void display() {
        // Avoids calling show on a dialog that is already visible.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void loadLadyDetail(final String ladyId) {
        Observable.create(new ObservableOnSubscribe<RequestBaseResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<RequestBaseResponse> emitter) throws Exception {
                LadyManager.getInstance().getLadyDetail(ladyId, new LadyManager.LadyDetailCallback() {
                    @Override
                    public void onLadyDetail(boolean isSuccess, String errno, String errmsg, LadyDetail body) {
                        // The callback result is wrapped so that success, error and body travel to
                        // the main thread as one item.
                        RequestBaseResponse response = new RequestBaseResponse(isSuccess, errno, errmsg, body);
                        emitter.onNext(response);
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RequestBaseResponse>() {
            @Override
            public void accept(RequestBaseResponse response) throws Exception {
                LadyDetail detail = (LadyDetail) response.body;
                // On failure or a missing body, the photo and name stay unset.
                if(response.isSuccess && detail != null) {
                    loadPhoto(detail.photoMinURL);
                    setLadyName(detail.firstname);
                }
            }
        });
    }

}
