/*
 * One checkout row holding either a cart gift or a greeting card, marked by type, which defaults
 * to Gift.
 */
package com.quatelin.dating.flowergift.checkout;

import com.quatelin.request.item.CartGiftItem;
import com.quatelin.request.item.GreetingCartItem;

public class CheckOutEntry {
    /**
     * The ordinal is used as the RecyclerView view type (Gift 0, Card 1), so reordering the
     * constants changes those numbers.
     */
    enum ItemType {
        Gift,
        Card,
    }

    ItemType type = ItemType.Gift;
    CartGiftItem giftItem;
    GreetingCartItem cardItem;
}
