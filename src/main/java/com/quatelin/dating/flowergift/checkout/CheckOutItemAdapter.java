/*
 * Binds checkout entries to a RecyclerView, using one row layout for gifts and one for greeting
 * cards, chosen by the entry type's ordinal. Gift rows show an image, the id and name, a price,
 * and a count box with minus and plus buttons. Count changes are not applied here. They are
 * reported through CheckOutItemListener with the stored anchor id, the row's controls stay
 * disabled, and onBindViewHolder enables them again. Lowering the count to zero first asks in a
 * dialog whether to remove the gift. A typed count is sent when the box loses focus. Card rows
 * show the card name and report taps.
 */
package com.quatelin.dating.flowergift.checkout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dou361.dialogui.listener.DialogUIListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.CartGiftItem;
import com.quatelin.request.item.GreetingCartItem;

import java.util.List;

public class CheckOutItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Upper bound for a gift count: the plus button refuses to go past it and is greyed out at it.
     */
    private final int maxCount = 99;
    private Context context;
    private List<CheckOutEntry> items;
    /**
     * Passed back unchanged in every gift callback.
     */
    private String anchorId = "";
    private CheckOutItemListener listener;
    /**
     * editing is true from the moment the count box gains focus until a change is sent or a button
     * is tapped. lastCount is the value the box held when focus arrived, and it is restored when
     * typed input is rejected.
     */
    protected class ViewHolderFlower extends RecyclerView.ViewHolder {
        public SimpleDraweeView giftImage;
        public ImageView decreaseButton;
        public ImageView increaseButton;
        public TextView nameText;
        public TextView priceText;
        public EditText countEdit;
        public boolean editing = false;
        public int lastCount = 1;

        public ViewHolderFlower(@NonNull View itemView) {
            super(itemView);

            giftImage = itemView.findViewById(R.id.img_gift);
            decreaseButton = itemView.findViewById(R.id.img_des);
            increaseButton = itemView.findViewById(R.id.img_inc);
            nameText = itemView.findViewById(R.id.tv_flower_name);
            priceText = itemView.findViewById(R.id.tv_price);
            countEdit = itemView.findViewById(R.id.edt_sum);
            FrescoLoadUtil.setHierarchy(itemView.getContext(), giftImage, R.color.black4, false, 6, 6, 6, 6);
        }

        /**
         * The plus button is disabled only when the count is exactly maxCount, for example at 99
         * but not at 98. It is called only after bind has written a positive count into the box.
         */
        public void refreshIncreaseState() {
            if (Integer.parseInt(countEdit.getText().toString()) == maxCount) {
                increaseButton.setImageResource(R.drawable.ic_add_gift_unable);
                increaseButton.setEnabled(false);
            } else {
                increaseButton.setImageResource(R.drawable.ic_add_gift);
                increaseButton.setEnabled(true);
            }
        }

        /**
         * Buttons and box are switched together, so a second tap cannot send another change while
         * one is pending.
         */
        public void setControlsEnabled(boolean enabled) {
            decreaseButton.setEnabled(enabled);
            increaseButton.setEnabled(enabled);
            countEdit.setEnabled(enabled);
        }
    }

    protected class ViewHolderGreetingCard extends RecyclerView.ViewHolder {
        public TextView priceText;
        public TextView originPriceText;
        public TextView nameText;
        public SimpleDraweeView giftImage;

        public ViewHolderGreetingCard(@NonNull View itemView) {
            super(itemView);

            priceText = itemView.findViewById(R.id.tv_price);
            originPriceText = itemView.findViewById(R.id.tv_price_origin);
            nameText = itemView.findViewById(R.id.tv_flower_name);
            giftImage = itemView.findViewById(R.id.img_gift);
        }
    }

    public CheckOutItemAdapter(Context context, List<CheckOutEntry> items, String anchorId) {
        this.context = context;
        this.items = items;
        this.anchorId = anchorId;
    }

    @Override
    public int getItemCount() {
        // The adapter reads the caller's list directly, so changes to it only show after the
        // caller notifies the adapter.
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).type.ordinal();
    }

    public void setListener(CheckOutItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row kind is chosen by holder class, which onCreateViewHolder picked from the view
        // type.
        if (holder instanceof ViewHolderFlower) {

            ViewHolderFlower flowerHolder = (ViewHolderFlower) holder;
            CheckOutEntry item = this.items.get(position);

            final CartGiftItem cartItem = item.giftItem;

            //设置图片
            FrescoLoadUtil.loadUrl(flowerHolder.giftImage, cartItem.giftImg,
                    context.getResources().getDimensionPixelSize(R.dimen.qn_my_cart_flower_img_size));
            //设置名称
            flowerHolder.nameText.setText(cartItem.giftId + " - " + cartItem.giftName);
            // A reused holder may have been left disabled by an earlier tap, so binding always
            // enables it again.
            flowerHolder.setControlsEnabled(true);

            int count = cartItem.giftNumber;
            // When the count is zero or below, the count box, price and plus-button state are left
            // as the reused holder had them.
            if (count > 0) {
                flowerHolder.countEdit.setText(String.valueOf(count));
                // For example, integral 20 shows totalPrice followed by "+20BP", with no spaces,
                // unlike FlowerGiftPriceHelper.
                if (cartItem.integral > 0) {
                    flowerHolder.priceText.setText(cartItem.totalPrice + "+" + cartItem.integral + "BP");
                } else {
                    flowerHolder.priceText.setText(cartItem.totalPrice);
                }
                flowerHolder.refreshIncreaseState();
            }

            flowerHolder.decreaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Controls go off before anything else, and each early exit below has to turn
                    // them back on.
                    flowerHolder.setControlsEnabled(false);
                    String newCount = flowerHolder.countEdit.getText().toString();
                    if (TextUtils.isEmpty(newCount)) {
                        flowerHolder.setControlsEnabled(true);
                        return;
                    }

                    // Clearing editing stops a later focus loss from sending the typed count a
                    // second time.
                    flowerHolder.editing = false;

                    // For example, "3" becomes 2 and goes to onNumberChanged, while "1" becomes 0
                    // and opens the removal dialog.
                    int n = Integer.valueOf(newCount) - 1;
                    int giftNumber = n;
                    // The dialog casts context to AppCompatActivity, so the adapter must be built
                    // with such an activity for this path.
                    if (n <= 0) {
                        // 弹窗询问是否删除
                        com.dou361.dialogui.DialogUIUtils.showAlert((AppCompatActivity) context, "", context.getString(R.string.my_cart_del_gift),
                                "OK", "Cancel", false, false, new DialogUIListener() {
                                    // The controls stay disabled here, and the removal itself is
                                    // left to the listener; with no listener they stay off until
                                    // the next bind.
                                    @Override
                                    public void onPositive() {
                                        // 点OK，删除这项
                                        if (listener != null) {
                                            listener.onGiftRemoved(anchorId, cartItem);
                                        }
                                    }

                                    @Override
                                    public void onNegative() {
                                        // 点Cancel，恢复可操作
                                        flowerHolder.setControlsEnabled(true);
                                    }
                                }).show();
                    } else {
                        // 去更新数量接口
                        if (listener != null) {
                            // giftNumber holds the decreased value n.
                            listener.onNumberChanged(anchorId, cartItem, giftNumber);
                        }
                    }
                }
            });

            flowerHolder.increaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    flowerHolder.setControlsEnabled(false);
                    String newCount = flowerHolder.countEdit.getText().toString();
                    if (TextUtils.isEmpty(newCount)) {
                        flowerHolder.setControlsEnabled(true);
                        return;
                    }

                    flowerHolder.editing = false;

                    int n = Integer.valueOf(newCount);
                    // For example, "99" stays as it is with controls restored, while "98" is sent
                    // as 99.
                    if (n == maxCount) {
                        // 数量已达上限，恢复可操作
                        flowerHolder.setControlsEnabled(true);
                        return;
                    } else {
                        n += 1;
                        // 去更新数量接口
                        if (listener != null) {
                            listener.onNumberChanged(anchorId, cartItem, n);
                        }
                    }
                }
            });

            // On gaining focus it records lastCount and marks the row as editing. On losing focus
            // it checks the text and sends it.
            flowerHolder.countEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    EditText editText = (EditText) view;
                    if (!hasFocus) {
                        // Empty text or text with a leading zero, such as "0" or "05", is
                        // rejected: an alert is shown and the count from before editing comes
                        // back.
                        if (editText.getText().toString().startsWith("0") || editText.getText().toString().equals("")) {
                            com.dou361.dialogui.DialogUIUtils.showAlert((AppCompatActivity) context, "", context.getString(R.string.my_cart_num_out_range),
                                    "OK", false, false, null).show();
                            editText.setText(String.valueOf(flowerHolder.lastCount));
                            // This puts the caret at index 1, right after the first character of
                            // the restored count.
                            editText.setSelection(1);

                        } else {
                            // 同步购物车
                            if (flowerHolder.editing) {
                                if (listener != null) {
                                    // If no listener is set, editing stays true and nothing is
                                    // sent.
                                    flowerHolder.setControlsEnabled(false);
                                    listener.onNumberChanged(anchorId, cartItem,
                                            Integer.valueOf(editText.getText().toString()));
                                    flowerHolder.editing = false;
                                }
                            }
                        }
                    } else {
                        flowerHolder.editing = true;
                        // With empty text, lastCount keeps its earlier value, which starts at 1.
                        if (editText.length() > 0) {
                            flowerHolder.lastCount = Integer.valueOf(editText.getText().toString());
                        }
                    }
                }
            });

        } else if (holder instanceof ViewHolderGreetingCard) {
            ViewHolderGreetingCard cardHolder = (ViewHolderGreetingCard) holder;
            CheckOutEntry item = this.items.get(position);

            final GreetingCartItem cardItem = item.cardItem;

            // A null card leaves the name untouched, but a tap still reports the null card to the
            // listener.
            if (cardItem != null) {
                cardHolder.nameText.setText(cardItem.greetingCardName);
            }
            cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onGreetingCardClicked(cardItem);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type is the ordinal set in getItemViewType: Gift uses the flower row layout
        // and Card uses the card row layout.
        if (viewType == CheckOutEntry.ItemType.Gift.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_qn_mycart_list_flower, parent, false);
            return new ViewHolderFlower(view);
        } else if (viewType == CheckOutEntry.ItemType.Card.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_checkout_list_card, parent, false);
            return new ViewHolderGreetingCard(view);
        }
        return null;
    }

    /**
     * Holds at most one TextChangeListener and passes dispatched text on to it; dispatchText does
     * nothing when none is set.
     */
    protected static class TextChangeHolder {
        private TextChangeListener listener;

        public void setListener(TextChangeListener listener) {
            this.listener = listener;
        }

        public void dispatchText(String text) {
            if (listener != null) {
                listener.onTextChanged(text);
            }
        }

        public interface TextChangeListener {
            void onTextChanged(String text);
        }
    }
}
