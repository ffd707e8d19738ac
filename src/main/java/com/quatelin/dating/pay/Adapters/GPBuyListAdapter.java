/*
 * Shows purchasable products in a RecyclerView, one row per ProductItem, with a fixed credits
 * icon, the product name and the price. onCreateViewHolder inflates each row and caches its views
 * in ViewHolderGPBuy. onBindViewHolder fills those views and sends throttled taps on the pay
 * button to the BuyClickListener given through setListener.
 */
package com.quatelin.dating.pay.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.view.RxView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.ProductItem;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 使用 rxbinding2 防止支付按钮频繁点击
 */
public class GPBuyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as given; getItemCount and onBindViewHolder read it directly, so it must not be null.
     */
    private List<ProductItem> items;
    private Context context;
    private BuyClickListener listener;

    public GPBuyListAdapter(Context context, List<ProductItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(BuyClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if(viewHolder instanceof ViewHolderGPBuy){
            ViewHolderGPBuy vh = (ViewHolderGPBuy) viewHolder;
            // Declared final so the click consumer below captures this row's item.
            final ProductItem item = items.get(i);

            FrescoLoadUtil.loadRes(vh.imageIcon, R.drawable.ic_gp_credits);
            vh.creditsText.setText(item.productName);
            vh.priceText.setText(item.productPrice);
            // throttleFirst passes the first click and drops later clicks for the next 2 seconds.
            // For example, taps at 0 s, 0.5 s and 2.1 s buy at 0 s and 2.1 s only.
            RxView.clicks(vh.payButton)
                    .throttleFirst(2, TimeUnit.SECONDS)     //间隔2秒内只能点击一次
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The listener is read at click time, so setListener may be called
                            // after rows are bound; with no listener set, clicks do nothing.
                            if(listener != null){
                                listener.onBuyClick(item);
                            }
                        }
                    });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's params resolve against it.
        View itemView = LayoutInflater.from(context).
                inflate(R.layout.item_gp_buy_credits, parent, false);
        return new ViewHolderGPBuy(itemView);
    }

    protected class ViewHolderGPBuy extends RecyclerView.ViewHolder{

        public SimpleDraweeView imageIcon;
        public TextView creditsText;
        public TextView priceText;
        public Button payButton;

        public ViewHolderGPBuy(@NonNull View itemView) {
            super(itemView);

            imageIcon = itemView.findViewById(R.id.img_icon);
            creditsText = itemView.findViewById(R.id.tv_credits);
            priceText = itemView.findViewById(R.id.tv_price);
            payButton = itemView.findViewById(R.id.btn_pay);
        }
    }
}
