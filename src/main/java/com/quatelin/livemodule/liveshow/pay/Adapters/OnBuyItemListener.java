/*
 * Callback through which the buy list reports the product whose pay button was tapped.
 */
package com.quatelin.livemodule.liveshow.pay.Adapters;

import com.quatelin.livemodule.httprequest.item.LSProductItem;

public interface OnBuyItemListener {
    void onBuyItemSelected(LSProductItem item);
}
