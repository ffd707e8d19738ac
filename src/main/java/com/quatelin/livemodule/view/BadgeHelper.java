package com.quatelin.livemodule.view;

/**
 * The badge style of the Live screens: the same as the app's (a count on a red dot).
 */
public class BadgeHelper extends com.quatelin.view.BadgeHelper {
}
