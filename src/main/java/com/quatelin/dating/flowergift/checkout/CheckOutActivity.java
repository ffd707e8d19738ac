package com.quatelin.dating.flowergift.checkout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.authorization.LoginManager;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.flowergift.FlowerGiftPriceHelper;
import com.quatelin.dating.flowergift.delivery.DeliveryListActivity;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.request.OnCheckOutCartGiftCallback;
import com.quatelin.request.OnCreateGiftOrderCallback;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestJniGift;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.CartGiftItem;
import com.quatelin.request.item.CheckOutItem;
import com.quatelin.request.item.GreetingCartItem;
import com.quatelin.request.item.LoginItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks out the cart of one lady: her gifts (quantities can still change), the greeting card,
 * the shipping fee, special offer and total, and a note for the card. Ordering creates the order
 * and opens the man's deliveries.
 */
public class CheckOutActivity extends BaseActionBarFragmentActivity implements CheckOutItemListener {

    private static final String EXTRA_WOMAN_ID = "womanId";
    private static final String EXTRA_WOMAN_NAME = "womanName";
    private static final String EXTRA_WOMAN_PHOTO = "womanPhotoUrl";

    private static final int MSG_CHECK_OUT = 1;
    private static final int MSG_CART_CHANGED = 2;
    private static final int MSG_ORDER_CREATED = 3;

    private String womanId = "";
    private String womanName = "";

    private final List<CheckOutEntry> entries = new ArrayList<CheckOutEntry>();
    private CheckOutItemAdapter adapter;
    private TextView nameText;
    private TextView totalText;
    private EditText notesInput;
    private Button orderButton;

    /**
     * Name and photo may be empty: the check out answer brings them.
     */
    public static void start(Context context, String womanId, String womanName, String womanPhotoUrl) {
        Intent intent = new Intent(context, CheckOutActivity.class);
        intent.putExtra(EXTRA_WOMAN_ID, womanId);
        intent.putExtra(EXTRA_WOMAN_NAME, womanName);
        intent.putExtra(EXTRA_WOMAN_PHOTO, womanPhotoUrl);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        womanId = getIntent().getStringExtra(EXTRA_WOMAN_ID);
        womanName = getIntent().getStringExtra(EXTRA_WOMAN_NAME);
        if (TextUtils.isEmpty(womanId)) {
            finish();
            return;
        }
        getAppBar().setTitle(getString(R.string.Checkout), Color.WHITE);
        addContentView(buildContentView());
        loadCheckOut();
    }

    private View buildContentView() {
        int padding = DisplayUtil.dip2px(this, 16);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        nameText = new TextView(this);
        nameText.setTextColor(Color.BLACK);
        nameText.setText(TextUtils.isEmpty(womanName) ? womanId : womanName);
        content.addView(nameText);

        RecyclerView listView = new RecyclerView(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CheckOutItemAdapter(this, entries, womanId);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        content.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        notesInput = new EditText(this);
        notesInput.setMinLines(3);
        notesInput.setGravity(Gravity.TOP);
        content.addView(notesInput, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        totalText = new TextView(this);
        totalText.setTextColor(Color.BLACK);
        totalText.setPadding(0, padding / 2, 0, padding / 2);
        content.addView(totalText);

        orderButton = new Button(this);
        orderButton.setText(R.string.giftflower_button_ordernow);
        orderButton.setEnabled(false);
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
        content.addView(orderButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return content;
    }

    private void loadCheckOut() {
        showProgressDialog(getString(R.string.tip_loading));
        RequestOperator.getInstance().CheckOutCartGift(womanId, new OnCheckOutCartGiftCallback() {
            @Override
            public void onCheckOutCartGift(boolean isSuccess, String errno, String errMsg, CheckOutItem checkOut) {
                post(MSG_CHECK_OUT, new RequestBaseResponse(isSuccess, errno, errMsg, checkOut));
            }
        });
    }

    private void post(int what, RequestBaseResponse response) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = response;
        sendMessage(msg);
    }

    private void createOrder() {
        orderButton.setEnabled(false);
        showProgressDialog(getString(R.string.tip_loading));
        // No card is picked on this screen: the cart's card (if any) goes with the note.
        RequestJniGift.CreateGiftOrder(womanId, "", notesInput.getText().toString().trim(), new OnCreateGiftOrderCallback() {
            @Override
            public void onCreateGiftOrder(boolean isSuccess, String errno, String errMsg, String orderNo) {
                post(MSG_ORDER_CREATED, new RequestBaseResponse(isSuccess, errno, errMsg, orderNo));
            }
        });
    }

    @Override
    public void onNumberChanged(String anchorId, CartGiftItem giftItem, int number) {
        showProgressDialog(getString(R.string.tip_loading));
        RequestOperator.getInstance().ChangeCartGiftNumber(anchorId, giftItem.giftId, number, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                post(MSG_CART_CHANGED, new RequestBaseResponse(isSuccess, errno, errmsg, null));
            }
        });
    }

    @Override
    public void onGreetingCardClicked(GreetingCartItem cardItem) {
        // The card carries the notes as its greeting, signed with the member's name.
        LoginItem member = LoginManager.getInstance().getLoginItem();
        GreetingPreviewActivity.start(this, notesInput.getText().toString().trim(), member != null ? member.firstname : "");
    }

    @Override
    public void onGiftRemoved(String anchorId, CartGiftItem giftItem) {
        showProgressDialog(getString(R.string.tip_loading));
        RequestOperator.getInstance().RemoveCartGift(anchorId, giftItem.giftId, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                post(MSG_CART_CHANGED, new RequestBaseResponse(isSuccess, errno, errmsg, null));
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissProgressDialog();
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        switch (msg.what) {
            case MSG_CHECK_OUT:
                if (response.isSuccess && response.body != null) {
                    showCheckOut((CheckOutItem) response.body);
                } else {
                    showError();
                    showMessage(response.errmsg);
                }
                break;
            case MSG_CART_CHANGED:
                // Prices and totals are the server's: the check out is asked again either way.
                if (!response.isSuccess) {
                    showMessage(response.errmsg);
                }
                loadCheckOut();
                break;
            case MSG_ORDER_CREATED:
                if (response.isSuccess) {
                    DeliveryListActivity.launch(this);
                    finish();
                } else {
                    orderButton.setEnabled(!entries.isEmpty());
                    showMessage(response.errmsg);
                }
                break;
            default:
                break;
        }
    }

    private void showMessage(String errmsg) {
        ToastUtil.showToast(this, TextUtils.isEmpty(errmsg) ? getString(R.string.error_msg) : errmsg);
    }

    private void showCheckOut(CheckOutItem checkOut) {
        if (checkOut.womanInfo != null && !TextUtils.isEmpty(checkOut.womanInfo.womanName)) {
            womanName = checkOut.womanInfo.womanName;
            nameText.setText(womanName);
        }
        entries.clear();
        StringBuilder total = new StringBuilder();
        if (checkOut.itemInfo != null) {
            if (checkOut.itemInfo.giftList != null) {
                for (CartGiftItem gift : checkOut.itemInfo.giftList) {
                    CheckOutEntry entry = new CheckOutEntry();
                    entry.type = CheckOutEntry.ItemType.Gift;
                    entry.giftItem = gift;
                    entries.add(entry);
                }
            }
            if (checkOut.itemInfo.greetingCartInfo != null) {
                CheckOutEntry entry = new CheckOutEntry();
                entry.type = CheckOutEntry.ItemType.Card;
                entry.cardItem = checkOut.itemInfo.greetingCartInfo;
                entries.add(entry);
            }
            if (checkOut.itemInfo.shipFeeInfo != null && !TextUtils.isEmpty(checkOut.itemInfo.shipFeeInfo.shipFeePrice)) {
                total.append(FlowerGiftPriceHelper.CURRENCY_SYMBOL).append(checkOut.itemInfo.shipFeeInfo.shipFeePrice).append('\n');
            }
            if (checkOut.itemInfo.specialOfferInfo != null && !TextUtils.isEmpty(checkOut.itemInfo.specialOfferInfo.specialName)) {
                total.append(checkOut.itemInfo.specialOfferInfo.specialName).append(": ")
                        .append(FlowerGiftPriceHelper.CURRENCY_SYMBOL).append(checkOut.itemInfo.specialOfferInfo.specialPrice).append('\n');
            }
            total.append(FlowerGiftPriceHelper.CURRENCY_SYMBOL).append(checkOut.itemInfo.totalPrice);
        }
        adapter.notifyDataSetChanged();
        totalText.setText(total.toString());
        orderButton.setEnabled(!entries.isEmpty());
    }
}
