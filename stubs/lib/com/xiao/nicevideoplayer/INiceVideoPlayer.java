package com.xiao.nicevideoplayer;

import java.util.Map;

/**
 * Stands in for INiceVideoPlayer of the nicevideoplayer library (not served by any registry):
 * what a controller may ask of the player. Written from the callers.
 */
public interface INiceVideoPlayer {

    /** Sets the address (and request headers, may be null) to play; call before start. */
    void setUp(String url, Map<String, String> headers);

    /** Opens the address and plays it, when the player is idle. */
    void start();

    /** Continues from pause, or opens the address again after completion or an error. */
    void restart();

    void pause();

    void seekTo(long pos);

    void setVolume(int volume);

    boolean isIdle();

    boolean isPreparing();

    boolean isPrepared();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isPlaying();

    boolean isPaused();

    boolean isError();

    boolean isCompleted();

    int getMaxVolume();

    int getVolume();

    /** Total length in milliseconds, 0 while unknown. */
    long getDuration();

    /** Position in milliseconds. */
    long getCurrentPosition();

    /** How much of the media is buffered, in percent. */
    int getBufferPercentage();

    /** Releases the media player and the surface, back to idle. */
    void releasePlayer();

    /** releasePlayer, and the controller goes back to its first look. */
    void release();
}
