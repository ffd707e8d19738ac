package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

/**
 * Stands in for OnGuideChangedListener of NewbieGuide (com.app.hubert, not served by any
 * registry): told when the guide appears and when it is gone. Written from the callers.
 */
public interface OnGuideChangedListener {

    /** The guide was added to the screen. */
    void onShowed(Controller controller);

    /** The guide was taken off the screen (last page done, or removed). */
    void onRemoved(Controller controller);
}
