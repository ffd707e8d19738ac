package com.quatelin.livemodule.liveshow.premiumvideo.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.quatelin.livemodule.framework.base.BaseFragmentActivity;

/**
 * 视频密钥请求列表: the man's premium video key requests, the granted ones (videos he can unlock)
 * first and the pending ones on the second tab.
 */
public class PremiumVideoRequestedUnlockedListActivity extends BaseFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PremiumVideoRequestedUnlockedListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(content.getId(), new PremiumVideoAccessKeyRequestsFragment())
                    .commit();
        }
    }
}
