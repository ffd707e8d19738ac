/*
 * Callback pair for a view reporting a toggle change or a selected text.
 */
package com.quatelin.dating.base;

import android.view.View;

public interface OnActionListener {

    void onToggle(View v, boolean isOn, String tag);

    void onTextSelected(View v, String text);
}
