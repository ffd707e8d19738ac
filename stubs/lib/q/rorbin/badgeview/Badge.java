package q.rorbin.badgeview;

import android.view.View;

/**
 * Stands in for the Badge interface of the badgeview library (q.rorbin, not served by any
 * registry): a count or text badge drawn over a target view. Written from the callers.
 */
public interface Badge {

    /** Puts this badge over the target view and returns it. */
    Badge bindTarget(View targetView);

    View getTargetView();

    /** A positive number is drawn; 0 hides the badge; a negative number draws a dot. */
    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    /** null hides the badge; "" draws a dot; other text is drawn as it is. */
    Badge setBadgeText(String badgeText);

    String getBadgeText();

    /** A combination of Gravity.TOP/BOTTOM/CENTER_VERTICAL and START/END/LEFT/RIGHT/CENTER_HORIZONTAL. */
    Badge setBadgeGravity(int gravity);

    int getBadgeGravity();

    /** Moves the badge inward from its gravity edges; in dp when isDpValue, else in pixels. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setGravityOffset(float offset, boolean isDpValue);

    /** Text size in sp when isSpValue, else in pixels. */
    Badge setBadgeTextSize(float size, boolean isSpValue);

    float getBadgeTextSize(boolean isSpValue);

    Badge setBadgeTextColor(int color);

    int getBadgeTextColor();

    Badge setBadgeBackgroundColor(int color);

    int getBadgeBackgroundColor();

    /** Padding around the text, in dp when isDpValue, else in pixels. */
    Badge setBadgePadding(float padding, boolean isDpValue);

    float getBadgePadding(boolean isDpValue);

    /** Draws a stroke of the given width around the badge; width in dp when isDpValue. */
    Badge stroke(int color, float width, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    boolean isShowShadow();

    /** Whether the number is drawn exactly or as "99+" above 99. */
    Badge setExactMode(boolean isExactMode);

    boolean isExactMode();

    /** Hides the badge (the number becomes 0 and the text null). */
    void hide(boolean animate);
}
