package com.quatelin.livemodule.liveshow.personal.mypackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

/**
 * Persional->myPackage: the member's assets (AssetsFragment: credits, stamps and chat minutes,
 * with their details, histories and buy buttons) under the title bar.
 */
public class MyPackageActivity extends BaseActionBarFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyPackageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithColor(getString(R.string.live_menu_balances), R.color.theme_default_black);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.flContent);
        ((LinearLayout) findViewById(R.id.llContainer)).addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, new AssetsFragment()).commit();
        }
    }
}
