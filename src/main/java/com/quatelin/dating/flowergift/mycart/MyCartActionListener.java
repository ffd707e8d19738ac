/*
 * Actions a cart list row can raise: change a gift's quantity, remove a gift, check out, or
 * continue shopping for a cart entry.
 */
package com.quatelin.dating.flowergift.mycart;

import com.quatelin.request.item.MyCartItem;

public interface MyCartActionListener  {
    void changeGiftNumber(String anchorId, String giftId, int oldSum, int newSum);
    void removeGift(String anchorId, String giftId);
    void checkOut(MyCartItem cartItem);
    void onContinueShopping(MyCartItem cartItem);
}
