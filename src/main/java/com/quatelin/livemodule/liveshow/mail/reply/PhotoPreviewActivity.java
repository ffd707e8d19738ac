/*
 * Full-screen pager for browsing a list of photo attachments, opened by start() with the list and
 * a starting index in the intent extras. onCreate reads the extras before it builds the views, so
 * the pager opens at the chosen page and the counter shows the 1-based position out of the total.
 * Each page is a zoomable view that shows the photo either as a bitmap from CompatAboveQPhotoUtil
 * for system image paths, or as a file loaded through Fresco and scaled to fit. The back button
 * finishes the activity.
 */
package com.quatelin.livemodule.liveshow.mail.reply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.quatelin.baselibs.util.CompatAboveQPhotoUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.liveshow.livechat.album.ZoomableDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * Both keys are written by start() and read by readIntentExtras(), so the two must stay in
     * step.
     */
    private static final String EXTRA_SELECT_POSITION = "KEY_SELECT_POSITION";
    private static final String EXTRA_PHOTOS = "KEY_PHOTOS";

    //======================================view================================================
    private FrameLayout topLayout;
    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private TextView positionText;
    private TextView sumText;

    //=======================================data===============================================
    private int currentPosition;
    /**
     * Starts as an empty list so the pager has zero pages when no list is passed; the adapter also
     * counts a null list as zero.
     */
    private List<AddPhotoSelector.PhotoAttachment> photos = new ArrayList<>();

    /**
     * Shows a 1-based position, so index 2 of 5 photos displays 3 and 5.
     */
    private void updatePositionText() {
        positionText.setText(String.valueOf(currentPosition + 1));
        sumText.setText(String.valueOf(photos.size()));
    }

    private void initViews(){
        // The activity is the click listener, and onClick below finishes it for this view.
        findViewById(R.id.iv_back).setOnClickListener(this);

        topLayout = (FrameLayout) findViewById(R.id.fl_top);
        // Adds the status bar height to the bar's existing top margin, so the bar is pushed below
        // the status bar rather than under it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            //获取到状态栏的高度
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)topLayout.getLayoutParams();
            flp.topMargin += DisplayUtil.getStatusBarHeight(activity);
            topLayout.setLayoutParams(flp);
        }

        positionText = (TextView) findViewById(R.id.tv_position);
        sumText = (TextView) findViewById(R.id.tv_sum);

        viewPager = (ViewPager) findViewById(R.id.act_livechat_photo_and_video_preview_viewpager);
        viewPager.addOnPageChangeListener(this);
        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        // currentPosition must already be read from the extras, which is why onCreate calls
        // readIntentExtras first.
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * With no extras at all, currentPosition keeps its default of 0 and photos stays the empty
     * list.
     */
    private void readIntentExtras(){
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // A missing index falls back to the first page.
            if(extras.containsKey(EXTRA_SELECT_POSITION)){
                currentPosition = extras.getInt(EXTRA_SELECT_POSITION);
            }else{
                currentPosition = 0;
            }

            if(extras.containsKey(EXTRA_PHOTOS)){
                photos = extras.getParcelableArrayList(EXTRA_PHOTOS);
            }
        }
    }

    /**
     * 用户触发启动入口
     */
    public static void start(Context context, ArrayList<AddPhotoSelector.PhotoAttachment> photoPathList, int currentIndex){
        // readIntentExtras reads back the index and the list under these same keys.
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra(PhotoPreviewActivity.EXTRA_SELECT_POSITION, currentIndex);
        intent.putExtra(PhotoPreviewActivity.EXTRA_PHOTOS, photoPathList);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.iv_back){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_photo_preview);
        // The order matters: extras give the start page used by initViews, and updatePositionText
        // needs the text views that initViews looks up.
        readIntentExtras();
        initViews();
        updatePositionText();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the position changes here; the total set in onCreate stays, and currentPosition
        // keeps holding the starting index.
        positionText.setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Builds one page view per attachment on demand and removes it when the pager drops it; the
     * view itself serves as the page key, so isViewFromObject compares by identity.
     */
    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photos != null ? photos.size() : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page fills the whole pager.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            ZoomableDraweeView photoView = new ZoomableDraweeView(activity);
            photoView.setLayoutParams(params);

            String photoPath = photos.get(position).path;
            // Photos at system image paths are fetched as a bitmap by the helper; any other path
            // is loaded from file by Fresco.
            if (CompatAboveQPhotoUtil.getInstance().isAndroidQSysImagePath(photoPath)) {
                Bitmap photo = CompatAboveQPhotoUtil.getInstance().getPhoto(photoPath);
                photoView.setImageBitmap(photo);
            } else {
                // FIT_CENTER scales the whole photo into the page without cropping it.
                GenericDraweeHierarchy hierarchyOfSendImg = new GenericDraweeHierarchyBuilder(activity.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .build();
                photoView.setHierarchy(hierarchyOfSendImg);
                FrescoLoadUtil.loadFile(photoView, photoPath);
            }

            // The view has to be added to the container before it is returned as the page key.
            container.addView(photoView);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }

}
