package com.quatelin.baselibs.view.bubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog shown as a bubble beside the view that was tapped (setClickedView), its look pointing
 * at that view. setPosition gives the sides to try in order (BOTTOM: below the view); the first
 * with room is used. setLayout fixes the bubble's size, setOffsetY moves it, calBar counts the
 * status bar in, setRootViewTopSpacing keeps the space under a title bar free.
 */
public class BubbleDialog extends Dialog {

    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private BubbleLayout bubbleLayout;
    private View contentView;
    private View clickedView;
    private Position[] positions = new Position[]{Position.BOTTOM};
    private int layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int layoutMargin = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean calBar = false;
    private int rootViewTopSpacing = 0;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bubbleLayout = new BubbleLayout(context);
    }

    public BubbleDialog setBubbleLayout(BubbleLayout layout) {
        if (layout != null) {
            this.bubbleLayout = layout;
            if (contentView != null) {
                attachContent();
            }
        }
        return this;
    }

    public BubbleDialog setBubbleContentView(View view) {
        this.contentView = view;
        attachContent();
        return this;
    }

    public BubbleDialog addContentView(View view) {
        return setBubbleContentView(view);
    }

    private void attachContent() {
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        bubbleLayout.removeAllViews();
        bubbleLayout.addView(contentView);
    }

    public BubbleDialog setClickedView(View view) {
        this.clickedView = view;
        if (isShowing()) {
            placeWindow();
        }
        return this;
    }

    /**
     * The bubble's size (pixels or a LayoutParams constant) and the space kept to the screen edges.
     */
    public BubbleDialog setLayout(int width, int height, int margin) {
        this.layoutWidth = width;
        this.layoutHeight = height;
        this.layoutMargin = margin;
        return this;
    }

    public BubbleDialog setPosition(Position... positions) {
        if (positions != null && positions.length > 0) {
            this.positions = positions;
        }
        return this;
    }

    public BubbleDialog setTransParentBackground() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        return this;
    }

    public BubbleDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public BubbleDialog setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    /**
     * Whether the window's y starts below the status bar (so the view's screen y is reduced by it).
     */
    public BubbleDialog calBar(boolean calBar) {
        this.calBar = calBar;
        return this;
    }

    public BubbleDialog setRootViewTopSpacing(int spacing) {
        this.rootViewTopSpacing = spacing;
        return this;
    }

    @Override
    public void show() {
        if (getWindow() != null && bubbleLayout.getParent() == null) {
            setContentView(bubbleLayout);
        }
        placeWindow();
        super.show();
    }

    private void placeWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        Context context = getContext();
        int screenWidth = Util.getScreenWidth(context);
        int screenHeight = Util.getScreenHeight(context);
        int widthSpec = layoutWidth > 0 ? View.MeasureSpec.makeMeasureSpec(layoutWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screenWidth - 2 * layoutMargin, View.MeasureSpec.AT_MOST);
        int heightSpec = layoutHeight > 0 ? View.MeasureSpec.makeMeasureSpec(layoutHeight, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
        bubbleLayout.measure(widthSpec, heightSpec);
        int bubbleW = bubbleLayout.getMeasuredWidth();
        int bubbleH = bubbleLayout.getMeasuredHeight();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = layoutWidth > 0 ? layoutWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = layoutHeight > 0 ? layoutHeight : ViewGroup.LayoutParams.WRAP_CONTENT;

        if (clickedView == null) {
            params.x = (screenWidth - bubbleW) / 2 + offsetX;
            params.y = (screenHeight - bubbleH) / 2 + offsetY;
            window.setAttributes(params);
            return;
        }
        int[] location = new int[2];
        clickedView.getLocationOnScreen(location);
        int barHeight = calBar ? Util.getStatusHeight(context) : 0;
        int viewLeft = location[0];
        int viewTop = location[1] - barHeight;
        int viewW = clickedView.getWidth();
        int viewH = clickedView.getHeight();
        int spaceTop = viewTop - rootViewTopSpacing;
        int spaceBottom = screenHeight - barHeight - (viewTop + viewH);
        int spaceLeft = viewLeft;
        int spaceRight = screenWidth - (viewLeft + viewW);

        Position chosen = positions[0];
        for (Position p : positions) {
            boolean fits = (p == Position.TOP && spaceTop >= bubbleH)
                    || (p == Position.BOTTOM && spaceBottom >= bubbleH)
                    || (p == Position.LEFT && spaceLeft >= bubbleW)
                    || (p == Position.RIGHT && spaceRight >= bubbleW);
            if (fits) {
                chosen = p;
                break;
            }
        }
        int x;
        int y;
        switch (chosen) {
            case TOP:
                bubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                x = viewLeft + viewW / 2 - bubbleW / 2;
                y = viewTop - bubbleH;
                break;
            case LEFT:
                bubbleLayout.setLook(BubbleLayout.Look.RIGHT);
                x = viewLeft - bubbleW;
                y = viewTop + viewH / 2 - bubbleH / 2;
                break;
            case RIGHT:
                bubbleLayout.setLook(BubbleLayout.Look.LEFT);
                x = viewLeft + viewW;
                y = viewTop + viewH / 2 - bubbleH / 2;
                break;
            case BOTTOM:
            default:
                bubbleLayout.setLook(BubbleLayout.Look.TOP);
                x = viewLeft + viewW / 2 - bubbleW / 2;
                y = viewTop + viewH;
                break;
        }
        x = Math.max(layoutMargin, Math.min(x + offsetX, screenWidth - bubbleW - layoutMargin));
        y = y + offsetY;
        if (chosen == Position.TOP || chosen == Position.BOTTOM) {
            bubbleLayout.setLookPosition(viewLeft + viewW / 2 - x);
        } else {
            bubbleLayout.setLookPosition(viewTop + viewH / 2 - y);
        }
        params.x = x;
        params.y = y;
        window.setAttributes(params);
    }
}
