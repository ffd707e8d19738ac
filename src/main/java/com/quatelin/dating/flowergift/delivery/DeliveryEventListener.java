/*
 * Callback through which delivery list rows report taps on a gift image or on an order status.
 */
package com.quatelin.dating.flowergift.delivery;

import com.quatelin.request.item.DeliveryFlowerGiftItem;
import com.quatelin.request.item.DeliveryItem;

public interface DeliveryEventListener {
    void onGiftClick(DeliveryFlowerGiftItem giftItem);
    void onStatusClick(DeliveryItem deliveryItem);
}
