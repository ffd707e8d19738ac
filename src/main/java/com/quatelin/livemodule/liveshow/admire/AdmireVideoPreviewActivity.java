/*
 * Follows the same flow as the photo preview, for a video. launch puts the video item, an
 * incomplete flag and two id strings into the extras. setupViews reads each one back, using a
 * default when it is absent, and passes all four to a NormalVideoPreviewFragment placed in
 * flContent. The screen reuses the photo preview layout, so the back button id and the content
 * container are shared with that screen.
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
import com.quatelin.livemodule.httprequest.item.LoiVideoListItem;

public class AdmireVideoPreviewActivity extends BaseFragmentActivity {

    private static final String KEY_VIDEO_ITEM_INFO = "videoItemInfo";

    private static final String KEY_INCOMPLETE_FLAG = "incompleteFlag";

    private static final String KEY_EMF_ID = "emfID";

    private static final String KEY_ANCHOR_ID = "anchorID";

    private void setupViews(){
        ImageView ivBack = (ImageView) findViewById(R.id.act_livechat_photo_and_video_preview_iv_back);
        ivBack.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= 19) {
            FrameLayout.LayoutParams paramBack = (FrameLayout.LayoutParams) ivBack.getLayoutParams();
            paramBack.topMargin += DisplayUtil.getStatusBarHeight(activity);
            ivBack.setLayoutParams(paramBack);
        }

        // These defaults apply when a key is absent: not incomplete, and empty ids. A key that is
        // present with a null value, such as a null emfId passed to launch, yields null rather
        // than the empty string.
        LoiVideoListItem videoItem = null;
        boolean isIncomplete = false;
        String emfId = "";
        String anchorID = "";
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey(KEY_VIDEO_ITEM_INFO)){
                videoItem = (LoiVideoListItem) bundle.getSerializable(KEY_VIDEO_ITEM_INFO);
            }
            if(bundle.containsKey(KEY_INCOMPLETE_FLAG)){
                isIncomplete = bundle.getBoolean(KEY_INCOMPLETE_FLAG);
            }
            if(bundle.containsKey(KEY_EMF_ID)){
                emfId = bundle.getString(KEY_EMF_ID);
            }
            if(bundle.containsKey(KEY_ANCHOR_ID)){
                anchorID = bundle.getString(KEY_ANCHOR_ID);
            }
        }
        // Without a video item no fragment is added, and the flag and ids read above go unused.
        if(videoItem!=null){
            NormalVideoPreviewFragment photoFragment = NormalVideoPreviewFragment.newInstance(videoItem,isIncomplete,emfId,anchorID);
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent,photoFragment).commit();
        }
    }

    /**
     * Each value is stored even when null or empty, so the fragment receives exactly what the
     * caller passed.
     */
    public static void launch(Context context ,LoiVideoListItem videoItem,boolean isIncomplete,String emfId,String anchorID){
        Intent intent = new Intent(context, AdmireVideoPreviewActivity.class);
        intent.putExtra(KEY_VIDEO_ITEM_INFO, videoItem);
        intent.putExtra(KEY_INCOMPLETE_FLAG,isIncomplete);
        intent.putExtra(KEY_EMF_ID,emfId);
        intent.putExtra(KEY_ANCHOR_ID,anchorID);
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
