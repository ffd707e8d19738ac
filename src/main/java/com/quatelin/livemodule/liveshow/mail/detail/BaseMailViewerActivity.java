/*
 * Builds a mail-detail screen with a collapsing app bar holding back and reply controls, a top
 * area and a scrolling body, where subclasses supply the top and body views. onCreate wires
 * everything through initViews and only then calls initContent. Reply support is decided from
 * canReply. When enabled, the toolbar icon and the floating button both reach onReplyClicked
 * behind a double-click guard. App bar offset changes fade the title in and gate the toolbar reply
 * icon.
 */
package com.quatelin.livemodule.liveshow.mail.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseFragmentActivity;
import com.quatelin.livemodule.utils.ButtonUtils;

public abstract class BaseMailViewerActivity extends BaseFragmentActivity {

    private CoordinatorLayout rootLayout;
    private AppBarLayout appBar;

    private FrameLayout titleLayout;
    private ImageView backButton;
    private TextView titleView;
    private ImageView replyButton;

    private FrameLayout topLayout;

    private NestedScrollView bodyLayout;

    private FloatingActionButton replyFab;

    /**
     * A false result hides the toolbar reply icon and removes the floating reply button from the
     * root, so no reply control stays clickable.
     */
    protected abstract boolean canReply();

    /**
     * May return null, which leaves the top container empty; the base class adds the returned view
     * itself, so implementations should not attach it to the parent.
     */
    protected abstract View createTopView(ViewGroup parent);

    /**
     * Same rule as the top view: null leaves the scrolling body empty.
     */
    protected abstract View createBodyView(ViewGroup parent);
    /**
     * Runs after initViews, so the views from createTopView and createBodyView are already
     * attached when content is set up.
     */
    protected abstract void initContent();

    protected abstract void onReplyClicked();

    private void initViews() {
        setContentView(R.layout.activity_live_base_mail_viewer);

        rootLayout = findViewById(R.id.cl_root);
        appBar = findViewById(R.id.app_bar);
        titleLayout = findViewById(R.id.fl_title);
        topLayout = findViewById(R.id.fl_top);
        bodyLayout = findViewById(R.id.fl_body);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.mail_detail_title);

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        replyButton = findViewById(R.id.img_toolbar_reply);
        replyButton.setVisibility(canReply() ? View.VISIBLE : View.GONE);
        if (canReply()) {
            replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())){
                        onReplyClicked();
                    }
                }
            });
        }

        replyFab = findViewById(R.id.fab_reply);
        if (canReply()) {
            replyFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick(v.getId())){
                        onReplyClicked();
                    }
                }
            });
        } else {
            // The button is detached from the root rather than hidden, so it neither shows nor
            // receives clicks.
            rootLayout.removeView(replyFab);
        }

        setupAppBarListener();

        // Clearing first means each container holds only the subclass view.
        topLayout.removeAllViews();
        View topView = createTopView(topLayout);
        if (topView != null) {
            topLayout.addView(topView);
        }

        bodyLayout.removeAllViews();
        View bodyView = createBodyView(bodyLayout);
        if (bodyView != null) {
            bodyLayout.addView(bodyView);
        }
    }

    /**
     * percent runs from 0 when expanded to 1 when fully collapsed. For example, an offset of -150
     * on a 300 px range gives 0.5, so the title is half transparent and the toolbar reply icon
     * stays disabled until exactly 1.0.
     */
    private void onAppBarScrolled(int scrollRange, float percent) {
        titleLayout.setAlpha(percent);
        if (percent == 1.0f) {
            replyButton.setEnabled(true);
        } else {
            replyButton.setEnabled(false);
        }
    }

    private void setupAppBarListener() {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // verticalOffset is zero or negative while collapsing, so its absolute value over
                // the total range is the collapsed fraction.
                float percent = (float) Math.abs(verticalOffset) / totalScrollRange;
                onAppBarScrolled(totalScrollRange, percent);
            }
        });
    }

    protected void exitPage() {
        finish();
    }

    /**
     * Reads rootLayout, so it only works once onCreate has run initViews.
     */
    protected void setRootBackground(@ColorRes int colorId) {
        rootLayout.setBackgroundResource(colorId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initContent();
    }
}
