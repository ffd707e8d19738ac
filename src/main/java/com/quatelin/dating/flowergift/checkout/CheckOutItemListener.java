/*
 * Callbacks from the checkout adapter asking for a new gift count or a gift removal, both with the
 * anchor id, or reporting a card tap.
 */
package com.quatelin.dating.flowergift.checkout;

import com.quatelin.request.item.CartGiftItem;
import com.quatelin.request.item.GreetingCartItem;

public interface CheckOutItemListener {
    void onNumberChanged(String anchorId, CartGiftItem giftItem, int number);
    void onGiftRemoved(String anchorId, CartGiftItem giftItem);
    /** The greeting card row was tapped: its preview. */
    void onGreetingCardClicked(GreetingCartItem cardItem);
}
