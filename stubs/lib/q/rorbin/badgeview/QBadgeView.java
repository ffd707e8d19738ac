package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for QBadgeView of the badgeview library (q.rorbin, not served by any registry).
 * bindTarget puts a drawable into the target's overlay, so the badge is drawn over the target
 * within its bounds without changing the layout; one badge per target (binding another replaces
 * it). Written from the callers.
 */
public class QBadgeView extends View implements Badge {

    private static final int MAX_EXACT = 99;

    private View mTargetView;
    private int mBadgeNumber;
    private String mBadgeText;
    private int mBadgeGravity = Gravity.END | Gravity.TOP;
    private float mOffsetX;
    private float mOffsetY;
    private float mTextSize;
    private int mTextColor = Color.WHITE;
    private int mBackgroundColor = 0xFFE84E40;
    private float mPadding;
    private int mStrokeColor = Color.TRANSPARENT;
    private float mStrokeWidth;
    private boolean mShowShadow = true;
    private boolean mExactMode;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();
    private final BadgeDrawable mDrawable = new BadgeDrawable();
    private final View.OnLayoutChangeListener mLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            updateDrawableBounds();
        }
    };

    /** The badge bound to each target, so that binding a new one replaces it. */
    private static final Map<View, QBadgeView> BOUND = new WeakHashMap<>();

    public QBadgeView(Context context) {
        super(context);
        mTextSize = sp2px(11);
        mPadding = dp2px(5);
        mOffsetX = dp2px(1);
        mOffsetY = dp2px(1);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (targetView == null) {
            throw new IllegalStateException("targetView can not be null");
        }
        unbind();
        QBadgeView previous = BOUND.get(targetView);
        if (previous != null) {
            previous.unbind();
        }
        mTargetView = targetView;
        BOUND.put(targetView, this);
        updateDrawableBounds();
        targetView.getOverlay().add(mDrawable);
        targetView.addOnLayoutChangeListener(mLayoutListener);
        refresh();
        return this;
    }

    private void unbind() {
        if (mTargetView != null) {
            mTargetView.getOverlay().remove(mDrawable);
            mTargetView.removeOnLayoutChangeListener(mLayoutListener);
            if (BOUND.get(mTargetView) == this) {
                BOUND.remove(mTargetView);
            }
            mTargetView = null;
        }
    }

    private void updateDrawableBounds() {
        if (mTargetView != null) {
            mDrawable.setBounds(0, 0, mTargetView.getWidth(), mTargetView.getHeight());
        }
    }

    private void refresh() {
        mDrawable.invalidateSelf();
        if (mTargetView != null) {
            mTargetView.invalidate();
        }
    }

    @Override
    public View getTargetView() {
        return mTargetView;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        if (badgeNumber < 0) {
            mBadgeText = "";
        } else if (badgeNumber > MAX_EXACT) {
            mBadgeText = mExactMode ? String.valueOf(badgeNumber) : MAX_EXACT + "+";
        } else if (badgeNumber > 0) {
            mBadgeText = String.valueOf(badgeNumber);
        } else {
            mBadgeText = null;
        }
        refresh();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    @Override
    public Badge setBadgeText(String badgeText) {
        mBadgeText = badgeText;
        refresh();
        return this;
    }

    @Override
    public String getBadgeText() {
        return mBadgeText;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mBadgeGravity = gravity;
        refresh();
        return this;
    }

    @Override
    public int getBadgeGravity() {
        return mBadgeGravity;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? dp2px(offsetX) : offsetX;
        mOffsetY = isDpValue ? dp2px(offsetY) : offsetY;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        return setGravityOffset(offset, offset, isDpValue);
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        mTextSize = isSpValue ? sp2px(size) : size;
        refresh();
        return this;
    }

    @Override
    public float getBadgeTextSize(boolean isSpValue) {
        return isSpValue ? mTextSize / getResources().getDisplayMetrics().scaledDensity : mTextSize;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        mTextColor = color;
        refresh();
        return this;
    }

    @Override
    public int getBadgeTextColor() {
        return mTextColor;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundColor = color;
        refresh();
        return this;
    }

    @Override
    public int getBadgeBackgroundColor() {
        return mBackgroundColor;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        mPadding = isDpValue ? dp2px(padding) : padding;
        refresh();
        return this;
    }

    @Override
    public float getBadgePadding(boolean isDpValue) {
        return isDpValue ? mPadding / getResources().getDisplayMetrics().density : mPadding;
    }

    @Override
    public Badge stroke(int color, float width, boolean isDpValue) {
        mStrokeColor = color;
        mStrokeWidth = isDpValue ? dp2px(width) : width;
        refresh();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        refresh();
        return this;
    }

    @Override
    public boolean isShowShadow() {
        return mShowShadow;
    }

    @Override
    public Badge setExactMode(boolean isExactMode) {
        mExactMode = isExactMode;
        if (mBadgeNumber > MAX_EXACT) {
            setBadgeNumber(mBadgeNumber);
        }
        return this;
    }

    @Override
    public boolean isExactMode() {
        return mExactMode;
    }

    @Override
    public void hide(boolean animate) {
        mBadgeNumber = 0;
        setBadgeText(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shown on its own (not bound), the view draws the badge within its own bounds.
        if (mTargetView == null) {
            drawBadge(canvas, getWidth(), getHeight());
        }
    }

    private void drawBadge(Canvas canvas, int areaWidth, int areaHeight) {
        if (mBadgeText == null) {
            return;
        }
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);
        mBackgroundPaint.setColor(mBackgroundColor);
        if (mShowShadow) {
            mBackgroundPaint.setShadowLayer(dp2px(1), dp2px(1), dp2px(1), 0x33000000);
        } else {
            mBackgroundPaint.clearShadowLayer();
        }

        float height;
        float width;
        if (mBadgeText.isEmpty()) {
            // A dot.
            height = mPadding * 2;
            width = height;
        } else {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            float textWidth = mTextPaint.measureText(mBadgeText);
            height = textHeight + mPadding;
            width = Math.max(height, textWidth + mPadding * 2);
        }

        int layoutDirection = mTargetView != null ? mTargetView.getLayoutDirection() : getLayoutDirection();
        int gravity = Gravity.getAbsoluteGravity(mBadgeGravity, layoutDirection);
        float left;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                left = mOffsetX;
                break;
            case Gravity.CENTER_HORIZONTAL:
                left = (areaWidth - width) / 2f;
                break;
            default:
                left = areaWidth - width - mOffsetX;
                break;
        }
        float top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = areaHeight - height - mOffsetY;
                break;
            case Gravity.CENTER_VERTICAL:
                top = (areaHeight - height) / 2f;
                break;
            default:
                top = mOffsetY;
                break;
        }
        mBadgeRect.set(left, top, left + width, top + height);
        float radius = height / 2f;
        canvas.drawRoundRect(mBadgeRect, radius, radius, mBackgroundPaint);
        if (mStrokeWidth > 0 && mStrokeColor != Color.TRANSPARENT) {
            mStrokePaint.setColor(mStrokeColor);
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            canvas.drawRoundRect(mBadgeRect, radius, radius, mStrokePaint);
        }
        if (!mBadgeText.isEmpty()) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = mBadgeRect.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mBadgeText, mBadgeRect.centerX(), baseline, mTextPaint);
        }
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /** Draws this badge into the target's overlay. */
    private class BadgeDrawable extends Drawable {
        @Override
        public void draw(@NonNull Canvas canvas) {
            Rect bounds = getBounds();
            int save = canvas.save();
            canvas.translate(bounds.left, bounds.top);
            drawBadge(canvas, bounds.width(), bounds.height());
            canvas.restoreToCount(save);
        }

        @Override
        public void setAlpha(int alpha) {
            mBackgroundPaint.setAlpha(alpha);
            mTextPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            mBackgroundPaint.setColorFilter(colorFilter);
            mTextPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
