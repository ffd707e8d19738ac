/*
 * Header view for the EMF letter page, showing a paper background image, the lady's icon and name,
 * an optional birthday tip, and back, more and scene buttons whose clicks go to an
 * OnPaperHeadEventListener. The header switches between an expanded and a small height. On KitKat
 * and later, setSmallMode animates the icon's scale and alpha while an update listener resizes the
 * inflated root view on each frame; on older releases it jumps straight to the final state.
 * setBirthday can raise the expanded height, and later animations read the height fields it
 * changes, so call it before setSmallMode.
 */
package com.quatelin.dating.emf.change;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.dating.emf.EmfTextUtil;
import com.quatelin.dating.profileview.BirthdayViewHelper;

/**
 * EMF信纸头部的自定义view
 */
public class EMFPaperHeadView extends FrameLayout implements View.OnClickListener {

    private Context mContext;

    private View rootView;
    private SimpleDraweeView paperImage;    //背景信纸图片
    private TextView nameText;
    private SimpleDraweeView ladyIcon;
    private TextView birthdayTipText;
    private ImageView backButton;
    private View moreButton;
    private View sceneButton;

    private OnPaperHeadEventListener eventListener;

    /**
     * Pixel heights read from dimension resources; heightDelta is kept equal to expandedHeight
     * minus smallHeight and is the distance each animation covers.
     */
    private int expandedHeight;
    private int smallHeight;
    private int heightDelta;

    /**
     * Set by setBirthday; while it is false, the height methods never touch the birthday tip's
     * visibility.
     */
    private boolean hasBirthday;

    public EMFPaperHeadView(@NonNull Context context) {
        this(context, null);
    }

    public EMFPaperHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMFPaperHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Gated to KitKat because the hide and show animations resize the root view through
     * ViewPropertyAnimator.setUpdateListener, which was added in that release.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void animateHeight(boolean isSmall) {
        if (isSmall) {
            hideLadyIcon();
        } else {
            showLadyIcon();
        }
    }

    /**
     * Non-animated path used below KitKat: sets visibility and height in one step.
     */
    private void applyHeight(boolean isSmall) {
        ladyIcon.setVisibility(isSmall ? View.GONE : View.VISIBLE);
        if (hasBirthday) {
            birthdayTipText.setVisibility(isSmall ? View.GONE : View.VISIBLE);
        }
        setRootViewHeight(isSmall ? smallHeight : expandedHeight);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void hideLadyIcon() {
        // The update listener goes on the icon's single ViewPropertyAnimator, so it replaces any
        // listener left there by showLadyIcon.
        ladyIcon.animate().setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                Log.i("info", "hideLadyIconAnim----->value: " + value);
                // value is the animation fraction from 0 to 1, so the height shrinks linearly. For
                // example, with expandedHeight 200, smallHeight 120 and delta 80, a fraction of
                // 0.25 gives 200 - 20 = 180.
                int curHeight = (int) (expandedHeight - heightDelta * value);
                setRootViewHeight(curHeight);
            }
        });
        ladyIcon.animate()
                .scaleX(0).scaleY(0).alpha(0)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // At the end the icon and tip leave the layout and the height is set
                        // exactly to smallHeight, so truncation in the per-frame int cast leaves
                        // no stray pixel.
                        ladyIcon.setVisibility(View.GONE);
                        if (hasBirthday) {
                            birthdayTipText.setVisibility(View.GONE);
                        }
                        setRootViewHeight(smallHeight);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    private void initViews(Context context) {
        mContext = context;
        expandedHeight = getResources().getDimensionPixelSize(R.dimen.emf_detail_pager_height);
        smallHeight = getResources().getDimensionPixelSize(R.dimen.emf_detail_pager_height_small);
        heightDelta = expandedHeight - smallHeight;
        // Inflated with this view as parent but not attached, so the root gets
        // FrameLayout.LayoutParams, which setRootViewHeight casts to. It is then added explicitly
        // at the end of this method.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_emf_paper_head, this, false);
        paperImage = rootView.findViewById(R.id.iv_paper);
        ladyIcon = (SimpleDraweeView) rootView.findViewById(R.id.iv_icon);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        birthdayTipText = rootView.findViewById(R.id.tv_birthday_tip);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        moreButton = rootView.findViewById(R.id.iv_more);
        sceneButton = rootView.findViewById(R.id.iv_scene);
        View llIcon = rootView.findViewById(R.id.ll_icon);
        ladyIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        sceneButton.setOnClickListener(this);
        // The three buttons and the icon container are each passed to
        // EmfTextUtil.applyStatusBarMargin with this context.
        EmfTextUtil.applyStatusBarMargin(mContext, backButton);
        EmfTextUtil.applyStatusBarMargin(mContext, moreButton);
        EmfTextUtil.applyStatusBarMargin(mContext, sceneButton);
        EmfTextUtil.applyStatusBarMargin(mContext, llIcon);
        // A default photo is shown until setLadyIconUrl supplies one.
        loadDefaultLadyIcon();

        addView(rootView);
    }

    private void loadDefaultLadyIcon() {
        FrescoLoadUtil.loadRes(mContext, ladyIcon, R.drawable.female_default_profile_photo_40dp,
                R.drawable.female_default_profile_photo_40dp, true, 0, -1);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showLadyIcon() {
        ladyIcon.animate().setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                Log.i("info", "showLadyIconAnim----->value: " + value);
                // Mirror of the hide formula: with smallHeight 120 and delta 80, a fraction of 0.5
                // gives 120 + 40 = 160.
                int curHeight = (int) (smallHeight + heightDelta * value);
                setRootViewHeight(curHeight);
            }
        });
        ladyIcon.animate()
                .scaleX(1).scaleY(1).alpha(1)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // At start the icon becomes visible again from zero scale and alpha, and
                        // the birthday tip reappears if one was set. The per-frame height updates
                        // then take over from this height.
                        setRootViewHeight(expandedHeight);
                        ladyIcon.setVisibility(View.VISIBLE);
                        ladyIcon.setScaleX(0);
                        ladyIcon.setScaleY(0);
                        ladyIcon.setAlpha(0);
                        if (hasBirthday) {
                            birthdayTipText.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * Requires rootView to be already added with FrameLayout.LayoutParams; setting the params
     * again makes the new height take effect in layout.
     */
    private void setRootViewHeight(int height){
        FrameLayout.LayoutParams params = (LayoutParams) rootView.getLayoutParams();
        params.height = height;
        rootView.setLayoutParams(params);
    }

    public View getIvMoreView() {
        return moreButton;
    }

    /**
     * Uses the animated path on KitKat or later and the instant path otherwise; true collapses the
     * header, false expands it.
     */
    public void setSmallMode(boolean isSmall) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animateHeight(isSmall);
        } else {
            applyHeight(isSmall);
        }
    }

    public void setLadyIconUrl(String photoURL) {
        // Requests the icon at a 50dp pixel size, with the default female photo as placeholder.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.dimen_size_50dp);
        FrescoLoadUtil.loadUrl(mContext, ladyIcon, photoURL, iconSize, R.drawable.female_default_profile_photo_40dp, true);
    }

    public void setPaperImage(String paperURL) {
        EmfTextUtil.loadPaperImage(mContext, paperImage, paperURL);
    }

    public void setLadyName(String val) {
        nameText.setText(val);
    }

    public void setOnEventListener(OnPaperHeadEventListener mOnEventListener) {
        eventListener = mOnEventListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id; with no listener set, every click is ignored.
        if (v.getId() == R.id.iv_back) {
            if (eventListener != null) {
                eventListener.onBackClick();
            }
        } else if (v.getId() == R.id.iv_icon) {
            if (eventListener != null) {
                eventListener.onLadyIconClick();
            }
        } else if (v.getId() == R.id.iv_scene) {
            if (eventListener != null) {
                eventListener.onSceneClick();
            }
        } else if (v.getId() == R.id.iv_more) {
            if (eventListener != null) {
                eventListener.onMoreClick();
            }
        }
    }

    /**
     * When BirthdayViewHelper.hasUpcomingBirthday accepts birthdayNum, this switches to the taller
     * birthday height, resizes the root at once and fills and shows the tip. Otherwise only
     * hasBirthday is cleared; the heights and the tip's visibility stay as they were.
     */
    public void setBirthday(String birthdayStr, int birthdayNum) {
        hasBirthday = BirthdayViewHelper.hasUpcomingBirthday(birthdayNum);
        if (hasBirthday) {
            expandedHeight = getResources().getDimensionPixelSize(R.dimen.emf_detail_pager_height_birthday);
            heightDelta = expandedHeight - smallHeight;
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = expandedHeight;
            rootView.setLayoutParams(params);

            birthdayTipText.setVisibility(View.VISIBLE);
            BirthdayViewHelper.setBirthdayText(birthdayTipText, birthdayStr, birthdayNum, R.color.color_0066ff);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button gives up its space in the layout.
     */
    public void setMoreButtonVisible(boolean isShow) {
        moreButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setSceneButtonVisible(boolean isShow) {
        sceneButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public interface OnPaperHeadEventListener {
        void onBackClick();

        void onLadyIconClick();

        void onSceneClick();

        void onMoreClick();
    }
}
