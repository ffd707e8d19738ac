/*
 * Full-screen pager that previews a mail's photos and videos. Callers use start, which puts a
 * preview bean into the intent under PREVIEW_DATA_KEY. onCreate binds the views before initPager
 * reads that bean back, so viewPager exists when the adapter is set. The adapter creates a photo
 * or video fragment for each item, hands each one the shared id and its own item as arguments, and
 * the pager opens at the bean's switchPos.
 */
package com.quatelin.livemodule.liveshow.mail.video;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MailPhotoAndVideoPreviewActivity extends BaseFragmentActivity {
    private final static String PREVIEW_DATA_KEY = "mail_preview_data";

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_photo_and_video_preview);
        initViews();
        initPager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        ImageView backView = findViewById(R.id.act_livechat_photo_and_video_preview_iv_back);
        backView.setOnClickListener(this);
        // On KitKat and later, the back button's top margin grows by the status bar height. The
        // cast requires the button's parent to be a FrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backView.getLayoutParams();
            layoutParams.topMargin += DisplayUtil.getStatusBarHeight(activity);
            backView.setLayoutParams(layoutParams);
        }

        viewPager = (ViewPager) findViewById(R.id.act_livechat_photo_and_video_preview_viewpager);
    }

    private void initPager() {
        MailImageAndVideoPreviewBean previewBean = (MailImageAndVideoPreviewBean) getIntent().getSerializableExtra(PREVIEW_DATA_KEY);
        // Without a bean there is nothing to page, so the screen closes before any adapter is set.
        if (previewBean == null) {
            finish();
            return;
        }
        int switchPos = previewBean.switchPos;
        String emfId = previewBean.emfId;
        ArrayList<MailImageAndVideoItemBean> list = previewBean.list;

        PreviewPagerAdapter adapter = new PreviewPagerAdapter(getSupportFragmentManager(), list, emfId);
        viewPager.setAdapter(adapter);
        // ViewPager clamps this to the adapter's range, so an out-of-range switchPos opens the
        // nearest end page.
        viewPager.setCurrentItem(switchPos);
    }

    /**
     * 跳转预览
     */
    public static void start(Context context, MailImageAndVideoPreviewBean mailImageAndVideoPreviewBean) {
        Intent intent = new Intent(context, MailPhotoAndVideoPreviewActivity.class);
        // initPager reads the bean back with this same key, so the two must stay in step.
        intent.putExtra(PREVIEW_DATA_KEY, mailImageAndVideoPreviewBean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.act_livechat_photo_and_video_preview_iv_back) {
            finish();
        }
    }

    /**
     * As a FragmentStatePagerAdapter, this adapter lets off-screen fragments be destroyed with
     * their state saved. getItem is called again whenever a page needs a new instance.
     */
    private static class PreviewPagerAdapter extends FragmentStatePagerAdapter {
        private List<MailImageAndVideoItemBean> images;
        private String emfId;

        // weakly held fragments by page position
        private HashMap<Integer, WeakReference<MailResourceBasePreviewFragment>> fragmentCache;

        public PreviewPagerAdapter(FragmentManager fm, List<MailImageAndVideoItemBean> msgList, String emfId) {
            super(fm);
            images = msgList;
            this.emfId = emfId;
            fragmentCache = new HashMap<>();
        }

        /**
         * Returns null both when the position was never built and when the weakly held fragment
         * has already been collected.
         */
        public MailResourceBasePreviewFragment getCachedFragment(int position) {
            return fragmentCache.containsKey(position) ? fragmentCache.get(position).get() : null;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager rather than a crash.
            return images != null ? images.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            MailResourceBasePreviewFragment fragment = getCachedFragment(position);
            MailImageAndVideoItemBean bean = images.get(position);
            // Example: position 2 holding a PHOTO item with no live cache entry gets a new photo
            // fragment, while any other type, null included, gets a video fragment. The new
            // fragment is cached weakly, so a later call can reuse it while it is still alive.
            if (fragment == null) {
                if (bean.mailResType == MailImageAndVideoItemBean.MailResType.PHOTO) {
                    fragment = new MailPhotoPreviewFragment();
                } else {
                    fragment = new MailVideoPreviewFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("emf_id", emfId);
                bundle.putSerializable("mail_res_data", bean);
                fragment.setArguments(bundle);
                fragmentCache.put(position, new WeakReference<>(fragment));
            }
            return fragment;
        }
    }
}
