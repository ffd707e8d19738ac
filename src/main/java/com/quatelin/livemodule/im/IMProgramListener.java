/*
 * Declares callbacks for program info, play state changes and playback progress, each passing the
 * IMProgramInfoItem concerned.
 */
package com.quatelin.livemodule.im;

import com.quatelin.livemodule.im.listener.IMClientListener;
import com.quatelin.livemodule.im.listener.IMProgramInfoItem;

public interface IMProgramListener {

    void onProgramInfoReceived(IMProgramInfoItem item);
    /**
     * Play changes carry an IMProgramPlayType and a message.
     */
    void onProgramPlay(IMProgramInfoItem item, IMClientListener.IMProgramPlayType playType, String msg);
    void onProgramProgress(IMProgramInfoItem item, double duration);
}
