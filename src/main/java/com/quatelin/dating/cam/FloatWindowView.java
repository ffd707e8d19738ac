/*
 * Builds and manages a floating overlay window that holds a remote-video SurfaceView, a local
 * record SurfaceView, a photo and a tip text, and lets the user drag it around the screen.
 * attachToWindow must run first. It inflates the layout, wires touch and click handling and adds
 * the view to the WindowManager; until then the view fields are null and the setters skip their
 * work. The touch listener moves the window by writing clamped coordinates into layoutParams. The
 * FloatWindowListener is told when the record surface is created and when the window is clicked.
 */
package com.quatelin.dating.cam;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.CompatUtil;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;

public class FloatWindowView implements SurfaceHolder.Callback {
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout rootView;
    private SurfaceView bgSurfaceView;
    private SurfaceView recordSurfaceView;
    private SimpleDraweeView photoView;
    private ImageView maskView;
    private TextView tipsView;
    private FloatWindowListener listener;
    /**
     * Guards removeFromWindow, so WindowManager.removeView runs once per attachToWindow.
     */
    private boolean attached = false;

    public FloatWindowView(Context context) {
        this.context = context;
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Gives the starting x that places the window against the right margin; the window's full
     * width is its content width plus padding on both sides. Example, if dip2px gives 2 px per dp
     * on a 1080 px wide screen: 1080 - 16 - 320 - 24 = 720.
     */
    private int maxX() {
        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(context);
        int screenWidth = displayMetrics.widthPixels;
        int marginRight = DisplayUtil.dip2px(context, MARGIN_DP);
        int floatWidth = DisplayUtil.dip2px(context, FLOAT_WIDTH_DP);
        int padding = DisplayUtil.dip2px(context, PADDING_DP) * 2;
        return screenWidth - marginRight - floatWidth - padding;
    }

    /**
     * Gives the starting y that centres the window vertically. With 2 px per dp on a 1920 px tall
     * screen: (1920 - 240 - 24) / 2 = 828.
     */
    private int centerY() {
        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(context);
        int screenHeight = displayMetrics.heightPixels;
        int floatHeight = DisplayUtil.dip2px(context, FLOAT_HEIGHT_DP);
        int padding = DisplayUtil.dip2px(context, PADDING_DP) * 2;
        return (screenHeight - floatHeight - padding) / 2;
    }

    /**
     * Keeps x between the left margin and the same right limit as maxX, so a drag cannot push the
     * window off the side of the screen. With the numbers above, -50 becomes 16 and 900 becomes
     * 720.
     */
    private int clampX(int realX) {
        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(context);
        int screenWidth = displayMetrics.widthPixels;
        int newX = realX;
        int minRx = DisplayUtil.dip2px(context, MARGIN_DP);
        int maxRx = screenWidth - DisplayUtil.dip2px(context, MARGIN_DP) - DisplayUtil.dip2px(context, FLOAT_WIDTH_DP) - DisplayUtil.dip2px(context, PADDING_DP) * 2;
        if (realX < minRx) {
            newX = minRx;
        } else if (realX >= maxRx) {
            newX = maxRx;
        }
        return newX;
    }

    private int clampY(int realY) {
        // Converts the raw screen y into window coordinates by subtracting the status bar height.
        // It then clamps y between the top margin and a bottom limit that also leaves room for the
        // status bar. Example with a 50 px status bar and 2 px per dp: the raw value 100 becomes
        // 50, and the upper limit is 1920 - 16 - 240 - 50 - 24 = 1590.
        int newRealY = realY - DisplayUtil.getStatusBarHeight(context);
        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(context);
        int screenHeight = displayMetrics.heightPixels;
        int newY = newRealY;
        int minY = DisplayUtil.dip2px(context, MARGIN_DP);
        int maxY = screenHeight - DisplayUtil.dip2px(context, MARGIN_DP) -
                DisplayUtil.dip2px(context, FLOAT_HEIGHT_DP) -
                DisplayUtil.getStatusBarHeight(context) -
                DisplayUtil.dip2px(context, PADDING_DP) * 2;
        if (newRealY < minY) {
            newY = minY;
        } else if (newRealY >= maxY) {
            newY = maxY;
        }
        return newY;
    }

    /**
     * The drag state lives in this one listener object, so only one gesture is tracked at a time.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        private long downTime = 0;
        private float moveDistanceX = 0, moveDistanceY = 0;
        private float lastRawX = 0, lastRawY = 0, downX = 0, downY = 0;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastRawX = motionEvent.getRawX();
                    lastRawY = motionEvent.getRawY();
                    moveDistanceX = moveDistanceY = 0;
                    // getX and getY give the finger's offset inside the view. Subtracting them
                    // from the raw position keeps the window's corner in the same place relative
                    // to the finger while dragging.
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                    downTime = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Adds up the path length rather than the net displacement, so a wiggle that
                    // ends where it started still counts as movement.
                    moveDistanceX += Math.abs(motionEvent.getRawX() - lastRawX);
                    moveDistanceY += Math.abs(motionEvent.getRawY() - lastRawY);
                    lastRawX = motionEvent.getRawX();
                    lastRawY = motionEvent.getRawY();

                    float realX = lastRawX - downX;
                    float realY = lastRawY - downY;

                    layoutParams.x = clampX((int) realX);
                    layoutParams.y = clampY((int) realY);
                    windowManager.updateViewLayout(rootView, layoutParams);
                    break;

                case MotionEvent.ACTION_UP:
                    long touchDuration = System.currentTimeMillis() - downTime;
                    lastRawX = lastRawY = downX = downY = 0;
                    downTime = 0;
                    // Returning true on UP for a touch longer than 200 ms that moved more than 20
                    // px on either axis swallows the event, so the click listener does not fire
                    // after a drag. Short taps return false and reach onClick.
                    if (touchDuration > 200 && (moveDistanceX > 20 || moveDistanceY > 20)) {
                        moveDistanceX = moveDistanceY = 0;
                        return true; //  consume it if many move.
                    }
                    moveDistanceX = moveDistanceY = 0;
                    break;
            }
            return false;
        }
    };

    public void attachToWindow() {
        layoutParams = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays. Older devices use
        // TYPE_PHONE when CompatUtil allows it and TYPE_TOAST otherwise.
        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (CompatUtil.isMiuiFloatWindowOpAllowed(context)) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // NOT_FOCUSABLE leaves key input with the app underneath while the overlay still receives
        // touches.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // LEFT|TOP gravity makes x and y absolute offsets from the top-left corner, which maxX,
        // centerY and both clamp methods assume.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.x = maxX();
        layoutParams.y = centerY();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = (LinearLayout)inflater.inflate(R.layout.view_float_window, null);
        bgSurfaceView = (SurfaceView)rootView.findViewById(R.id.surfaceBg);
        recordSurfaceView = (SurfaceView)rootView.findViewById(R.id.surfaceRecord);
        // Only the record surface reports its creation to the listener; the background surface is
        // handed out through getBgSurfaceView.
        recordSurfaceView.getHolder().addCallback(this);
        photoView = (SimpleDraweeView)rootView.findViewById(R.id.ivPhoto);
        maskView = (ImageView)rootView.findViewById(R.id.ivMask);
        tipsView = (TextView)rootView.findViewById(R.id.tvNotifyMsg);
        rootView.setOnTouchListener(touchListener);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onFloatClicked();
                }
            }
        });
        windowManager.addView(rootView, layoutParams);
        // attached is set only after addView has returned.
        attached = true;
    }

    public SurfaceView getBgSurfaceView() {
        return bgSurfaceView;
    }


    public void removeFromWindow() {
        if (null != rootView && attached) {
            attached = false;
            windowManager.removeView(rootView);
        }
    }

    /**
     * Hides the photo and shows the background video surface. Nothing here hides the video again,
     * and showPhoto only makes the photo visible.
     */
    public void showVideo() {
        if (null != photoView) {
            photoView.setVisibility(View.GONE);
            bgSurfaceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty URL is ignored and the current image stays. Otherwise the photo loads at 160 dp,
     * with the cam-share default photo as the placeholder.
     */
    public void loadPhoto(String photoUrl) {
        if (!TextUtils.isEmpty(photoUrl) && null != photoView) {
            FrescoLoadUtil.loadUrl(
                    context,
                    photoView,
                    photoUrl,
                    DisplayUtil.dip2px(context, 160),
                    R.drawable.default_profile_photo_for_camshare,
                    false);
        }
    }

    /**
     * The mask behind the text is visible only while there is text to show.
     */
    public void setTips(String notifyTips) {
        if (null != tipsView) {
            tipsView.setText(notifyTips);
            if (TextUtils.isEmpty(notifyTips)) {
                maskView.setVisibility(View.GONE);
            } else {
                maskView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(FloatWindowListener listener) {
        this.listener = listener;
    }

    public void showPhoto() {
        if (null != photoView) {
            photoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (null != listener) {
            listener.onSurfaceReady(surfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    public interface FloatWindowListener {
        void onSurfaceReady(SurfaceHolder surfaceHolder);
        void onFloatClicked();
    }

    /**
     * Content size in dp. CamShareFloatManager uses the same values to size the remote video it
     * attaches.
     */
    public static final int FLOAT_WIDTH_DP = 160;
    public static final int FLOAT_HEIGHT_DP = 120;
    /**
     * Padding on each side, which is why the size calculations count it twice.
     */
    public static final int PADDING_DP = 6;
    private static final int MARGIN_DP = 8;
}
