/*
 * Shows a member's own profile photo full screen on a black background, with a status message and,
 * in one case only, a button to upload a new photo. Callers open it through start, which packs the
 * profile into the intent. onCreate unpacks the profile, picks the message from its verification
 * and photo states, and loads the image. The views must already be bound by initViews when the
 * body of onCreate runs, since it writes to tipsView and changeButton. The upload itself is left
 * to the base class.
 */
package com.quatelin.dating.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.livemodule.utils.PicassoLoadUtil;
import com.quatelin.request.item.ProfileItem;
import com.quatelin.tool.ConnectLinkUtil;

/**
 * profile头像大图页面
 */
public class MyProfilePhotoActivity extends BaseUserIconUploadActivity {

    public static final String KEY_PHOTO_URL = "PHOTO_URL";
    public static final String KEY_TIPS = "TIPS";

    /**
     * 个人资料实体
     */
    private final static String KEY_PROFILE = "profile";

    private ProfileItem profile;
    /**
     * The profile travels as a serializable extra under KEY_PROFILE, and onCreate reads it back
     * without checks, so this is the way to open the page.
     */
    public static void start(Context context, ProfileItem profile){
        Intent i = new Intent(context, MyProfilePhotoActivity.class);
        i.putExtra(KEY_PROFILE, profile);
        context.startActivity(i);
    }

    private ImageView headerImage;
    private TextView tipsView;
    private ImageButton changeButton;
    private ImageButton cancelButton;

    private String photoUrl;
    private String tips;

    @Override
    protected void closePage() {
        finish();
    }

    @Override
    public void initViews() {

        setContentView(R.layout.activity_my_profile_photo);

        headerImage = (ImageView)findViewById(R.id.imageViewHeader);
        tipsView = (TextView) findViewById(R.id.textViewTips);
        changeButton = (ImageButton) findViewById(R.id.buttonChange);
        // Hidden by default; onCreate reveals it only in its final branch.
        changeButton.setVisibility(View.GONE);
        cancelButton = (ImageButton)findViewById(R.id.buttonCancel);

        // On Lollipop and later the cancel button becomes a 48dp square moved 18dp down, and the
        // cast assumes its parent is a RelativeLayout. Older versions keep the sizes from the
        // layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cancelButton.getLayoutParams().height = DensityUtil.dp2px(this, 48.0F);
            cancelButton.getLayoutParams().width = DensityUtil.dp2px(this, 48.0F);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(this, 18.0F);
        }
    }

    public void onClickCancel(View v) {
        finish();
    }

    public void onClickChangePhoto(View v) {
        startUploadIcon();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        // Throws if the intent carries no extras or no profile, as happens when the page is not
        // opened via start.
        profile = (ProfileItem)getIntent().getExtras().getSerializable(KEY_PROFILE);

        photoUrl = profile.photoURL;
        tips = "";
        // If the ID check is pending and photo is Yes, the temporary-lock text is shown. If the ID
        // has passed and photo is Yes, the fine-lock text is shown, or its ConnectLink variant
        // when isConnectLink. If the photo is under review, the review text is shown. Any other
        // case shows the change-photo text and the change button.
        if (profile.v_id == ProfileItem.VType.Verifing && profile.photo == ProfileItem.Photo.Yes) {
            tips = getResources().getString(R.string.my_profile_photo_tips_under_seal_temp_lock);
        } else if (profile.v_id == ProfileItem.VType.Pass && profile.photo == ProfileItem.Photo.Yes) {
            if(ConnectLinkUtil.isConnectLink())
            {
                tips = getResources().getString(R.string.my_profile_photo_tips_seal_fine_lock_connectlink);
            }
            else
            {
                tips = getResources().getString(R.string.my_profile_photo_tips_seal_fine_lock);
            }
        } else {
            if (profile.photo == ProfileItem.Photo.Verifing) {
                tips = getResources().getString(R.string.my_profile_photo_tips_under_review);
            } else {
                tips = getResources().getString(R.string.my_profile_change_photo);
                changeButton.setVisibility(View.VISIBLE);
            }
        }

        tipsView.setText(tips);
        // When showPhoto is false nothing is loaded, and the image view keeps whatever the layout
        // gives it.
        if(profile.showPhoto()) {
            PicassoLoadUtil.loadUrlNoMCache(headerImage, photoUrl, R.drawable.default_photo_64dp);
        }
        updateProfileItem(profile);
    }

    @Override
    protected boolean shouldShowCropper() {
        // Answers no to the base class's cropper question for this page.
        return false;
    }

    /**
     * Nothing on this page reacts to a finished upload.
     */
    @Override
    protected void onUploadSuccess() {
    }
}
