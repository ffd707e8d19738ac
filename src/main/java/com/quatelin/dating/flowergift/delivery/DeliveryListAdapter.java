/*
 * Binds each delivery order to a list row showing order number, status, date with a GMT suffix,
 * recipient name and photo, plus its gifts. A row with exactly one gift uses a single-gift layout
 * with name and image. A row with several gifts uses a nested horizontal RecyclerView fed by
 * DeliveryGiftsAdapter, and every row's nested list shares one RecycledViewPool. Taps on the
 * status or the single gift image go to the DeliveryEventListener set through setEventListener,
 * which is also handed to each nested gifts adapter.
 */
package com.quatelin.dating.flowergift.delivery;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.DeliveryItem;

import java.util.Arrays;

public class DeliveryListAdapter extends BaseRecyclerViewAdapter<DeliveryItem, DeliveryListAdapter.ViewHolder> {

    /**
     * Row holder; setData relies on the view fields and nested adapter assigned in bindItemView.
     */
    protected class ViewHolder extends BaseViewHolder<DeliveryItem>{

        public TextView orderNumberView;
        public TextView statusView;
        public TextView dateView;
        public TextView nameView;
        public SimpleDraweeView photoView;

        public RecyclerView giftsRecycler;

        public LinearLayout singleGiftLayout;
        public SimpleDraweeView giftPhotoView;
        public TextView giftNameView ;
        /**
         * Pixel size for the recipient photo, read once per holder from my_cart_anchor_img_size.
         */
        private int imageSize;

        /**
         * One nested adapter per row, kept for the holder's life; setData replaces its list
         * whenever the row has several gifts.
         */
        private DeliveryGiftsAdapter giftsAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(DeliveryItem data, int position) {

            orderNumberView.setText(data.orderNumber);
            statusView.setText(data.statusTitle);
            // The date string is shown exactly as received with a fixed GMT suffix; no time zone
            // conversion happens here.
            dateView.setText(data.orderDate + " (GMT)");
            nameView.setText(data.womanName);
            FrescoLoadUtil.loadUrl(photoView, data.womanPhotoUrl, imageSize);

            // Both gift areas are hidden first because a recycled row may still show the previous
            // item's layout; at most one is shown again below, and none when giftList is null or
            // empty.
            giftsRecycler.setVisibility(View.GONE);
            singleGiftLayout.setVisibility(View.GONE);

            if(data.giftList != null && data.giftList.length > 0) {
                // Example: two or more gifts show the horizontal list, while exactly one gift
                // shows its name and image in the single layout.
                if (data.giftList.length > 1) {
                    giftsRecycler.setVisibility(View.VISIBLE);
                    giftsAdapter.setData(Arrays.asList(data.giftList));
                } else {
                    singleGiftLayout.setVisibility(View.VISIBLE);
                    giftNameView.setText(data.giftList[0].giftName);
                    FrescoLoadUtil.loadUrl(giftPhotoView, data.giftList[0].giftImg,
                            appContext.getResources().getDimensionPixelSize(R.dimen.delivery_img_size));

                }
            }
        }

        @Override
        public void bindItemView(View view) {

            orderNumberView = (TextView) findView(R.id.tvOrderNum);
            statusView = (TextView) findView(R.id.tvStatus);
            dateView = (TextView) findView(R.id.tvDate);
            nameView = (TextView) findView(R.id.tvName);
            photoView = (SimpleDraweeView) findView(R.id.photoView);

            singleGiftLayout = (LinearLayout) findView(R.id.llSingleContent);
            giftPhotoView = (SimpleDraweeView) findView(R.id.photoGift);
            giftNameView = (TextView) findView(R.id.tvGiftName);

            // Applies the black4 placeholder hierarchy to the gift image and, further down, to the
            // recipient photo, each with its own shape arguments.
            FrescoLoadUtil.setHierarchy(appContext, giftPhotoView, R.color.black4,
                    false, 6, 6, 6, 6);

            giftsRecycler = (RecyclerView) findView(R.id.ryGifts);
            FrescoLoadUtil.setHierarchy(appContext, photoView, R.color.black4, true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
            giftsRecycler.setLayoutManager(layoutManager);
            // Nested scrolling off and no focus, so the horizontal gift list does not take scroll
            // or focus from the outer vertical list.
            giftsRecycler.setNestedScrollingEnabled(false);
            // The shared pool lets nested gift item views be reused from one row's list to
            // another's.
            giftsRecycler.setRecycledViewPool(recycledViewPool);
            giftsRecycler.setFocusable(false);

            giftsAdapter = new DeliveryGiftsAdapter(appContext);
            // The listener is read now, so a listener set after this holder is bound never reaches
            // its nested gifts adapter.
            giftsAdapter.setEventListener(eventListener);
            giftsRecycler.setAdapter(giftsAdapter);

            imageSize = appContext.getResources().getDimensionPixelSize(R.dimen.my_cart_anchor_img_size);

        }
    }

    private Context appContext;
    private DeliveryEventListener eventListener;

    private RecyclerView.RecycledViewPool recycledViewPool;

    public DeliveryListAdapter(Context context) {
        super(context);
        appContext = context;

        recycledViewPool = new RecyclerView.RecycledViewPool();

    }

    @Override
    public void convertViewHolder(ViewHolder viewHolder, DeliveryItem item, int position) {
        viewHolder.setData(item, position);
    }

    @Override
    public ViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    /**
     * Click listeners are attached once per holder and look up the holder's current position at
     * click time, so they stay correct after the holder is rebound to another item.
     */
    @Override
    public void initViewHolder(final ViewHolder holder) {
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eventListener != null){
                    DeliveryItem item = getItemBean(getPosition(holder));
                    eventListener.onStatusClick(item);
                }
            }
        });

        holder.giftPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(eventListener != null){
                    DeliveryItem item = getItemBean(getPosition(holder));
                    // giftPhotoView lives in the single-gift layout, which setData shows only when
                    // giftList has exactly one entry, so index 0 is that gift.
                    eventListener.onGiftClick(item.giftList[0]);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType){
        return R.layout.item_delivery_list_qn;
    }

    /**
     * Set this before rows are bound; holders copy the listener into their nested gift adapters at
     * bind time.
     */
    public void setEventListener(DeliveryEventListener eventListener){
        this.eventListener = eventListener;
    }
}
