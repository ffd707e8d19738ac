/*
 * Screen shown to point-card users, meaning any pay type equal to QNPlay, when reading or sending
 * a mail is blocked for lack of funds. start packs the block type as its ordinal plus the target
 * id into the intent; onCreate unpacks them, and initViews then sets the description, the stamp
 * list, the price tips and the lady header before requesting the stamp price list. Tapping a row
 * in the list marks that package through its isDefault flag, and the stamp or credit button starts
 * a purchase and closes the screen. The back arrow and the back key both finish with RESULT_OK and
 * an empty intent.
 */
package com.quatelin.livemodule.liveshow.mail.credit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.framework.widget.RecycleViewDivider;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetPostStampsPriceListCallback;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.httprequest.item.LSOrderType;
import com.quatelin.livemodule.httprequest.item.PostStampsPriceItem;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.liveshow.mail.adapter.MailBlockStampsAdapter;
import com.quatelin.livemodule.liveshow.model.PurchaseRequest;
import com.quatelin.livemodule.liveshow.model.http.HttpRespObject;
import com.quatelin.livemodule.view.ViewMailTopLadyInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

/**
 * 普通支付没钱界面(如阅读邮件，发送邮件)
 */
public class MailNoMoneyBlockedActivity extends BaseFragmentActivity{

    private static final String KEY_BLOCK_TYPE = "BlockType";
    private static final String KEY_TARGET_ID = "targetId";

    private BlockType blockType = BlockType.BLOCK_READ;
    private String targetId = "";
    private RecyclerView recyclerView;
    private MailBlockStampsAdapter stampsAdapter;
    /**
     * Handle of the stamp price request, disposed in onDestroy so its consumer no longer runs
     * against the adapter after the screen is gone.
     */
    private Disposable subscription;

    /**
     * Returns the item code of the first item flagged isDefault, or an empty string when no item
     * carries the flag, for example before the price list has loaded.
     */
    private String getDefaultItemCode(){
        List<PostStampsPriceItem> list = stampsAdapter.getList();
        for(PostStampsPriceItem item : list) {
            if (item.isDefault) {
                return item.itemCode;
            }
        }
        return "";
    }

    /**
     * 请求邮票价格列表
     */
    private void loadStampPrices(){
        // Every callback, successful or not, is wrapped into an HttpRespObject and emitted; the
        // failure filtering happens in the consumer below.
        subscription = Observable.create(new ObservableOnSubscribe<HttpRespObject>() {
            @Override
            public void subscribe(final ObservableEmitter<HttpRespObject> emitter) throws Exception {
                LiveRequestOperator.getInstance().GetPostStampsPriceList(new OnGetPostStampsPriceListCallback() {
                    @Override
                    public void onGetPostStampsPriceList(boolean isSuccess, int errCode, String errMsg, PostStampsPriceItem[] list) {
                        HttpRespObject object = new HttpRespObject(isSuccess, errCode, errMsg, list);
                        emitter.onNext(object);
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpRespObject>() {
                    @Override
                    public void accept(HttpRespObject httpRespObject) throws Exception {
                        // Only a successful response with a non-null array replaces the adapter
                        // data; on failure the list is left as it was.
                        if(httpRespObject.isSuccess) {
                            PostStampsPriceItem[] list = (PostStampsPriceItem[]) httpRespObject.data;
                            if(stampsAdapter != null && list != null) {
                                stampsAdapter.setData(Arrays.asList(list));
                            }
                        }
                    }
                });
    }

    /**
     * Fills the price tips from the mail tariff config, using defaults of 1 for sending, 1 for a
     * photo and 2 for a video when the config or an entry is missing; fractional prices are
     * truncated by intValue.
     */
    private void showStampTips(){
        int sendMailPrice = 1;
        int readPhotoPrice = 1;
        int readVideoPrice = 2;

        ConfigItem configItem = LoginManager.getInstance().getConfigItem();
        if(configItem != null && configItem.mailTariff != null){
            if(configItem.mailTariff.mailSendBase != null) {
                sendMailPrice = new Double(configItem.mailTariff.mailSendBase.stampPrice).intValue();
            }
            if(configItem.mailTariff.mailPhotoBuyBase != null) {
                readPhotoPrice = new Double(configItem.mailTariff.mailPhotoBuyBase.stampPrice).intValue();
            }
            if(configItem.mailTariff.mailVideoBuyBase != null) {
                readVideoPrice = new Double(configItem.mailTariff.mailVideoBuyBase.stampPrice).intValue();
            }
        }

        TextView tvStampTips = findViewById(R.id.tvStampTips);
        // The formatted string is parsed as HTML so that markup in the resource is rendered rather
        // than shown as text.
        tvStampTips.setText(Html.fromHtml((getResources().getString(
                R.string.get_post_stamp_price_notify,
                String.valueOf(sendMailPrice),
                String.valueOf(readPhotoPrice),
                String.valueOf(readVideoPrice)))));
    }

    private void initViews() {
        //desc 不同类型显示信息
        TextView tvDesc = findViewById(R.id.tvDesc);
        // Any block type other than BLOCK_READ gets the sending description.
        if(blockType == BlockType.BLOCK_READ){
            tvDesc.setText(R.string.get_post_stamp_reading_mail_desc);
        }else {
            tvDesc.setText(R.string.get_post_stamp_sending_mail_desc);
        }
        //postage stamp列表
        recyclerView = findViewById(R.id.rlStampProducts);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, DividerItemDecoration.VERTICAL));

        stampsAdapter = new MailBlockStampsAdapter(activity);
        // Makes the tapped row the only item with isDefault set, so getDefaultItemCode buys
        // exactly that package; tapping position 2 in a list of 4 leaves the flags false, false,
        // true, false.
        stampsAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<PostStampsPriceItem> list = stampsAdapter.getList();
                for(int i=0;i<list.size();i++){
                    if(i == position){
                        list.get(i).isDefault = true;
                    }else{
                        list.get(i).isDefault = false;
                    }
                }
                // The whole list is redrawn because both the old and the new selection change
                // their flag.
                stampsAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(stampsAdapter);

        //底部按钮
        findViewById(R.id.btnGetPostStamp).setOnClickListener(this);
        // All three clicks are routed to this activity's onClick.
        findViewById(R.id.btnGetCredit).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);

        //Postage stamp price tips
        showStampTips();

        //顶部信息
        if(!TextUtils.isEmpty(targetId)) {
            // The header request is made only for a non-empty target id; otherwise the view stays
            // unfilled.
            ViewMailTopLadyInfo vInfo = findViewById(R.id.v_lady_info);
            MailBlockHelper.loadLadyInfo(targetId, blockType, vInfo);
        }

        //加载邮票价格供选取
        loadStampPrices();
    }

    /**
     * Passes the block type as its ordinal, which onCreate maps back through BlockType.values();
     * the request code lets the caller receive the result this screen sets on back.
     */
    public static void start(Activity activity, @NonNull BlockType blockType, @NonNull String targetId, int requestCode){
        Intent i = new Intent(activity, MailNoMoneyBlockedActivity.class);
        i.putExtra(KEY_BLOCK_TYPE, blockType.ordinal());
        i.putExtra(KEY_TARGET_ID, targetId);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.btnGetPostStamp){
            // If no package is flagged default, the purchase is started with an empty item code.
            String itemCode = getDefaultItemCode();
            LiveShowManager.getInstance().startPurchase(
                    activity,
                    new PurchaseRequest(LSOrderType.stamp, "", itemCode));
            finish();
        }else if(id == R.id.btnGetCredit){
            // Credit purchases use a fixed item code per block type: B13 when reading is blocked,
            // B12 when sending is blocked.
            String itemCode = blockType == BlockType.BLOCK_READ ? "B13" : "B12";
            LiveShowManager.getInstance().startPurchase(
                    activity,
                    new PurchaseRequest(LSOrderType.credit, itemCode, ""));
            // Finishing right after starting the purchase sets no result, so the caller receives
            // RESULT_CANCELED instead of the RESULT_OK used by the back paths.
            finish();
        }else if(id == R.id.img_back){
            // The back arrow returns RESULT_OK with an empty intent, the same result as the
            // hardware back key in onKeyDown.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_nomoney_blocked);

        Bundle bundle = getIntent().getExtras();
        // Without extras the defaults BLOCK_READ and an empty target id are kept, so no lady
        // header is loaded.
        if(bundle != null){
            if(bundle.containsKey(KEY_BLOCK_TYPE)) {
                // The stored ordinal indexes BlockType.values(), so it must be one written by
                // start; an index outside the enum's range would throw.
                blockType = BlockType.values()[bundle.getInt(KEY_BLOCK_TYPE)];
            }
            if(bundle.containsKey(KEY_TARGET_ID)) {
                targetId = bundle.getString(KEY_TARGET_ID);
            }
        }
        // initViews must run after the extras are read, because it branches on blockType and
        // targetId.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(subscription != null){
            subscription.dispose();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the screen finishes with RESULT_OK instead of the
        // default back handling; every other key falls through to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
