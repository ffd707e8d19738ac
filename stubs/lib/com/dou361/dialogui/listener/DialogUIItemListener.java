package com.dou361.dialogui.listener;

/**
 * Stands in for the choice list listener of the dialogui library (com.dou361, not served by any
 * registry). Written from the callers.
 */
public abstract class DialogUIItemListener {

    /** A row was chosen: its text and its position in the list. */
    public abstract void onItemClick(CharSequence text, int position);

    /** The bottom button was pressed. */
    public void onBottomBtnClick() {
        // The list closes whatever a subclass does; nothing else happens by default.
    }
}
