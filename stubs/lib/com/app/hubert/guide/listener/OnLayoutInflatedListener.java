package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/**
 * Stands in for OnLayoutInflatedListener of NewbieGuide (com.app.hubert, not served by any
 * registry): called with a guide page's own layout once it is inflated. Written from the callers.
 */
public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, Controller controller);
}
