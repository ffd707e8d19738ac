/*
 * Hosts a live-chat photo album picker and hands a chosen image path back to its caller as an
 * activity result. start launches it for a result. onCreate sets the layout and app bar and adds
 * ChatPhotoAlbumFragment, which either calls returnPicturePath directly on send or opens a preview
 * screen under previewRequestCode. When that preview comes back OK with a non-empty
 * "localFilePath" extra, onActivityResult forwards it through returnPicturePath, so both routes
 * end with the path under pictureKey and the activity finished.
 */
package com.quatelin.dating.livechat.picture.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.util.FragmentUtils;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.MaterialAppBar;

public class ChatPhotoAlbumActivity extends BaseActionBarFragmentActivity {
    /**
     * Request code the album fragment uses to open the preview screen; onActivityResult acts only
     * on results carrying it.
     */
    public static final int previewRequestCode = 11;
    /**
     * Extra key under which the chosen path is returned to the caller.
     */
    public static final String pictureKey = "picturePath";

    private void initAppBar() {
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().addButtonToLeft(R.id.common_button_back, "",
                R.drawable.ic_arrow_back_grey600_24dp);
        getAppBar().setTitle("Photos", ContextCompat.getColor(this, R.color.black));
        getAppBar().setAppbarBackgroundColor(ContextCompat.getColor(this, R.color.theme_actionbar_secoundary));

        ChatPhotoAlbumFragment fragment = new ChatPhotoAlbumFragment();
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.act_chat_photo_album_root_view);
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException; the
     * caller gets the path in its own onActivityResult under requestCode.
     */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, ChatPhotoAlbumActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void returnPicturePath(String filePath) {
        Intent intent = new Intent();
        intent.putExtra(pictureKey, filePath);
        // The result must be set before finish so the caller receives RESULT_OK with the path.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or a cancelled preview, are ignored and the album stays
        // open.
        if (previewRequestCode == requestCode && RESULT_OK == resultCode) {
            if (null != data) {
                String imagePath = data.getStringExtra("localFilePath");
                // A null or empty path from the preview is dropped, so the caller never gets an
                // empty result.
                if (!TextUtils.isEmpty(imagePath)) {
                    returnPicturePath(imagePath);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_chat_photo_album);
        setStatusBarColor(R.color.transparent_7);

        initAppBar();
        onAfterSetup();
    }

    private void onAfterSetup() {
    }
}
