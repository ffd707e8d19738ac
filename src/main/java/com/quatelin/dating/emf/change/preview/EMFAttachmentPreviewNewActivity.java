package com.quatelin.dating.emf.change.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.EMFAttachmentBean;
import com.quatelin.dating.bean.EMFBean;
import com.quatelin.dating.bean.PrivatePhotoBean;
import com.quatelin.dating.bean.ShortVideoBean;
import com.quatelin.dating.emf.change.EMFDetailNewActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.chat.cache.GiftUrls;

/**
 * Full-screen pages of a mail's attachments: photos, private photos, short videos and virtual
 * gifts. Opened with "insert" (the gift choice), it offers to take the page shown, and returns its
 * "index". A short video paid for here is kept in the list, so its page shows it paid.
 */
public class EMFAttachmentPreviewNewActivity extends BaseFragmentActivity {

    private static final String EXTRA_ATTACHMENTS = "attachments";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_WOMAN_ID = "womanId";
    private static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_INSERT = "insert";
    public static final String EXTRA_VIRTUAL_TIPS = "virtual_tips";
    public static final String EXTRA_DIRECTION = "attachment_direction";
    public static final String RESULT_INDEX = "index";

    private ArrayList<EMFAttachmentBean> attachments;
    private String womanId = "";
    private String messageId = "";
    private EMFAttachmentPrivatePhotoNewFragment.PrivatePhotoDirection direction = EMFAttachmentPrivatePhotoNewFragment.PrivatePhotoDirection.WM;
    private ViewPager viewPager;
    private TextView positionText;

    /**
     * Opened from a mail, the preview also gets the mail's lady and id, which its private photos
     * need.
     */
    public static Intent createIntent(Context context, List<EMFAttachmentBean> attachments, int position) {
        Intent intent = new Intent(context, EMFAttachmentPreviewNewActivity.class);
        intent.putExtra(EXTRA_ATTACHMENTS, new ArrayList<EMFAttachmentBean>(attachments));
        intent.putExtra(EXTRA_POSITION, position);
        if (context instanceof EMFDetailNewActivity) {
            EMFBean emfBean = ((EMFDetailNewActivity) context).getEmfBean();
            intent.putExtra(EXTRA_WOMAN_ID, emfBean.womanid);
            intent.putExtra(EXTRA_MESSAGE_ID, emfBean.id);
        }
        return intent;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initLayout() {
        Intent intent = getIntent();
        attachments = (ArrayList<EMFAttachmentBean>) intent.getSerializableExtra(EXTRA_ATTACHMENTS);
        if (attachments == null) {
            attachments = new ArrayList<EMFAttachmentBean>();
        }
        if (intent.hasExtra(EXTRA_WOMAN_ID)) {
            womanId = intent.getStringExtra(EXTRA_WOMAN_ID);
            messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
        }
        String directionName = intent.getStringExtra(EXTRA_DIRECTION);
        if (!TextUtils.isEmpty(directionName)) {
            direction = EMFAttachmentPrivatePhotoNewFragment.PrivatePhotoDirection.valueOf(directionName);
        }
        int position = intent.getIntExtra(EXTRA_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(this);
        top.setGravity(Gravity.CENTER_VERTICAL);
        ImageView backView = new ImageView(this);
        backView.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top.addView(backView);
        positionText = new TextView(this);
        positionText.setTextColor(Color.WHITE);
        top.addView(positionText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        if (intent.getBooleanExtra(EXTRA_INSERT, false)) {
            Button insertButton = new Button(this);
            insertButton.setText(R.string.common_btn_ok);
            insertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra(RESULT_INDEX, viewPager.getCurrentItem());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
            top.addView(insertButton);
        }
        root.addView(top, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        viewPager.setAdapter(new PreviewPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
        viewPager.setCurrentItem(position);
        showPosition(position);
        if (intent.getBooleanExtra(EXTRA_VIRTUAL_TIPS, false) && hasVirtualGift()) {
            ToastUtil.showToast(this, R.string.emf_virtual_gift_send_tip);
        }
    }

    private boolean hasVirtualGift() {
        for (EMFAttachmentBean bean : attachments) {
            if (bean.type == EMFAttachmentBean.AttachType.VIRTUAL_GIFT) {
                return true;
            }
        }
        return false;
    }

    private void showPosition(int position) {
        positionText.setText((position + 1) + "/" + attachments.size());
    }

    /**
     * A short video of the list was paid for on its page.
     */
    public void updateShortVideoItem(ShortVideoBean shortVideo) {
        if (shortVideo == null) {
            return;
        }
        for (EMFAttachmentBean bean : attachments) {
            if (bean.type == EMFAttachmentBean.AttachType.SHORT_VIDEO && bean.shortVideo != null
                    && TextUtils.equals(bean.shortVideo.videoId, shortVideo.videoId)) {
                bean.shortVideo = shortVideo;
            }
        }
    }

    private class PreviewPagerAdapter extends FragmentStatePagerAdapter {

        PreviewPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return attachments.size();
        }

        @Override
        public Fragment getItem(int position) {
            EMFAttachmentBean bean = attachments.get(position);
            switch (bean.type) {
                case PRIVATE_PHOTO:
                    return EMFAttachmentPrivatePhotoNewFragment.newInstance(
                            new PrivatePhotoBean(womanId, messageId, bean.privatePhoto), direction);
                case SHORT_VIDEO: {
                    EMFAttachmentVideoNewFragment fragment = new EMFAttachmentVideoNewFragment();
                    Bundle args = new Bundle();
                    args.putParcelable(EMFAttachmentVideoNewFragment.ARG_SHORT_VIDEO_ITEM, bean.shortVideo);
                    args.putInt(EMFAttachmentVideoNewFragment.ARG_INDEX, position);
                    fragment.setArguments(args);
                    return fragment;
                }
                case VIRTUAL_GIFT:
                    return ImagePageFragment.newInstance(GiftUrls.getInstance().getImageUrl(bean.vgId),
                            GiftUrls.getInstance().getImagePath(bean.vgId));
                default:
                    return ImagePageFragment.newInstance(bean.photoUrl, bean.photoLocalUrl);
            }
        }
    }

    /**
     * A photo page: the file at path if there is one, else the url (cached at path).
     */
    public static class ImagePageFragment extends BaseFragment {

        private static final String ARG_URL = "url";
        private static final String ARG_PATH = "path";

        static ImagePageFragment newInstance(String url, String path) {
            ImagePageFragment fragment = new ImagePageFragment();
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            args.putString(ARG_PATH, path);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Bundle args = getArguments();
            String url = args == null ? null : args.getString(ARG_URL);
            String path = args == null ? null : args.getString(ARG_PATH);
            if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(url)) {
                path = com.quatelin.baselibs.datacache.FileCacheManager.getInstance().CacheImagePathFromUrl(url);
            }
            new ImageLoader(inflater.getContext()).displayImage(imageView, url, path, null);
            return imageView;
        }
    }
}
