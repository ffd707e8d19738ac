/*
 * Shows purchasable products in a RecyclerView, one row per LSProductItem. Each row has an icon
 * picked by the item's type, the item's name and price text, and a pay button. onCreateViewHolder
 * inflates each row and caches its views in ViewHolderGPBuy. onBindViewHolder fills those views
 * from the list and wires the button so that taps reach the registered OnBuyItemListener with that
 * row's item. The adapter shares the caller's list by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.quatelin.livemodule.liveshow.pay.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSProductItem;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GPBuyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list itself, not a copy. getItemCount and binding read it directly, so
     * it must not be null.
     */
    private List<LSProductItem> productList;
    private Context context;
    private OnBuyItemListener listener;

    public GPBuyListAdapter(Context context, List<LSProductItem> list) {
        this.context = context;
        productList = list;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    /**
     * This can be set before or after rows are bound, because the click handler reads this field
     * at tap time instead of capturing it at bind time.
     */
    public void setOnBuyItemListener(OnBuyItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolderGPBuy) {
            ViewHolderGPBuy holder = (ViewHolderGPBuy) viewHolder;
            // The item is captured as final so that the click handler sends this exact item even
            // if the row's position changes later.
            final LSProductItem item = productList.get(i);
            if (item.type == LSProductItem.Type.Credit) {
                FrescoLoadUtil.loadRes(holder.imageIcon, R.drawable.ic_gp_credits);
            } else if (item.type == LSProductItem.Type.Stamp) {
                FrescoLoadUtil.loadRes(holder.imageIcon, R.drawable.ic_gp_stamp);
            } else if (item.type == LSProductItem.Type.ChatMin) {
                FrescoLoadUtil.loadRes(holder.imageIcon, R.drawable.ic_gp_chat);
            }
            holder.creditsText.setText(item.productName);
            holder.priceText.setText(item.productPrice);
            // Ignore repeated taps within two seconds
            io.reactivex.Observable<Object> clickObservable = com.jakewharton.rxbinding2.view.RxView.clicks(holder.payButton);
            clickObservable.throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (listener != null) {
                        listener.onBuyItemSelected(item);
                    }
                }

            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it; the RecyclerView attaches the row itself.
        View layout = mInflater.inflate(R.layout.item_gp_buy_credits, viewGroup, false);
        return new ViewHolderGPBuy(layout);
    }

    protected class ViewHolderGPBuy extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageIcon;
        public TextView creditsText;
        public TextView priceText;
        public Button payButton;

        public ViewHolderGPBuy(@NonNull View itemView) {
            super(itemView);
            imageIcon = (SimpleDraweeView) itemView.findViewById(R.id.img_icon);
            creditsText = (TextView) itemView.findViewById(R.id.tv_credits);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            payButton = (Button) itemView.findViewById(R.id.btn_pay);

        }
    }

}
