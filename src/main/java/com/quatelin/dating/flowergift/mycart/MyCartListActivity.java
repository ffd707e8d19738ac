package com.quatelin.dating.flowergift.mycart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;

/**
 * The man's cart: MyCartListFragment under the app bar.
 */
public class MyCartListActivity extends BaseActionBarFragmentActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyCartListActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored with the activity is already in the content container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.llContainer, new MyCartListFragment()).commit();
        }
    }
}
