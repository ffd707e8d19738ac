package com.dou361.dialogui.listener;

/**
 * Stands in for the alert button listener of the dialogui library (com.dou361, not served by any
 * registry). Written from the callers.
 */
public abstract class DialogUIListener {

    /** The first (positive) button was pressed. */
    public abstract void onPositive();

    /** The second (negative) button was pressed. */
    public abstract void onNegative();
}
