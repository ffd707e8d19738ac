package com.quatelin.dating.livechat.picture.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.view.camera.AlbumDataHolderManager;
import com.quatelin.baselibs.view.camera.ImageBean;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pages of the album photos (the list AlbumDataHolderManager holds), opened on one of
 * them. Send returns the photo shown as "localFilePath" with RESULT_OK.
 */
public class ChatPhotoAlbumPreviewActivity extends BaseFragmentActivity {

    private static final String EXTRA_POSITION = "position";
    public static final String RESULT_FILE_PATH = "localFilePath";

    private List<ImageBean> images;
    private ViewPager viewPager;
    private TextView positionText;

    /**
     * The context must be an Activity: the chosen path comes back to its onActivityResult with
     * this requestCode.
     */
    public static void start(Context context, int position, int requestCode) {
        Intent intent = new Intent(context, ChatPhotoAlbumPreviewActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void initLayout() {
        List<ImageBean> held = AlbumDataHolderManager.getInstance().getDataList();
        images = held == null ? new ArrayList<ImageBean>() : new ArrayList<ImageBean>(held);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        positionText = new TextView(this);
        positionText.setTextColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        positionText.setPadding(padding, padding, padding, padding);
        root.addView(positionText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        Button sendButton = new Button(this);
        sendButton.setText(R.string.common_btn_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = viewPager.getCurrentItem();
                if (current >= 0 && current < images.size()) {
                    Intent data = new Intent();
                    data.putExtra(RESULT_FILE_PATH, images.get(current).imagePath);
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        root.addView(sendButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                ImageBean bean = images.get(position);
                return ChatPhotoAlbumPreviewFragment.newInstance(bean.imagePath, bean.imageUri);
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        viewPager.setCurrentItem(position);
        showPosition(position);
    }

    private void showPosition(int position) {
        positionText.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
