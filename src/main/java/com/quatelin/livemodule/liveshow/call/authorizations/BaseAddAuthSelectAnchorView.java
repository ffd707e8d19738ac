/*
 * Shows one anchor at a time from a list, with left and right arrows to step through it and a
 * continue button that reports the shown anchor's id. Subclasses supply data through setAnchors,
 * or call showEmptyMessage when there is nothing to show. The by-id link reports onCancel instead.
 * Both outcomes go through the AuthorizationListener set by setOnAddAuthEventListener, and with no
 * listener set these clicks do nothing. currentIndex is the shared cursor: the arrows move it,
 * setAnchors resets it, and showCurrentAnchor renders it.
 */
package com.quatelin.livemodule.liveshow.call.authorizations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.ContactItem;
import com.quatelin.livemodule.utils.ButtonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择主播添加授权的视图基类
 */
public class BaseAddAuthSelectAnchorView extends FrameLayout {
    private Context context;
    private LinearLayout contentLayout;
    private FrameLayout emptyLayout;
    private TextView emptyTipsView;
    private TextView byIdView;

    protected int visibleCount = 6;
    //view
    private ImageView leftArrow;
    private SimpleDraweeView avatarView;
    private ImageView rightArrow;
    private TextView nameView;
    private TextView descView;
    private ButtonRaised continueButton;

    /**
     * Created in initState during construction, so it is non-null for any click. setAnchors
     * replaces its contents.
     */
    private ArrayList<ContactItem> anchors;
    /**
     * Position in anchors of the shown entry. The arrow handlers keep it between 0 and size-1.
     */
    private int currentIndex;

    private AuthorizationListener eventListener;

    public BaseAddAuthSelectAnchorView(@NonNull Context context) {
        this(context, null);
    }

    public BaseAddAuthSelectAnchorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initState(context);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching so that its layout params can be replaced before addView
        // below.
        View contentView = inflater.inflate(R.layout.view_add_auth_select_anchor, this, false);
        contentLayout = contentView.findViewById(R.id.ll_content);
        leftArrow = contentView.findViewById(R.id.ivLeftArrow);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0 the click does nothing, and the arrow is already hidden there.
                if (currentIndex > 0) {
                    currentIndex -= 1;
                    showCurrentAnchor();
                }
            }
        });
        avatarView = contentView.findViewById(R.id.ivLadyPhoto);
        rightArrow = contentView.findViewById(R.id.ivRightArrow);
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 anchors the index stops at 2. With an empty list, size-1 is -1, so the
                // index never moves.
                if (currentIndex < anchors.size() - 1) {
                    currentIndex += 1;
                    showCurrentAnchor();
                }
            }
        });
        nameView = contentView.findViewById(R.id.tvName);
        descView = contentView.findViewById(R.id.tvDes);
        continueButton = contentView.findViewById(R.id.btn_continue);
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on the same view id are dropped, so one selection is not reported
                // twice.
                if (ButtonUtils.isFastDoubleClick(v.getId())) {
                    return;
                }
                // Without this guard, get(currentIndex) on an empty list would throw.
                if (anchors.size() > 0) {
                    notifyAnchorSelected(anchors.get(currentIndex).anchorId);
                }
            }
        });
        //empty
        emptyLayout = contentView.findViewById(R.id.fl_empty);
        emptyTipsView = contentView.findViewById(R.id.tv_empty_tips);
        byIdView = contentView.findViewById(R.id.tvById);
        byIdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onByIdClicked();
            }
        });
        TextViewUtil.formatUnderLineText(byIdView);

        // Fills the width and wraps the height, centered vertically inside this frame.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        contentView.setLayoutParams(lp);
        addView(contentView);
    }

    protected void initState(Context context) {
        this.context = context;
        this.anchors = new ArrayList<>();
    }

    protected void showEmptyLayout() {
        emptyLayout.setVisibility(VISIBLE);
        contentLayout.setVisibility(GONE);
    }

    protected void showEmptyMessage(String message) {
        emptyTipsView.setText(message);
        showEmptyLayout();
    }

    /**
     * Copies the items into its own list and restarts at the first one. The list must be
     * non-empty, because showCurrentAnchor reads index 0 right away; use showEmptyMessage for the
     * empty case.
     */
    protected void setAnchors(List<ContactItem> anchorItems) {
        anchors.clear();
        anchors.addAll(anchorItems);
        currentIndex = 0;
        showCurrentAnchor();
    }

    /**
     * Renders the entry at currentIndex: the avatar at the dimension-resource width with 4-unit
     * corner radii, the name, and an age-and-country line.
     */
    private void showCurrentAnchor() {
        FrescoLoadUtil.loadUrl(context, avatarView, anchors.get(currentIndex).avatarImg,
                context.getResources().getDimensionPixelSize(R.dimen.add_auth_anchor_pic_width),
                R.color.gray, false, 4.0F, 4.0F, 4.0F, 4.0F);
        nameView.setText(anchors.get(currentIndex).nickName);
        descView.setText(context.getString(R.string.schedule_ooo_age_and_country_des,
                anchors.get(currentIndex).age, anchors.get(currentIndex).country));
        // Both arrows are shown first and then hidden at the ends. A single anchor hides both,
        // since 0 <= 0 and 0 >= 0. INVISIBLE keeps the arrows' space so the avatar does not shift.
        leftArrow.setVisibility(VISIBLE);
        rightArrow.setVisibility(VISIBLE);
        if (currentIndex <= 0) {
            leftArrow.setVisibility(INVISIBLE);
        }
        if (currentIndex >= anchors.size() - 1) {
            rightArrow.setVisibility(INVISIBLE);
        }
    }

    private void onByIdClicked() {
        if (eventListener != null) {
            eventListener.onCancel();
        }
    }

    public void setOnAddAuthEventListener(AuthorizationListener listener) {
        eventListener = listener;
    }

    private void notifyAnchorSelected(final String anchorId) {
        if (eventListener != null) {
            eventListener.onSuccess(anchorId);
        }
    }
}
