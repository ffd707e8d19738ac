/*
 * Shows one say-hi note on its own screen. The woman's name, the note text and a background image
 * address arrive as intent extras; they are read in onCreate and bound to the views found in
 * initLayout. The app bar's close button finishes the screen. start() launches it with the three
 * extras under the keys defined here.
 */
package com.quatelin.dating.sayhi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;
import com.quatelin.view.MaterialAppBar;

/**
 * Say Hi 便签
 */
public class SayHiNoteActivity extends BaseFragmentActivity {
    /**
     * Extra keys shared by start() and readIntent(). Changing a key on one side only would leave
     * the matching field null.
     */
    private static final String EXTRA_WOMAN_NAME = "NOTE_WOMAN_NAME";
    private static final String EXTRA_CONTENT = "NOTE_CONTENT";
    private static final String EXTRA_IMG = "NOTE_IMG";

    private TextView manNameView;
    private TextView anchorNameView;
    private TextView contentView;
    private SimpleDraweeView imageView;

    private String womanName;
    private String content;
    private String imgUrl;

    private void bindData(){
        contentView.setText(content);
        // SayHiUtils fills both name views from the woman's name.
        SayHiUtils.setChatNames(activity, womanName, anchorNameView, manNameView);
        // Loads the image address into the background view; both calls use the views set in
        // initLayout.
        SayHiUtils.loadBackground(activity, imageView, imgUrl);
    }

    private void initAppBar(){
        MaterialAppBar appBar = findViewById(R.id.appbar);
        appBar.setAppbarBackgroundColor(getResources().getColor(R.color.text_color_dark));
        appBar.setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        appBar.setTitle("My Say Hi", getResources().getColor(R.color.white));
        // The close button uses the back id, which the click listener below handles by finishing
        // the screen.
        appBar.addButtonToLeft(R.id.common_button_back,"",R.drawable.ic_close_white_24dp);
        appBar.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.common_button_back){
                    finish();
                }
            }
        });
    }

    private void readIntent() {
        // Without an intent, all three fields stay null and bindData passes the nulls on.
        if (getIntent() != null) {
            womanName = getIntent().getStringExtra(EXTRA_WOMAN_NAME);
            content = getIntent().getStringExtra(EXTRA_CONTENT);
            imgUrl = getIntent().getStringExtra(EXTRA_IMG);
        }
    }

    public static void start(Context context, String womanName, String content, String imgUrl) {
        Intent it = new Intent(context, SayHiNoteActivity.class);
        it.putExtra(EXTRA_WOMAN_NAME, womanName);
        it.putExtra(EXTRA_CONTENT, content);
        it.putExtra(EXTRA_IMG, imgUrl);
        context.startActivity(it);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_say_hi_note_qn);
        initAppBar();

        imageView = findViewById(R.id.iv_image);
        anchorNameView = findViewById(R.id.tv_anchor_name);
        contentView = findViewById(R.id.tv_note_content);
        manNameView = findViewById(R.id.tv_man_name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read after super.onCreate and before binding, because bindData uses the
        // fields that readIntent sets.
        readIntent();
        bindData();
    }
}
