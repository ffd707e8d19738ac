/*
 * Hosts the flower store list fragment without an anchor id, with cart and delivery buttons in the
 * app bar. The fragment reports cart counts, which are shown as a badge on the cart button, and
 * its add-to-cart callback is ignored here. A re-delivered intent reloads the list instead of
 * creating another screen.
 */
package com.quatelin.dating.flowergift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.delivery.DeliveryListActivity;
import com.quatelin.dating.flowergift.mycart.MyCartListActivity;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.view.BadgeHelper;
import com.quatelin.request.item.FlowerGiftItem;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class FlowersStoreListActivity extends BaseActionBarFragmentActivity {

    private FlowersStoreListQNFragment storeListFragment;

    private Badge cartBadge;

    public static void launch(Context context){
        Intent intent = new Intent(context, FlowersStoreListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_fl_content_normal);
        // These ids are the ones matched in onClick to open the cart or the delivery list.
        getAppBar().addButtonToRight(R.id.flowers_store_cart, "", R.drawable.ic_flowers_store_cart);
        getAppBar().addButtonToRight(R.id.flowers_store_delivery, "", R.drawable.ic_flowers_store_delivery);
        getAppBar().setTitle(getString(R.string.flowers_store_title), -1);

        View cartView = getAppBar().getButtonById(R.id.flowers_store_cart);
        // The badge is bound to the cart button only, not the whole title.
        cartBadge = new QBadgeView(activity).bindTarget(cartView);
        cartBadge.setBadgeGravity(Gravity.TOP | Gravity.END);
        BadgeHelper.setBaseStyle(activity, cartBadge);
        cartBadge.setGravityOffset(3, 2, true);

        // No anchor id is set, unlike the continue-shopping screen.
        storeListFragment = new FlowersStoreListQNFragment();
        storeListFragment.setListener(new FlowersStoreListQNFragment.OnFlowersStoreListener() {
            @Override
            public void onCartCountUpdated(int cartCount) {
                cartBadge.setBadgeNumber(cartCount);
            }

            @Override
            public void onGiftAddToCart(FlowerGiftItem gift, View view) {
                //do nothing
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_fl_content, storeListFragment)
                .commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it, then reloads the fragment's data.
        setIntent(intent);
        if(storeListFragment != null){
            storeListFragment.refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, and only the two store buttons are handled here.
        super.onClick(v);
        int itemId = v.getId();
        if(itemId == R.id.flowers_store_cart){
            MyCartListActivity.launch(activity);
        }else if(itemId == R.id.flowers_store_delivery){
            DeliveryListActivity.launch(this);
        }
    }
}
