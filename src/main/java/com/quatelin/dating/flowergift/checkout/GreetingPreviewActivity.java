/*
 * Shows a preview of a greeting card. start puts the message text and a name into the intent, and
 * onCreate binds the views and the back button. onStart then reads those extras and fills the
 * views over a fixed card background. The message view scrolls by itself when the text is long,
 * and the name is shown after a dash prefix.
 */
package com.quatelin.dating.flowergift.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseFragmentActivity;

public class GreetingPreviewActivity extends BaseFragmentActivity {
    /**
     * These keys must match between start and onStart.
     */
    private static final String EXTRA_CONTENT = "KEY_CONTENT";
    private static final String EXTRA_NAME = "KEY_NAME";

    private ImageView backButton;
    private SimpleDraweeView cardImage;
    private TextView contentText;
    private TextView nameText;
    private String content, name;

    public static void start(Context context, String content, String name) {
        Intent intent = new Intent(context, GreetingPreviewActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_NAME, name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_greeting_preview);

        backButton = findViewById(R.id.iv_commBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GreetingPreviewActivity.this.finish();
            }
        });
        cardImage = findViewById(R.id.img_card);
        contentText = findViewById(R.id.tv_content);
        // This lets the TextView scroll text longer than its height without a surrounding
        // ScrollView.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        nameText = findViewById(R.id.tv_name);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reading the extras in onStart repeats it each time the activity becomes visible again;
        // the intent is unchanged, so the values are the same.
        Bundle bundle = getIntent().getExtras();
        // With no extras, content and name stay null: the message view shows nothing and the name
        // line reads "—— null".
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_CONTENT)) {
                content = bundle.getString(EXTRA_CONTENT);
            }
            if (bundle.containsKey(EXTRA_NAME)) {
                name = bundle.getString(EXTRA_NAME);
            }
        }

        FrescoLoadUtil.loadRes(cardImage, R.drawable.bg_qn_greetingcard);
        contentText.setText(content);
        nameText.setText("—— " + name);
    }

    /**
     * Left empty because onCreate already sets the content view and binds every view.
     */
    @Override
    public void initLayout() {

    }
}
