/*
 * Shows one shopping-cart row per MyCartItem, each with the recipient's photo and name, a nested
 * vertical list of that cart's gifts, a greeting-card area and checkout and continue-shopping
 * buttons. Each row builds its own MyCartGiftItemAdapter, sharing this adapter's context, gift
 * sync object and listener. Button clicks are forwarded to the listener with the item at the row's
 * current position. The row's setData depends on the views, nested adapter and image size that
 * bindItemView creates.
 */
package com.quatelin.dating.flowergift.mycart;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.MyCartItem;
import com.quatelin.view.LadyCircleImageView;

import java.util.Arrays;

public class MyCartAdapter extends BaseRecyclerViewAdapter<MyCartItem, MyCartAdapter.ViewHolderMyCart> {

    private MyCartActionListener listener;
    private Context context;
    /**
     * Handed to every nested gift adapter, so all rows share one sync object.
     */
    private CartGiftSync giftsSynManager;

    public MyCartAdapter(Context context, CartGiftSync myCartGiftsSynManager) {
        super(context);
        this.context = context;
        giftsSynManager =myCartGiftsSynManager;

    }

    @Override
    public void convertViewHolder(ViewHolderMyCart holder, MyCartItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_qn_mycart_list;
    }

    @Override
    public ViewHolderMyCart getViewHolder(View convertView, int viewType) {
        return new ViewHolderMyCart(convertView);
    }

    @Override
    public void initViewHolder(final ViewHolderMyCart holder) {
        // The listener is read when the button is clicked, not when it is wired, so a null
        // listener simply makes the click do nothing. The item is looked up from the holder's
        // position at click time, so it stays correct after rows move.
        holder.checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.checkOut(getItemBean(getPosition(holder)));
                }
            }
        });

        holder.continueShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onContinueShopping(getItemBean(getPosition(holder)));
                }
            }
        });
    }
    /**
     * 设置listener
     *
     * @param listener
     */
    public  void setListener(MyCartActionListener listener)
    {
        // Each row's gift adapter copies the listener when the row's views are built, so rows
        // built before this call keep the earlier value.
        this.listener=listener;
    }
    @Override
    public void onViewRecycled(ViewHolderMyCart holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ViewHolderMyCart) {
            ViewHolderMyCart thisHolder = holder;
            // The controller can be null for a photo that was never loaded. Detaching it when the
            // row is recycled stops an old image load from reaching a reused view.
            if (thisHolder.photoView.getController() != null) {
                thisHolder.photoView.getController().onDetach();
            }

        }
    }
    protected class ViewHolderMyCart extends BaseViewHolder<MyCartItem> {
        public RecyclerView giftsRecyclerView;
        public TextView nameView;
        public TextView checkoutButton;
        public TextView continueShopButton;
        public FrameLayout greetingCardLayout;
        public LadyCircleImageView photoView;
        public MyCartGiftItemAdapter giftAdapter;
        private int anchorImageSize;
        public ViewHolderMyCart(View view){
            super(view);
        }

        @Override
        public void setData(final MyCartItem data, int position) {
            giftAdapter.setWomanId(data.womanId);
            // The gift array is wrapped as a fixed-size list and replaces the nested adapter's
            // data on every bind.
            giftAdapter.setData(Arrays.asList(data.cartItemInfo.giftList));
            // Uses the pixel size worked out once in bindItemView.
            photoView.loadPhotoUrl(data.womanPhotoUrl,anchorImageSize);
            nameView.setText(data.womanName);
            // Both branches set visibility because holders are reused: a row without greeting-card
            // info must hide the area that a previous item may have shown.
            if(data.cartItemInfo.greetingCartInfo==null){
                greetingCardLayout.setVisibility(View.GONE);
            }else{
                greetingCardLayout.setVisibility(View.VISIBLE);
            }

        }



        @Override
        public void bindItemView(View convertView) {
            giftsRecyclerView = findView(R.id.ry_myCart);
            nameView = findView(R.id.tvName);
            photoView=findView(R.id.img_lady_photo);
            checkoutButton = findView(R.id.btn_checkout);

            continueShopButton = findView(R.id.btn_continue_shop);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context
                    , LinearLayoutManager.VERTICAL, false);
            giftsRecyclerView.setLayoutManager(linearLayoutManager);
            // The inner gift list does not scroll on its own, so scroll gestures go to the outer
            // cart list.
            giftsRecyclerView.setNestedScrollingEnabled(false);
            giftAdapter = new MyCartGiftItemAdapter(context, giftsSynManager);
            giftsRecyclerView.setAdapter(giftAdapter);
            giftAdapter.setListener(listener);

            greetingCardLayout = findView(R.id.fl_greeting_card);
            // Read once per holder, then reused for every photo load in that row.
            anchorImageSize = context.getResources().getDimensionPixelSize(R.dimen.my_cart_anchor_img_size);

        }


    }
}
