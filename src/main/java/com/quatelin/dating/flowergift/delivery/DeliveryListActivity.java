/*
 * Screen that hosts the delivery list. onCreate sets the content layout, styles the app bar, then
 * places a fresh DeliveryListFragment into the flDeliveryList container. launch is the static
 * entry point that starts it from another activity.
 */
package com.quatelin.dating.flowergift.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.MaterialAppBar;

public class DeliveryListActivity extends BaseActionBarFragmentActivity {

    /**
     * Gives the app bar a dark title on the secondary action bar color, light touch feedback, and
     * a grey back arrow whose own background gets the same light feedback.
     */
    private void initAppBar(){
        getAppBar().setTitle(getString(R.string.giftflower_deliverylist_title),
                getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
        getAppBar().getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
    }

    public static void launch(Activity context){
        Intent intent=new Intent(context, DeliveryListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Uses replace, so a second call swaps in a new fragment that loads the list again instead of
     * stacking another one on top.
     */
    public void showDeliveryList(){
        DeliveryListFragment deliveryListFragment = new DeliveryListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flDeliveryList, deliveryListFragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_giftflowers_delivery_list);
        initAppBar();
        showDeliveryList();
    }
}
