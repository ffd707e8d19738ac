package com.quatelin.dating.flowergift.delivery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.DeliveryFlowerGiftItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts of one delivery order, as a row of pictures; a tap on one goes to the listener.
 */
public class DeliveryGiftsAdapter extends RecyclerView.Adapter<DeliveryGiftsAdapter.GiftViewHolder> {

    private final Context context;
    private final List<DeliveryFlowerGiftItem> gifts = new ArrayList<DeliveryFlowerGiftItem>();
    private DeliveryEventListener eventListener;

    public DeliveryGiftsAdapter(Context context) {
        this.context = context;
    }

    public void setEventListener(DeliveryEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setData(List<DeliveryFlowerGiftItem> list) {
        gifts.clear();
        if (list != null) {
            gifts.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.delivery_img_size);
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = size / 4;
        imageView.setLayoutParams(params);
        final GiftViewHolder holder = new GiftViewHolder(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (eventListener != null && position >= 0 && position < gifts.size()) {
                    eventListener.onGiftClick(gifts.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        FrescoLoadUtil.loadUrl(context, holder.imageView, gifts.get(position).giftImg,
                context.getResources().getDimensionPixelSize(R.dimen.delivery_img_size), R.color.tiny_grey_solid, false);
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView imageView;

        GiftViewHolder(SimpleDraweeView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
