package com.quatelin.dating.flowergift;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.callServices.callme.CallMeLadyLoader;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnAddCartGiftCallback;
import com.quatelin.request.OnGetFlowerGiftDetailCallback;
import com.quatelin.request.RequestJniGift;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.FlowerGiftDetailItem;

import java.util.ArrayList;

/**
 * One gift of the flower store: its picture, name, price and description, and a quantity (one up
 * to maxQuantity) to put in the lady's cart. Without a lady yet, adding first asks which lady.
 */
public class FlowersGiftDetailActivity extends BaseActionBarFragmentActivity {

    private static final String EXTRA_ANCHOR_ID = "anchorId";
    private static final String EXTRA_GIFT_ID = "giftId";
    private static final String EXTRA_MAX_QUANTITY = "maxQuantity";

    private static final int MSG_DETAIL = 1;
    private static final int MSG_ADD_CART = 2;

    private String anchorId = "";
    private String giftId = "";
    private int maxQuantity = 1;
    private int quantity = 1;

    private SimpleDraweeView giftImage;
    private TextView nameText;
    private TextView priceText;
    private TextView oldPriceText;
    private TextView descText;
    private TextView quantityText;
    private AddGiftResultDialogs resultDialogs;

    public static void launch(Context context, String anchorId, String giftId, int maxQuantity) {
        Intent intent = new Intent(context, FlowersGiftDetailActivity.class);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        intent.putExtra(EXTRA_GIFT_ID, giftId);
        intent.putExtra(EXTRA_MAX_QUANTITY, maxQuantity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        anchorId = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        giftId = getIntent().getStringExtra(EXTRA_GIFT_ID);
        maxQuantity = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_QUANTITY, 1));
        if (TextUtils.isEmpty(giftId)) {
            finish();
            return;
        }
        addContentView(buildContentView());
        resultDialogs = new AddGiftResultDialogs(this, anchorId, null);
        loadDetail();
    }

    private View buildContentView() {
        int padding = DisplayUtil.dip2px(this, 16);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);

        int imageSize = DisplayUtil.getScreenWidth(this) - 2 * padding;
        giftImage = new SimpleDraweeView(this);
        content.addView(giftImage, new LinearLayout.LayoutParams(imageSize, imageSize));
        nameText = new TextView(this);
        nameText.setTextColor(Color.BLACK);
        content.addView(nameText);
        LinearLayout priceRow = new LinearLayout(this);
        priceText = new TextView(this);
        priceText.setTextColor(Color.RED);
        priceRow.addView(priceText);
        oldPriceText = new TextView(this);
        oldPriceText.setPadding(padding, 0, 0, 0);
        priceRow.addView(oldPriceText);
        content.addView(priceRow);
        descText = new TextView(this);
        descText.setPadding(0, padding, 0, padding);
        content.addView(descText);

        LinearLayout quantityRow = new LinearLayout(this);
        quantityRow.setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(this);
        minus.setText("-");
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuantity(quantity - 1);
            }
        });
        quantityRow.addView(minus);
        quantityText = new TextView(this);
        quantityText.setPadding(padding, 0, padding, 0);
        quantityRow.addView(quantityText);
        Button plus = new Button(this);
        plus.setText("+");
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQuantity(quantity + 1);
            }
        });
        quantityRow.addView(plus);
        content.addView(quantityRow);
        setQuantity(1);

        Button addButton = new Button(this);
        addButton.setText(R.string.giftflower_button_ordernow);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
        content.addView(addButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    private void setQuantity(int value) {
        if (value < 1 || value > maxQuantity) {
            ToastUtil.showToast(this, R.string.my_cart_num_out_range);
            return;
        }
        quantity = value;
        quantityText.setText(String.valueOf(quantity));
    }

    private void loadDetail() {
        showProgressDialog(getString(R.string.tip_loading));
        RequestJniGift.GetFlowerGiftDetail(giftId, new OnGetFlowerGiftDetailCallback() {
            @Override
            public void onGetFlowerGiftDetail(boolean isSuccess, String errno, String errMsg, FlowerGiftDetailItem itemDetail) {
                post(MSG_DETAIL, new RequestBaseResponse(isSuccess, errno, errMsg, itemDetail));
            }
        });
    }

    private void post(int what, RequestBaseResponse response) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = response;
        sendMessage(msg);
    }

    private void addToCart() {
        if (TextUtils.isEmpty(anchorId)) {
            // No lady yet: she is chosen first, as in the store.
            new CallMeLadyLoader().load(new CallMeLadyLoader.OnLadyListLoadedListener() {
                @Override
                public void onLadyListLoaded(boolean isSuccess, ArrayList<BaseLadyInfoBean> contactList, ArrayList<BaseLadyInfoBean> favoriteList, boolean isContactEmpty, boolean isFavoriteEmpty) {
                    if (isSuccess) {
                        FLowersGiftLadyChooseActivity.start(FlowersGiftDetailActivity.this, contactList, favoriteList, isContactEmpty, isFavoriteEmpty, giftId);
                    }
                }
            });
            return;
        }
        showProgressDialog(getString(R.string.tip_loading));
        RequestOperator.getInstance().AddCartGift(anchorId, giftId, quantity, new OnAddCartGiftCallback() {
            @Override
            public void onAddCartGift(boolean isSuccess, String errno, String errmsg, int unFinishedNum) {
                post(MSG_ADD_CART, new RequestBaseResponse(isSuccess, errno, errmsg, unFinishedNum));
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissProgressDialog();
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        if (msg.what == MSG_DETAIL) {
            FlowerGiftDetailItem item = (FlowerGiftDetailItem) response.body;
            if (!response.isSuccess || item == null) {
                showError();
                return;
            }
            getAppBar().setTitle(item.giftName, Color.WHITE);
            FrescoLoadUtil.loadUrl(this, giftImage, item.giftPicUrl, DisplayUtil.getScreenWidth(this), R.color.tiny_grey_solid, false);
            nameText.setText(item.giftName);
            FlowerGiftPriceHelper.setDetailPrice(priceText, oldPriceText, item);
            descText.setText(item.giftDescription);
        } else if (msg.what == MSG_ADD_CART) {
            resultDialogs.handleAddGiftResult(response.isSuccess, response.errno, response.errmsg,
                    response.body instanceof Integer ? (Integer) response.body : 0);
        }
    }
}
