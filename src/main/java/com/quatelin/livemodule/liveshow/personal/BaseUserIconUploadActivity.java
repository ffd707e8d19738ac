package com.quatelin.livemodule.liveshow.personal;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveDomainRequestOperator;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.item.LSProfileItem;
import com.squareup.picasso.Picasso;
import com.quatelin.livemodule.utils.PhotoMax5mCropHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A screen of the member's own profile whose icon can be changed: startIconUpload lets the member
 * pick a photo from the album; it is made fit for upload (at most 5 MB) and sent as the member's
 * icon. A subclass that allows it hears onIconUploadStart once the server took the photo, or
 * onIconUploadCancel when no photo was picked or the upload failed. UI messages come to
 * handleMessage.
 */
public abstract class BaseUserIconUploadActivity extends BaseFragmentActivity {

    private static final int REQUEST_CODE_PICK_ICON = 0x5101;
    private static final int MSG_ICON_UPLOADED = 0x5102;
    private static final String ICON_FILE_NAME = "user_icon_upload.jpg";

    private PhotoMax5mCropHelper cropHelper;
    /**
     * The profile shown, for the big picture of the icon.
     */
    private LSProfileItem profileItem;

    /**
     * Whether the screen lets the member change the icon.
     */
    protected boolean isIconUploadEnabled() {
        return false;
    }

    /**
     * The server took the new icon.
     */
    protected void onIconUploadStart() {
    }

    /**
     * No photo was picked, or it could not be sent.
     */
    protected void onIconUploadCancel() {
    }

    /**
     * A message sent with sendUiMessage, on the main thread.
     */
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // The upload's answer stays here: the screens read their own messages' obj as their results.
        if (msg.what == MSG_ICON_UPLOADED) {
            hideProgressDialog();
            if (msg.arg1 == 1) {
                onIconUploadStart();
            } else {
                if (msg.obj instanceof String) {
                    ToastUtil.showToast(this, (String) msg.obj);
                }
                onIconUploadCancel();
            }
            return;
        }
        handleMessage(msg);
    }

    protected void setProfileItem(LSProfileItem profileItem) {
        this.profileItem = profileItem;
    }

    /**
     * A request for the profile failed: the wait ends.
     */
    protected void onRequestFailed() {
        hideProgressDialog();
    }

    /**
     * Shows the member's icon big, over the screen; a tap closes it.
     */
    protected void showHeaderPhoto() {
        if (profileItem == null || TextUtils.isEmpty(profileItem.photoURL)) {
            return;
        }
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Picasso.get().load(profileItem.photoURL).into(imageView);
        dialog.show();
    }

    protected void showTip(String tip) {
        showToastDone(tip);
    }

    protected void showSoftInput(EditText editText) {
        showSoftKeyboard(editText);
    }

    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    /**
     * Whether the screen is still up (not closing).
     */
    public boolean isActivityVisible() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Opens the album to pick the new icon.
     */
    protected void startIconUpload() {
        if (!isIconUploadEnabled()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_CODE_PICK_ICON);
        } catch (android.content.ActivityNotFoundException e) {
            onIconUploadCancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK_ICON) {
            return;
        }
        String path = resultCode == RESULT_OK && data != null ? copyToCache(data.getData()) : null;
        if (path == null) {
            onIconUploadCancel();
            return;
        }
        showProgressDialogForced("");
        cropHelper = new PhotoMax5mCropHelper();
        cropHelper.setDestPhotoPath(new File(FileCacheManager.getInstance().GetTempPath(), "crop_" + ICON_FILE_NAME).getAbsolutePath());
        cropHelper.setOnCropResultListener(new PhotoMax5mCropHelper.OnCropResultListener() {
            @Override
            public void onCropSuccess(String photoFilePath) {
                uploadIcon(photoFilePath);
            }
        });
        cropHelper.photoCrop(path);
    }

    private void uploadIcon(String filePath) {
        LiveDomainRequestOperator.getInstance().UploadHeaderPhoto(filePath, new OnRequestCallback() {
            @Override
            public void onRequest(boolean isSuccess, int errCode, String errMsg) {
                Message msg = Message.obtain();
                msg.what = MSG_ICON_UPLOADED;
                msg.arg1 = isSuccess ? 1 : 0;
                msg.obj = errMsg;
                sendUiMessage(msg);
            }
        });
    }

    /**
     * The picked photo copied to the app's temp folder, or null when it can't be read.
     */
    private String copyToCache(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dest = new File(FileCacheManager.getInstance().GetTempPath(), ICON_FILE_NAME);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(dest)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return dest.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        if (cropHelper != null) {
            cropHelper.onDestroy();
        }
        super.onDestroy();
    }
}
