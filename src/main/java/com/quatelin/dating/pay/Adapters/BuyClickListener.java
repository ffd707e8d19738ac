/*
 * Callback that reports which product the user chose to buy.
 */
package com.quatelin.dating.pay.Adapters;

import com.quatelin.request.item.ProductItem;

public interface BuyClickListener {
    void onBuyClick(ProductItem item);
}
