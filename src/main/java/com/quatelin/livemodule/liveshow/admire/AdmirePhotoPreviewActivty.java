/*
 * Shows one image item full screen: launch packs the item into the intent extras, onCreate
 * inflates the layout, and setupViews reads the item back and hands it to a
 * NormalPhotoPreviewFragment placed in flContent. The back button closes the screen.
 */
package com.quatelin.livemodule.liveshow.admire;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.httprequest.item.LoiImgListItem;

public class AdmirePhotoPreviewActivty extends BaseFragmentActivity {

    /**
     * Key under which launch stores the item and setupViews reads it back.
     */
    private static final String KEY_PHOTO_ITEM_INFO = "photoItemInfo";

    private void setupViews(){
        ImageView ivBack = (ImageView) findViewById(R.id.act_livechat_photo_and_video_preview_iv_back);
        ivBack.setOnClickListener(this);
        // On API 19 and above the back button is pushed down by the status bar height. The margin
        // is added to the layout's own value, so running this twice would move it twice.
        if (Build.VERSION.SDK_INT >= 19) {
            FrameLayout.LayoutParams paramBack = (FrameLayout.LayoutParams) ivBack.getLayoutParams();
            paramBack.topMargin += DisplayUtil.getStatusBarHeight(activity);
            ivBack.setLayoutParams(paramBack);
        }

        LoiImgListItem imgItem = null;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey(KEY_PHOTO_ITEM_INFO)){
                imgItem = (LoiImgListItem) bundle.getSerializable(KEY_PHOTO_ITEM_INFO);
            }
        }
        // With no item in the extras no fragment is added, and the content area stays empty with
        // only the back button on screen.
        if(imgItem!=null){
            NormalPhotoPreviewFragment photoFragment = NormalPhotoPreviewFragment.newInstance(imgItem);
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent,photoFragment).commit();
        }
    }

    public static void launch(Context context, LoiImgListItem imageItem){
        Intent intent = new Intent(context, AdmirePhotoPreviewActivty.class);
        intent.putExtra(KEY_PHOTO_ITEM_INFO, imageItem);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.act_livechat_photo_and_video_preview_iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admire_photo_preview);
        setupViews();
    }
}
