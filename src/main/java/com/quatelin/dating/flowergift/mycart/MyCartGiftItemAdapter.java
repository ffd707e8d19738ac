package com.quatelin.dating.flowergift.mycart;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.FlowerGiftPriceHelper;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.CartGiftItem;

/**
 * The gifts of one lady's cart: picture, name, price and the quantity with minus and plus. A
 * change of quantity goes to the listener (which saves it); while one is saved (the sync is
 * loading) the buttons do nothing. Minus on one piece takes the gift out of the cart.
 */
public class MyCartGiftItemAdapter extends BaseRecyclerViewAdapter<CartGiftItem, MyCartGiftItemAdapter.GiftViewHolder> {

    private static final int MAX_GIFT_NUMBER = 99;

    private String womanId = "";
    private MyCartActionListener listener;
    private CartGiftSync giftSync;

    public MyCartGiftItemAdapter(Context context, CartGiftSync giftSync) {
        super(context);
        this.giftSync = giftSync;
        // A change refused by the server shows the old quantity again.
        giftSync.addListener(new CartGiftSync.GiftSyncListener() {
            @Override
            public void onSyncFinished(boolean success) {
                if (!success) {
                    notifyDataSetChanged();
                }
            }
        });
    }

    public void setWomanId(String womanId) {
        this.womanId = womanId;
    }

    public void setListener(MyCartActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_qn_mycart_list_flower;
    }

    @Override
    public GiftViewHolder getViewHolder(View v, int viewType) {
        return new GiftViewHolder(v);
    }

    @Override
    public void initViewHolder(final GiftViewHolder holder) {
        holder.decreaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(holder, -1);
            }
        });
        holder.increaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(holder, 1);
            }
        });
    }

    private void changeNumber(GiftViewHolder holder, int delta) {
        CartGiftItem item = getItemBean(getPosition(holder));
        if (item == null || listener == null || giftSync.getState() == CartGiftSync.SyncState.Loading) {
            return;
        }
        int newSum = item.giftNumber + delta;
        if (newSum < 1) {
            listener.removeGift(womanId, item.giftId);
        } else if (newSum <= MAX_GIFT_NUMBER) {
            int oldSum = item.giftNumber;
            item.giftNumber = newSum;
            holder.sumView.setText(String.valueOf(newSum));
            listener.changeGiftNumber(womanId, item.giftId, oldSum, newSum);
        }
    }

    @Override
    public void convertViewHolder(GiftViewHolder holder, CartGiftItem data, int position) {
        holder.setData(data, position);
    }

    public class GiftViewHolder extends BaseViewHolder<CartGiftItem> {
        SimpleDraweeView giftView;
        TextView nameView;
        TextView priceView;
        EditText sumView;
        ImageView decreaseView;
        ImageView increaseView;

        public GiftViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindItemView(View view) {
            giftView = f(R.id.img_gift);
            nameView = f(R.id.tv_flower_name);
            priceView = f(R.id.tv_price);
            sumView = f(R.id.edt_sum);
            // The quantity changes only through the buttons.
            sumView.setEnabled(false);
            decreaseView = f(R.id.img_des);
            increaseView = f(R.id.img_inc);
        }

        @Override
        public void setData(CartGiftItem data, int position) {
            FrescoLoadUtil.loadUrl(context, giftView, data.giftImg,
                    context.getResources().getDimensionPixelSize(R.dimen.delivery_img_size), R.color.tiny_grey_solid, false);
            nameView.setText(data.giftName);
            priceView.setText(FlowerGiftPriceHelper.CURRENCY_SYMBOL + data.totalPrice);
            sumView.setText(String.valueOf(data.giftNumber));
        }
    }
}
