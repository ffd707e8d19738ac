/*
 * Shows a letter's videos and images as swipeable full-screen pages. start packs the letter detail
 * and a selection tag into the Intent. onCreate inflates the layout, binds the back button and
 * pager, then setupViewPager reads those extras back. It builds an adapter over the detail and
 * jumps to the page whose URL matches the tag. Pages list all videos first and then all images,
 * and both the adapter and getSelectedIndex rely on that order.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragment;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.item.LoiDetailItem;
import com.quatelin.livemodule.httprequest.item.LoiImgListItem;
import com.quatelin.livemodule.httprequest.item.LoiVideoListItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Closes itself when the back button is tapped. Has no saved state of its own and rebuilds the
 * pager from the launch Intent each time onCreate runs.
 */
public class AdmireAttachmentPreviewActivity extends BaseFragmentActivity {

    /**
     * Extra keys shared by start, which writes them, and setupViewPager, which reads them.
     */
    private static final String EXTRA_LOI_DETAIL_ITEM = "loiDetailItem";
    private static final String EXTRA_CUR_SELECT_TAG = "curSelectTag";

    private ViewPager viewPager;

    /**
     * Maps a page position to a preview fragment: videos take the first positions and images the
     * rest.
     */
    private static class AttachmentPagerAdapter extends FragmentStatePagerAdapter {

        private LoiDetailItem loiDetail;
        //缓存
        private HashMap<Integer, WeakReference<BaseFragment>> fragmentCache;

        /**
         * A null detail is accepted here and then yields a count of 0.
         */
        public AttachmentPagerAdapter(FragmentManager fm, LoiDetailItem loiDetailItem) {
            super(fm);
            loiDetail = loiDetailItem;
            fragmentCache = new HashMap<>();
        }

        /**
         * Returns null both when no fragment was cached for the position and when the weakly held
         * fragment has already been collected.
         */
        public BaseFragment getCachedFragment(int position){
            return fragmentCache.containsKey(position)?fragmentCache.get(position).get():null;
        }

        /**
         * Total pages is the number of videos plus the number of images, with a null array
         * counting as 0. For example, 2 videos and 3 images give 5 pages.
         */
        @Override
        public int getCount() {
            int count = 0;
            if(loiDetail!=null) {
                if(loiDetail.loiVideoList!=null) {
                    count += loiDetail.loiVideoList.length;
                }

                if(loiDetail.loiImgList!=null){
                    count += loiDetail.loiImgList.length;
                }
            }
            return count;
        }

        /**
         * Reuses a still-live cached fragment for the position, otherwise creates one and caches
         * it weakly so the cache alone does not keep it in memory.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = getCachedFragment(position);
            if(fragment == null) {
                //视频列表
                if (loiDetail.loiVideoList != null && position < loiDetail.loiVideoList.length) {
                    fragment = NormalVideoPreviewFragment.newInstance(
                            loiDetail.loiVideoList[position],
                            !loiDetail.hasReplied,
                            loiDetail.loiId,
                            loiDetail.oppAnchor.anchorId);
                } else {
                    // Image index is the position minus the video count. With 2 videos, position 3
                    // maps to image 1.
                    int videoLen = loiDetail.loiVideoList == null ? 0 : loiDetail.loiVideoList.length;
                    int imageIndex = position - videoLen;
                    fragment = NormalPhotoPreviewFragment.newInstance(loiDetail.loiImgList[imageIndex]);
                }

                // Cached under the pager position, the same key getCachedFragment looks up.
                fragmentCache.put(position,new WeakReference<BaseFragment>(fragment));
            }

            return fragment;
        }
    }

    //获取默认页面
    private int getSelectedIndex(String selectTag, LoiDetailItem loiDetailItem){
        // Walks videos then images with one running index, so the result is a pager position. With
        // 2 videos and 3 images, a tag equal to image 1's originImg leaves index at 2 after the
        // video loop and returns 3. An empty tag, a null detail or no match returns 0, the first
        // page.
        int result = 0;
        if(!TextUtils.isEmpty(selectTag) && loiDetailItem!=null){
            boolean isMatch = false;

            int index = 0;
            //视频
            if(!isMatch && loiDetailItem.loiVideoList!=null){
                for(int i=0; i<loiDetailItem.loiVideoList.length; i++){
                    if(loiDetailItem.loiVideoList[i].videoUrl.equals(selectTag)){
                        isMatch = true;
                        result = index ;
                        break;
                    }

                    index ++;
                }
            }

            //图片
            if(!isMatch && loiDetailItem.loiImgList!=null){
                for(int i=0; i<loiDetailItem.loiImgList.length; i++){
                    if(loiDetailItem.loiImgList[i].originImg.equals(selectTag)){
                        isMatch = true;
                        result = index;
                        break;
                    }

                    index ++;
                }
            }
        }
        return result;
    }

    /**
     * Missing extras leave the detail null (an empty pager) and the tag empty (first page).
     */
    private void setupViewPager(){
        LoiDetailItem loiDetailItem = null;
        String selectTag = "";
        if(getIntent().getExtras()!=null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey(EXTRA_LOI_DETAIL_ITEM)) {
                loiDetailItem = (LoiDetailItem) bundle.getSerializable(EXTRA_LOI_DETAIL_ITEM);
            }
            if (bundle.containsKey(EXTRA_CUR_SELECT_TAG)) {
                selectTag = bundle.getString(EXTRA_CUR_SELECT_TAG);
            }
        }
        // Adapter must be set before setCurrentItem, since the selected index is only meaningful
        // against the adapter's page count.
        AttachmentPagerAdapter adapter = new AttachmentPagerAdapter(getSupportFragmentManager(), loiDetailItem);
        viewPager.setAdapter(adapter);
        //设置默认选中
        viewPager.setCurrentItem(getSelectedIndex(selectTag, loiDetailItem));
    }

    /**
     * Must run before setupViewPager, which uses the viewPager field assigned here.
     */
    private void initViews() {
        ImageView imgv_Back = (ImageView) findViewById(R.id.act_livechat_photo_and_video_preview_iv_back);
        imgv_Back.setOnClickListener(this);
        // On API 19 and up, adds the status bar height to the back button's top margin. The cast
        // requires the button's parent to be a FrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgv_Back.getLayoutParams();
            params.topMargin = params.topMargin + DisplayUtil.getStatusBarHeight(activity);
            imgv_Back.setLayoutParams(params);
        }
        viewPager = (ViewPager) findViewById(R.id.act_livechat_photo_and_video_preview_viewpager);
    }

    /**
     * The detail is passed as a Serializable extra and read back with getSerializable in
     * setupViewPager. selectTag should be a video's videoUrl or an image's originImg.
     */
    public static void start(Context context, LoiDetailItem loiDetailItem, String selectTag){
        Intent intent = new Intent(context, AdmireAttachmentPreviewActivity.class);
        intent.putExtra(EXTRA_LOI_DETAIL_ITEM, loiDetailItem);
        intent.putExtra(EXTRA_CUR_SELECT_TAG, selectTag);
        context.startActivity(intent);
    }

    /**
     * Lets the base class handle the click first, then finishes only for the back button.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.act_livechat_photo_and_video_preview_iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_photo_and_video_preview);
        // Views are looked up after setContentView, and the pager is filled only after initViews
        // has assigned it.
        initViews();

        setupViewPager();
    }

}
