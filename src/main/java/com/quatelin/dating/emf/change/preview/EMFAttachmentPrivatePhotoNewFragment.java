package com.quatelin.dating.emf.change.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.bean.PrivatePhotoBean;
import com.quatelin.dating.bean.RequestBaseResponse;
import com.quatelin.dating.emf.EmfPrivatePhotoLoader;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.request.OnEMFPrivatePhotoViewCallback;
import com.quatelin.request.RequestJniEMF;

/**
 * One private photo of a mail in the attachment preview. A photo the man sent (MW) is shown
 * clear; a lady's photo (WM) is shown blurred until he chooses to view it, which asks for the
 * clear photo (the server charges it the first time).
 */
public class EMFAttachmentPrivatePhotoNewFragment extends BaseFragment {

    /** Who sent the photo: MW the man to the woman, WM the woman to the man. */
    public enum PrivatePhotoDirection {
        MW,
        WM
    }

    private static final String ARG_PHOTO = "privatePhoto";
    private static final String ARG_DIRECTION = "direction";
    private static final int MSG_PHOTO_LOADED = 1;

    private PrivatePhotoBean photoBean;
    private PrivatePhotoDirection direction = PrivatePhotoDirection.WM;

    private ImageView photoView;
    private ProgressBar progressBar;
    private Button viewButton;

    public static EMFAttachmentPrivatePhotoNewFragment newInstance(PrivatePhotoBean photoBean, PrivatePhotoDirection direction) {
        EMFAttachmentPrivatePhotoNewFragment fragment = new EMFAttachmentPrivatePhotoNewFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PHOTO, photoBean);
        args.putString(ARG_DIRECTION, direction.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            photoBean = (PrivatePhotoBean) args.getSerializable(ARG_PHOTO);
            direction = PrivatePhotoDirection.valueOf(args.getString(ARG_DIRECTION, PrivatePhotoDirection.WM.name()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        photoView = new ImageView(inflater.getContext());
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(inflater.getContext());
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(inflater.getContext());
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView descView = new TextView(inflater.getContext());
        descView.setTextColor(Color.WHITE);
        if (photoBean != null && !TextUtils.isEmpty(photoBean.photoDesc)) {
            descView.setText("\"" + photoBean.photoDesc + "\"");
        }
        bottom.addView(descView);
        viewButton = new Button(inflater.getContext());
        viewButton.setText(R.string.common_btn_read_now);
        viewButton.setVisibility(View.GONE);
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhoto(RequestJniEMF.PrivatePhotoMode.MODE_DISTINCT);
            }
        });
        bottom.addView(viewButton);
        root.addView(bottom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (photoBean == null) {
            return;
        }
        boolean clear = direction == PrivatePhotoDirection.MW || photoBean.photoFee;
        loadPhoto(clear ? RequestJniEMF.PrivatePhotoMode.MODE_DISTINCT : RequestJniEMF.PrivatePhotoMode.MODE_BLUR);
    }

    private void loadPhoto(final RequestJniEMF.PrivatePhotoMode mode) {
        progressBar.setVisibility(View.VISIBLE);
        viewButton.setVisibility(View.GONE);
        boolean sent = EmfPrivatePhotoLoader.getInstance().requestPrivatePhoto(photoBean, mode, RequestJniEMF.PrivatePhotoType.LARGE,
                new OnEMFPrivatePhotoViewCallback() {
                    @Override
                    public void OnEMFPrivatePhotoView(boolean isSuccess, String errno, String errmsg, String path) {
                        Message msg = Message.obtain();
                        msg.what = MSG_PHOTO_LOADED;
                        msg.arg1 = mode.ordinal();
                        msg.obj = new RequestBaseResponse(isSuccess, errno, errmsg, path);
                        sendUiMessage(msg);
                    }
                });
        if (!sent) {
            progressBar.setVisibility(View.GONE);
            showViewButton(mode);
        }
    }

    /**
     * A blurred photo, or a clear one that failed, can still be viewed.
     */
    private void showViewButton(RequestJniEMF.PrivatePhotoMode shownMode) {
        boolean canView = direction == PrivatePhotoDirection.WM || shownMode == RequestJniEMF.PrivatePhotoMode.MODE_BLUR;
        viewButton.setVisibility(canView ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        if (msg.what != MSG_PHOTO_LOADED) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        RequestBaseResponse response = (RequestBaseResponse) msg.obj;
        RequestJniEMF.PrivatePhotoMode mode = RequestJniEMF.PrivatePhotoMode.values()[msg.arg1];
        Bitmap bitmap = response.isSuccess && response.body != null ? BitmapFactory.decodeFile((String) response.body) : null;
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
            if (mode == RequestJniEMF.PrivatePhotoMode.MODE_DISTINCT) {
                photoBean.photoFee = true;
                viewButton.setVisibility(View.GONE);
                return;
            }
        } else if (!TextUtils.isEmpty(response.errmsg)) {
            ToastUtil.showToast(mContext, response.errmsg);
        }
        showViewButton(mode);
    }
}
