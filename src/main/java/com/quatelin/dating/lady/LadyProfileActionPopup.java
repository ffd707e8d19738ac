/*
 * Popup of three floating buttons (chat, mail, favorite) for a lady's profile, anchored to the
 * bottom end of a parent view. On API 21 and above it appears and disappears with an 80 ms
 * circular reveal centred half-way across the content and 152 dp down. Older versions use the
 * window animation style instead. A button click hides the popup and, after a short delay, passes
 * the matching button to the registered listener. setFavorite and setOnline both set the chat
 * button's enabled state, so whichever is called last decides it.
 */
package com.quatelin.dating.lady;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quatelin.dating.R;
import com.quatelin.framework.util.DensityUtil;
import com.quatelin.view.ButtonFloat;

/**
 * 主播详情，浮动操作按钮popupwindow
 */
public class LadyProfileActionPopup extends PopupWindow implements View.OnTouchListener, View.OnClickListener {


    private Context context;
    private View contentView;
    private ButtonFloat chatButton;
    private ButtonFloat mailButton;
    private ButtonFloat favoriteButton;
    private boolean isFavorite;
    private boolean isOnline;

    /**
     * Receives click callbacks; while null, a click only dismisses the popup.
     */
    private LadyProfileActionListener listener;

    public interface LadyProfileActionListener {

        void onFavoriteClick(ButtonFloat button);
        void onMailClick(ButtonFloat button);
        void onChatClick(ButtonFloat button);

    }

    public void setListener(LadyProfileActionListener listener) {
        this.listener = listener;
    }

    public LadyProfileActionPopup(Context context) {
        super(context);
        this.context = context;

        setContentView(createContentView(context));
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Circular reveal needs API 21, so older versions animate through the style. Newer ones
        // let outside taps dismiss through the overridden dismiss, so the reveal can run in
        // reverse.
        if (Build.VERSION.SDK_INT < 21) {
            setTouchable(true);
            setAnimationStyle(R.style.PopupListAnimation);
        }else{
            setOutsideTouchable(true);
            setTouchInterceptor(this);
        }
    }

    private void dispatchAction(final int viewId) {
        if (listener == null) {
            return;
        }

        // On API 21+ the callback waits 80 ms, the length of the hide animation, so the listener
        // runs after the popup has shrunk. Older versions wait 160 ms.
        int delayMills = Build.VERSION.SDK_INT < 21 ? 160 : 80;
        contentView.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (viewId == R.id.chatButton) {
                    listener.onChatClick(chatButton);
                }else if (viewId == R.id.mailButton) {
                    listener.onMailClick(mailButton);
                }else if (viewId == R.id.favoriteButton) {
                    listener.onFavoriteClick(favoriteButton);
                }
            }
        }, delayMills);
    }

    private View createContentView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_lady_profile_action_popup_windown, null);

        chatButton = (ButtonFloat) contentView.findViewById(R.id.chatButton);
        mailButton = (ButtonFloat) contentView.findViewById(R.id.mailButton);
        favoriteButton = (ButtonFloat) contentView.findViewById(R.id.favoriteButton);

        chatButton.setOnClickListener(this);
        mailButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);

        return contentView;
    }

    private void revealView(final View view) {
        // For example, a 300 px wide view reveals from x = 150 with a radius growing from 0 to
        // 300.
        int finalRadius = view.getWidth();
        Animator animator;
        animator = ViewAnimationUtils.createCircularReveal(view, view.getWidth() / 2, DensityUtil.dip2px(context, 152f), 0, finalRadius);
        animator.setDuration(80);
        // Made visible only as the reveal starts, because showAt hid it first.
        contentView.setVisibility(View.VISIBLE);
        animator.start();
    }

    @Override
    public void dismiss() {
        if(Build.VERSION.SDK_INT < 21) {
            dismissImmediately();
            return;
        }

        // Runs the reveal backwards from full width to 0. The window is detached only when the
        // animation ends, so it stays showing until then.
        int initialRadius = contentView.getWidth();
        int x = contentView.getWidth() / 2;
        int y = DensityUtil.dip2px(context, 152f);
        Animator animator = ViewAnimationUtils.createCircularReveal(contentView, x, y, initialRadius, 0);
        animator.setDuration(80);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismissImmediately();
            }

        });

        animator.start();
    }

    /**
     * When chat is unavailable, the favorite icon becomes the light-grey outline whatever the
     * favorite flag says.
     */
    public void setFavorite(boolean favorite, boolean isChatAvaible) {
        this.isFavorite = favorite;
        chatButton.setEnabled(isChatAvaible);
        if(isChatAvaible) {
            if (isFavorite) {
                favoriteButton.setIcon(R.drawable.ic_favorite_grey600_24dp);
            } else {
                favoriteButton.setIcon(R.drawable.ic_favorite_outline_grey600_24dp);
            }
        }else{
            favoriteButton.setIcon(R.drawable.ic_favorite_outline_greyc8c8c8_24dp);
        }
    }

    public void setOnline(boolean online) {
        this.isOnline = online;
        if(this.isOnline){
            chatButton.setIcon(R.drawable.ic_chat_grey600_24dp);
            chatButton.setEnabled(isOnline);
        }else{
            chatButton.setIcon(R.drawable.ic_chat_greyc8c8c8_24dp);
            chatButton.setEnabled(isOnline);
        }
    }

    public void showAt(View view) {
        // Offset 24 dp from the end edge, and 136 dp from the bottom on API 21+ or 90 dp before.
        showAtLocation(view, Gravity.BOTTOM | Gravity.END, DensityUtil.dip2px(context, 24f),
                DensityUtil.dip2px(context, Build.VERSION.SDK_INT >= 21 ? 136f : 90f));

        if(Build.VERSION.SDK_INT < 21){
            return;
        }
        // The content is hidden and the reveal is deferred 100 ms so the window is laid out and
        // getWidth returns a real size rather than 0.
        contentView.setVisibility(View.INVISIBLE);
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                revealView(contentView);
            }
        }, 100);
    }

    /**
     * Skips the animated override; serves as the final step of the hide animation and as the whole
     * dismiss before API 21.
     */
    public void dismissImmediately() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        dispatchAction(v.getId());
        dismiss();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
