package com.quatelin.dating.flowergift.checkout;

import com.quatelin.request.item.CartGiftItem;

/**
 * Row callbacks. The minus button reports removal here rather than a count of zero.
 */
public interface CheckOutItemListener {
    void onNumberChanged(String anchorId, CartGiftItem giftItem, int number);
    void onGiftRemoved(String anchorId, CartGiftItem giftItem);
}
