package com.quatelin.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import q.rorbin.badgeview.Badge;

/**
 * Gives the app's badges (unread counts on menus and icons) one look: white text on red at the
 * top right of their target, numbers above 99 shown as "99+".
 */
public class BadgeHelper {

	private static final float DEFAULT_TEXT_SIZE_SP = 10;
	private static final float PADDING_DP = 3;
	private static final float OFFSET_DP = 0;

	public static void setBaseStyle(Context context, Badge badge) {
		if (null == badge) {
			return;
		}
		applyStyle(badge);
		badge.setBadgeTextSize(DEFAULT_TEXT_SIZE_SP, true);
	}

	/**
	 * @param textSizePx text size in px
	 */
	public static void setBaseStyle(Context context, Badge badge, float textSizePx) {
		if (null == badge) {
			return;
		}
		applyStyle(badge);
		badge.setBadgeTextSize(textSizePx, false);
	}

	private static void applyStyle(Badge badge) {
		badge.setBadgeBackgroundColor(Color.RED);
		badge.setBadgeTextColor(Color.WHITE);
		badge.setBadgeGravity(Gravity.END | Gravity.TOP);
		badge.setGravityOffset(OFFSET_DP, true);
		badge.setBadgePadding(PADDING_DP, true);
		badge.setShowShadow(false);
		badge.setExactMode(false);
	}
}
