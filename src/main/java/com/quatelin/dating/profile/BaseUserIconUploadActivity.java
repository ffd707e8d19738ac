package com.quatelin.dating.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;

import com.quatelin.baselibs.datacache.FileCacheManager;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.utils.PhotoMax5mCropHelper;
import com.quatelin.request.OnRequestCallback;
import com.quatelin.request.RequestOperator;
import com.quatelin.request.item.ProfileItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A screen of the man's own profile whose photo can be changed: startUploadIcon lets him pick a
 * photo from the album, which is made fit for upload (at most 5 MB, unless the screen skips that)
 * and sent as his profile photo. The layout is built in initViews; UI messages go through
 * sendUiMessage to handleUiMessage on the main thread.
 */
public abstract class BaseUserIconUploadActivity extends BaseFragmentActivity {

    private static final int REQUEST_CODE_PICK_ICON = 0x5201;
    private static final int MSG_ICON_UPLOADED = 0x5202;
    private static final String ICON_FILE_NAME = "qn_user_icon_upload.jpg";

    private PhotoMax5mCropHelper cropHelper;
    /** The profile shown, for the big picture of the photo. */
    private ProfileItem profileItem;

    /**
     * Builds the screen; called while the activity is created.
     */
    protected void initViews() {
    }

    @Override
    public void initLayout() {
        initViews();
    }

    /**
     * Whether the picked photo is first made fit for upload.
     */
    protected boolean shouldShowCropper() {
        return true;
    }

    /**
     * Whether the screen is the profile itself, which stays open after an upload.
     */
    protected boolean isFromMyProfile() {
        return false;
    }

    /**
     * The server took the new photo: by default the profile is shown again.
     */
    protected void onUploadSuccess() {
        onUploadIconSuccess();
    }

    /**
     * The profile shows the new photo (fetches the profile again).
     */
    protected void onUploadIconSuccess() {
    }

    /**
     * The photo could not be sent (the reason was shown).
     */
    protected void onUploadIconFail() {
    }

    /**
     * Leaves the screen after an upload, when it is not the profile itself.
     */
    protected void closePage() {
        finish();
    }

    protected void updateProfileItem(ProfileItem profileItem) {
        this.profileItem = profileItem;
    }

    /**
     * Shows the man's photo big.
     */
    protected void previewUserIcon() {
        if (profileItem != null && profileItem.showPhoto()) {
            MyProfilePhotoActivity.start(this, profileItem);
        }
    }

    // ------------------------------------------------------------------ UI helpers

    protected void sendUiMessage(Message msg) {
        sendMessage(msg);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (msg.what == MSG_ICON_UPLOADED) {
            dismissProgressDialog();
            if (msg.arg1 == 1) {
                onUploadSuccess();
                if (!isFromMyProfile()) {
                    closePage();
                }
            } else {
                String errmsg = (String) msg.obj;
                ToastUtil.showToast(this, TextUtils.isEmpty(errmsg) ? getString(R.string.error_msg) : errmsg);
                onUploadIconFail();
            }
            return;
        }
        handleUiMessage(msg);
    }

    /**
     * A message sent with sendUiMessage, on the main thread.
     */
    protected void handleUiMessage(Message msg) {
    }

    public void hideProgressDialog() {
        dismissProgressDialog();
    }

    /**
     * Ends the progress toast of a request.
     */
    protected void hideLoadingView() {
        cancelToast();
    }

    /**
     * Turns the progress toast into a done toast with this text.
     */
    protected void showProgressDone(String text) {
        dismissProgressDialog();
        updateToastSuccess(text);
    }

    protected void showSoftInput(EditText editText) {
        showSoftKeyboard(editText);
    }

    protected void hideSoftInput(EditText editText, boolean clearFocus) {
        hideSoftKeyboardFor(editText, clearFocus);
    }

    /**
     * Whether the screen is still up (not closing).
     */
    public boolean isActivityVisible() {
        return !isFinishing() && !isDestroyed();
    }

    // ------------------------------------------------------------------ upload

    /**
     * Opens the album to pick the new photo.
     */
    protected void startUploadIcon() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_CODE_PICK_ICON);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtil.showToast(this, R.string.error_msg);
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
            return;
        }
        showProgressDialog("");
        if (!shouldShowCropper()) {
            uploadIcon(path);
            return;
        }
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
        RequestOperator.getInstance().UploadHeaderPhoto(filePath, new OnRequestCallback() {
            @Override
            public void OnRequest(boolean isSuccess, String errno, String errmsg) {
                Message msg = Message.obtain();
                msg.what = MSG_ICON_UPLOADED;
                msg.arg1 = isSuccess ? 1 : 0;
                msg.obj = errmsg;
                sendMessage(msg);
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
