/*
 * Builds a centered dialog that highlights a save-up amount in its title, lists stamp products
 * fetched from the server, and offers a credit-purchase link and a tariff-tips link. initView
 * wires every view and then starts loadStampProducts. That request's result is moved to the main
 * thread and handed to showStampProducts, which fills the adapter. Tapping a product or the credit
 * link calls LiveShowManager.purchase with the matching order type and then dismisses the dialog.
 * The pending request is kept in disposable so that destroy can end it.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.widget.RecycleViewDivider;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetPostStampsPriceListCallback;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.httprequest.item.PostStampsPriceItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.mail.credit.MailBlockHelper;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.ScheduleDataManager;
import com.quatelin.livemodule.view.MaterialDialogAlert;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;

public  class ScheduleNoCreditDialog extends BaseCommonDialog implements View.OnClickListener{

    private RecyclerView recyclerView;
    private ScheduleStampProductAdapter adapter;
    /**
     * Subscription to the stamp price request, kept so destroy can dispose it.
     */
    private Disposable disposable;

    public ScheduleNoCreditDialog(Context context) {
        super(context, R.layout.dialog_schedule_normal_no_credit);
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        params.width = getDialogNormalWidth();

        setDialogParams(params);

        setDialogCancelable(false);
    }

    @Override
    public void initView(View view) {
        TextView titleView = view.findViewById(R.id.tv_title);
        setupTitle(titleView);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        TextView tipText = view.findViewById(R.id.tvDescTitle);
        // Html.fromHtml renders the markup inside the string resource as styled text.
        tipText.setText(Html.fromHtml(mContext.getResources().getString(R.string.get_post_stamp_to_tips)));
        // Tariff tips
        TextView tariffText = view.findViewById(R.id.tvTriffTips);
        setupTariffTips(tariffText);
        //Buy Credits
        TextView buyCreditsView = view.findViewById(R.id.tvBuyCredits);
        // setFlags replaces the whole flag set with underline only, which is why anti-aliasing has
        // to be switched back on in the next line.
        buyCreditsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        buyCreditsView.getPaint().setAntiAlias(true); //抗锯齿
        buyCreditsView.setOnClickListener(this);
        //List
        recyclerView = view.findViewById(R.id.rlStampProducts);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Declares that the list's own size does not depend on its contents, so RecyclerView can
        // skip relayout of the parent when data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        adapter = new ScheduleStampProductAdapter(mContext);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A null item still starts a purchase, with an empty item code.
                PostStampsPriceItem productItem = adapter.getItemBean(position);
                String itemCode = productItem != null ? productItem.itemCode : "";
                LiveShowManager.getInstance().purchase(mContext, new PurchaseRequest(LSOrderType.stamp, "", itemCode));
                // The dialog closes right after the purchase is requested, without waiting for its
                // outcome.
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        // Runs last so that adapter already exists when showStampProducts receives the result.
        loadStampProducts();
    }

    private void loadStampProducts() {
        // Wraps the callback-style price request in an Observable: each callback builds one
        // HttpResult and emits it, and observeOn moves delivery to the main thread before the list
        // is touched.
        disposable = Observable.create(new ObservableOnSubscribe<HttpResult>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpResult> e) throws Exception {
                LiveRequestOperator.getInstance().GetPostStampsPriceList(new OnGetPostStampsPriceListCallback() {
                    @Override
                    public void onGetPostStampsPriceList(boolean isSuccess, int errCode, String errMsg, PostStampsPriceItem[] pricesList) {
                        HttpResult httpRespObject = new HttpResult(isSuccess, errCode, errMsg, pricesList);
                        e.onNext(httpRespObject);
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResult>() {
                    @Override
                    public void accept(HttpResult httpRespObject) throws Exception {
                        // A failed request is dropped here, so the list stays empty; errCode and
                        // errMsg are not shown to the user.
                        if (httpRespObject.isSuccess) {
                            showStampProducts((PostStampsPriceItem[]) httpRespObject.data);
                        }
                    }
                });
    }

    private void setupTariffTips(TextView tariffText) {
        // A transparent highlight stops the tapped link from flashing a background color.
        tariffText.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明
        String tarrifTips2 = mContext.getResources().getString(R.string.get_post_stamp_tips2);
        // The first string is set as plain text, and the second is appended after it as a
        // clickable link.
        tariffText.setText(mContext.getResources().getString(R.string.get_post_stamp_tips1));
        SpannableString ss = new SpannableString(tarrifTips2);
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in opaque grey (0xFF888888) and underlined, overriding the
                // default link color.
                ds.setColor(0xFF888888);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                MaterialDialogAlert alert = new MaterialDialogAlert(mContext);
                // The alert shows the tariff text from MailBlockHelper and a single OK button
                // whose listener is null.
                alert.setMessage(MailBlockHelper.getTariffDialogTips(mContext));
                alert.addButton(alert.createButton(mContext.getResources().getString(R.string.common_btn_ok), null));
                alert.show();
            }
        };
        // The span covers the whole second string, from 0 to its length.
        ss.setSpan(clickableSpan, 0, tarrifTips2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without the LinkMovementMethod set after this, the ClickableSpan would not receive taps.
        tariffText.append(ss);
        //设置部分文字点击事件
        tariffText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupTitle(TextView titleView) {
        // The save-up text from ScheduleDataManager is placed inside the save_up_to string, which
        // is in turn placed inside the title string.
        String saveUpString = ScheduleDataManager.getInstance().getScheduleSaveUp();
        String saveupStr = mContext.getString(R.string.save_up_to, saveUpString);
        String title = mContext.getString(R.string.schedule_ooo_mail_send_nomoney_title, saveupStr);

        int fcMessage = ContextCompat.getColor(mContext, R.color.color_FF4747);
        SpannableString spannableString = new SpannableString(title);
        // Finds the nested save-up text so that only it is colored and bolded. For example, if it
        // starts at index 10 and is 12 characters long, both spans cover 10 to 22. This relies on
        // the formatted title containing saveupStr verbatim.
        int start = title.indexOf(saveupStr);
        int end = start + saveupStr.length();
        spannableString.setSpan(new ForegroundColorSpan(fcMessage), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
    }

    private void showStampProducts(PostStampsPriceItem[] pricesList) {
        // A null or empty array leaves the adapter as it was.
        if (pricesList != null && pricesList.length > 0) {
            if (adapter != null) {
                adapter.setData(Arrays.asList(pricesList));
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Disposing ends the subscription, so a response that arrives after teardown is no longer
        // delivered to this dialog.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; any other id is ignored.
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tvBuyCredits) {
            // A credit purchase passes the fixed string "B12" and an empty item code. A product
            // tap instead passes the stamp order type, an empty second argument and the item's
            // code.
            LiveShowManager.getInstance().purchase(mContext, new PurchaseRequest(LSOrderType.credit, "B12", ""));
            dismiss();
        }
    }
}
