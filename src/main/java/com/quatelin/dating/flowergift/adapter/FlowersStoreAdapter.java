package com.quatelin.dating.flowergift.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.FlowerGiftPriceHelper;
import com.quatelin.request.item.FlowerGiftItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts of the flower store, two a row in the store's grid: picture, name, price and an add
 * button. A tap on the gift opens it, a tap on add puts it in the cart (from the picture, which
 * the store animates into the cart).
 */
public class FlowersStoreAdapter extends RecyclerView.Adapter<FlowersStoreAdapter.FlowersStoreViewHolder> {

    public interface FlowersStoreItemListener {
        void onAddClick(int position);

        void onItemClick(int position);
    }

    private final Context context;
    private final List<FlowerGiftItem> gifts = new ArrayList<FlowerGiftItem>();
    private FlowersStoreItemListener itemListener;

    public FlowersStoreAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(FlowersStoreItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setData(List<FlowerGiftItem> list) {
        gifts.clear();
        if (list != null) {
            gifts.addAll(list);
        }
        notifyDataSetChanged();
    }

    public FlowerGiftItem getItemBean(int position) {
        return position >= 0 && position < gifts.size() ? gifts.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public FlowersStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FlowersStoreViewHolder holder = new FlowersStoreViewHolder(context);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemListener != null && position != RecyclerView.NO_POSITION) {
                    itemListener.onItemClick(position);
                }
            }
        });
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (itemListener != null && position != RecyclerView.NO_POSITION) {
                    itemListener.onAddClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(FlowersStoreViewHolder holder, int position) {
        FlowerGiftItem item = gifts.get(position);
        FrescoLoadUtil.loadUrl(context, holder.animView, item.giftImg, holder.imageSize, R.color.tiny_grey_solid, false);
        holder.nameView.setText(item.giftName);
        FlowerGiftPriceHelper.setPrice(holder.priceView, holder.oldPriceView, item);
    }

    public static class FlowersStoreViewHolder extends RecyclerView.ViewHolder {
        /** The gift's picture, from which the add animation starts. */
        public SimpleDraweeView animView;
        public TextView nameView;
        public TextView priceView;
        public TextView oldPriceView;
        public ImageView addView;
        final int imageSize;

        FlowersStoreViewHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = DisplayUtil.dip2px(context, 8);
            root.setPadding(padding, padding, padding, padding);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageSize = DisplayUtil.getScreenWidth(context) / 2 - 2 * padding;
            animView = new SimpleDraweeView(context);
            root.addView(animView, new LinearLayout.LayoutParams(imageSize, imageSize));
            nameView = new TextView(context);
            nameView.setTextColor(Color.BLACK);
            nameView.setMaxLines(2);
            root.addView(nameView);
            LinearLayout priceRow = new LinearLayout(context);
            priceRow.setGravity(Gravity.CENTER_VERTICAL);
            priceView = new TextView(context);
            priceView.setTextColor(Color.RED);
            priceRow.addView(priceView);
            oldPriceView = new TextView(context);
            oldPriceView.setPadding(padding, 0, 0, 0);
            priceRow.addView(oldPriceView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            addView = new ImageView(context);
            addView.setImageResource(android.R.drawable.ic_input_add);
            priceRow.addView(addView);
            root.addView(priceRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
